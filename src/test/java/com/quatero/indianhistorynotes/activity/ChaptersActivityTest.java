/*
 * Drives ChaptersActivity under Robolectric with three chapters and checks the list, search,
 * opening a chapter, bookmarking, downloading and sharing. Two chapters have PDF files that are
 * read back for byte checks, and the download test expects "Missing" to fail. open() builds a
 * fresh activity before every test and lays out its RecyclerView so that rows exist. menu() opens
 * a row's popup and fires one item. Tests that download or share call grantStorage first, then
 * poll with waitUntil because the work ends after the click returns.
 */
package com.quatero.indianhistorynotes.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.ServerTestBase;
import com.quatero.indianhistorynotes.models.ChaptersModel;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;
import com.quatero.indianhistorynotes.utils.Variables;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;

public class ChaptersActivityTest extends ServerTestBase {

    private ChaptersActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        // Each name becomes a lowercase file name, so "Akbar" links to akbar.pdf; rows 0, 1 and 2
        // follow this order, and every test picks rows by these positions.
        ArrayList<ChaptersModel> chapters = new ArrayList<>();
        for (String name : new String[]{"Akbar", "Ashoka", "Missing"}) {
            ChaptersModel chapter = new ChaptersModel();
            chapter.setChapterTitle(name);
            chapter.setPdf(fileUrl(name.toLowerCase() + ".pdf"));
            chapters.add(chapter);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChaptersActivity.class)
                .putExtra("title", "Notes").putExtra("chapters", chapters);
        activity = Robolectric.buildActivity(ChaptersActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.booksRecyclerView);
        // A RecyclerView creates no child views until it is laid out, so getChildAt would return
        // null without this; a height of 4000 leaves room for all three rows.
        list.layout(0, 0, 1000, 4000);
    }

    /**
     * Clicks the menu button of the row at position, then calls the listener of the latest
     * PopupMenu directly with the item whose id is itemId, rather than tapping the shown menu.
     */
    private void menu(int position, int itemId) {
        // Clearing the toasts first makes getLatestToast null until this action shows one, which
        // the waitUntil calls in the download tests rely on.
        ShadowToast.reset();
        list.getChildAt(position).findViewById(R.id.menuBtn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void listShowsTheChaptersAndSearchFiltersThem() {
        assertEquals("Notes", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Ashoka", ((TextView) list.getChildAt(1).findViewById(R.id.chapterTxt)).getText().toString());

        activity.findViewById(R.id.searchIcon).performClick();
        ((EditText) activity.findViewById(R.id.searchET)).setText("akb");
        // Filtering can finish after setText returns, so the test polls; the lowercase "akb" still
        // matches "Akbar", leaving one row.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.closeSearchIcon).performClick();
        // Closing the search brings back all three chapters.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void chapterOpensInThePdfReaderOnceWhateverTheRewardedAd() {
        // With the counter at zero, the first click goes straight to PDFActivity, carrying the
        // title and PDF link as extras.
        Variables.PDF_CLICKED_TIMES = 0;
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Akbar", intent.getStringExtra("chapter"));
        assertEquals(fileUrl("akbar.pdf"), intent.getStringExtra("pdf"));

        // Ads are set up with a game id and a rewarded placement, and the counter is set one below
        // SHOW_ADS_PDF_CLICKED before the next click. The two asserts then check that this click
        // starts exactly one PDFActivity, for "Ashoka".
        Variables.UNITY_GAME_ID = "1234567";
        Variables.UNITY_REWARDED_ID = "Rewarded_Android";
        Variables.setupUnityAds(activity, null);
        Variables.PDF_CLICKED_TIMES = Variables.SHOW_ADS_PDF_CLICKED - 1;
        list.getChildAt(1).performClick();
        assertEquals("Ashoka", shadowOf(activity).getNextStartedActivity().getStringExtra("chapter"));
        // A second start, for example one from both the click and an ad callback, would show up
        // here as a non-null intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bookmarkIsAddedOnceThenRefusedAsDuplicate() {
        // The first bookmark shows the success toast and stores the chapter's PDF link in the
        // saved bookmarks.
        menu(0, R.id.bookmark);
        assertEquals("Bookmark Added Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPrefsManager.getBookmark(activity).contains(fileUrl("akbar.pdf")));

        // The same row again is refused with a different toast.
        menu(0, R.id.bookmark);
        assertEquals("Bookmark Already Added.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksForStorageThenSavesThreeFilesForAnUnpaidUser() throws Exception {
        // Without storage permission, the download only asks for it; WRITE_EXTERNAL_STORAGE is at
        // index 1 of the requested permissions.
        menu(0, R.id.downloadPdf);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        grantStorage();
        // Each saved file raises the "DOWNLOAD TIMES" count by one, so the loop expects 1, 2 and
        // then 3.
        for (int i = 1; i <= 3; i++) {
            menu(0, R.id.downloadPdf);
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("File Saved Successfully.", ShadowToast.getTextOfLatestToast());
            assertEquals(i, SharedPrefsManager.getTime(activity, "DOWNLOAD TIMES"));
        }
        // Takes the greatest path in natural order under APP_FOLDER/Downloads and compares its
        // bytes with the source akbar.pdf.
        Path saved = Files.list(Paths.get(Variables.APP_FOLDER, "Downloads")).max(Comparator.naturalOrder()).get();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/akbar.pdf")), Files.readAllBytes(saved));

        // A fourth download by an unpaid user is refused with the premium toast, and nothing is
        // saved.
        menu(0, R.id.downloadPdf);
        assertEquals(activity.getString(R.string.become_a_premium_user_to_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOfAMissingPdfFails() {
        grantStorage();
        // Row 2 is "Missing", whose missing.pdf cannot be fetched, so preparing the file fails.
        menu(2, R.id.downloadPdf);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Failed To Prepare File To Download.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedPdfThroughTheFileProvider() throws Exception {
        // APP_FOLDER keeps the external storage of the test that loaded Variables; the provider reads today's
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Variables.APP_FOLDER).getParent());
        grantStorage();
        menu(1, R.id.sharePDF);
        // Sharing finishes after the click; peek waits without consuming the intent that the next
        // line reads.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must use the app's FileProvider authority.
        assertEquals("content://com.quatero.indianhistorynotes.provider", uri.getScheme() + "://" + uri.getAuthority());
        // Reading through the content resolver shows that the provider serves exactly the bytes of
        // ashoka.pdf.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/ashoka.pdf")), in.readAllBytes());
        }
    }
}
