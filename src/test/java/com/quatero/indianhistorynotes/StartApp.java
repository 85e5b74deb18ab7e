/*
 * Launches the activity named by the app's launch intent and waits for it to finish, then builds
 * the next activity it started and waits until that screen either shows its no-books text or has
 * real rows whose covers are all settled. It then walks the attached category rows and book cells,
 * printing titles and lock state, the banner count and the latest toast. Finally it draws the
 * window's decor view into a bitmap. The server is stopped in finally, even when a wait times out.
 */
package com.quatero.indianhistorynotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatero.indianhistorynotes.adapters.BooksCategoryAdapter;
import com.quatero.indianhistorynotes.retrofit.RetrofitClient;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sheetserver.SheetServer;

// The start (README), the host's part only: runs the app inside Robolectric as the launcher does, on the
// sheet stand-in with the sample data in stubs/, prints what the home screen shows and saves it as
// target/home.png. It is not part of the default test run.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server reads the stubs folder in place, with no temporary copy as in ServerTestBase.
        SheetServer server = new SheetServer(new File("stubs"));
        // The property must be set before the first activity is built, because RetrofitClient
        // takes its base URL from it.
        System.setProperty(RetrofitClient.BASE_URL_SETTING, server.getUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            // Only once the first activity is finishing is its next started intent taken as the
            // home screen.
            ServerTestBase.waitUntil(splash::isFinishing);
            Activity main = launch(shadowOf(splash).getNextStartedActivity());
            RecyclerView categories = main.findViewById(R.id.booksRecyclerView);
            TextView noBooks = main.findViewById(R.id.noBooksTxt);
            // The wait ends when noBooks is visible or every cover has settled. If neither happens
            // within the time limit, waitUntil fails with timed out.
            ServerTestBase.waitUntil(() -> noBooks.getVisibility() == View.VISIBLE || coversLoaded(categories));

            System.out.println("=== " + main.getClass().getSimpleName() + " ===");
            // Only rows attached on screen are children, so rows beyond the 400x760 dp screen set
            // by @Config are not printed.
            for (int i = 0; i < categories.getChildCount(); i++) {
                View row = categories.getChildAt(i);
                System.out.println("Category: " + ((TextView) row.findViewById(R.id.categoryTxt)).getText());
                RecyclerView books = row.findViewById(R.id.booksRecyclerView);
                for (int j = 0; j < books.getChildCount(); j++) {
                    View book = books.getChildAt(j);
                    boolean locked = book.findViewById(R.id.lockImg).getVisibility() == View.VISIBLE;
                    // A book's title is read from its cover's content description.
                    System.out.println("  Book: " + book.findViewById(R.id.book_image).getContentDescription() + (locked ? " (locked)" : ""));
                }
            }
            SliderView slider = main.findViewById(R.id.imageSlider);
            // A slider with no adapter counts as 0 banners.
            System.out.println("Banners: " + (slider.getSliderAdapter() == null ? 0 : slider.getSliderAdapter().getCount()));
            if (noBooks.getVisibility() == View.VISIBLE) {
                System.out.println(noBooks.getText());
            }
            // When no toast was shown, this prints null.
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

            View screen = main.getWindow().getDecorView();
            // The decor view's size comes from the layout done by setup. NATIVE graphics mode
            // makes draw render real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target folder must already exist, because FileOutputStream does not create
            // folders.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home.png");
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so an implicit intent without one would
        // throw NullPointerException here.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views are ready to read.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    // the home screen is ready once every cover in its rows is in (or failed)
    private static boolean coversLoaded(RecyclerView categories) {
        // Placeholder rows hide their book list and so have no cover children. Checking them would
        // pass too early, so loading rows and an empty list both count as not ready.
        if (((BooksCategoryAdapter) categories.getAdapter()).SHOW_SHIMMER || categories.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < categories.getChildCount(); i++) {
            RecyclerView books = categories.getChildAt(i).findViewById(R.id.booksRecyclerView);
            for (int j = 0; j < books.getChildCount(); j++) {
                // Any cover whose loading view is still visible keeps the wait going.
                if (books.getChildAt(j).findViewById(R.id.loading).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
        }
        return true;
    }
}
