/*
 * Opens MainActivity, whose home list shows book categories read from the sheet. The tests check
 * the rows, nested book lists, view more, opening a book's chapters, search, an empty sheet and
 * banner clicks. openHome waits until the category adapter leaves its shimmer state or the
 * no-books text shows, then lays out the list. shownCategories lays out again and reads the
 * category title of each visible row. Nested RecyclerViews inside a row get their own layout call
 * before their children are read.
 */
package com.quatero.indianhistorynotes.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.ServerTestBase;
import com.quatero.indianhistorynotes.activity.BooksActivity;
import com.quatero.indianhistorynotes.activity.ChaptersActivity;
import com.quatero.indianhistorynotes.activity.MainActivity;
import com.quatero.indianhistorynotes.adapters.BooksCategoryAdapter;
import com.quatero.indianhistorynotes.models.BooksModel;
import com.quatero.indianhistorynotes.models.ChaptersModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends ServerTestBase {

    private MainActivity main;
    private RecyclerView categories;

    /**
     * The wait ends on either condition, so the empty-sheet test, where the shimmer result is no
     * data, can use this too.
     */
    private void openHome() {
        main = Robolectric.setupActivity(MainActivity.class);
        categories = main.findViewById(R.id.booksRecyclerView);
        waitUntil(() -> !((BooksCategoryAdapter) categories.getAdapter()).SHOW_SHIMMER
                || main.findViewById(R.id.noBooksTxt).getVisibility() == View.VISIBLE);
        categories.layout(0, 0, 1000, 4000);
    }

    /**
     * Lays out again because a filter changes the adapter, and rows for the new contents appear
     * only after layout.
     */
    private List<String> shownCategories() {
        categories.layout(0, 0, 1000, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            names.add(((TextView) categories.getChildAt(i).findViewById(R.id.categoryTxt)).getText().toString());
        }
        return names;
    }

    @Test
    public void listShowsCategoriesWithTheirBooks() {
        openHome();

        // Three categories in sheet order; the first row's nested list holds two books.
        assertEquals(List.of("Ancient India", "Medieval India", "Paid Notes"), shownCategories());
        RecyclerView ancient = categories.getChildAt(0).findViewById(R.id.booksRecyclerView);
        assertEquals(2, ancient.getAdapter().getItemCount());
        RecyclerView paid = categories.getChildAt(2).findViewById(R.id.booksRecyclerView);
        paid.layout(0, 0, 1000, 400);
        // Books in the "Paid Notes" category show the lock icon, and with data present the
        // no-books text stays hidden.
        assertEquals(View.VISIBLE, paid.getChildAt(0).findViewById(R.id.lockImg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.noBooksTxt).getVisibility());
    }

    @Test
    public void viewMoreOpensTheCategorysBooks() {
        openHome();
        categories.getChildAt(0).findViewById(R.id.viewMoreTxt).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BooksActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ancient India", intent.getStringExtra("category"));
        // The category's whole book list travels as a serializable extra; index 1 is "The Mauryan
        // Empire".
        ArrayList<?> books = (ArrayList<?>) intent.getSerializableExtra("books");
        assertEquals("The Mauryan Empire", ((BooksModel) books.get(1)).getBooksTitle());
    }

    @Test
    public void bookInARowOpensItsChapters() {
        openHome();
        RecyclerView medieval = categories.getChildAt(1).findViewById(R.id.booksRecyclerView);
        medieval.layout(0, 0, 1000, 400);
        medieval.getChildAt(0).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("The Mughal Empire", intent.getStringExtra("title"));
        // The clicked book's chapters travel as a serializable extra, with "Akbar" at index 1.
        ArrayList<?> chapters = (ArrayList<?>) intent.getSerializableExtra("chapters");
        assertEquals("Akbar", ((ChaptersModel) chapters.get(1)).getChapterTitle());
    }

    @Test
    public void searchNarrowsCategoriesAndResets() {
        openHome();
        EditText search = main.findViewById(R.id.searchET);
        TextView noBooks = main.findViewById(R.id.noBooksTxt);

        // "medi" matches only the "Medieval India" category name.
        search.setText("medi");
        waitUntil(() -> categories.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Medieval India"), shownCategories());

        // "Mughal" names a book in Medieval India yet leaves zero categories, so book titles do
        // not count as matches here; the no-books text then shows.
        search.setText("Mughal");
        waitUntil(() -> noBooks.getVisibility() == View.VISIBLE);
        assertEquals(0, categories.getAdapter().getItemCount());

        // Clearing the query hides the no-books text at once, with no wait, and restores all three
        // categories.
        search.setText("");
        assertEquals(View.GONE, noBooks.getVisibility());
        assertEquals(3, shownCategories().size());
    }

    @Test
    public void emptySheetShowsNoData() throws Exception {
        // A sheet with only a header row gives no data: the no-books text and toast show, and the
        // banner area is hidden.
        writeSheet("YOUR_SHEET_ID", "BookTitle,BookImage,Category,Chapter,PDF,Banners\n");
        openHome();

        assertEquals(View.VISIBLE, main.findViewById(R.id.noBooksTxt).getVisibility());
        assertEquals("No Data Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.bannersContainer).getVisibility());
    }

    @Test
    public void bannerClickOpensItsLinkOnlyWhenItHasOne() throws Exception {
        openHome();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannersContainer).getVisibility());
        View slide = ((ViewGroup) main.findViewById(R.id.imageSlider)).getChildAt(0);
        // Clicking the first slide opens quiz.html in an ACTION_VIEW intent.
        slide.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(fileUrl("quiz.html"), intent.getDataString());

        // Rewrites the sheet with one row whose banner has no link, so a click on its slide starts
        // no activity.
        writeSheet("YOUR_SHEET_ID", "BookTitle,BookImage,Category,Chapter,PDF,Banners\n"
                + "Akbar,,History,Akbar,{server}/files/akbar.pdf,{server}/files/banner-history-quiz.png\n");
        openHome();
        ((ViewGroup) main.findViewById(R.id.imageSlider)).getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
