// Stand-in for the image-search page, Last.fm's album.search and the image hosts the cover-art search reads, on a free loopback port.
package standin;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvelix.musicplayer.api.LastFmApi;
import com.welvelix.musicplayer.core.AppPreferences;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class AlbumArtServer {
    private final HttpServer server;
    private final String base;
    private final List<String> onPage = new ArrayList<>(), onLastFm = new ArrayList<>();
    /** Paths of the images downloaded, in order. */
    public final List<String> downloads = new ArrayList<>();

    /**
     * Starts the server and points the app's image-search and Last.fm settings at it. The search
     * page shows two covers for an album added with onPage; Last.fm knows the albums added with
     * onLastFm (three covers, extralarge last, plus a match that has only small images).
     */
    public AlbumArtServer(Context context) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/search", this::page);
        server.createContext("/2.0/", this::lastFm);
        server.createContext("/img/", this::image);
        server.start();
        AppPreferences.getInstance(context).getPreferences().edit()
                .putString("image_search_url", base + "/search")
                .putString(LastFmApi.KEY_BASE_URL, base + "/2.0/").commit();
    }

    public AlbumArtServer onPage(String album) {
        onPage.add(album.toLowerCase());
        return this;
    }

    public AlbumArtServer onLastFm(String album) {
        onLastFm.add(album.toLowerCase());
        return this;
    }

    private static String param(URI uri, String name) throws IOException {
        for (String pair : (uri.getRawQuery() == null ? "" : uri.getRawQuery()).split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8").toLowerCase();
        }
        return "";
    }

    private String cover(String album, String size) {
        return base + "/img/" + album.replace(' ', '_') + "_" + size + ".png";
    }

    private void page(HttpExchange exchange) throws IOException {
        String query = param(exchange.getRequestURI(), "q");
        StringBuilder page = new StringBuilder("<html><body><img src=\"/logo.png\">");
        for (String album : onPage) {
            if (!query.equals("album " + album)) continue;
            page.append("<img data-src=\"").append(cover(album, "front")).append("\">");
            page.append("<img data-src=\"").append(cover(album, "back")).append("\">");
        }
        send(exchange, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void lastFm(HttpExchange exchange) throws IOException {
        String album = param(exchange.getRequestURI(), "album");
        StringBuilder json = new StringBuilder("{\"results\":{\"albummatches\":{\"album\":[");
        // The real Last.fm API requires an api_key parameter and answers unknown methods with an
        // error. This version ignores api_key and returns an empty album list for any method but
        // album.search.
        if (param(exchange.getRequestURI(), "method").equals("album.search") && onLastFm.contains(album)) {
            json.append("{\"name\":\"").append(album).append("\",\"image\":[");
            String[] sizes = {"small", "medium", "large", "extralarge"};
            for (int i = 0; i < sizes.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"#text\":\"").append(cover(album, sizes[i])).append("\",\"size\":\"").append(sizes[i]).append("\"}");
            }
            json.append("]},{\"name\":\"").append(album).append(" (single)\",\"image\":[{\"#text\":\"").append(cover(album, "tiny")).append("\",\"size\":\"small\"}]}");
        }
        send(exchange, "application/json", json.append("]}}}").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A 60 x 40 picture, its colour taken from its name. */
    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        downloads.add(path);
        BufferedImage picture = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 40; y++) picture.setRGB(x, y, path.hashCode() | 0x404040);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
