/*
 * Loads a sheet of book rows through Retrofit, parses them on an AsyncTask into books grouped by
 * category plus banner images, and shows these in a RecyclerView and an auto-cycling image slider.
 * booksCategoryList and bannersList start empty in onCreateView, are filled by GetBooks, and are
 * then read by the adapter, the search and resetSearch. Search text from the host activity is
 * filtered on a worker thread, and the result is applied only if that thread is still
 * searchThread. Category clicks open BooksActivity, and book clicks open ChaptersActivity behind a
 * premium check and a periodic interstitial ad.
 */
package com.quatero.indianhistorynotes.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.activity.BooksActivity;
import com.quatero.indianhistorynotes.activity.ChaptersActivity;
import com.quatero.indianhistorynotes.activity.MainActivity;
import com.quatero.indianhistorynotes.adapters.BannersAdapter;
import com.quatero.indianhistorynotes.adapters.BooksCategoryAdapter;
import com.quatero.indianhistorynotes.databinding.FragmentHomeBinding;
import com.quatero.indianhistorynotes.models.BannerModel;
import com.quatero.indianhistorynotes.models.BooksCategoryModel;
import com.quatero.indianhistorynotes.models.BooksModel;
import com.quatero.indianhistorynotes.models.ChaptersModel;
import com.quatero.indianhistorynotes.retrofit.ReceiveDataInterface;
import com.quatero.indianhistorynotes.retrofit.RetrofitClient;
import com.quatero.indianhistorynotes.utils.Loading;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;
import com.quatero.indianhistorynotes.utils.Variables;
import com.google.gson.JsonObject;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements MainActivity.BookSearched, BooksCategoryAdapter.OnItemClickListener {

    /**
     * Tag shared by every log call in this fragment and in GetBooks.
     */
    public static final String TAG = "MyTag";

    FragmentHomeBinding binding;
    /**
     * The full, unfiltered category list passed to the adapter at construction; GetBooks appends
     * to it, onPostExecute calls notifyDataSetChanged, and resetSearch hands it back to
     * filterList.
     */
    ArrayList<BooksCategoryModel> booksCategoryList;
    BooksCategoryAdapter adapter;

    /**
     * The most recently started search thread; each search's UI step compares its own thread with
     * this field, so a later onBookSearched, or resetSearch setting it to null, causes the older
     * result to be dropped.
     */
    Thread searchThread;

    ArrayList<BannerModel> bannersList;
    Loading alert;
    /**
     * Counts book clicks. On the third click it returns to 0 and the ad path is taken, so clicks 1
     * and 2 open directly and click 3 goes through the ad check.
     */
    int clickedTimes = 0;
    /**
     * Set to the clicked book when the interstitial ad reports it has loaded.
     */
    BooksModel booksModel;
    private BannersAdapter bannersAdapter;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(getLayoutInflater());
        // The lists are recreated with each view, so a recreated view starts empty and fetches the
        // data again through getBooksData.
        booksCategoryList = new ArrayList<>();
        bannersList = new ArrayList<>();
        alert = new Loading();
        adapter = new BooksCategoryAdapter(getActivity(), booksCategoryList,this);
        binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.booksRecyclerView.setAdapter(adapter);
        // The empty message stays hidden while the request is pending; onPostExecute or a search
        // decides whether it shows.
        binding.noBooksTxt.setVisibility(View.GONE);
        // The request is asynchronous, so the list is still empty when the view is returned;
        // onPostExecute later clears adapter.SHOW_SHIMMER and refreshes.
        getBooksData();
        return binding.getRoot();
    }

    @Override
    public void onBookSearched(String text) {

        // The filter is a case-insensitive substring match on category names. For example, "mod"
        // matches "Modern India", and empty text matches every category because contains("") is
        // true.
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread is captured here so the UI runnable can later check whether it is
                // still the current searchThread.
                Thread thread = Thread.currentThread();
                ArrayList<BooksCategoryModel> dataList = new ArrayList<>();
                for (BooksCategoryModel model : booksCategoryList) {
                    if (model.getCategoryName().toLowerCase().contains(text.toLowerCase())) {
                        dataList.add(model);
                    }
                }
                // If the fragment is detached, getActivity is null and the filtered result is
                // discarded.
                if (HomeFragment.this.getActivity() != null) {
                    HomeFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // a newer search or a reset came after this one
                            if (thread != searchThread) {
                                return;
                            }
                            // An empty match list shows the no-books text instead of an empty
                            // list.
                            if (dataList.size() == 0) {
                                binding.noBooksTxt.setVisibility(View.VISIBLE);
                            } else {
                                binding.noBooksTxt.setVisibility(View.GONE);
                            }
                            adapter.filterList(dataList);
                        }
                    });
                }
                thread.interrupt();
            }
        });
        searchThread.start();
    }

    @Override
    public void resetSearch() {

        // The filter loop never checks for interruption, so resetting searchThread to null is what
        // stops a running search's result from being applied, through the identity check in its UI
        // runnable.
        if (searchThread != null) {
            if (searchThread.isAlive()) {
                searchThread.interrupt();
            }
        }
        searchThread = null;
        // After a reset, the empty message shows only when no categories were loaded at all.
        if (booksCategoryList.size() == 0) {
            binding.noBooksTxt.setVisibility(View.VISIBLE);
        } else {
            binding.noBooksTxt.setVisibility(View.GONE);
        }
        adapter.filterList(booksCategoryList);
    }

    private void getBooksData() {

        // The sheet name "Sheet1" passed here is the same key GetBooks reads the row array from.
        Call<JsonObject> retrofitData = RetrofitClient.getClient().create(ReceiveDataInterface.class).getData(
                "YOUR_SHEET_ID",
                "Sheet1"
        );
        // Retrofit on Android delivers these callbacks on the main thread, so the toasts and
        // AsyncTask.execute below run there.
        retrofitData.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: " + call.request().url());
                Log.d(TAG, "onResponse: " + response.body());
                Log.d(TAG, "onResponse: " + response.code());
                // The Gson JsonObject is turned back into a string so GetBooks can parse it with
                // org.json. If both the body and the error body are null, nothing is shown.
                if (response.body() != null) {
                    new GetBooks().execute(response.body().toString());
                } else if (response.errorBody() != null && getActivity() != null) {
                    try {
                        // Reading errorBody().string() can throw IOException, which is only
                        // logged.
                        Toast.makeText(getActivity(), response.errorBody().string(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Log.d(TAG, "onResponse: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // The toast is skipped when the fragment is no longer attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onCategoryClick(BooksCategoryModel booksCategoryModel) {
        Intent intent = new Intent(getActivity(), BooksActivity.class);
        // BooksActivity receives the category name under "category" and that category's book list
        // under "books".
        intent.putExtra("category", booksCategoryModel.getCategoryName());
        intent.putExtra("books", booksCategoryModel.getBooksModels());
        startActivity(intent);
    }

    @Override
    public void onBookClick(BooksModel booksModel) {
        clickedTimes += 1;
        if(clickedTimes == 3) {
            clickedTimes = 0;
            // With ads enabled, the helper reports through callbacks. onAdFailedToLoad and
            // onAdDismissed open the book by the same paid and premium rule, while onAdLoaded only
            // resets the counter and stores the book.
            if(SharedPrefsManager.getShowAds(getActivity())) {
                Variables.showUnityInterstitialAdWithLoading(requireActivity(), new Variables.InterstitialAdsCallback() {
                    @Override
                    public void onAdLoaded() {
                        clickedTimes = 0;
                        HomeFragment.this.booksModel = booksModel;
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        // A book counts as paid when its lowercased category contains "paid", such
                        // as "Paid Notes". A premium user then gets ChaptersActivity with "title"
                        // and "chapters" extras, and anyone else gets a toast.
                        if(booksModel.getBookCategory().toLowerCase().contains("paid")) {
                            if(SharedPrefsManager.getIsPremiumUser(getActivity())) {
                                Intent intent = new Intent(getActivity(), ChaptersActivity.class);
                                intent.putExtra("title", booksModel.getBooksTitle());
                                intent.putExtra("chapters", booksModel.getChaptersList());
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ChaptersActivity.class);
                            intent.putExtra("title", booksModel.getBooksTitle());
                            intent.putExtra("chapters", booksModel.getChaptersList());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        if(booksModel.getBookCategory().toLowerCase().contains("paid")) {
                            if(SharedPrefsManager.getIsPremiumUser(getActivity())) {
                                Intent intent = new Intent(getActivity(), ChaptersActivity.class);
                                intent.putExtra("title", booksModel.getBooksTitle());
                                intent.putExtra("chapters", booksModel.getChaptersList());
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ChaptersActivity.class);
                            intent.putExtra("title", booksModel.getBooksTitle());
                            intent.putExtra("chapters", booksModel.getChaptersList());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                // With ads disabled, the third click applies the same paid and premium rule at
                // once.
                if(booksModel.getBookCategory().toLowerCase().contains("paid")) {
                    if(SharedPrefsManager.getIsPremiumUser(getActivity())) {
                        Intent intent = new Intent(getActivity(), ChaptersActivity.class);
                        intent.putExtra("title", booksModel.getBooksTitle());
                        intent.putExtra("chapters", booksModel.getChaptersList());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ChaptersActivity.class);
                    intent.putExtra("title", booksModel.getBooksTitle());
                    intent.putExtra("chapters", booksModel.getChaptersList());
                    startActivity(intent);
                }
            }
            // Returning here keeps the third click from also running the direct path below.
            return;
        }
        // Clicks that are not the third in a cycle open the book at once by the paid and premium
        // rule.
        if(booksModel.getBookCategory().toLowerCase().contains("paid")) {
            if(SharedPrefsManager.getIsPremiumUser(getActivity())) {
                Intent intent = new Intent(getActivity(), ChaptersActivity.class);
                intent.putExtra("title", booksModel.getBooksTitle());
                intent.putExtra("chapters", booksModel.getChaptersList());
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(getActivity(), ChaptersActivity.class);
            intent.putExtra("title", booksModel.getBooksTitle());
            intent.putExtra("chapters", booksModel.getChaptersList());
            startActivity(intent);
        }
    }

    /**
     * Parses the response text off the main thread, filling bannersList and booksCategoryList,
     * then updates the views in onPostExecute.
     */
    public class GetBooks extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... data) {


            try {
                // data[0] is the JSON text. Each row in the "Sheet1" array must have the string
                // keys Banners, BookTitle, BookImage, Category, Chapter and PDF. A missing key
                // throws inside the loop, leaving banners already added while no categories are
                // built.
                JSONObject mainObj = new JSONObject(data[0]);
                if (mainObj.length() > 0) {
                    JSONArray booksDataArray = mainObj.getJSONArray("Sheet1");
                    ArrayList<BooksModel> booksList = new ArrayList<>();
                    BooksModel book = new BooksModel();
                    ArrayList<String> categoryList = new ArrayList<>();
                    ArrayList<String> bannerValues = new ArrayList<>();
                    if (booksDataArray.length() > 0) {
                        String currentBook = "";
                        for (int i = 0; i < booksDataArray.length(); i++) {
                            Log.d(TAG, "LOOP COUNTER: " + i);
                            JSONObject currentBookData = booksDataArray.getJSONObject(i);
                            // A row yields a banner only if its Banners cell is non-blank,
                            // contains "http" and has not been seen before; duplicates are
                            // detected by comparing the raw cell text.
                            if (!currentBookData.getString("Banners").replace(" ", "").equals("")
                                    && currentBookData.getString("Banners").contains("http")
                                    && !bannerValues.contains(currentBookData.getString("Banners"))) {
                                bannerValues.add(currentBookData.getString("Banners"));
                                BannerModel bannerModel = new BannerModel();
                                // A comma splits the cell into an image and a link. For example,
                                // "imageUrl,linkUrl" gives image "imageUrl" and url "linkUrl", and
                                // any parts after the second are ignored; without a comma the url
                                // is "".
                                if(currentBookData.getString("Banners").contains(",")) {
                                    bannerModel.setImage(currentBookData.getString("Banners").split(",")[0]);
                                    bannerModel.setUrl(currentBookData.getString("Banners").split(",")[1]);
                                } else {
                                    bannerModel.setImage(currentBookData.getString("Banners"));
                                    bannerModel.setUrl("");
                                }
                                bannersList.add(bannerModel);
                            }
                            Log.d(TAG, "CURRENT BOOK: " + currentBook);
                            // consecutive rows with the same title are chapters of one book
                            if (!currentBook.equals(currentBookData.getString("BookTitle"))) {
                                // When the title changes, the previous book is kept only if it has
                                // chapters, and the new book takes its image and category from its
                                // first row. Because currentBook starts as "", the first row
                                // starts a book unless its title is empty, and a title repeated
                                // after a different one becomes a separate book.
                                currentBook = currentBookData.getString("BookTitle");
                                if (book.getChaptersList() != null) {
                                    if (book.getChaptersList().size() > 0) {
                                        booksList.add(book);
                                    }
                                }
                                book = new BooksModel();
                                book.setBooksImage(currentBookData.getString("BookImage"));
                                book.setBooksTitle(currentBook);
                                book.setBookCategory(currentBookData.getString("Category"));
                                if (!categoryList.contains(currentBookData.getString("Category"))) {
                                    categoryList.add(currentBookData.getString("Category"));
                                }
                            }
                            // Every row, including the first of a book, adds one chapter to the
                            // current book.
                            ChaptersModel chapter = new ChaptersModel();
                            chapter.setChapterTitle(currentBookData.getString("Chapter"));
                            chapter.setPdf(currentBookData.getString("PDF"));
                            book.addChapter(chapter);

                            // The last row flushes the final book, since no later title change
                            // would add it.
                            if (i == booksDataArray.length() - 1) {
                                if (book.getChaptersList() != null) {
                                    if (book.getChaptersList().size() > 0) {
                                        booksList.add(book);
                                    }
                                }
                            }

                        }
                        // Categories keep their first-seen order, and each one gathers matching
                        // books in list order. A category left with no books is not added.
                        for (String category : categoryList) {
                            Log.d(TAG, "doInBackground: CATEGORY " + category);
                            BooksCategoryModel bks = new BooksCategoryModel();
                            for (BooksModel bk : booksList) {
                                Log.d(TAG, "doInBackground: CATEGORY " + bk.getBookCategory());
                                if (bk.getBookCategory().equals(category)) {
                                    bks.addBook(bk);
                                }
                            }
                            if (bks.getBooksModels() != null) {
                                if (bks.getBooksModels().size() > 0) {
                                    bks.setCategoryName(category);
                                    booksCategoryList.add(bks);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parsing error is only logged, so onPostExecute sees whatever the lists held
                // at that point.
                Log.d(TAG, "doInBackground: ERROR " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread. With categories present it clears the shimmer flag and
            // refreshes the adapter; otherwise it shows the no-books text, hides the list and
            // toasts.
            if (booksCategoryList.size() > 0) {
                Log.d(TAG, "onPostExecute: " + booksCategoryList);
                adapter.SHOW_SHIMMER = false;
                adapter.notifyDataSetChanged();
                binding.booksRecyclerView.setVisibility(View.VISIBLE);
            } else {
                binding.noBooksTxt.setVisibility(View.VISIBLE);
                binding.booksRecyclerView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No Data Found.", Toast.LENGTH_SHORT).show();
            }

            // With banners present, the slider gets its adapter and cycles automatically every 2
            // seconds without the infinite adapter; otherwise the banner container is hidden.
            if(bannersList.size() > 0) {
                binding.bannersContainer.setVisibility(View.VISIBLE);
                // adding data to banners adapter
                bannersAdapter = new BannersAdapter(requireActivity(),bannersList);
                binding.imageSlider.setSliderAdapter(bannersAdapter);

                binding.imageSlider.setIndicatorAnimation(IndicatorAnimationType.SWAP); //set indicator animation
                binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                binding.imageSlider.setScrollTimeInSec(2); //set scroll delay in seconds
                binding.imageSlider.setInfiniteAdapterEnabled(false);
                binding.imageSlider.setAutoCycle(true);
                binding.imageSlider.startAutoCycle();
            } else {
                binding.bannersContainer.setVisibility(View.GONE);
            }

        }
    }

}
