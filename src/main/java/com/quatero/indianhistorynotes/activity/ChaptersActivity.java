/*
 * Shows the chapter list handed over by the launching intent and lets the user search it, open a
 * chapter, bookmark it, download it or share it. Title search runs on a short-lived worker thread,
 * and only the newest search may post its result to the adapter. Opening a chapter goes to
 * PDFActivity, sometimes after an interstitial or rewarded ad, depending on counters kept in
 * shared preferences and in Variables. Download and share fetch the file on worker threads and
 * report back on the UI thread. Shared copies are recorded in filesToDelete and removed in
 * onDestroy.
 */
package com.quatero.indianhistorynotes.activity;

import static com.quatero.indianhistorynotes.utils.SharedPrefsManager.getAllowDownload;
import static com.quatero.indianhistorynotes.utils.SharedPrefsManager.getBookmark;
import static com.quatero.indianhistorynotes.utils.SharedPrefsManager.getShowAds;
import static com.quatero.indianhistorynotes.utils.SharedPrefsManager.getTime;
import static com.quatero.indianhistorynotes.utils.SharedPrefsManager.setBookmark;
import static com.quatero.indianhistorynotes.utils.SharedPrefsManager.setTime;
import static com.quatero.indianhistorynotes.utils.Variables.loadUnityBannerAd;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.adapters.ChaptersAdapter;
import com.quatero.indianhistorynotes.databinding.ActivityChaptersBinding;
import com.quatero.indianhistorynotes.models.ChaptersModel;
import com.quatero.indianhistorynotes.utils.Loading;
import com.quatero.indianhistorynotes.utils.Variables;
import com.quatero.indianhistorynotes.utils.Variables.InterstitialAdsCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChaptersActivity extends AppCompatActivity implements ChaptersAdapter.OnItemClickListener
{

    /**
     * Log tag, used only by addToBookmarks.
     */
    private static final String TAG = "MyTag";
    /**
     * Request code passed to requestPermission; onRequestPermissionsResult reacts only to this
     * value.
     */
    private final int PermissionsCode = 1;
    ActivityChaptersBinding binding;
    ArrayList<ChaptersModel> chaptersList;
    ChaptersAdapter chaptersAdapter;
    ProgressDialog dialog;
    String title;
    int downloadId;
    /**
     * Paths of the temporary copies made by shareFile, deleted in onDestroy; downloadFile never
     * adds to this list, so downloaded files stay.
     */
    List<String> filesToDelete;
    /**
     * The most recent search worker. The UI-thread callback compares its own thread with this
     * field to drop stale results, and resetSearch sets it to null so any result still in flight
     * is discarded.
     */
    Thread searchThread;
    /**
     * Loading dialog shown while a bookmark is saved; the interstitial callback also dismisses it.
     */
    Loading alert;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityChaptersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // If reading the extras fails, for example when "chapters" holds another type and the cast
        // throws, a toast is shown and an empty list is used so the adapter still gets a list.
        try {
            title = getIntent().getStringExtra("title");
            binding.titleText.setText(title);
            chaptersList = (ArrayList<ChaptersModel>) getIntent().getSerializableExtra("chapters");
        }catch (Exception e){
            Toast.makeText(this, "Some Error Occurred, Please Try Again.", Toast.LENGTH_SHORT).show();
            chaptersList = new ArrayList<>();
        }
        filesToDelete = new ArrayList<>();
        alert = new Loading();
        loadUnityBannerAd(this,binding.chaptersAdView);
        if (getShowAds(ChaptersActivity.this)) {
            // The "times" counter counts openings of this screen while ads are on. Starting from
            // 0, openings one to three raise it to 1, 2 and 3; the fourth opening finds 3, shows
            // the interstitial and resets it to 0, so an ad appears on every fourth opening.
            if (getTime(ChaptersActivity.this,"times")==3)
            {
                Variables.showUnityInterstitialAdWithLoading(ChaptersActivity.this, new InterstitialAdsCallback()
                {
                    @Override
                    public void onAdLoaded()
                    {

                    }

                    @Override
                    public void onAdFailedToLoad()
                    {

                    }

                    @Override
                    public void onAdDismissed()
                    {
                        // Closes the shared Loading dialog once the interstitial is closed.
                        alert.dismiss();
                    }

                });
                // Runs right after the ad call starts, so the counter resets whether or not the ad
                // actually loads.
                setTime(ChaptersActivity.this,"times",0);
            }
            else
                setTime(ChaptersActivity.this,"times",getTime(ChaptersActivity.this,"times")+1);
        }
        // The adapter starts with the full list; filterList later swaps in a filtered or the full
        // list.
        chaptersAdapter = new ChaptersAdapter(ChaptersActivity.this, chaptersList, this);
        binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(ChaptersActivity.this));
        binding.booksRecyclerView.setAdapter(chaptersAdapter);
        // The search bar stays hidden until the search icon is tapped.
        binding.searchBar.setVisibility(View.GONE);
        binding.searchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                binding.searchBar.setVisibility(View.VISIBLE);
            }
        });
        binding.closeSearchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                binding.searchBar.setVisibility(View.GONE);
                // Hiding the bar also cancels any pending search and restores the full list.
                resetSearch();
            }
        });
        binding.backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        binding.searchET.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Every text change starts a new search; earlier ones are superseded rather than
                // waited for.
                searchChapter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        // One progress dialog is shared by share and download, and each sets its own message
        // before showing it. Back can cancel it, but a touch outside cannot.
        dialog = new ProgressDialog(ChaptersActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Preparing ePub File");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The list arrives complete from the intent, so the shimmer placeholder is turned off and
        // the list redrawn.
        chaptersAdapter.SHOW_SHIMMER = false;
        chaptersAdapter.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on chapter titles. For example, "mughal" matches "The
     * Mughal Empire". Blank or whitespace-only text resets to the full list instead of searching.
     */
    public void searchChapter(String text) {
        if (text.trim().isEmpty())
        {
            resetSearch();
            return;
        }
        // The worker is stored in the field before it starts, so the UI-side check later sees it
        // as current.
        searchThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Thread thread = Thread.currentThread();
                ArrayList<ChaptersModel> dataList = new ArrayList<>();
                for (ChaptersModel model:chaptersList) {
                    // Both sides are lowercased, so letter case never affects a match; the text is
                    // matched as typed, with no trimming.
                    if (model.getChapterTitle().toLowerCase().contains(text.toLowerCase())) {
                        dataList.add(model);
                    }
                }
                // Adapter changes must happen on the UI thread, so the filtered list is posted
                // there.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // a newer search or a reset came after this one
                        if (thread != searchThread) {
                            return;
                        }
                        // Only the newest search's list reaches the adapter.
                        chaptersAdapter.filterList(dataList);
                    }
                });
                thread.interrupt();
            }
        });
        searchThread.start();
    }

    /**
     * Interrupts a running worker and clears the field, so any result that worker already posted
     * fails the identity check; then shows the full list.
     */
    private void resetSearch() {
        if (searchThread != null && searchThread.isAlive()) {
            searchThread.interrupt();
        }
        searchThread = null;
        chaptersAdapter.filterList(chaptersList);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the temporary share copies when the activity is destroyed; paths whose file no
        // longer exists are skipped.
        for (String path:filesToDelete) {
            File file = new File(path);
            if (file.exists())
            {
                file.delete();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back simply closes this screen.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which is READ_EXTERNAL_STORAGE because it is
        // requested first. A grant does not retry the action, so the user is asked to tap again.
        if (requestCode==PermissionsCode) {
            if (grantResults.length > 0&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permissions Granted Now Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permissions Are Required.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClicked(ChaptersModel chaptersModel)
    {
        // Static click counter shared through Variables and raised even when ads are off. With ads
        // on, every click where it is a multiple of SHOW_ADS_PDF_CLICKED shows a rewarded ad; for
        // example, if that value is 3, clicks 3, 6 and 9 do.
        Variables.PDF_CLICKED_TIMES++;
        if (getShowAds(ChaptersActivity.this)) {
            if (Variables.PDF_CLICKED_TIMES % Variables.SHOW_ADS_PDF_CLICKED == 0)
            {
                // The chapter opens when the ad fails to load, is dismissed or finishes, so the
                // reader is reached whatever the ad does; onAdLoaded alone does nothing.
                Variables.showUnityRewardedAdWithLoading(ChaptersActivity.this, new Variables.RewardedAdsCallback()
                {
                    @Override
                    public void onAdLoaded()
                    {

                    }

                    @Override
                    public void onAdFailedToLoad()
                    {
                        // PDFActivity receives the chapter title as "chapter" and the chapter's
                        // pdf value as "pdf", the same pair used on every path.
                        Intent intent = new Intent(ChaptersActivity.this,PDFActivity.class);
                        intent.putExtra("chapter",chaptersModel.getChapterTitle());
                        intent.putExtra("pdf",chaptersModel.getPdf());
                        startActivity(intent);
                    }

                    @Override
                    public void onAdDismissed()
                    {
                        Intent intent = new Intent(ChaptersActivity.this,PDFActivity.class);
                        intent.putExtra("chapter",chaptersModel.getChapterTitle());
                        intent.putExtra("pdf",chaptersModel.getPdf());
                        startActivity(intent);
                    }

                    @Override
                    public void onVideoCompleted()
                    {
                        Intent intent = new Intent(ChaptersActivity.this,PDFActivity.class);
                        intent.putExtra("chapter",chaptersModel.getChapterTitle());
                        intent.putExtra("pdf",chaptersModel.getPdf());
                        startActivity(intent);
                    }

                });
            }
            else
            {
                Intent intent = new Intent(this,PDFActivity.class);
                intent.putExtra("chapter",chaptersModel.getChapterTitle());
                intent.putExtra("pdf",chaptersModel.getPdf());
                startActivity(intent);
            }
        }
        else
        {
            Intent intent = new Intent(this,PDFActivity.class);
            intent.putExtra("chapter",chaptersModel.getChapterTitle());
            intent.putExtra("pdf",chaptersModel.getPdf());
            startActivity(intent);
        }
    }

    @Override
    public void onShareClicked(ChaptersModel chaptersModel)
    {

    }

    @Override
    public void onDownloadClicked(ChaptersModel chaptersModel)
    {

    }

    @Override
    public void menuBtnClicked(ChaptersModel chaptersModel, View view)
    {
        // The popup is anchored to the tapped row's view.
        PopupMenu popupMenu = new PopupMenu(ChaptersActivity.this,view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.bookmark:
                        addToBookmarks(chaptersModel);
                        return true;

                    case R.id.downloadPdf:
                        // Users with download permission have no limit. Others may download while
                        // "DOWNLOAD TIMES" is below 3, and downloadFile raises it only on success.
                        // After three successful downloads the counter reads 3, so the fourth
                        // request only shows the premium toast.
                        if (getAllowDownload(ChaptersActivity.this))
                        {
                            downloadFile(chaptersModel.getPdf(),true);
                        }
                        else
                        {
                            if (getTime(ChaptersActivity.this,"DOWNLOAD TIMES")<3)
                            {
                                downloadFile(chaptersModel.getPdf(),true);
                            }
                            else
                            {
                                Toast.makeText(ChaptersActivity.this, getString(R.string.become_a_premium_user_to_download), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;

                    case R.id.sharePDF:
                        shareFile(chaptersModel.getPdf(),true);
                        return true;

                }
                // An unknown item id returns false, so the click is not consumed.
                return false;
            }
        });
        // The listener is set first, and the menu is inflated before it is shown.
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.show();
    }

    /**
     * Reads the stored JSON bookmark list, skips the chapter if it is already there, and otherwise
     * appends it and writes the whole list back. All of this runs on the UI thread, inside the
     * Loading dialog.
     */
    private void addToBookmarks(ChaptersModel chapter) {
        alert.showDialog(ChaptersActivity.this);
        Gson gson = new Gson();
        String bookmarksJson = getBookmark(ChaptersActivity.this);
        Log.d(TAG,"BOOKMARKS JSON "+bookmarksJson);
        Type type = new TypeToken<List<ChaptersModel>>() {}.getType();
        ArrayList<ChaptersModel> bookmarks = null;

        // When there is no stored JSON, or parsing yields null, a fresh empty list is used.
        if(bookmarksJson != null) {
            bookmarks = gson.fromJson(bookmarksJson, type);
        }
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        boolean isAdded = false;
        for (ChaptersModel model:bookmarks) {
            // A bookmark counts as a duplicate only when both title and pdf match; a chapter that
            // differs in either is added again.
            if (model.getChapterTitle().equals(chapter.getChapterTitle())&&model.getPdf().equals(chapter.getPdf())) {
                isAdded = true;
                break;
            }
        }
        if (!isAdded)
        {
            bookmarks.add(chapter);
            setBookmark(ChaptersActivity.this,gson.toJson(bookmarks));
            Toast.makeText(ChaptersActivity.this, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(ChaptersActivity.this, "Bookmark Already Added.", Toast.LENGTH_SHORT).show();
        }
        alert.dismiss();
    }

    /**
     * Needs both storage permissions; without them it requests them and returns, and the user must
     * tap again. With them it ensures the app folder exists, downloads to a new file on a worker
     * thread, then shares that file through a content URI.
     */
    public void shareFile(String url, boolean isPdf)
    {
        dialog.setMessage("Preparing File To Share");
        if (Variables.checkPermissionAccess(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)&&Variables.checkPermissionAccess(this,Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            if (Variables.makeDir(Variables.APP_FOLDER))
            {
                String path;
                if (isPdf)
                {
                    // The millisecond timestamp gives each shared copy its own file name in the
                    // app folder.
                    path = Variables.APP_FOLDER+System.currentTimeMillis()+".pdf";
                }
                else
                {
                    path = Variables.APP_FOLDER+System.currentTimeMillis()+".epub";
                }
                dialog.show();
                String filePath = path;
                // Registered before the download starts, so the file is deleted in onDestroy even
                // when the download fails partway.
                filesToDelete.add(filePath);
                Thread thread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Blocking download off the UI thread; its result code is compared with
                        // SUCCESS_RESULT back on the UI thread.
                        int result = Variables.downloadFileFromServer(filePath, url);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (result == Variables.SUCCESS_RESULT)
                                {
                                    // FileProvider needs an authority that matches a provider
                                    // declared for the app; here it is the package name plus
                                    // ".provider".
                                    Uri uri = FileProvider.getUriForFile(ChaptersActivity.this,getApplicationContext().getPackageName()+".provider",new File(filePath));
                                    Intent shareIntent = ShareCompat.IntentBuilder.from(ChaptersActivity.this)
                                            .setStream(uri) // uri from FileProvider
                                            .getIntent()
                                            .setAction(Intent.ACTION_SEND)
                                            .setData(uri)
                                            .setType(isPdf ? "application/pdf" : "application/epub+zip")
                                            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                                            .putExtra(Intent.EXTRA_TEXT,"Shared Via "+getString(R.string.app_name)+" App, Link : https://play.google.com/store/apps/details?id="+getPackageName())
                                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The read-URI flag set above lets the receiving app open the
                                    // content URI.
                                    startActivity(shareIntent);
                                    dialog.dismiss();
                                }
                                else
                                {
                                    // On failure the dialog closes, no share sheet appears, and
                                    // the partial file stays registered for cleanup.
                                    dialog.dismiss();
                                    Toast.makeText(ChaptersActivity.this, "Failed To Prepare File To Share.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });

                thread.start();
            }
            else
            {
                Toast.makeText(this, "Unable To Create App Folder.", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // Both permissions are requested under PermissionsCode; the answer arrives in
            // onRequestPermissionsResult.
            Variables.requestPermission(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},PermissionsCode);
        }
    }

    /**
     * Works like shareFile, but saves under a Downloads subfolder, keeps the file, and counts each
     * successful download toward the free limit checked in menuBtnClicked.
     */
    public void downloadFile(String url, boolean isPdf)
    {
        dialog.setMessage("Preparing File To Download");
        if (Variables.checkPermissionAccess(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)&&Variables.checkPermissionAccess(this,Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            if (Variables.makeDir(Variables.APP_FOLDER))
            {
                // Kept files go in a Downloads subfolder of the app folder.
                Variables.makeDir(Variables.APP_FOLDER + "Downloads");
                String path;
                if (isPdf)
                {
                    path = Variables.APP_FOLDER+"Downloads/"+System.currentTimeMillis()+".pdf";
                }
                else
                {
                    path = Variables.APP_FOLDER+"Downloads/"+System.currentTimeMillis()+".epub";
                }
                dialog.show();
                String filePath = path;
                Thread thread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int result = Variables.downloadFileFromServer(filePath, url);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (result == Variables.SUCCESS_RESULT)
                                {
                                    dialog.dismiss();
                                    // Only a successful download raises the counter, so failed
                                    // attempts do not use up the free allowance.
                                    setTime(ChaptersActivity.this,"DOWNLOAD TIMES",getTime(ChaptersActivity.this,"DOWNLOAD TIMES")+1);
                                    Toast.makeText(ChaptersActivity.this, "File Saved Successfully.", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    dialog.dismiss();
                                    Toast.makeText(ChaptersActivity.this, "Failed To Prepare File To Download.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });

                thread.start();
            }
            else
            {
                Toast.makeText(this, "Unable To Create App Folder.", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Variables.requestPermission(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},PermissionsCode);
        }
    }
}
