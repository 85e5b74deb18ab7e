/*
 * Checks the ad helpers in Variables against UnityAds, which initialises only for a non-empty game
 * id, loads only for a non-empty placement, and reports each shown ad as completed at once.
 * Recorder and RewardedRecorder append each callback's name to calls, so a test can assert the
 * exact sequence. setUp gives every test a new activity and valid ids; a test blanks one id to
 * force a load failure.
 */
package com.quatero.indianhistorynotes.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VariablesTest {

    /**
     * Both recorder classes are inner classes, so all callbacks append to this one list.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    class Recorder implements Variables.InterstitialAdsCallback {
        public void onAdLoaded() {
            calls.add("loaded");
        }

        public void onAdFailedToLoad() {
            calls.add("failed");
        }

        public void onAdDismissed() {
            calls.add("dismissed");
        }
    }

    /**
     * Adds onVideoCompleted, which the rewarded path calls in place of onAdDismissed.
     */
    class RewardedRecorder extends Recorder implements Variables.RewardedAdsCallback {
        public void onVideoCompleted() {
            calls.add("completed");
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        Variables.UNITY_GAME_ID = "1234567";
        Variables.UNITY_INTERSTITIAL_ID = "Interstitial_Android";
        Variables.UNITY_REWARDED_ID = "Rewarded_Android";
    }

    @Test
    public void loadedAdsEndWithOneCallbackEach() {
        // setupUnityAds initialises with UNITY_GAME_ID and must come before any show call, because
        // load fails until initialisation succeeds.
        Variables.setupUnityAds(activity, null);

        Variables.showUnityInterstitialAdWithLoading(activity, new Recorder());
        // Interstitial: "loaded", then "dismissed", each exactly once, and the loading dialog is
        // closed afterwards.
        assertEquals(List.of("loaded", "dismissed"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        calls.clear();
        Variables.showUnityRewardedAdWithLoading(activity, new RewardedRecorder());
        // Rewarded: "completed" replaces "dismissed"; the call with a null callback must then run
        // without throwing.
        assertEquals(List.of("loaded", "completed"), calls);
        Variables.showUnityRewardedAdWithLoading(activity, null);
    }

    @Test
    public void adFailsToLoadWithoutUnityOrPlacement() {
        // An empty game id makes initialisation fail, so the load reports "failed" only; the
        // loading dialog still closes.
        Variables.UNITY_GAME_ID = "";
        Variables.setupUnityAds(activity, null);
        Variables.showUnityInterstitialAdWithLoading(activity, new Recorder());
        assertEquals(List.of("failed"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Variables.UNITY_GAME_ID = "1234567";
        // A valid game id with an empty rewarded placement fails at load, adding a second
        // "failed".
        Variables.UNITY_REWARDED_ID = "";
        Variables.setupUnityAds(activity, null);
        Variables.showUnityRewardedAdWithLoading(activity, new RewardedRecorder());
        assertEquals(List.of("failed", "failed"), calls);
    }

    @Test
    public void bannerShowsQurekaForUnpaidUsersOnly() {
        Variables.QUREKA_BANNERS = "http://localhost/qureka-banner.png";
        Variables.QUREKA_URL = "http://localhost/quiz.html";
        ImageView adView = new ImageView(activity);

        // For an unpaid user, the view shows the Qureka banner, and a click opens QUREKA_URL.
        Variables.loadUnityBannerAd(activity, adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        adView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Variables.QUREKA_URL, intent.getDataString());

        SharedPrefsManager.setPremiumUser(activity, true);
        // After the user becomes premium, the same call hides the view.
        Variables.loadUnityBannerAd(activity, adView);
        assertEquals(View.GONE, adView.getVisibility());
    }
}
