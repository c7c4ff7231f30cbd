// Stand-in for Google Drive's v3 REST server (files and about calls in the app-data space, resumable uploads, media downloads) with in-memory storage, on a free loopback port; plus the system's part in running BackupRestoreService.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvelix.musicplayer.backup.BackupRestoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveStandIn {
    /** Id of the app-data space's root folder ("appDataFolder" is its alias in requests). */
    public static final String ROOT = "appDataFolder";
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Pattern NAME = Pattern.compile("name = '(.*)'");
    private static final Pattern PARENT = Pattern.compile("'(.*)' in parents");
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)|bytes \\*/(\\d+)");

    /** A stored file or folder. */
    public static class Entry {
        public String id, name, mimeType, parent;
        public byte[] data = new byte[0];
        /** Times its content was written (created or updated with media). */
        public int writes;
    }

    /** An upload session: the file it writes (new when entry.id is null) and the bytes received. */
    private static class Upload {
        Entry entry;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
    }

    private final Map<String, Entry> files = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final HttpServer server;
    private final String rootUrl;
    private int nextId;
    public long quotaLimit = 15_000_000_000L;

    private DriveStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                // Every runtime failure while handling a request, such as an unsupported query
                // clause or malformed metadata JSON, becomes a 400 here; Drive would give 401 to a
                // bad token and its own codes to other errors.
                send(exchange, 400, error(e.toString()));
            } finally {
                exchange.close();
            }
        });
        rootUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** Starts the server and points the app's Drive client at it (its root-URL setting). */
    public static DriveStandIn start() throws IOException {
        DriveStandIn drive = new DriveStandIn();
        drive.server.start();
        System.setProperty(BackupRestoreService.DRIVE_ROOT_URL_PROPERTY, drive.rootUrl);
        return drive;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(BackupRestoreService.DRIVE_ROOT_URL_PROPERTY);
    }

    /** The stored entry at this path of names below the app-data root, or null. */
    public synchronized Entry find(String... path) {
        String parent = ROOT;
        Entry found = null;
        for (String name : path) {
            found = null;
            for (Entry e : files.values()) if (e.name.equals(name) && parent.equals(e.parent)) found = e;
            if (found == null) return null;
            parent = found.id;
        }
        return found;
    }

    /** Names of the entries in the folder at this path. */
    public synchronized List<String> list(String... path) {
        String parent = path.length == 0 ? ROOT : find(path).id;
        List<String> names = new ArrayList<>();
        for (Entry e : files.values()) if (parent.equals(e.parent)) names.add(e.name);
        return names;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Any token after "Bearer " is accepted without checking it, unlike Drive, which answers
        // 401 to a token it cannot verify.
        if (auth == null || !auth.startsWith("Bearer ")) {
            send(ex, 401, error("Login Required"));
            return;
        }
        String method = ex.getRequestMethod();
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) method = override;
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        byte[] body = body(ex);
        String fields = query.get("fields");

        if (path.equals("/drive/v3/about") && method.equals("GET")) {
            long usage = 0;
            for (Entry e : files.values()) usage += e.data.length;
            JsonObject quota = new JsonObject();
            quota.addProperty("limit", String.valueOf(quotaLimit));
            quota.addProperty("usage", String.valueOf(usage));
            JsonObject about = new JsonObject();
            about.add("storageQuota", quota);
            send(ex, 200, about);
        } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            // All matching entries come back in one response with no nextPageToken, whereas Drive
            // pages list results.
            for (Entry e : files.values()) if (matches(e, query.get("q"))) list.add(json(e, listFields(fields)));
            JsonObject result = new JsonObject();
            result.add("files", list);
            send(ex, 200, result);
        } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
            Entry entry = metadata(new Entry(), body);
            store(entry);
            send(ex, 200, json(entry, fields));
        } else if (path.startsWith("/drive/v3/files/")) {
            Entry entry = files.get(path.substring("/drive/v3/files/".length()));
            if (entry == null) {
                send(ex, 404, error("File not found"));
            } else if (method.equals("DELETE")) {
                delete(entry);
                send(ex, 204, null);
            } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                download(ex, entry);
            } else if (method.equals("GET")) {
                send(ex, 200, json(entry, fields));
            } else {
                // PATCH on /drive/v3/files/{id} gets 405 here, so metadata-only updates are
                // refused, although Drive accepts them; other verbs, such as POST, are refused the
                // same way.
                send(ex, 405, error("Method not allowed"));
            }
        } else if (path.startsWith("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
            upload(ex, method, path, query, body);
        } else {
            send(ex, 404, error("Not found"));
        }
    }

    /** Resumable upload: the first request opens a session, PUTs to the session add content. */
    private void upload(HttpExchange ex, String method, String path, Map<String, String> query, byte[] body) throws IOException {
        String sessionId = query.get("upload_id");
        if (sessionId == null) {
            Upload upload = new Upload();
            if (method.equals("POST") && path.equals("/upload/drive/v3/files")) {
                upload.entry = metadata(new Entry(), body);
            } else if (method.equals("PATCH") && files.containsKey(path.substring("/upload/drive/v3/files/".length()))) {
                upload.entry = metadata(files.get(path.substring("/upload/drive/v3/files/".length())), body);
            } else {
                send(ex, 404, error("File not found"));
                return;
            }
            sessionId = "u" + (++nextId);
            uploads.put(sessionId, upload);
            String location = rootUrl + path.substring(1) + "?" + ex.getRequestURI().getRawQuery() + "&upload_id=" + sessionId;
            ex.getResponseHeaders().set("Location", location);
            send(ex, 200, null);
            return;
        }
        Upload upload = uploads.get(sessionId);
        if (upload == null || !method.equals("PUT")) {
            send(ex, 404, error("Upload session not found"));
            return;
        }
        Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
        if (!range.matches()) {
            send(ex, 400, error("Content-Range expected"));
            return;
        }
        upload.received.write(body);
        long total = Long.parseLong(range.group(3) != null ? range.group(3) : range.group(4));
        if (upload.received.size() < total) {
            ex.getResponseHeaders().set("Range", "bytes=0-" + (upload.received.size() - 1));
            send(ex, 308, null);
            return;
        }
        uploads.remove(sessionId);
        upload.entry.data = upload.received.toByteArray();
        upload.entry.writes++;
        store(upload.entry);
        send(ex, 200, json(upload.entry, query.get("fields")));
    }

    private void download(HttpExchange ex, Entry entry) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(range));
        if (entry.data.length == 0 || !m.matches()) {
            ex.sendResponseHeaders(200, entry.data.length == 0 ? -1 : entry.data.length);
            ex.getResponseBody().write(entry.data);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? entry.data.length - 1 : Math.min(Integer.parseInt(m.group(2)), entry.data.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + entry.data.length);
        ex.sendResponseHeaders(206, to - from + 1);
        ex.getResponseBody().write(Arrays.copyOfRange(entry.data, from, to + 1));
    }

    private void store(Entry entry) {
        if (entry.id == null) entry.id = "f" + (++nextId);
        // An entry created without parents lands in the app-data root here, while Drive puts such
        // a file in the user's My Drive root.
        if (entry.parent == null) entry.parent = ROOT;
        files.put(entry.id, entry);
    }

    private void delete(Entry entry) {
        files.remove(entry.id);
        for (Entry child : new ArrayList<>(files.values())) if (entry.id.equals(child.parent)) delete(child);
    }

    /** Applies the request's metadata (name, mimeType, parents) to the entry. */
    private static Entry metadata(Entry entry, byte[] body) {
        if (body.length == 0) return entry;
        JsonObject meta = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (meta.has("name")) entry.name = meta.get("name").getAsString();
        if (meta.has("mimeType")) entry.mimeType = meta.get("mimeType").getAsString();
        if (meta.has("parents")) entry.parent = meta.get("parents").getAsJsonArray().get(0).getAsString();
        if (entry.mimeType == null) entry.mimeType = "application/octet-stream";
        return entry;
    }

    /** The query clauses the app uses, joined by "and": name = '...' and '...' in parents. */
    private static boolean matches(Entry entry, String q) {
        // Only the two clause forms shown are understood; any other clause that Drive accepts,
        // such as "trashed = false", throws, which becomes a 400.
        if (q == null) return true;
        for (String clause : q.split(" and ")) {
            Matcher name = NAME.matcher(clause.trim());
            Matcher parent = PARENT.matcher(clause.trim());
            if (name.matches()) {
                if (!name.group(1).equals(entry.name)) return false;
            } else if (parent.matches()) {
                if (!parent.group(1).equals(entry.parent)) return false;
            } else {
                throw new IllegalArgumentException("Invalid Value: " + q);
            }
        }
        return true;
    }

    /** "files(id,name,size)" -> "id,name,size"; Drive's default list fields otherwise. */
    private static String listFields(String fields) {
        if (fields == null) return "kind,id,name,mimeType";
        Matcher m = Pattern.compile("files\\((.*)\\)").matcher(fields);
        return m.find() ? m.group(1) : fields;
    }

    private static JsonObject json(Entry e, String fields) {
        JsonObject o = new JsonObject();
        List<String> wanted = Arrays.asList((fields == null ? "kind,id,name,mimeType" : fields).split(","));
        if (wanted.contains("kind")) o.addProperty("kind", "drive#file");
        if (wanted.contains("id")) o.addProperty("id", e.id);
        if (wanted.contains("name")) o.addProperty("name", e.name);
        if (wanted.contains("mimeType")) o.addProperty("mimeType", e.mimeType);
        if (wanted.contains("size") && !FOLDER.equals(e.mimeType)) o.addProperty("size", String.valueOf(e.data.length));
        if (wanted.contains("parents")) {
            JsonArray parents = new JsonArray();
            parents.add(e.parent);
            o.add("parents", parents);
        }
        return o;
    }

    /**
     * The error body carries only a message, while Drive's error object also holds the numeric
     * code and an errors list.
     */
    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", error);
        return result;
    }

    private static void send(HttpExchange ex, int code, JsonObject json) throws IOException {
        if (json == null) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    // ---- the system's part ----

    /** What a device has: room on shared storage (1 GiB free) and an Android id. */
    public static void prepareDevice() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 19, 1 << 18, 1 << 18);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Runs the BackupRestoreService start the app asked for (the next one it started), as the
     * system does, until the service stops itself (at most 20 s). Returns the service run.
     */
    public static ServiceController<BackupRestoreService> runStartedService() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do intent = shadowOf(app).getNextStartedService();
        while (intent != null && !BackupRestoreService.class.getName().equals(intent.getComponent().getClassName()));
        if (intent == null) throw new IllegalStateException("BackupRestoreService was not started");
        ServiceController<BackupRestoreService> service = Robolectric.buildService(BackupRestoreService.class, intent).create().startCommand(0, 1);
        for (int wait = 0; !shadowOf(service.get()).isStoppedBySelf() && wait < 4000; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return service.destroy();
    }
}
