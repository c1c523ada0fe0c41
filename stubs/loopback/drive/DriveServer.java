// Loopback replacement for the Google Drive v3 API (the calls the app makes): serves a folder of its
// own on 127.0.0.1 - files.list (q: "'<id>' in parents", "name = '...'", paged), files.get (metadata,
// alt=media with Range), files.create (folders), resumable uploads (create and update), files.update
// (rename, addParents/removeParents), files.copy, files.delete and about (quota). Any bearer token is
// accepted; requests without one get 401. The app is pointed here by the preference
// "google_drive_root_url" (file "prefs") = url().
package loopback.drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer {
    static final String FOLDER = "application/vnd.google-apps.folder";
    private static final int PAGE = 100;
    private final File root;
    private final HttpServer server;
    private final Map<String, File> byId = new HashMap<>();
    private final Map<String, Object[]> uploads = new HashMap<>();
    private int next;

    public DriveServer(File root) throws IOException {
        this.root = root;
        byId.put("root", root);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, error(500, String.valueOf(e)));
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String idOf(File f) {
        for (Map.Entry<String, File> e : byId.entrySet()) {
            if (e.getValue().equals(f)) {
                return e.getKey();
            }
        }
        String id = "id" + (++next);
        byId.put(id, f);
        return id;
    }

    private synchronized File file(String id) {
        File f = byId.get(id);
        return f != null && f.exists() ? f : null;
    }

    /**
     * Every field is sent whatever the fields parameter asks for, mimeType is only the folder type
     * or octet-stream, and trashed is always false; Drive returns just the requested fields, keeps
     * the MIME type a file was created with, and reports trashed files.
     */
    private JsonObject meta(File f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", idOf(f));
        o.addProperty("name", f.getName());
        o.addProperty("mimeType", f.isDirectory() ? FOLDER : "application/octet-stream");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        o.addProperty("modifiedTime", fmt.format(new Date(f.lastModified())));
        o.addProperty("trashed", false);
        if (!f.equals(root)) {
            JsonArray parents = new JsonArray();
            parents.add(idOf(f.getParentFile()));
            o.add("parents", parents);
        }
        if (f.isFile()) {
            o.addProperty("size", String.valueOf(f.length()));
            o.addProperty("quotaBytesUsed", String.valueOf(f.length()));
        }
        return o;
    }

    /**
     * Error bodies here carry only code and message, while Drive's error bodies also hold an
     * errors array giving a reason and domain for each error.
     */
    private static JsonObject error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", err);
        return o;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** The request body; the client gzips it unless told otherwise. */
    private static InputStream in(HttpExchange ex) throws IOException {
        return "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonObject o = new Gson().fromJson(new InputStreamReader(in(ex), StandardCharsets.UTF_8), JsonObject.class);
        return o != null ? o : new JsonObject();
    }

    private static String parentOf(JsonObject body, String fallback) {
        return body.has("parents") ? body.getAsJsonArray("parents").get(0).getAsString() : fallback;
    }

    private void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            send(ex, 401, error(401, "Login Required"));
            return;
        }
        String path = ex.getRequestURI().getPath();
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String method = override != null ? override : ex.getRequestMethod();
        Map<String, String> q = query(ex);
        if (path.startsWith("/upload/drive/v3/files")) {
            upload(ex, method, path.substring("/upload/drive/v3/files".length()).replaceFirst("^/", ""), q);
            return;
        }
        if (path.equals("/drive/v3/about")) {
            JsonObject quota = new JsonObject();
            quota.addProperty("limit", String.valueOf(root.getTotalSpace()));
            quota.addProperty("usage", String.valueOf(root.getTotalSpace() - root.getUsableSpace()));
            JsonObject user = new JsonObject();
            user.addProperty("emailAddress", "user@127.0.0.1");
            JsonObject o = new JsonObject();
            o.add("storageQuota", quota);
            o.add("user", user);
            send(ex, 200, o);
            return;
        }
        if (!path.startsWith("/drive/v3/files")) {
            send(ex, 404, error(404, "unknown call"));
            return;
        }
        String[] parts = path.substring("/drive/v3/files".length()).replaceFirst("^/", "").split("/");
        String id = parts[0];
        if (id.isEmpty()) {
            if (method.equals("GET")) {
                list(ex, q);
            } else {
                JsonObject b = body(ex);
                File parent = file(parentOf(b, "root"));
                File created = new File(parent, b.get("name").getAsString());
                // A name already taken in the folder answers 409 here, whereas Drive lets one
                // folder hold several files of the same name, each with its own id.
                boolean ok = FOLDER.equals(b.has("mimeType") ? b.get("mimeType").getAsString() : null) ? created.mkdir() : created.createNewFile();
                send(ex, ok ? 200 : 409, ok ? meta(created) : error(409, "exists"));
            }
            return;
        }
        File f = file(id);
        if (f == null) {
            send(ex, 404, error(404, "File not found: " + id));
        } else if (parts.length > 1 && parts[1].equals("copy")) {
            JsonObject b = body(ex);
            File target = new File(file(parentOf(b, idOf(f.getParentFile()))), b.has("name") ? b.get("name").getAsString() : f.getName());
            // Copying onto an existing name replaces that file, whereas Drive adds a new file with
            // a new id next to it.
            Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            send(ex, 200, meta(target));
        } else if (method.equals("DELETE")) {
            deleteTree(f);
            send(ex, 204, null);
        } else if (method.equals("PATCH")) {
            JsonObject b = body(ex);
            // removeParents is not read here, so the file just moves into addParents; Drive
            // applies both lists to the file's parents.
            File dir = q.containsKey("addParents") ? file(q.get("addParents")) : f.getParentFile();
            File target = new File(dir, b.has("name") ? b.get("name").getAsString() : f.getName());
            if (!target.equals(f)) {
                Files.move(f.toPath(), target.toPath());
                synchronized (this) {
                    byId.put(id, target);
                }
            }
            send(ex, 200, meta(target));
        } else if ("media".equals(q.get("alt"))) {
            media(ex, f);
        } else {
            send(ex, 200, meta(f));
        }
    }

    private void list(HttpExchange ex, Map<String, String> q) throws IOException {
        String filter = q.getOrDefault("q", "");
        // Only the parent and name clauses of q are read; any other clause, such as a mimeType or
        // trashed test, is ignored, whereas Drive applies the whole query.
        Matcher parent = Pattern.compile("'([^']+)' in parents").matcher(filter);
        Matcher name = Pattern.compile("name\\s*=\\s*'((?:\\\\'|[^'])*)'").matcher(filter);
        File dir = file(parent.find() ? parent.group(1) : "root");
        List<File> found = new ArrayList<>();
        File[] children = dir != null ? dir.listFiles() : null;
        if (children != null) {
            java.util.Arrays.sort(children);
            for (File c : children) {
                if (!name.find(0) || c.getName().equals(name.group(1).replace("\\'", "'"))) {
                    found.add(c);
                }
            }
        }
        int from = q.containsKey("pageToken") ? Integer.parseInt(q.get("pageToken")) : 0;
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : PAGE;
        JsonArray files = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            files.add(meta(found.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("files", files);
        if (from + size < found.size()) {
            o.addProperty("nextPageToken", String.valueOf(from + size));
        }
        send(ex, 200, o);
    }

    private void media(HttpExchange ex, File f) throws IOException {
        long start = 0;
        long end = f.length() - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range != null ? Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range) : null;
        boolean partial = m != null && m.matches();
        if (partial) {
            start = Long.parseLong(m.group(1));
            end = m.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(m.group(2)));
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + f.length());
        }
        long length = Math.max(0, end - start + 1);
        ex.sendResponseHeaders(partial ? 206 : 200, length == 0 ? -1 : length);
        try (InputStream in = new FileInputStream(f); OutputStream out = ex.getResponseBody()) {
            in.skip(start);
            byte[] buf = new byte[8192];
            for (long left = length; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    /**
     * Resumable upload: POST (new file) or PATCH /{id} (new content) opens a session; PUT chunks
     * with Content-Range answer 308 until the last one, which answers the metadata.
     */
    private void upload(HttpExchange ex, String method, String id, Map<String, String> q) throws IOException {
        // Every upload request without upload_id starts a resumable session; uploadType is not
        // read, so the simple and multipart uploads that Drive also accepts are not told apart.
        if (!q.containsKey("upload_id")) {
            File target;
            if (method.equals("POST")) {
                JsonObject b = body(ex);
                File parent = file(parentOf(b, "root"));
                if (parent == null) {
                    send(ex, 404, error(404, "parent not found"));
                    return;
                }
                // A POST naming a file that already exists in the folder ends by overwriting that
                // file, whereas Drive creates a second file with its own id.
                target = new File(parent, b.get("name").getAsString());
            } else {
                target = file(id);
                if (target == null) {
                    send(ex, 404, error(404, "File not found: " + id));
                    return;
                }
            }
            String session;
            synchronized (this) {
                session = "u" + (++next);
                uploads.put(session, new Object[]{target, File.createTempFile("upload", ".part", root.getParentFile())});
            }
            ex.getResponseHeaders().add("Location", url() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + session);
            send(ex, 200, null);
            return;
        }
        Object[] s;
        synchronized (this) {
            s = uploads.get(q.get("upload_id"));
        }
        if (s == null) {
            send(ex, 404, error(404, "no upload session"));
            return;
        }
        File part = (File) s[1];
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        Matcher m = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)").matcher(range != null ? range : "bytes */*");
        if (!m.matches()) {
            send(ex, 400, error(400, "bad Content-Range"));
            return;
        }
        if (m.group(1) != null) {
            try (RandomAccessFile raf = new RandomAccessFile(part, "rw"); InputStream in = in(ex)) {
                raf.seek(Long.parseLong(m.group(1)));
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    raf.write(buf, 0, n);
                }
            }
        }
        boolean done = !m.group(3).equals("*") && part.length() >= Long.parseLong(m.group(3));
        if (!done) {
            if (part.length() > 0) {
                ex.getResponseHeaders().add("Range", "bytes=0-" + (part.length() - 1));
            }
            send(ex, 308, null);
            return;
        }
        File target = (File) s[0];
        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        synchronized (this) {
            uploads.remove(q.get("upload_id"));
        }
        send(ex, 200, meta(target));
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
