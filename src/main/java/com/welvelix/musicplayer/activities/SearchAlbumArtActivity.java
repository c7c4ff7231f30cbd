/*
 * Lets the user pick album art from web search results, download the chosen image and pass it to
 * CropActivity. On create, the title extra fills the search box and, when online, an image search
 * page is scraped for img data-src URLs; if that yields none, the Last.fm album search runs with
 * the box's text and keeps each match's fourth image. Both searches fill the shared imageUrls list
 * that the grid adapter was built on, so updates are signalled with notifyDataSetChanged. Tapping
 * a cell downloads that URL with OkHttp, ImageDownloadTask streams it to a file and the crop
 * screen opens; a RESULT_OK from there, or the camera and gallery buttons, ends this screen with a
 * result.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.ImageGridAdapter;
import com.welvelix.musicplayer.api.LastFmApi;
import com.welvelix.musicplayer.api.model.LastFmAlbumMatch;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.MyGridLayoutManager;
import com.welvelix.musicplayer.databinding.ImageSelectBaseBinding;
import com.welvelix.musicplayer.databinding.ProgressBarLayoutBinding;
import com.welvelix.musicplayer.listeners.ItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SearchAlbumArtActivity extends ShareOverlayActivity implements ItemClickListener, View.OnClickListener {
    private ImageGridAdapter adapter;
    private ImageSelectBaseBinding binding;
    /**
     * Caller's from_screen extra, forwarded unchanged to CropActivity.
     */
    private String fromScreen;
    /**
     * The adapter is constructed on this same instance, so the list is cleared and refilled in
     * place and is never reassigned.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Created once in onCreate and set to null in onPause, so after a pause downloads run without
     * a dialog; each use checks for null.
     */
    private SearchProgressDialog progressDialog;
    /**
     * Song id from the launching Intent, 0 when the extra is absent; it is only forwarded to the
     * crop screen.
     */
    private long songId;

    /**
     * Borderless progress popup shown while a chosen image downloads; its binding is public so
     * ImageDownloadTask can drive the progress bar.
     */
    class SearchProgressDialog extends Dialog {
        public ProgressBarLayoutBinding binding;

        public SearchProgressDialog(Activity context) {
            super(context);
            // Window features must be requested before setContentView, which follows.
            requestWindowFeature(1);
            this.binding = ProgressBarLayoutBinding.inflate(context.getLayoutInflater());
            setContentView(this.binding.getRoot());
            getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            // Not cancelable, so back presses do not hide it; it is dismissed by the failure path,
            // by onPause or when the download finishes.
            setCancelable(false);
        }
    }

    // Downloads the selected image and hands it to the crop screen
    private void showUserStoppedDialog(String url) {
        Toast.makeText(this.activity, getString(R.string.starting_file_download), 0).show();
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.show();
        }
        // A new client per tap; enqueue runs the request off the main thread and calls back on a
        // worker thread, which is why both callbacks post to the main looper.
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply is closed here and routed through onFailure, so the user sees
                // the same server error toast as for a network failure.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body stays open here; ImageDownloadTask reads its byte stream and closes it
                // when done.
                final ResponseBody body = response.body();
                // Run file download after message is shown for some time
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // AsyncTask.execute must be called on the main thread, which the
                        // main-looper Handler provides.
                        new ImageDownloadTask().execute(body);
                    }
                }, 500);
            }

            @Override
            public void onFailure(Call call, IOException e2) {
                // Show server contact error after message is shown for some time
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SearchAlbumArtActivity.this.progressDialog != null) {
                            SearchAlbumArtActivity.this.progressDialog.dismiss();
                        }
                        Toast.makeText(SearchAlbumArtActivity.this.activity, SearchAlbumArtActivity.this.getString(R.string.server_contact_failed), 0).show();
                    }
                }, 500);
            }
        });
    }

    /**
     * Scrapes the page at str in the background and collects each img element's non-empty data-src
     * attribute; isInputNeeded is only passed on to the Last.fm fallback.
     */
    @SuppressLint({"StaticFieldLeak"})
    private void searchWebImages(final String str, final boolean isInputNeeded) {
        new AsyncTask<Void, Void, Boolean>() {
            // Filled on the worker thread and merged into imageUrls only in onPostExecute, so this
            // task touches the adapter's list only on the main thread.
            private final ArrayList<String> found = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Old results are cleared before the fetch, so the grid is empty while loading.
                SearchAlbumArtActivity.this.imageUrls.clear();
                SearchAlbumArtActivity.this.adapter.notifyDataSetChanged();
                SearchAlbumArtActivity.this.binding.progressBar.setVisibility(0);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Any exception or error thrown while connecting or parsing lands in the catch
                    // below and yields false.
                    Document doc = Jsoup.connect(str).userAgent("Mozilla/5.0 (X11; Linux i686) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Safari/537.36").get();
                    Iterator<Element> it = doc.select("img").iterator();
                    while (it.hasNext()) {
                        // Only data-src is read; img elements that carry only src add nothing.
                        String imgSrc = it.next().attr("data-src");
                        if (imgSrc != null && !imgSrc.isEmpty()) {
                            found.add(imgSrc);
                        }
                    }
                    return true;
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                // Results arriving after the activity began finishing are dropped.
                if (!SearchAlbumArtActivity.this.isFinishing()) {
                    if (isSuccess.booleanValue()) {
                        SearchAlbumArtActivity.this.imageUrls.addAll(found);
                        // A successful fetch with no usable images falls back to the Last.fm
                        // search, which keeps touch blocked and the progress bar showing until it
                        // answers.
                        if (SearchAlbumArtActivity.this.imageUrls.isEmpty()) {
                            SearchAlbumArtActivity.this.searchCurrentTitle(isInputNeeded);
                        } else {
                            SearchAlbumArtActivity.this.adapter.notifyDataSetChanged();
                            SearchAlbumArtActivity.this.binding.rlNoResultInit.setVisibility(8);
                            SearchAlbumArtActivity.this.binding.rlNoResult.setVisibility(8);
                            SearchAlbumArtActivity.this.binding.rvImageList.setVisibility(0);
                            SearchAlbumArtActivity.this.binding.progressBar.setVisibility(8);
                            // Touch, blocked by searchGoogleImages, is restored here once results
                            // are shown.
                            SearchAlbumArtActivity.this.showConnectionLostDialog();
                        }
                    } else {
                        // On failure the initial search panel is shown whatever isInputNeeded is,
                        // without focusing the box.
                        SearchAlbumArtActivity.this.showConnectionLostDialog();
                        SearchAlbumArtActivity.this.binding.rlNoResultInit.setVisibility(0);
                        SearchAlbumArtActivity.this.binding.rlNoResult.setVisibility(8);
                        SearchAlbumArtActivity.this.binding.progressBar.setVisibility(8);
                        Toast.makeText(SearchAlbumArtActivity.this.activity, SearchAlbumArtActivity.this.getString(R.string.album_art_search_failed_try_again), 0).show();
                    }
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Re-reads the search box rather than taking a query, so the fallback uses whatever text the
     * box holds when the scrape finishes.
     */
    private void searchCurrentTitle(boolean isInputNeeded) {
        searchLastFmAlbums(this.binding.etSearch.getText().toString(), isInputNeeded);
    }

    /**
     * Starts the scrape search: blocks touch, hides both empty-state panels and shows the spinner
     * before searchWebImages takes over the UI.
     */
    private void searchGoogleImages(String album, boolean isInputNeeded) {
        registerShareReceiver();
        this.binding.rlNoResultInit.setVisibility(8);
        this.binding.rlNoResult.setVisibility(8);
        this.binding.progressBar.setVisibility(0);
        // The query is prefixed with "album " and URI-encoded. For example, "Abbey Road" becomes
        // album%20Abbey%20Road.
        // The search page's address is a setting; Google's is the default.
        String searchUrl = AppPreferences.getInstance(this.activity).getPreferences().getString("image_search_url", "https://www.google.com/search");
        // The setting's value is used as is and ?site=... is appended to it, so it must not
        // already carry a query string.
        String url = String.format("%s?site=imghp&tbm=isch&source=hp&q=%s", searchUrl, Uri.encode("album " + album));

        searchWebImages(url, isInputNeeded);
    }

    /**
     * Empty-state handler for each Last.fm outcome without images: true shows the initial panel,
     * focuses the box and opens the keyboard; false shows the no-result panel. The grid is hidden
     * either way.
     */
    private void showSearchInput(boolean isInputNeeded) {
        if (isInputNeeded) {
            this.binding.rlNoResultInit.setVisibility(0);
            this.binding.etSearch.requestFocus();
            AppUtils.showKeyboard(this.binding.etSearch);
        } else {
            this.binding.rlNoResult.setVisibility(0);
        }
        this.binding.rvImageList.setVisibility(8);
    }

    /**
     * Asks LastFmApi for album matches and turns them into the grid list; onResponse and onFailure
     * both end by hiding the spinner and restoring touch.
     */
    private void searchLastFmAlbums(String searchText, final boolean isInputNeeded) {
        registerShareReceiver();
        this.binding.rlNoResultInit.setVisibility(8);
        this.binding.rlNoResult.setVisibility(8);
        this.binding.progressBar.setVisibility(0);
        LastFmApi.getInstance(this.activity).searchAlbums(searchText, new LastFmApi.Callback() {
            @Override
            public void onResponse(JsonObject body) {
                // A null body, or one without results.albummatches, counts as no result rather
                // than an error.
                if (body == null || !body.has("results") || !body.get("results").getAsJsonObject().has("albummatches")) {
                    SearchAlbumArtActivity.this.showSearchInput(isInputNeeded);
                } else {
                    Gson gson = new Gson();
                    // The TypeToken keeps the List<LastFmAlbumMatch> element type, which erasure
                    // would otherwise lose, so Gson builds LastFmAlbumMatch objects.
                    Type listType = new TypeToken<List<LastFmAlbumMatch>>() {
                    }.getType();
                    ArrayList<LastFmAlbumMatch> lastFmAlbumMatches = (ArrayList) gson.fromJson(body.get("results").getAsJsonObject().get("albummatches").getAsJsonObject().get("album").getAsJsonArray(), listType);
                    if (lastFmAlbumMatches == null || lastFmAlbumMatches.isEmpty()) {
                        SearchAlbumArtActivity.this.showSearchInput(isInputNeeded);
                    } else {
                        // Rebuilt only when matches exist; with no matches the list is left as is
                        // and the grid is hidden.
                        SearchAlbumArtActivity.this.imageUrls.clear();
                        for (int i = 0; i < lastFmAlbumMatches.size(); i++) {
                            // Each match contributes the image at index 3 of its list. Matches
                            // with fewer images or an empty URL there are left out.
                            List<LastFmAlbumMatch.Img> images = lastFmAlbumMatches.get(i).images;
                            if (images != null && images.size() > 3 && !images.get(3).url.equals("")) {
                                SearchAlbumArtActivity.this.imageUrls.add(lastFmAlbumMatches.get(i).images.get(3).url);
                            }
                        }
                        if (!SearchAlbumArtActivity.this.imageUrls.isEmpty()) {
                            SearchAlbumArtActivity.this.adapter.notifyDataSetChanged();
                            SearchAlbumArtActivity.this.binding.rlNoResultInit.setVisibility(8);
                            SearchAlbumArtActivity.this.binding.rlNoResult.setVisibility(8);
                            SearchAlbumArtActivity.this.binding.rvImageList.setVisibility(0);
                        } else {
                            SearchAlbumArtActivity.this.showSearchInput(isInputNeeded);
                        }
                    }
                }
                // Runs after every branch above, so the spinner and touch block set at the start
                // are undone once a response arrives.
                SearchAlbumArtActivity.this.binding.progressBar.setVisibility(8);
                SearchAlbumArtActivity.this.showConnectionLostDialog();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failure undoes the same UI state, then shows the empty state chosen by
                // isInputNeeded.
                SearchAlbumArtActivity.this.binding.progressBar.setVisibility(8);
                SearchAlbumArtActivity.this.showConnectionLostDialog();
                SearchAlbumArtActivity.this.showSearchInput(isInputNeeded);
            }
        });
    }

    // Blocks touch input on the window while a search runs
    private void registerShareReceiver() {
        // Paired with showConnectionLostDialog; the flag stays set until that runs, so each search
        // path has to reach it.
        getWindow().setFlags(16, 16);
    }

    // Restores touch input on the window
    private void showConnectionLostDialog() {
        getWindow().clearFlags(16);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only connectivity is checked here; a failed request later is reported by the download
        // callbacks. position indexes imageUrls directly, the list the adapter shows.
        if (AppUtils.isNetworkConnected((Context) this.activity)) {
            showUserStoppedDialog(this.imageUrls.get(position));
        } else {
            Toast.makeText(this.activity, getString(R.string.Please_check_internet_connection), 0).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (-1) from any launched activity, including CropActivity at request 1004, is
        // passed upward as action_result and this screen closes; other results keep the user here.
        if (resultCode == -1) {
            Intent response = new Intent("com.welvelix.musicplayer.action_result");
            setResult(resultCode, response);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the activity, to replace the exit animation with a
        // fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        Intent requestIntent;
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.rlCamera:
                // Camera and gallery are not opened here: the screen ends with RESULT_OK and an
                // Intent whose action names the chosen source, leaving it to the caller.
                requestIntent = new Intent();
                requestIntent.setAction("com.welvelix.musicplayer.action_camera");
                setResult(-1, requestIntent);
                finish();
                return;
            case R.id.rlGallery:
                requestIntent = new Intent();
                requestIntent.setAction("com.welvelix.musicplayer.action_gallery");
                setResult(-1, requestIntent);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        getWindow().getDecorView().setSystemUiVisibility(1280);
        if (Build.VERSION.SDK_INT >= 21) {
            // Transparent status bar on API 21 and later, where setStatusBarColor exists.
            getWindow().setStatusBarColor(0);
        }
        this.binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_search_album_art, null, false);
        setContentView(this.binding.getRoot());
        // from_screen and songId are only forwarded to CropActivity; title seeds the search box
        // and the first search.
        this.fromScreen = getIntent().getStringExtra("from_screen");
        String title = getIntent().getStringExtra("title");
        this.songId = getIntent().getLongExtra("songId", 0);
        this.binding.etSearch.setText(title);
        AppUtils.applyThemeBackground((Context) this.activity, (View) this.binding.rootLayout);
        AppUtils.applyIconTheme(this.activity, this.binding.ivBack);
        // Three-column grid whose adapter reads imageUrls directly.
        this.binding.rvImageList.setLayoutManager(new MyGridLayoutManager(this, 3));
        this.adapter = new ImageGridAdapter(this.imageUrls);
        this.adapter.setItemClickListener(this);
        this.binding.rvImageList.setAdapter(this.adapter);
        this.binding.ivBack.setImageTintList(AppUtils.getSubTitleColorStateList(this.activity));
        this.binding.ivSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAlbumArtActivity.this.binding.etSearch.setText("");
            }
        });
        this.binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable search) {
                // INVISIBLE, not GONE, keeps the clear button's space in the layout while the box
                // is empty.
                if (SearchAlbumArtActivity.this.binding.etSearch.getText().toString().length() > 0) {
                    SearchAlbumArtActivity.this.binding.ivSearchClose.setVisibility(View.VISIBLE);
                } else {
                    SearchAlbumArtActivity.this.binding.ivSearchClose.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.progressDialog = new SearchProgressDialog(this.activity);
        this.binding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the key-down of Enter (keycode 66); everything else returns false
                // so normal typing still reaches the box.
                if (event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                InputMethodManager im = (InputMethodManager) SearchAlbumArtActivity.this.getSystemService("input_method");
                im.hideSoftInputFromWindow(SearchAlbumArtActivity.this.binding.etSearch.getWindowToken(), 0);
                if (TextUtils.isEmpty(SearchAlbumArtActivity.this.binding.etSearch.getText())) {
                    Toast.makeText(SearchAlbumArtActivity.this.activity, SearchAlbumArtActivity.this.getString(R.string.Enter_text_to_search_album_art), 0).show();
                } else if (AppUtils.isNetworkConnected((Context) SearchAlbumArtActivity.this.activity)) {
                    // User-typed searches pass false, so an empty Last.fm result shows the
                    // no-result panel instead of reopening the keyboard.
                    SearchAlbumArtActivity.this.searchGoogleImages(SearchAlbumArtActivity.this.binding.etSearch.getText().toString(), false);
                } else {
                    SearchAlbumArtActivity.this.binding.rlNoResult.setVisibility(0);
                    SearchAlbumArtActivity.this.binding.rvImageList.setVisibility(8);
                    Toast.makeText(SearchAlbumArtActivity.this.activity, SearchAlbumArtActivity.this.getString(R.string.Please_check_internet_connection), 0).show();
                }
                // Consumed even when nothing was searched, so the Enter key-down does not reach
                // the box.
                return true;
            }
        });
        this.binding.ivBack.setOnClickListener(this);
        this.binding.rlCamera.setOnClickListener(this);
        this.binding.rlGallery.setOnClickListener(this);
        // The first search runs only when online and passes true, so an empty Last.fm fallback
        // prompts for a new query; offline, nothing runs until Enter is pressed.
        if (AppUtils.isNetworkConnected((Context) this.activity)) {
            searchGoogleImages(this.binding.etSearch.getText().toString(), true);
        }
    }

    /**
     * Dismisses and drops the dialog; a download still running continues, and its progress and
     * result callbacks skip the dialog because of the null checks.
     */
    @Override
    public void onPause() {
        super.onPause();
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
    }

    /**
     * Streams one OkHttp ResponseBody to a new .png-named file under the app's default folder on a
     * worker thread, reporting percent progress, and returns the absolute path or null on any
     * failure.
     */
    @SuppressLint({"StaticFieldLeak"})
    class ImageDownloadTask extends AsyncTask<ResponseBody, Integer, String> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (SearchAlbumArtActivity.this.progressDialog != null && SearchAlbumArtActivity.this.progressDialog.isShowing()) {
                // Values are percentages from 0 to 100 published by doInBackground.
                SearchAlbumArtActivity.this.progressDialog.binding.progressBar.setProgress(values[0].intValue());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(ResponseBody... bodies) {
            String filePath = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                String folderPath = AppUtils.getDefaultFolderPath();
                // Missing parent folders are created first, because FileOutputStream does not
                // create them.
                if (!new File(folderPath).exists()) {
                    new File(folderPath).mkdirs();
                }
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the +1: the first month yields 1. The name
                // has one-second resolution, so two downloads within the same second get the same
                // name and the later overwrites the earlier.
                String fileName = File.separator + "HASH_IMG_Download" + calendar.get(1) + "_" + (calendar.get(2) + 1)
                        + "_" + calendar.get(5) + "_" + calendar.get(11) + "_" + calendar.get(12) + "_"
                        + calendar.get(13) + ".png";
                File file = new File(folderPath + File.separator + fileName);
                ResponseBody body = bodies[0];
                byte[] data = new byte[4096];
                // contentLength is -1 when the length is unknown; progress is then not published.
                long fileSize = body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                long total = 0;
                while (true) {
                    int count = inputStream.read(data);
                    if (count == -1) {
                        break;
                    }
                    outputStream.write(data, 0, count);
                    total += count;
                    if (fileSize > 0) {
                        // Multiplies as long before dividing, so large files do not overflow; e.g.
                        // 4096 of 16384 bytes gives 409600 / 16384 = 25.
                        publishProgress(Integer.valueOf((int) ((100 * total) / fileSize)));
                    }
                    String progressMessage = "file download: " + total + " of " + fileSize;
                }
                outputStream.flush();
                // The path is set only after the whole body is written and flushed, so an
                // interrupted copy returns null.
                filePath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
                // Any other failure ends the download without a result
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                    // Failures while closing keep the current result
                }
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If still present, the dialog is dismissed before branching, so it does not outlive
            // the download whatever the result.
            if (SearchAlbumArtActivity.this.progressDialog != null && SearchAlbumArtActivity.this.progressDialog.isShowing()) {
                SearchAlbumArtActivity.this.progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(SearchAlbumArtActivity.this.activity, SearchAlbumArtActivity.this.getString(R.string.failure_in_Download_Image), 0).show();
                return;
            }
            // The crop screen gets the downloaded file's path plus the caller's songId and
            // from_screen; its RESULT_OK comes back through onActivityResult.
            Intent intent = new Intent(SearchAlbumArtActivity.this.activity, CropActivity.class);
            intent.putExtra("songId", SearchAlbumArtActivity.this.songId);
            intent.putExtra("isFromSearch", true);
            intent.putExtra("imagePath", result);
            intent.putExtra("from_screen", SearchAlbumArtActivity.this.fromScreen);
            SearchAlbumArtActivity.this.startActivityForResult(intent, 1004);
        }
    }
}
