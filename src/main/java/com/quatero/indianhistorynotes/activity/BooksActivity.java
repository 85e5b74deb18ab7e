/*
 * Shows the books passed in through the launching intent as a two-column grid, filters them by
 * title as the user types, and opens a chapter screen for the chosen book. Each keystroke starts a
 * background search. searchThread marks the newest search, and results posted from any other
 * thread are dropped on the UI thread, so resetSearch discards pending results by clearing it.
 * Clicks go through onItemClick, which counts them and on every third click may route through an
 * interstitial ad first. Books whose category contains "paid" open only for premium users; other
 * users get a toast instead.
 */
package com.quatero.indianhistorynotes.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.adapters.BooksAdapter;
import com.quatero.indianhistorynotes.databinding.ActivityBooksBinding;
import com.quatero.indianhistorynotes.models.BooksModel;
import com.quatero.indianhistorynotes.utils.Loading;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;
import com.quatero.indianhistorynotes.utils.Variables;

import java.util.ArrayList;

public class BooksActivity extends AppCompatActivity implements BooksAdapter.OnItemClickListener {
    ActivityBooksBinding binding;
    ArrayList<BooksModel> booksList;
    BooksAdapter adapter;
    /**
     * Newest search worker, compared by identity in each posted result so only its output reaches
     * the adapter; null when no search is pending or after a reset.
     */
    Thread searchThread;
    Loading alert;
    private BooksModel booksModel;
    String category;
    public static final String TAG = "MyTag";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBooksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Any exception while reading the extras is caught and the list falls back to empty, so
        // the adapter and the search loop still get a list to work with.
        try {
            category = getIntent().getStringExtra("category");
            binding.topTxt.setText(category);
            // Unchecked cast: a non-ArrayList extra throws here and is caught below, while an
            // ArrayList of another element type passes and fails only when an element is read as
            // BooksModel.
            booksList = (ArrayList<BooksModel>)getIntent().getSerializableExtra("books");
        }catch (Exception e){
            Toast.makeText(this, "Some Error Occurred, Please Try Again.", Toast.LENGTH_SHORT).show();
            binding.noBooksTxt.setVisibility(View.VISIBLE);
            booksList = new ArrayList<>();
        }
        alert = new Loading();
        adapter = new BooksAdapter(this, booksList, this);
        binding.booksRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        binding.booksRecyclerView.setAdapter(adapter);
        adapter.SHOW_SHIMMER = false;
        adapter.notifyDataSetChanged();
        binding.noBooksTxt.setVisibility(View.GONE);
        // Loads a banner ad into the layout's ad view once, when the screen is created.
        Variables.loadUnityBannerAd(this,binding.adView);
        binding.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.searchBar.setVisibility(View.VISIBLE);
            }
        });
        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.closeSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetSearch restores the full list first; clearing the text then fires
                // onTextChanged with empty text, which runs resetSearch again with the same
                // outcome.
                hideSoftKeyboard(BooksActivity.this);
                binding.searchBar.setVisibility(View.GONE);
                resetSearch();
                binding.searchET.setText("");
            }
        });
        binding.searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so typing five letters starts up to five searches; only
                // the last one's results are shown.
                searchBook(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    /**
     * Interrupting the worker does not stop its loop, which never checks the flag; what discards
     * its results is setting searchThread to null, which fails the identity check in the posted
     * callback. The full list then goes back to the adapter, and the empty message follows its
     * size.
     */
    public void resetSearch(){
        if(searchThread!=null && searchThread.isAlive()){
            searchThread.interrupt();
        }
        searchThread = null;
        if(booksList.size()==0){
            binding.noBooksTxt.setVisibility(View.VISIBLE);
        }else{
            binding.noBooksTxt.setVisibility(View.GONE);
        }
        adapter.filterList(booksList);
    }
    /**
     * Does nothing unless there is an activity, a focused view and an input method service, since
     * the focused view supplies the window token both hide calls need.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if(activity!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(activity.getCurrentFocus()!=null && inputMethodManager!=null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
    /**
     * Trimmed-empty text resets; otherwise the old worker is replaced without being interrupted,
     * and its results are dropped by the identity check. Matching is a case-insensitive substring
     * test on the untrimmed text, so "gupta" matches "The Gupta Empire" but " gupta" with a
     * leading space does not match "Gupta Empire".
     */
    public void searchBook(String text){
        if(text.trim().isEmpty()){
            resetSearch();
        }
        else {
            searchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Captured so the UI callback can compare it against searchThread after later
                    // searches may have replaced the field.
                    Thread thread = Thread.currentThread();
                    ArrayList<BooksModel> dataList = new ArrayList<>();
                    for (BooksModel note : booksList) {
                        if (note.getBooksTitle().toLowerCase().contains(text.toLowerCase())) {
                            dataList.add(note);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // a newer search or a reset came after this one
                            if(thread!=searchThread){
                                return;
                            }
                            if(dataList.size()==0){
                                binding.noBooksTxt.setVisibility(View.VISIBLE);
                            }else{
                                binding.noBooksTxt.setVisibility(View.GONE);
                            }
                            adapter.filterList(dataList);
                        }
                    });
                    // Sets this worker's own interrupt flag after posting its results; the run
                    // method ends right after, and the posted callback still runs.
                    thread.interrupt();
                }
            });
            searchThread.start();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(BooksModel booksModel) {
        clickedTimes++;
        // Every third click shows an interstitial ad before opening the book
        if (clickedTimes == 3) {
            clickedTimes = 0;
            // With ads turned off, the third click navigates immediately, just like the others.
            if (SharedPrefsManager.getShowAds(this)) {
                // Navigation happens only when the ad fails to load or is dismissed; a loaded ad
                // merely records the book and keeps the counter at zero.
                Variables.showUnityInterstitialAdWithLoading(this, new Variables.InterstitialAdsCallback() {
                    @Override
                    public void onAdLoaded() {
                        clickedTimes = 0;
                        BooksActivity.this.booksModel = booksModel;
                    }
                    @Override
                    public void onAdFailedToLoad() {
                        // The paid test is a case-insensitive substring match on the category, so
                        // "Paid Books" and also "Unpaid" both require premium.
                        if(booksModel.getBookCategory().toLowerCase().contains("paid")){
                            if(SharedPrefsManager.getIsPremiumUser(BooksActivity.this)){
                                // The chapter screen receives the book title and its chapter list
                                // under the keys "title" and "chapters".
                                Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                                intent.putExtra("title", booksModel.getBooksTitle());
                                intent.putExtra("chapters", booksModel.getChaptersList());
                                startActivity(intent);
                            }else{
                                Toast.makeText(BooksActivity.this, getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                            intent.putExtra("title", booksModel.getBooksTitle());
                            intent.putExtra("chapters", booksModel.getChaptersList());
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onAdDismissed() {
                        if(booksModel.getBookCategory().toLowerCase().contains("paid")){
                            if(SharedPrefsManager.getIsPremiumUser(BooksActivity.this)){
                                Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                                intent.putExtra("title", booksModel.getBooksTitle());
                                intent.putExtra("chapters", booksModel.getChaptersList());
                                startActivity(intent);
                            }else{
                                Toast.makeText(BooksActivity.this, getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                            intent.putExtra("title", booksModel.getBooksTitle());
                            intent.putExtra("chapters", booksModel.getChaptersList());
                            startActivity(intent);
                        }
                    }
                });

            } else {
                if(booksModel.getBookCategory().toLowerCase().contains("paid")){
                    if(SharedPrefsManager.getIsPremiumUser(this)){
                        Intent intent = new Intent(this, ChaptersActivity.class);
                        intent.putExtra("title", booksModel.getBooksTitle());
                        intent.putExtra("chapters", booksModel.getChaptersList());
                        startActivity(intent);
                    }else{
                        Toast.makeText(this, getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Intent intent = new Intent(this, ChaptersActivity.class);
                    intent.putExtra("title", booksModel.getBooksTitle());
                    intent.putExtra("chapters", booksModel.getChaptersList());
                    startActivity(intent);
                }
            }
        }
        else {
            // Clicks one and two of each cycle take this direct path, with the same paid and
            // premium rule as the ad callbacks.
            if(booksModel.getBookCategory().toLowerCase().contains("paid")){
                if(SharedPrefsManager.getIsPremiumUser(this)){
                    Intent intent = new Intent(this, ChaptersActivity.class);
                    intent.putExtra("title", booksModel.getBooksTitle());
                    intent.putExtra("chapters", booksModel.getChaptersList());
                    startActivity(intent);
                }else{
                    Toast.makeText(this, getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                }
            }else{
                Intent intent = new Intent(this, ChaptersActivity.class);
                intent.putExtra("title", booksModel.getBooksTitle());
                intent.putExtra("chapters", booksModel.getChaptersList());
                startActivity(intent);
            }
        }
    }

    /**
     * Clicks since the last reset; it stays between 0 and 2 between calls, e.g. clicks 1 and 2
     * navigate directly, and click 3 resets it to 0 and goes to the ad branch.
     */
    int clickedTimes = 0;
}
