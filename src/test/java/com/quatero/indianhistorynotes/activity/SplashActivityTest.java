/*
 * Runs SplashActivity against the settings sheet and billing, and checks that it ends by starting
 * MainActivity after a good sheet, a missing sheet and a failed connection. On success, the Unity
 * and Qureka fields of Variables are filled from the sheet. Because those fields are static and
 * outlive a test, the first test sets SHOW_UNITY to false before the splash runs.
 */
package com.quatero.indianhistorynotes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quatero.indianhistorynotes.ServerTestBase;
import com.quatero.indianhistorynotes.retrofit.RetrofitClient;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;
import com.quatero.indianhistorynotes.utils.Variables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SplashActivityTest extends ServerTestBase {

    @Test
    public void settingsSheetFillsVariablesAndOpensMain() {
        // Setting this to false first means that the true asserted later can only come from the
        // sheet.
        Variables.SHOW_UNITY = false;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The settings request is asynchronous; the splash finishes once it has handled the
        // answer, so the asserts wait for that.
        waitUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Variables.SHOW_UNITY);
        assertFalse(Variables.UNITY_TEST_MODE);
        assertEquals("1234567", Variables.UNITY_GAME_ID);
        assertEquals("Banner_Android", Variables.UNITY_BANNER_ID);
        assertEquals("Interstitial_Android", Variables.UNITY_INTERSTITIAL_ID);
        assertEquals("Rewarded_Android", Variables.UNITY_REWARDED_ID);
        assertEquals(fileUrl("quiz.html"), Variables.QUREKA_URL);
        assertEquals(fileUrl("qureka-banner.png"), Variables.QUREKA_BANNERS);
    }

    @Test
    public void failedSettingsRequestShowsToastAndStillOpensMain() throws Exception {
        // Deleting Sheet1.csv makes the sheet request fail with "No sheet Sheet1", which the
        // splash shows as a toast before still opening MainActivity.
        Files.delete(new File(folder.getRoot(), "sheets/YOUR_SPREADSHEET_ID/Sheet1.csv").toPath());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(splash::isFinishing);
        assertEquals("No sheet Sheet1", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // With the server stopped, the request fails to connect; the toast carries that error and
        // MainActivity still opens.
        server.stop();
        splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(splash::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billingUnavailableLeavesUserUnpaid() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(splash::isFinishing);

        // With no premium purchase, the four stored flags keep their unpaid values: not premium,
        // ads shown, no download and no speech.
        assertFalse(SharedPrefsManager.getIsPremiumUser(splash));
        assertTrue(SharedPrefsManager.getShowAds(splash));
        assertFalse(SharedPrefsManager.getAllowDownload(splash));
        assertFalse(SharedPrefsManager.getSpeakEnabled(splash));
    }
}
