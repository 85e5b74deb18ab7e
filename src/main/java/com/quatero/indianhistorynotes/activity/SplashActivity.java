/*
 * Shows a splash screen while it fetches remote settings through Retrofit, parses them into static
 * fields of Variables, and optionally starts ads. A successful body goes to ParseSettings, whose
 * onPostExecute calls startTimer. The error-body and failure paths show a toast and go on without
 * settings. startTimer opens MainActivity after 200 ms and closes the splash.
 */
package com.quatero.indianhistorynotes.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quatero.indianhistorynotes.databinding.ActivitySplashBinding;
import com.quatero.indianhistorynotes.retrofit.ReceiveDataInterface;
import com.quatero.indianhistorynotes.retrofit.RetrofitClient;
import com.quatero.indianhistorynotes.utils.BillingManager;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;
import com.quatero.indianhistorynotes.utils.Variables;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    ActivitySplashBinding binding;

    public static final String TAG = "MyTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Created with this activity and no listener; the instance is not kept.
        new BillingManager(this, null);

        getSettings();
    }

    private void getSettings() {
        ReceiveDataInterface receiveDataInterface = RetrofitClient.getClient().create(ReceiveDataInterface.class);
        // Asks for the sheet "Sheet1"; ParseSettings reads the array stored under that same key.
        Call<JsonObject> call = receiveDataInterface.getData("YOUR_SPREADSHEET_ID", "Sheet1");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.d(SplashActivity.TAG, "onResponse: " + call.request().url());
                Log.d(SplashActivity.TAG, "onResponse: " + response.body());
                Log.d(SplashActivity.TAG, "onResponse: " + response.code());

                if (response.body() != null) {
                    // The body is turned back into a string so org.json can parse it off the main
                    // thread.
                    new ParseSettings().execute(response.body().toString());
                } else if (response.errorBody() != null) {
                    try {
                        Toast.makeText(SplashActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Log.d(TAG, "onResponse: " + e.getMessage());
                    }
                    startTimer();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(SplashActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                startTimer();
            }
        });
    }

    /**
     * Each array row carries a "Settings" entry of the form key=value. Known keys are copied into
     * static fields of Variables, which the ad code reads later.
     */
    public class ParseSettings extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... dataString) {
            Log.d(SplashActivity.TAG, "doInBackground: " + dataString[0]);
            try {
                JSONObject jsonObject = new JSONObject(dataString[0]);

                if (jsonObject.length() > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Sheet1");
                    String str;
                    int len = jsonArray.length();

                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            // Spaces are removed first, so "banner = abc" becomes "banner=abc"
                            // with value "abc".
                            str = jsonArray.getJSONObject(i).getString("Settings").replace(" ", "");
                            // parseBoolean gives true only for "true" in any letter case and false
                            // for anything else. With no '=', indexOf returns -1 and the whole
                            // string is used.
                            boolean booleanValue = Boolean.parseBoolean(str.substring(str.indexOf("=") + 1));
                            // Keys are matched on a lower-cased copy, but values come from the
                            // original string, so IDs keep their case. The first matching branch
                            // wins, and "unityads=" does not match "unityadsreleasemode=" because
                            // the '=' must follow immediately.
                            if (str.toLowerCase().contains("unityadsreleasemode="))
                                Variables.UNITY_TEST_MODE = booleanValue;
                            else if (str.toLowerCase().contains("banner="))
                                Variables.UNITY_BANNER_ID = str.substring(str.indexOf("=") + 1);
                            else if (str.toLowerCase().contains("interstitial="))
                                Variables.UNITY_INTERSTITIAL_ID = str.substring(str.indexOf("=") + 1);
                            else if (str.toLowerCase().contains("rewarded="))
                                Variables.UNITY_REWARDED_ID = str.substring(str.indexOf("=") + 1);
                            else if (str.toLowerCase().contains("unityads="))
                                Variables.SHOW_UNITY = booleanValue;
                            else if (str.toLowerCase().contains("unitygameid="))
                                Variables.UNITY_GAME_ID = str.substring(str.indexOf("=") + 1);
                            else if (str.toLowerCase().contains("qureka="))
                                Variables.QUREKA_URL = str.substring(str.indexOf("=") + 1);
                            else if (str.toLowerCase().contains("qurekabanners="))
                                Variables.QUREKA_BANNERS = str.substring(str.indexOf("=") + 1);
                        }
                    }
                }
            } catch (Exception e) {
                // A bad row stops the loop there; fields set by earlier rows keep their new values
                // and the rest keep their defaults.
                Log.d(SplashActivity.TAG, "doInBackground: ERROR " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.d(SplashActivity.TAG, "BANNER: " + Variables.UNITY_BANNER_ID);
            Log.d(SplashActivity.TAG, "INTERSTITIAL: " + Variables.UNITY_INTERSTITIAL_ID);
            Log.d(SplashActivity.TAG, "UNITY GAME ID: " + Variables.UNITY_GAME_ID);
            Log.d(SplashActivity.TAG, "QUREKA: " + Variables.QUREKA_URL);
            Log.d(SplashActivity.TAG, "QUREKA Banners: " + Variables.QUREKA_BANNERS);

            // Ads start only when both the user's stored setting and the remote flag allow them.
            if (SharedPrefsManager.getShowAds(SplashActivity.this)) {
                if (Variables.SHOW_UNITY) {
                    Variables.setupUnityAds(SplashActivity.this, null);
                }
            }
            startTimer();
        }
    }

    /**
     * Delays 200 ms on the main looper, then opens MainActivity and finishes, so pressing back
     * from the main screen does not return here.
     */
    private void startTimer() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 200);
    }
}
