// Stand-in for the web search page the now-playing lyrics panel reads lyrics from, on a free loopback port.
package standin;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvelix.musicplayer.activities.NowPlayingActivity;
import com.welvelix.musicplayer.core.AppPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LyricsServer {
    private final HttpServer server;
    private final Map<String, String> lyrics = new LinkedHashMap<>();
    /** Search queries received, in order. */
    public final List<String> queries = new ArrayList<>();

    /**
     * Starts the server and points the app's lyrics search setting at it. A search whose query
     * names a known song (its title, any case) gets a result page with the lyrics block the app
     * reads; any other search gets a page without lyrics.
     */
    public LyricsServer(Context context) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/search", this::search);
        server.start();
        AppPreferences.getInstance(context).getPreferences().edit().putString(NowPlayingActivity.KEY_LYRICS_SEARCH_URL,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/search?q=%s").commit();
    }

    public LyricsServer add(String title, String text) {
        lyrics.put(title.toLowerCase(), text);
        return this;
    }

    private void search(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        String query = URLDecoder.decode(raw == null ? "" : raw.replaceFirst("^q=", ""), "UTF-8").toLowerCase();
        queries.add(query);
        StringBuilder page = new StringBuilder("<html><body><div id=\"search\">");
        for (Map.Entry<String, String> song : lyrics.entrySet()) {
            if (!query.contains(song.getKey())) continue;
            page.append("<div jsname=\"U8S5sf\"><span>").append(song.getValue().replace("\n", "<br>")).append("</span></div>");
            break;
        }
        byte[] body = page.append("</div></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
