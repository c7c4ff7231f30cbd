/*
 * Builds a Last.fm album.search request from values in the app preferences, runs it on OkHttp's
 * background threads and hands the result back through Callback. One shared instance, created on
 * first use by getInstance, owns the single HTTP client and a main-looper Handler. Every outcome
 * is posted through that Handler, whether it is a success, an error status or an exception, so
 * callers may touch views directly.
 */
package com.welvelix.musicplayer.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvelix.musicplayer.core.AppPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Last.fm album.search over OkHttp. The service address defaults to Last.fm's own and can be
 * pointed elsewhere with the preference KEY_BASE_URL; the API key comes from KEY_API_KEY (none is
 * shipped). Answers are delivered on the main thread: the JSON body, or null when the server
 * answered with an error status.
 */
public class LastFmApi {
    public static final String DEFAULT_BASE_URL = "https://ws.audioscrobbler.com/2.0/";
    public static final String KEY_BASE_URL = "lastfm_base_url";
    public static final String KEY_API_KEY = "lastfm_api_key";

    public interface Callback {
        void onResponse(JsonObject body);

        void onFailure(Throwable throwable);
    }

    /**
     * Created lazily; getInstance is synchronized, so two threads calling it at once still share
     * one client.
     */
    private static LastFmApi instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    private LastFmApi(Context context) {
        // The application context keeps this long-lived singleton from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized LastFmApi getInstance(Context context) {
        if (instance == null) {
            instance = new LastFmApi(context);
        }
        return instance;
    }

    public void searchAlbums(String album, final Callback callback) {
        // Both preferences are read on every search, so a changed address or key takes effect on
        // the next call. A stored address that isn't a valid http or https URL makes HttpUrl.get
        // throw here, on the caller's thread, before any request is made.
        SharedPreferences preferences = AppPreferences.getInstance(context).getPreferences();
        HttpUrl url = HttpUrl.get(preferences.getString(KEY_BASE_URL, DEFAULT_BASE_URL)).newBuilder()
                .addQueryParameter("method", "album.search")
                .addQueryParameter("album", album)
                .addQueryParameter("api_key", preferences.getString(KEY_API_KEY, ""))
                .addQueryParameter("format", "json")
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // If the body can't be read or isn't a JSON object, the exception lands in the
                    // catch below and reaches onFailure instead.
                    JsonObject body = response.isSuccessful() ? JsonParser.parseString(response.body().string()).getAsJsonObject() : null;
                    mainHandler.post(() -> callback.onResponse(body));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onFailure(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
