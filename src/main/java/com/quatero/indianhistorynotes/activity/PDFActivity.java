/*
 * Shows a PDF from the URL in the "pdf" intent extra inside an in-app viewer, and lets the user
 * save it through the system download manager or hear its text read aloud. onCreate wires the two
 * buttons and starts RetrivePdfStream, which opens the HTTP stream off the main thread and hands
 * it to the viewer in onPostExecute. The speak path runs TextToSpeechTask, which saves the PDF to
 * external storage and then fills the shared text and pdfPath fields on a worker thread. It then
 * builds a TextToSpeech engine, and the engine's onInit callback queues the text through speech.
 * Click and back-press counters in a private preferences file show an interstitial ad on every
 * second counted action when ads are enabled.
 */
package com.quatero.indianhistorynotes.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.utils.Loading;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;
import com.quatero.indianhistorynotes.utils.Variables;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.clans.fab.FloatingActionButton;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PDFActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Request code for every permission request on this screen; the result handler only shows a
     * toast, so the user has to tap the button again after granting.
     */
    private final static int PERMISSION_STORAGE_CODE = 1000;
    String chapter;
    String pdfLink;
    PDFView pdf;
    ProgressDialog dialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView pdfPage;
    Loading alert;
    FloatingActionButton downloadFab, speakFab;
    TextToSpeech textToSpeech;
    /**
     * Built on the extraction thread and read on the UI thread; it stays null until a
     * TextToSpeechTask has finished downloading.
     */
    StringBuilder text;
    String pdfPath;
    private static final String TAG = "MyTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        // If either extra is absent, its field is left null.
        try {
            pdfLink = null;
            chapter = getIntent().getStringExtra("chapter");
            pdfLink = getIntent().getStringExtra("pdf");
        } catch (Exception e) {
            Toast.makeText(PDFActivity.this, "Some Error Occured, Please Try Again.", Toast.LENGTH_SHORT).show();
        }

        dialog = new ProgressDialog(this);
        dialog.setTitle("Loading...");
        dialog.setMessage("Opening Please Wait...");
        dialog.setCanceledOnTouchOutside(false);

        // This file holds the pdfTimes counter, shared by the download and speak buttons, and the
        // times counter used by back presses.
        sharedPreferences = getApplicationContext().getSharedPreferences("PDFActivity", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        pdfPage = findViewById(R.id.pdfPageTxt);

        Variables.loadUnityBannerAd(PDFActivity.this, findViewById(R.id.PDFAdView));

        alert = new Loading();
        downloadFab = findViewById(R.id.downloadBtn);
        speakFab = findViewById(R.id.textToSpeechBtn);

        // Formatted day-month-year and captured once here; it is the key under which
        // SharedPrefsManager keeps the per-day download count, so each day's count is stored
        // separately.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = dateFormat.format(date);
        Log.d(TAG, "onCreate: " + strDate);

        downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users for whom downloads are allowed have no daily limit; everyone else goes
                // through the per-day count below.
                if (SharedPrefsManager.getAllowDownload(PDFActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From Android 6 on, the storage permission must be granted at runtime; a
                        // tap that has to ask for it does not download anything.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permissions, PERMISSION_STORAGE_CODE);
                        } else {
                            startDownloading();
                        }
                    } else {
                        startDownloading();
                    }

                    // Ad pacing: pdfTimes 0 becomes 1 with no ad, and the next tap sees 1, shows
                    // the ad and resets to 0. It advances even when the tap only asked for
                    // permission.
                    if (SharedPrefsManager.getShowAds(PDFActivity.this)) {
                        if (sharedPreferences.getInt("pdfTimes", 0) == 1) {
                            Variables.showUnityInterstitialAdWithLoading(PDFActivity.this, null);
                            editor.putInt("pdfTimes", 0);
                        } else {
                            editor.putInt("pdfTimes", sharedPreferences.getInt("pdfTimes", 0) + 1);
                        }
                        editor.apply();
                    }
                } else {
                    // The check passes for counts 0, 1 and 2, so three downloads go through per
                    // day and the fourth tap (count 3) only shows the toast. The count rises only
                    // when a download is actually enqueued.
                    if (SharedPrefsManager.getTime(PDFActivity.this, strDate) <= 2) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                requestPermissions(permissions, PERMISSION_STORAGE_CODE);
                            } else {
                                startDownloading();
                                SharedPrefsManager.setTime(PDFActivity.this, strDate, SharedPrefsManager.getTime(PDFActivity.this, strDate) + 1);
                            }
                        } else {
                            startDownloading();
                            SharedPrefsManager.setTime(PDFActivity.this, strDate, SharedPrefsManager.getTime(PDFActivity.this, strDate) + 1);
                        }

                        if (SharedPrefsManager.getShowAds(PDFActivity.this)) {
                            if (sharedPreferences.getInt("pdfTimes", 0) == 1) {
                                Variables.showUnityInterstitialAdWithLoading(PDFActivity.this, null);
                                editor.putInt("pdfTimes", 0);
                            } else {
                                editor.putInt("pdfTimes", sharedPreferences.getInt("pdfTimes", 0) + 1);
                            }
                            editor.apply();
                        }
                    } else {
                        Toast.makeText(PDFActivity.this, "For downloading more than 3 PDF in 1 day become a PREMIUM USER.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        speakFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops speech if the engine is talking, replays text that is already extracted,
                // or otherwise downloads and extracts the PDF.
                if (SharedPrefsManager.getSpeakEnabled(PDFActivity.this)) {
                    if (textToSpeech != null) {
                        if (textToSpeech.isSpeaking()) {
                            textToSpeech.stop();
                        } else {
                            // Both are set only after an earlier TextToSpeechTask finished
                            // downloading and its extraction thread started.
                            if (text != null && pdfPath != null) {
                                Log.d(TAG, "onClick: Speaking");
                                speech(String.valueOf(text), textToSpeech);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                        requestPermissions(permissions, PERMISSION_STORAGE_CODE);
                                    } else {
                                        new TextToSpeechTask().execute(pdfLink);
                                    }
                                } else {
                                    new TextToSpeechTask().execute(pdfLink);
                                }
                            }
                        }
                    } else {
                        // The engine is null on the first tap and after onPause, so the whole
                        // download-and-extract path runs again and writes a new time-stamped file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                requestPermissions(permissions, PERMISSION_STORAGE_CODE);
                            } else {
                                new TextToSpeechTask().execute(pdfLink);
                            }
                        } else {
                            new TextToSpeechTask().execute(pdfLink);
                        }
                    }
                } else {
                    Toast.makeText(PDFActivity.this, "Become a PREMIUM USER to avail this feature.", Toast.LENGTH_SHORT).show();
                }

                // Speak taps advance the same pdfTimes counter as downloads, even when the feature
                // is locked.
                if (SharedPrefsManager.getShowAds(PDFActivity.this)) {
                    if (sharedPreferences.getInt("pdfTimes", 0) == 1) {
                        Variables.showUnityInterstitialAdWithLoading(PDFActivity.this, null);
                        editor.putInt("pdfTimes", 0);
                    } else {
                        editor.putInt("pdfTimes", sharedPreferences.getInt("pdfTimes", 0) + 1);
                    }
                    editor.apply();
                }
            }
        });

        pdf = findViewById(R.id.pdfViewer);

        // Both outcomes of RetrivePdfStream dismiss this dialog.
        dialog.show();
        new RetrivePdfStream().execute(pdfLink);
    }

    /**
     * Hands the URL to the system DownloadManager, which downloads in the background and shows a
     * notification while running and once done. The file is named after the chapter extra in the
     * public Downloads folder.
     */
    private void startDownloading() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfLink));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Download");
        request.setDescription("Downloading The PDF File.");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, chapter + ".pdf");

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_STORAGE_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(PDFActivity.this, "Permission Granted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PDFActivity.this, "Permission Denied.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the PDF URL off the main thread and returns a buffered stream only for HTTP 200; any
     * other status yields null.
     */
    class RetrivePdfStream extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    Log.d(TAG, "\n\n Success\n");
                }
            } catch (IOException e) {
                // On a network error the activity closes here, and onPostExecute still runs with
                // null and shows the error toast.
                dialog.dismiss();
                Log.d(TAG, "\n\ndoInBackground: " + e.getMessage());
                finish();
                return null;
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            Log.d(TAG, "\n\nSuccess Again\n " + inputStream);
            if (inputStream == null) {
                Toast.makeText(PDFActivity.this, "Some Error Occured, Please Try Again.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                finish();
                return;
            }
            // The viewer reads the open stream itself and starts on the first page, with swipe and
            // double-tap zoom enabled.
            pdf.fromStream(inputStream).enableSwipe(true)
                    .defaultPage(0).enableDoubletap(true).onPageChange(new OnPageChangeListener() {
                @Override
                public void onPageChanged(int page, int pageCount) {
                    // The page index is zero-based, so page 0 of 12 shows "1 / 12".
                    pdfPage.setText((page + 1) + " / " + pageCount);
                }
            }).load();

            pdf.fitToWidth();
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses its own times counter. On the ad turn, finish waits until the ad is dismissed or
        // fails to load; onAdLoaded does nothing, so the screen stays open while the ad shows.
        if (SharedPrefsManager.getShowAds(PDFActivity.this)) {
            if (sharedPreferences.getInt("times", 0) == 1) {
                Variables.showUnityInterstitialAdWithLoading(this, new Variables.InterstitialAdsCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad() {
                        finish();
                    }

                    @Override
                    public void onAdDismissed() {
                        finish();
                    }
                });
                // Reset as soon as the ad is requested, whatever the ad's outcome.
                editor.putInt("times", 0);
                editor.apply();
            } else {
                editor.putInt("times", sharedPreferences.getInt("times", 0) + 1);
                editor.apply();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Set<String> features = new HashSet<>();
            features.add("male");
            Voice voice = new Voice("en-us-x-sfg#male_2-local", new Locale("en", "US"), Voice.QUALITY_HIGH, Voice.LATENCY_LOW, true, features);
            textToSpeech.setVoice(voice);
            textToSpeech.setSpeechRate(0.90f);
            textToSpeech.setPitch(0.90f);
            textToSpeech.setLanguage(Locale.US);
            // Calls setVoice a second time only to log its result code.
            Log.d(TAG, "onInit: " + textToSpeech.setVoice(voice));
            speech(String.valueOf(text), textToSpeech);
        } else {
            Log.d(TAG, "Initialization Failed!");
        }
    }

    // Queues the text in 20-character chunks; the remainder is queued once substring runs past the end.
    private void speech(String text, TextToSpeech textToSpeech) {
        // Example for a 45-character text: it queues 0–20 and 20–40, then substring(40, 60)
        // throws, and the catch queues 40–45. A 40-character text ends by queueing an empty
        // string. Chunks are cut at fixed 20-character marks, even mid-word.
        int i = 0, t = 20;
        while (true) {
            Log.e("in loop", "" + i);
            try {
                String token = text.substring(i, t);
                HashMap<String, String> myHashRender = new HashMap();
                // Each chunk's own text serves as its utterance ID, so repeated chunks share an
                // ID.
                myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, token);
                textToSpeech.speak(token, TextToSpeech.QUEUE_ADD, myHashRender);
                i += 20;
                t += 20;
            } catch (Exception e) {
                textToSpeech.speak(text.substring(i, text.length()), TextToSpeech.QUEUE_ADD, null, null);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen ends speech and frees the engine. The next speak tap sees null and
        // rebuilds everything through TextToSpeechTask.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onPause();
    }

    /**
     * Downloads the PDF to the root of external storage, named from the app name and a millisecond
     * timestamp, and shows percentage progress. Its own dialog field hides the activity's loading
     * dialog.
     */
    class TextToSpeechTask extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog;
        String currentTimeMills;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(PDFActivity.this);
            dialog.setMessage("Preparing Text To Speech");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.show();
            // Fixed once before the download so that doInBackground and onPostExecute build the
            // same file path.
            currentTimeMills = String.valueOf(System.currentTimeMillis());
        }

        @Override
        protected String doInBackground(String... aurl) {
            String resPath;
            int count;
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // The length comes from this first connection, while the bytes are read from a
                // second stream opened by openStream below.
                int lengthOfFile = conexion.getContentLength();
                resPath = Environment.getExternalStorageDirectory().getPath();

                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(resPath + "/" + getString(R.string.app_name) + " " + currentTimeMills + ".pdf")) {
                    byte[] data = new byte[1024];
                    int total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        output.write(data, 0, count);
                        // Example: 2048 of 8192 bytes read gives 2048 * 100 / 8192 = 25 percent.
                        publishProgress(total * 100 / lengthOfFile);
                    }
                    output.flush();
                }
                // This text is only logged; a non-null result is what tells onPostExecute the
                // download succeeded.
                return "Download Completed  " + aurl[0];

            } catch (MalformedURLException e) {
                Log.d(TAG, e.getMessage() + " " + e.getCause() + e.getLocalizedMessage());
            } catch (IOException e) {
                Log.d(TAG, "IO " + e.getMessage() + " " + e.getCause() + e.getLocalizedMessage());
            }
            // Reached after a malformed URL or an I/O failure, so onPostExecute shows the error
            // toast.
            return null;
        }

        protected void onProgressUpdate(final Integer... progress) {
            // Runs on the UI thread, so it can update the dialog directly.
            dialog.setProgress(progress[0]);
        }

        protected void onPostExecute(final String result) {
            dialog.dismiss();
            if (result == null) {
                Toast.makeText(PDFActivity.this, "Some Error Occured, Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(TAG, result);
            String resPath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(resPath + "/" + getString(R.string.app_name) + " " + currentTimeMills + ".pdf");
            pdfPath = file.getAbsolutePath();
            Log.d(TAG, "onCreate: " + pdfPath);

            // Text extraction runs on a plain thread to keep the UI responsive. iText pages are
            // numbered from 1, hence i + 1.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        text = new StringBuilder();
                        PdfReader reader = new PdfReader(pdfPath);
                        for (int i = 0; i < reader.getNumberOfPages(); i++) {
                            text.append(PdfTextExtractor.getTextFromPage(reader, i + 1)).append("\n");
                        }
                        Log.d(TAG, "\n\nonCreate: Final Text " + text);
                        reader.close();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The engine is created on the UI thread with this activity as
                                // listener, so its onInit reads the finished text. If extraction
                                // throws, no engine is created and the next tap repeats the task.
                                textToSpeech = new TextToSpeech(getApplicationContext(), PDFActivity.this);
                            }
                        });
                    } catch (Exception e) {
                        Log.d(TAG, "onCreate: Error : " + e.getMessage());
                    }
                }
            }).start();
        }
    }
}
