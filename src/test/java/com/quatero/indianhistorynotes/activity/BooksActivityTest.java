/*
 * Drives BooksActivity with hand-built books passed in its starting intent. The tests cover the
 * two-column grid, the lock on paid books, title search, the premium gate and the interstitial
 * shown on the third click. Through ServerTestBase, each test runs with the SheetServer up and the
 * base URL property set. open builds and lays out the activity, and clickBook lays the grid out
 * again before each click, because RecyclerView attaches children only during layout.
 */
package com.quatero.indianhistorynotes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.ServerTestBase;
import com.quatero.indianhistorynotes.models.BooksModel;
import com.quatero.indianhistorynotes.models.ChaptersModel;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;
import com.quatero.indianhistorynotes.utils.Variables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class BooksActivityTest extends ServerTestBase {

    private BooksActivity activity;
    private RecyclerView grid;

    static BooksModel book(String title, String category, String... chapterTitles) {
        BooksModel book = new BooksModel();
        book.setBooksTitle(title);
        book.setBookCategory(category);
        book.setBooksImage("");
        for (String chapterTitle : chapterTitles) {
            ChaptersModel chapter = new ChaptersModel();
            chapter.setChapterTitle(chapterTitle);
            chapter.setPdf("http://localhost/" + chapterTitle + ".pdf");
            book.addChapter(chapter);
        }
        return book;
    }

    private void open(BooksModel... books) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooksActivity.class)
                .putExtra("category", "Ancient India")
                .putExtra("books", new ArrayList<>(Arrays.asList(books)));
        // The books travel as an ArrayList extra, which works because BooksModel is Serializable.
        activity = Robolectric.buildActivity(BooksActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.booksRecyclerView);
        // An explicit 1000 by 4000 px layout pass attaches a child view for each book, so the
        // tests can read the children right away.
        grid.layout(0, 0, 1000, 4000);
    }

    private void clickBook(int position) {
        // Changes since open, such as a rebind after a search, reach the children only after a
        // layout pass. Nothing is scrolled, so the child index matches the adapter position.
        grid.layout(0, 0, 1000, 4000);
        grid.getChildAt(position).performClick();
    }

    @Test
    public void gridShowsTheCategorysBooksTwoToARow() {
        open(book("Indus Valley", "Ancient India", "Cities"), book("Maurya", "Ancient India", "Ashoka"), book("Modern India", "Paid Notes", "1857"));

        assertEquals("Ancient India", ((TextView) activity.findViewById(R.id.topTxt)).getText().toString());
        // Three books give three children, and a span count of 2 lays them out two to a row.
        assertEquals(3, grid.getChildCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first Ancient India book is expected unlocked and the third, in Paid Notes, locked.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.lockImg).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.lockImg).getVisibility());

        activity.findViewById(R.id.backIcon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFiltersByTitleAndCloseRestoresTheList() {
        open(book("Indus Valley", "Ancient India", "Cities"), book("Maurya", "Ancient India", "Ashoka"));
        EditText search = activity.findViewById(R.id.searchET);
        View noBooks = activity.findViewById(R.id.noBooksTxt);

        activity.findViewById(R.id.searchIcon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchBar).getVisibility());
        search.setText("MAUR");
        // MAUR is expected to match Maurya, so the search ignores case. waitUntil runs the looper
        // until the adapter holds one item.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        search.setText("Gupta");
        // A title with no match is expected to show noBooksTxt.
        waitUntil(() -> noBooks.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.closeSearchIcon).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.searchBar).getVisibility());
        assertEquals("", search.getText().toString());
        // These are checked at once, without waitUntil, so closing the search must restore the
        // full list synchronously.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, noBooks.getVisibility());
    }

    @Test
    public void paidBookOpensOnlyForAPremiumUser() {
        open(book("Modern India", "Paid Notes", "1857"));

        clickBook(0);
        // A user without premium gets a toast, and no activity is started.
        assertEquals(activity.getString(R.string.become_a_premium_user_view_this_book), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Setting the flag directly in SharedPrefsManager is enough for the next click on the same
        // book to open ChaptersActivity.
        SharedPrefsManager.setPremiumUser(activity, true);
        clickBook(0);
        assertEquals(ChaptersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeBookOpensChaptersWithItsChapters() {
        open(book("Maurya", "Ancient India", "Chandragupta", "Ashoka"));
        clickBook(0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Maurya", intent.getStringExtra("title"));
        // The chapters travel as a Serializable list extra, and the two chapter titles give a size
        // of 2.
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("chapters")).size());
    }

    @Test
    public void thirdClickShowsTheInterstitialThenOpensTheBook() {
        // These test ids are set before open and setupUnityAds, because initialization reads
        // UNITY_GAME_ID at call time.
        Variables.UNITY_GAME_ID = "1234567";
        Variables.UNITY_INTERSTITIAL_ID = "Interstitial_Android";
        open(book("Maurya", "Ancient India", "Ashoka"));
        Variables.setupUnityAds(activity, null);

        clickBook(0);
        clickBook(0);
        // No dialog after two clicks shows that the first two opens skip the ad path.
        assertNull(ShadowDialog.getLatestDialog());
        clickBook(0);

        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // The third click creates a dialog, which is expected to be dismissed again by the time
        // the click returns.
        assertFalse(loading.isShowing());
        // Each of the three clicks, the third included, is expected to have started
        // ChaptersActivity.
        for (int i = 0; i < 3; i++) {
            assertEquals(ChaptersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
