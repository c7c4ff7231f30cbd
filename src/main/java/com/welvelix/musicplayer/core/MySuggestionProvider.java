/*
 * Keeps recent search queries as suggestions under its fixed authority, storing query text only.
 */
package com.welvelix.musicplayer.core;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    public MySuggestionProvider() {
        setupSuggestions("com.welvelix.musicplayer.MySuggestionProvider", DATABASE_MODE_QUERIES);
    }
}
