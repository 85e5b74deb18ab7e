package com.quatero.indianhistorynotes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

public class SplashActivityTest extends ServerTestBase {

    @Test
    public void settingsSheetFillsVariablesAndOpensMain() {
        Variables.SHOW_UNITY = false;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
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
    public void failedSettingsRequestStaysWithToast() {
        server.stop();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void billingUnavailableLeavesUserUnpaid() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(splash::isFinishing);

        assertFalse(SharedPrefsManager.getIsPremiumUser(splash));
        assertTrue(SharedPrefsManager.getShowAds(splash));
        assertFalse(SharedPrefsManager.getAllowDownload(splash));
        assertFalse(SharedPrefsManager.getSpeakEnabled(splash));
    }
}
