/*
 * Opens PDFActivity on the "Harappan Cities" PDF and checks the page indicator, closing on an
 * unreachable link, the daily download limit for unpaid users, and premium-only text to speech.
 * start() returns the controller so that a test can pause and resume the activity; open() is for
 * tests that only need the activity itself. Loading and speech setup finish after setup() returns,
 * so each test polls with waitUntil.
 */
package com.quatero.indianhistorynotes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.ServerTestBase;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PDFActivityTest extends ServerTestBase {

    /**
     * Passes the "chapter" and "pdf" extras that PDFActivity reads; setup() runs the activity
     * through create, start and resume.
     */
    private ActivityController<PDFActivity> start(String pdf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("chapter", "Harappan Cities").putExtra("pdf", pdf);
        return Robolectric.buildActivity(PDFActivity.class, intent).setup();
    }

    private PDFActivity open(String pdf) {
        return start(pdf).get();
    }

    @Test
    public void pageIndicatorShowsThePdfsPageCount() {
        PDFActivity activity = open(fileUrl("harappan-cities.pdf"));
        TextView page = activity.findViewById(R.id.pdfPageTxt);
        // The indicator stays empty until the PDF has loaded; this three-page file then reads "1 /
        // 3".
        waitUntil(() -> page.getText().length() > 0);

        assertEquals("1 / 3", page.getText().toString());
    }

    @Test
    public void unreachableLinkClosesTheScreen() {
        // Stopping the server before opening makes the link unreachable; the activity must finish
        // itself.
        server.stop();
        PDFActivity activity = open(fileUrl("harappan-cities.pdf"));
        waitUntil(activity::isFinishing);
    }

    @Test
    public void unpaidUserDownloadsThreePdfsADay() {
        grantStorage();
        PDFActivity activity = open(fileUrl("harappan-cities.pdf"));
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        // Four clicks: the first three become DownloadManager requests, and the fourth is refused
        // with the toast asserted below.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.downloadBtn).performClick();
        }

        assertEquals(3, shadowOf(downloads).getRequestCount());
        // The first request downloads the PDF's own link.
        assertEquals(fileUrl("harappan-cities.pdf"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("For downloading more than 3 PDF in 1 day become a PREMIUM USER.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechIsForPremiumUsersAndSpeaksThePdfsText() {
        ActivityController<PDFActivity> controller = start(fileUrl("harappan-cities.pdf"));
        PDFActivity activity = controller.get();
        // For an unpaid user, the click only shows the premium toast and creates no engine.
        activity.findViewById(R.id.textToSpeechBtn).performClick();
        assertEquals("Become a PREMIUM USER to avail this feature.", ShadowToast.getTextOfLatestToast());

        // The premium flag and storage permission let the next click create textToSpeech, which
        // the test then waits for.
        SharedPrefsManager.setPremiumUser(activity, true);
        grantStorage();
        activity.findViewById(R.id.textToSpeechBtn).performClick();
        waitUntil(() -> activity.textToSpeech != null);
        // the speech engine, which is the device's, reports that it is ready
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // The text may be spoken as several utterances, so they are joined before searching for
        // the two sentences.
        String spoken = String.join("", shadowOf(activity.textToSpeech).getSpokenTextList());
        assertTrue(spoken, spoken.contains("Harappa and Mohenjo-daro were planned cities"));
        assertTrue(spoken, spoken.contains("The Great Bath of Mohenjo-daro"));

        // a pause shuts the engine down: speaking after the resume takes a new one
        TextToSpeech first = activity.textToSpeech;
        controller.pause().resume();
        activity.findViewById(R.id.textToSpeechBtn).performClick();
        // Waits for an engine that is a new instance, not the one that was shut down during the
        // pause.
        waitUntil(() -> activity.textToSpeech != null && activity.textToSpeech != first);
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The new engine is live and has spoken something.
        assertFalse(shadowOf(activity.textToSpeech).isShutdown());
        assertTrue(shadowOf(activity.textToSpeech).getSpokenTextList().size() > 0);
    }
}
