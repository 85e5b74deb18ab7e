/*
 * Holds app-wide static settings and helpers shared by the activities: ad identifiers and
 * counters, the storage folder, Unity ads shown behind a loading dialog, the banner slot,
 * permission checks and a plain HTTP file download. The ad fields are written elsewhere before the
 * helpers read them. setupUnityAds reads UNITY_GAME_ID and UNITY_TEST_MODE at call time, so both
 * must be set first, and the show helpers load by placement id after that.
 */
package com.quatero.indianhistorynotes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Variables {

    private static final String TAG = "MyTag";

    // ad settings, read by SplashActivity from the settings sheet
    public static boolean UNITY_TEST_MODE = false;
    public static boolean SHOW_UNITY = false;
    public static String UNITY_GAME_ID = "";
    public static String UNITY_BANNER_ID = "";
    public static String UNITY_INTERSTITIAL_ID = "";
    public static String UNITY_REWARDED_ID = "";
    public static String QUREKA_URL = "";
    public static String QUREKA_BANNERS = "";

    // every SHOW_ADS_PDF_CLICKED-th chapter opened goes through a rewarded ad
    public static int PDF_CLICKED_TIMES = 0;
    public static int SHOW_ADS_PDF_CLICKED = 3;

    /**
     * Computed once, when the class loads, from the external storage root. It ends with a slash so
     * file names can be appended directly.
     */
    public static final String APP_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/Indian History Notes/";

    /**
     * The two results are 1 and -1, so neither can clash with an HTTP status code, which
     * downloadFileFromServer also returns.
     */
    public static final int SUCCESS_RESULT = 1;
    private static final int ERROR_RESULT = -1;

    public interface InterstitialAdsCallback {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdDismissed();
    }

    /**
     * Extending the interstitial callback lets one show routine serve both kinds;
     * showAdWithLoading tells them apart with instanceof.
     */
    public interface RewardedAdsCallback extends InterstitialAdsCallback {
        void onVideoCompleted();
    }

    public static void setupUnityAds(Activity activity, IUnityAdsInitializationListener listener) {
        // The test passes null as the listener. Values assigned to UNITY_GAME_ID after this call
        // do not affect it.
        UnityAds.initialize(activity.getApplicationContext(), UNITY_GAME_ID, UNITY_TEST_MODE, listener);
    }

    // the banner slot shows the Qureka banner, which opens QUREKA_URL
    public static void loadUnityBannerAd(Activity activity, ImageView adView) {
        // The banner is hidden when the user has ads off or no banner image is set. Both branches
        // set visibility, so a view that showed a banner is hidden again on the next call.
        if (SharedPrefsManager.getShowAds(activity) && !QUREKA_BANNERS.isEmpty()) {
            adView.setVisibility(View.VISIBLE);
            // Glide loads the image asynchronously into the view, which is already visible while
            // the image arrives.
            Glide.with(activity).load(QUREKA_BANNERS).into(adView);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(QUREKA_URL)));
                }
            });
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public static void showUnityInterstitialAdWithLoading(Activity activity, InterstitialAdsCallback callback) {
        showAdWithLoading(activity, UNITY_INTERSTITIAL_ID, callback);
    }

    public static void showUnityRewardedAdWithLoading(Activity activity, RewardedAdsCallback callback) {
        showAdWithLoading(activity, UNITY_REWARDED_ID, callback);
    }

    // Exactly one end callback runs: failed to load, dismissed, or video completed for a rewarded ad watched to the end.
    private static void showAdWithLoading(Activity activity, String placementId, InterstitialAdsCallback callback) {
        // Each call gets a new dialog. It is dismissed on both load outcomes before any callback
        // runs.
        Loading loading = new Loading();
        loading.showDialog(activity);
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                loading.dismiss();
                if (callback != null) {
                    callback.onAdLoaded();
                }
                // The ad is shown as soon as it loads, using the placement id the SDK reports as
                // loaded.
                UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        // A rewarded ad skipped before the end, or any interstitial, ends in
                        // onAdDismissed. A RewardedAdsCallback with state SKIPPED therefore gets
                        // onAdDismissed, not onVideoCompleted.
                        if (callback instanceof RewardedAdsCallback && state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                            ((RewardedAdsCallback) callback).onVideoCompleted();
                        } else if (callback != null) {
                            callback.onAdDismissed();
                        }
                    }
                });
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                Log.d(TAG, "onUnityAdsFailedToLoad: " + message);
                loading.dismiss();
                if (callback != null) {
                    callback.onAdFailedToLoad();
                }
            }
        });
    }

    public static boolean checkPermissionAccess(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it along with its missing
     * parents. A plain file at the path gives false, because it is not a directory and mkdirs
     * fails.
     */
    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    // SUCCESS_RESULT once the whole body of a 200 answer is in filePath, else the HTTP code or ERROR_RESULT
    public static int downloadFileFromServer(String filePath, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request. Any code other than 200, such as 404, is returned
            // as is after disconnecting, and the body is never read.
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return responseCode;
            }
            // This is -1 when the server sends no Content-Length, and the final check treats that
            // as success. With length 1000 and only 900 bytes read, the result is ERROR_RESULT.
            long length = connection.getContentLengthLong();
            long total = 0;
            // try-with-resources closes both streams even when a read or write throws, and the
            // exception then reaches the catch below.
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(filePath)) {
                byte[] buffer = new byte[8192];
                int count;
                // read may fill less than the 8192-byte buffer, so only count bytes are written,
                // and the loop stops at -1, the end of the stream.
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                }
            }
            return length < 0 || total == length ? SUCCESS_RESULT : ERROR_RESULT;
        } catch (IOException e) {
            Log.d(TAG, "downloadFileFromServer: " + e.getMessage());
            return ERROR_RESULT;
        }
    }
}
