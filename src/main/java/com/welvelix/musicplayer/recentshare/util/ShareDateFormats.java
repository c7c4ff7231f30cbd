package com.welvelix.musicplayer.recentshare.util;

import com.welvelix.musicplayer.sharing.connection.AppState;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats of the share history: dateTimeFormat is the one the rows are written in, shortDateFormat
 * the day label.
 */
public class ShareDateFormats {
    public static final SimpleDateFormat dateTimeFormat = AppState.dateTimeFormat;
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
}
