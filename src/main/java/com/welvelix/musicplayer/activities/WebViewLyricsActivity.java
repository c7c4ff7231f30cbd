/*
 * Shows a web page in a WebView, recognises pages from a fixed set of lyrics-site URL prefixes,
 * and guides the user through overlay cards to extract lyrics and return them to the caller.
 * onCreate reads the target URL and track metadata from the intent, and
 * LyricsWebViewClient.onPageFinished checks each finished page against the prefixes. A match makes
 * showUserStoppedDialog record siteUrl and show cvFirst; tvYes then runs startLyricsFetch, which
 * picks a CSS class name and starts the background Jsoup scrape in showStopSharingDialog. Text
 * copied to the clipboard also becomes the lyrics through clipListener, and tvLyricsDlYes sends
 * lyricsText with the metadata back through setResult. siteUrl, pageUrl, lyricsClassName and
 * searchPending are shared by these steps, and onBackPressed resets them.
 */
package com.welvelix.musicplayer.activities;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.databinding.AboutBinding;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewLyricsActivity extends MusicActivity {

    /**
     * Binding for the inflated layout: cvFirst asks whether to extract, cvSecond offers to save
     * the extracted text, and cvThird is shown when nothing could be used.
     */
    private AboutBinding screenBinding;

    private String url;

    /**
     * Written by the background scrape or by the clipboard listener; tvLyricsDlYes returns a
     * result only when it is non-empty, and onBackPressed does not reset it.
     */
    private String lyricsText;
    /**
     * Set by the first recognised page load and cleared only in onBackPressed, so the delayed
     * prompt is scheduled once per back-press cycle.
     */
    private boolean searchPending = false;
    /**
     * Site prefix of the recognised page; it selects both the class name in startLyricsFetch and
     * the parsing branch of the scrape.
     */
    private String siteUrl;
    /**
     * Original URL of the last finished page, which the scrape downloads again with Jsoup.
     */
    private String pageUrl;

    /**
     * May hold several space-separated class names; selectByClasses matches elements that carry
     * all of them.
     */
    private String lyricsClassName;

    private String songName;
    private String artistName;
    private String albumName;
    private long audioId;
    private long duration;
    private String TAG = WebViewLyricsActivity.class.getSimpleName();

    private ViewGroup rootView;
    /**
     * Infers keyboard height as the root view height minus the status bar, the navigation bar and
     * the visible window frame.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // getIdentifier returns 0 when the system dimension is not found, so the checks below
            // then count that bar as 0 pixels high.
            int nbId = getResources().getIdentifier(
                    "navigation_bar_height", "dimen", "android");
            int resourceId = getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            int heightStatusBar = (resourceId > 0)
                    ? getResources().getDimensionPixelSize(resourceId)
                    : 0;
            int heightNavigationBar = (nbId > 0)
                    ? getResources().getDimensionPixelSize(nbId)
                    : 0;

            Rect rect = new Rect();

            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            int screenHeight = rootView.getRootView().getHeight();
            // Example: a root of 2000 px with a 60 px status bar and a 120 px navigation bar gives
            // 0 when the visible frame is 1820 (hidden), and 720 when it is 1100 (shown).
            int heightKeyboard = screenHeight - (heightStatusBar + heightNavigationBar + rect.height());
            if (heightKeyboard > 0) {
                //Keyboard shown
                onKeyboardShown(heightKeyboard);
            } else {
                //Keyboard hidden
                onKeyboardHidden();
            }
        }
    };

    private boolean layoutAttached = false;
    ClipboardManager clipboardManager;
    /**
     * Any clipboard change hides cvThird and shows cvSecond, even when the clip holds no usable
     * text.
     */
    ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            if (screenBinding.cvThird.getVisibility()==View.VISIBLE) {
                screenBinding.cvThird.setVisibility(View.GONE);
            }
            screenBinding.cvSecond.setVisibility(View.VISIBLE);
            // Only the first item's text is taken; a null or empty text leaves the earlier
            // lyricsText in place.
            if (clipboardManager.getPrimaryClip()!=null && clipboardManager.getPrimaryClip().getItemCount()>0) {
                CharSequence clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                String toBeSaved = clipText == null ? "" : clipText.toString();
                if (!toBeSaved.isEmpty()) {
                    lyricsText = toBeSaved;
                }
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private void showStopSharingDialog() {


        // doInBackground fetches and parses off the main thread, then onPostExecute updates the
        // cards on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... counts) {
                try {
                    // Uses a 12-second timeout; an IOException is only printed, so lyricsText
                    // keeps whatever value it had.
                    Element document = Jsoup.connect(pageUrl).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.77 Safari/537.36").timeout(12000).get();
                    // Only three site groups are parsed here; other prefixes that startLyricsFetch
                    // accepts leave lyricsText unchanged, so the outcome depends on any earlier
                    // value.
                    if (siteUrl!=null && !siteUrl.isEmpty()) {
                        switch (siteUrl) {
                            case "https://www.lyricsmint.com/":
                            case "https://www.lyricsbell.com/":
                            case "http://www.metrolyrics.com/":
                                // Collects the p elements inside elements carrying every
                                // configured class, then turns their HTML into plain text with
                                // Html.fromHtml and trims it.
                                lyricsText = String.valueOf(Html.fromHtml(String.valueOf(selectByClasses(document, lyricsClassName).select("p")))).trim();
                                break;
                            case "https://www.azlyrics.com/":
                                // Takes every sibling after the element with class "feat", then
                                // drops noprint divs, ordered lists and forms.
                                lyricsText = String.valueOf(Html.fromHtml(String.valueOf(document.getElementsByClass("feat").nextAll().not("div." + "noprint").not("ol").not("form")))).trim();
                                break;
                            case "https://lyrics.fandom.com/":
                                // Converts the whole content of the elements with the configured
                                // class, not just their paragraphs.
                                lyricsText = String.valueOf(Html.fromHtml(String.valueOf(document.getElementsByClass(lyricsClassName)))).trim();
                                break;
                        }
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void feed) {
                super.onPostExecute(feed);
                if (lyricsText != null && !lyricsText.isEmpty()) {
                    showLyricsPanel();
                } else {
                    screenBinding.cvThird.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Walks every element under root in document order and keeps those that have every
     * whitespace-separated name. Example: "text-base lg:text-lg pb-2" splits into three names, and
     * an element with classes "pb-2 text-base lg:text-lg x" matches. Matching by hand avoids a CSS
     * selector, where a name such as lg:text-lg would need escaping.
     */
    private static Elements selectByClasses(Element root, String classNames) {
        Elements matches = new Elements();
        String[] names = classNames.trim().split("\\s+");
        for (Element element : root.getAllElements()) {
            boolean hasAll = true;
            for (String name : names) {
                if (!element.hasClass(name)) {
                    hasAll = false;
                    break;
                }
            }
            if (hasAll) {
                matches.add(element);
            }
        }
        return matches;
    }

    /**
     * A null or empty siteUrl does nothing; an unknown prefix shows cvThird and returns without
     * fetching.
     */
    private void startLyricsFetch() {
        if (siteUrl!=null && !siteUrl.isEmpty()) {
            // CSS class that holds the lyrics on each supported site
            switch (siteUrl) {
                case "https://www.genius.com/":
                    lyricsClassName = "lyrics";
                    break;
                case "https://www.lyricsbell.com/":
                    lyricsClassName = "lyrics-col";
                    break;
                case "https://www.lyricsmint.com/":
                    lyricsClassName = "text-base lg:text-lg pb-2";
                    break;
                case "http://www.metrolyrics.com/":
                    lyricsClassName = "js-lyric-text";
                    break;
                case "http://www.lyricsmaza.com/":
                    lyricsClassName = "ly_font";
                    break;
                case "https://lyrics.fandom.com/":
                    lyricsClassName = "lyricbox";
                    break;
                case "https://www.lyricixt.com/":
                    lyricsClassName = "entry-content";
                    break;
                case "https://www.hinditracks.com/":
                    lyricsClassName = "hindilyrics";
                    break;
                case "https://www.azlyrics.com/":
                    lyricsClassName = "col-xs-12 col-lg-8 text-center";
                    break;
                default:
                    screenBinding.cvThird.setVisibility(View.VISIBLE);
                    return;
            }
            showStopSharingDialog();
        }
    }

    /**
     * Clears the site state and hides every card so that no prompt still applies to the page being
     * left, then steps back through WebView history before leaving the activity.
     */
    @Override
    public void onBackPressed() {
        siteUrl = "";
        pageUrl = "";
        lyricsClassName = "";
        searchPending = false;
        screenBinding.cvFirst.setVisibility(View.GONE);
        screenBinding.cvSecond.setVisibility(View.GONE);
        screenBinding.cvThird.setVisibility(View.GONE);
        if (screenBinding.wvContent.canGoBack()) {
            screenBinding.wvContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            // Starts extraction using the siteUrl that the delayed runnable in
            // showUserStoppedDialog recorded.
            case R.id.tvYes:
                screenBinding.cvFirst.setVisibility(View.GONE);
                startLyricsFetch();
                break;
            case R.id.tvNo:
                screenBinding.cvFirst.setVisibility(View.GONE);
                break;

            // The result extras reuse the key names of the incoming extras, filled from the values
            // read in onCreate.
            case R.id.tvLyricsDlYes:
                screenBinding.cvSecond.setVisibility(View.GONE);
                if (lyricsText != null && !lyricsText.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("lyrics", lyricsText);
                    intent.putExtra("songName", songName);
                    intent.putExtra("artistName", artistName);
                    intent.putExtra("albumName", albumName);
                    intent.putExtra("audioId", audioId);
                    intent.putExtra("duration", duration);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    screenBinding.cvThird.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvLyricsDlNo:
                screenBinding.cvSecond.setVisibility(View.GONE);
                break;

            case R.id.tvLyricsSelectYes:
                screenBinding.cvThird.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * The extras must be read before setupWebView, because it loads url immediately, and
     * clipboardManager must be set before registerClipboardListener uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_web_view_lyrics, null, false);
        setContentView(screenBinding.getRoot());
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        url = getIntent().getStringExtra("url");
        songName = getIntent().getStringExtra("songName");
        albumName = getIntent().getStringExtra("albumName");
        artistName = getIntent().getStringExtra("artistName");
        // Missing long extras default to 0.
        audioId = getIntent().getLongExtra("audioId", 0);
        duration = getIntent().getLongExtra("duration", 0);
        AppUtils.mirrorForRtl(this, screenBinding.ivLogo);
        screenBinding.ivLogo.setImageTintList(AppUtils.getIconTint(activity));
        screenBinding.tvMail.setTextColor(AppUtils.getTextColor(activity));
        setupWebView();
        setupClickListeners();
        registerClipboardListener();
        showConnectionLostDialog();
    }

    private void registerClipboardListener() {
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }


    /**
     * Removes the listener added in onCreate, so the clipboard service no longer holds a reference
     * to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterClipboardListener();
    }

    /**
     * Inspects each finished page and decides which card, if any, to show.
     */
    private class LyricsWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The three fields are reset first, so a page with no matching prefix keeps no site
            // state from the previous page.
            pageUrl = "";
            siteUrl = "";
            lyricsClassName = "";
            // getOriginalUrl can be null, and that case falls through to showing cvThird.
            pageUrl = view.getOriginalUrl();
            if (pageUrl != null) {
                // These prefixes mirror the cases in startLyricsFetch, and each must match
                // character for character, including http versus https.
                if (pageUrl.startsWith("https://www.lyricsmint.com/")) {
                    showUserStoppedDialog("https://www.lyricsmint.com/");
                } else if (pageUrl.startsWith("https://www.lyricsbell.com/")) {
                    showUserStoppedDialog("https://www.lyricsbell.com/");
                } else if (pageUrl.startsWith("https://www.hinditracks.com/")) {
                    showUserStoppedDialog("https://www.hinditracks.com/");
                } else if (pageUrl.startsWith("https://www.azlyrics.com/")) {
                    showUserStoppedDialog("https://www.azlyrics.com/");
                } else if (pageUrl.startsWith("http://www.metrolyrics.com/")) {
                    showUserStoppedDialog("http://www.metrolyrics.com/");
                } else if (pageUrl.startsWith("http://www.lyricsmaza.com/")) {
                    showUserStoppedDialog("http://www.lyricsmaza.com/");
                } else if (pageUrl.startsWith("https://lyrics.fandom.com/")) {
                    showUserStoppedDialog("https://lyrics.fandom.com/");
                } else if (pageUrl.startsWith("https://www.genius.com/")) {
                    showUserStoppedDialog("https://www.genius.com/");
                }  else if (pageUrl.startsWith("https://www.lyricixt.com/")) {
                    showUserStoppedDialog("https://www.lyricixt.com/");
                } else {
                    screenBinding.cvFirst.setVisibility(View.GONE);
                    screenBinding.cvSecond.setVisibility(View.GONE);
                    // On the search results page (http or https, "/search?q=...") no panel is
                    // shown. Any other unrecognised page shows the third card.
                    if (pageUrl.contains("://www.google.com/search")) {
                        screenBinding.cvThird.setVisibility(View.GONE);
                    } else {

                        screenBinding.cvThird.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                screenBinding.cvFirst.setVisibility(View.GONE);
                screenBinding.cvSecond.setVisibility(View.GONE);
                screenBinding.cvThird.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Attaches layoutListener to the root view, and layoutAttached stops a second registration if
     * this is called again.
     */
    protected void showConnectionLostDialog() {
        if (layoutAttached) {
            return;
        }
        rootView = (ViewGroup) findViewById(R.id.rlMain);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutAttached = true;
    }

    /**
     * heightKeyboard is not used; any positive height hides cvThird.
     */
    private void onKeyboardShown(int heightKeyboard) {
        if (screenBinding.cvThird.getVisibility() == View.VISIBLE) {
            screenBinding.cvThird.setVisibility(View.GONE);
        }
    }

    private void onKeyboardHidden() {
    }

    private void unregisterClipboardListener() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
    }

    /**
     * Shows the save card for lyrics that have just been extracted.
     */
    private void showLyricsPanel() {
        screenBinding.cvSecond.setVisibility(View.VISIBLE);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * A Handler created here uses the current thread's looper, which is the main thread when
     * onPageFinished calls this method. The 200 ms delay postpones setting siteUrl and showing
     * cvFirst.
     */
    private void showUserStoppedDialog(String url) {
        // Only the first matching page load schedules the prompt. Later loads only record their
        // site until onBackPressed clears searchPending.
        if (searchPending) {
            siteUrl = url;
        } else {
            searchPending = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    siteUrl = url;
                    screenBinding.cvThird.setVisibility(View.GONE);
                    screenBinding.cvFirst.setVisibility(View.VISIBLE);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }, 200);
        }
    }

    private void setupClickListeners() {
        screenBinding.ivLogo.setOnClickListener(this);
        screenBinding.tvLicense.setOnClickListener(this);
        screenBinding.tvContact.setOnClickListener(this);
        screenBinding.tvTitle.setOnClickListener(this);
        screenBinding.tvVersion.setOnClickListener(this);
        screenBinding.tvSubtitle.setOnClickListener(this);
    }

    /**
     * The client is set before loadUrl so that onPageFinished also sees the first page, and
     * JavaScript is enabled so sites that render with scripts can display.
     */
    private void setupWebView() {
        screenBinding.wvContent.setWebViewClient(new LyricsWebViewClient());
        screenBinding.wvContent.getSettings().setJavaScriptEnabled(true);
        screenBinding.wvContent.loadUrl(url);
    }
}
