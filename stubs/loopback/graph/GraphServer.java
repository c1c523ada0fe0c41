// Loopback replacement for the Microsoft Graph OneDrive calls the app makes, serving a folder of its own
// on 127.0.0.1 under /v1.0: /me/drive (quota, owner), items by id ("root" = the folder) under /me/drive
// or /drives/{id}, children (paged with @odata.nextLink, create folder), content (Range), PATCH (rename,
// move), copy, DELETE, and upload sessions (createUploadSession, then chunk PUTs with Content-Range).
// A symbolic link in the folder is an item shared from another drive ("drive2"): it is listed with a
// remoteItem facet naming what it points to, and items outside the folder belong to that drive; an item
// asked for under a drive it is not on is not found.
// Any bearer token is accepted; requests without one get 401. The app is pointed here by the
// preference "onedrive_service_root" (default shared preferences) = serviceRoot().
package loopback.graph;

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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GraphServer {
    /** Children per page; more follow through @odata.nextLink. */
    public static final int PAGE = 100;
    private static final Pattern ITEM = Pattern.compile("/v1\\.0/(?:me/drive|drives/[^/]+)/(root|items/([^/:]+))(?::/([^:]+):)?(/.*)?");
    private final File root;
    private final HttpServer server;
    private final Map<String, File> byId = new HashMap<>();
    private final Map<String, File[]> sessions = new HashMap<>();
    private int next;

    public GraphServer(File root) throws IOException {
        this.root = root;
        byId.put("root", root);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, error("generalException", String.valueOf(e)));
            }
        });
        server.start();
    }

    public String serviceRoot() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1.0";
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
        String id = "item" + (++next);
        byId.put(id, f);
        return id;
    }

    private synchronized File file(String id) {
        File f = byId.get(id);
        return f != null && f.exists() ? f : null;
    }

    private JsonObject item(File f) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("id", idOf(f));
        o.addProperty("name", f.equals(root) ? "root" : f.getName());
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        o.addProperty("lastModifiedDateTime", fmt.format(new Date(f.lastModified())));
        // createdDateTime is filled with the last-modified time, so both timestamps are always
        // equal here, unlike Graph, which reports when the item was actually created.
        o.addProperty("createdDateTime", fmt.format(new Date(f.lastModified())));
        JsonObject kind = new JsonObject();
        if (f.isDirectory()) {
            String[] children = f.list();
            kind.addProperty("childCount", children == null ? 0 : children.length);
            o.add("folder", kind);
        } else {
            // Every file is reported as application/octet-stream whatever its content, unlike
            // Graph, which gives a mimeType that fits the file.
            kind.addProperty("mimeType", "application/octet-stream");
            o.add("file", kind);
            o.addProperty("size", f.length());
        }
        if (!f.equals(root)) {
            JsonObject parent = new JsonObject();
            parent.addProperty("driveId", driveOf(f));
            parent.addProperty("id", idOf(f.getParentFile()));
            o.add("parentReference", parent);
        }
        if (Files.isSymbolicLink(f.toPath())) {
            o.add("remoteItem", item(f.toPath().toRealPath().toFile()));
        }
        return o;
    }

    private String driveOf(File f) {
        return f.equals(root) || f.getPath().startsWith(root.getPath() + File.separator) ? "drive1" : "drive2";
    }

    private static JsonObject error(String code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", err);
        return o;
    }

    private static JsonObject body(HttpExchange ex) {
        JsonObject o = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return o != null ? o : new JsonObject();
    }

    private static String targetName(JsonObject b, File f) {
        return b.has("name") && !b.get("name").isJsonNull() ? b.get("name").getAsString() : f.getName();
    }

    private File targetDir(JsonObject b, File f) {
        JsonObject ref = b.has("parentReference") && b.get("parentReference").isJsonObject() ? b.getAsJsonObject("parentReference") : null;
        return ref != null && ref.has("id") ? file(ref.get("id").getAsString()) : f.getParentFile();
    }

    private void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            send(ex, 401, error("InvalidAuthenticationToken", "Access token is empty."));
            return;
        }
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        String method = ex.getRequestMethod();
        if (path.startsWith("/upload/")) {
            chunk(ex, path.substring("/upload/".length()));
            return;
        }
        if (path.equals("/v1.0/me/drive")) {
            JsonObject quota = new JsonObject();
            quota.addProperty("total", root.getTotalSpace());
            quota.addProperty("remaining", root.getUsableSpace());
            quota.addProperty("used", root.getTotalSpace() - root.getUsableSpace());
            JsonObject user = new JsonObject();
            user.addProperty("displayName", "user@127.0.0.1");
            JsonObject owner = new JsonObject();
            owner.add("user", user);
            JsonObject o = new JsonObject();
            o.addProperty("id", "drive1");
            o.addProperty("driveType", "personal");
            o.add("owner", owner);
            o.add("quota", quota);
            send(ex, 200, o);
            return;
        }
        Matcher m = ITEM.matcher(path);
        File f = m.matches() ? file(m.group(2) == null ? "root" : m.group(2)) : null;
        String drive = path.startsWith("/v1.0/me/drive/") ? "drive1" : path.replaceFirst("^/v1\\.0/drives/([^/]+)/.*", "$1");
        if (f != null && !drive.equals(driveOf(f))) {
            f = null; // an item is found on its own drive only
        }
        if (f == null) {
            send(ex, 404, error("itemNotFound", "Item does not exist"));
            return;
        }
        String rest = m.group(4) == null ? "" : m.group(4).replace("microsoft.graph.", "");
        if (m.group(3) != null && rest.equals("/createUploadSession")) {
            String session;
            synchronized (this) {
                session = "s" + (++next);
                sessions.put(session, new File[]{new File(f, m.group(3)), File.createTempFile("upload", ".part", root.getParentFile())});
            }
            JsonObject o = new JsonObject();
            o.addProperty("uploadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload/" + session);
            // The session expiry is a fixed far-off time, unlike Graph, where an upload session
            // expires after a limited period.
            o.addProperty("expirationDateTime", "2099-01-01T00:00:00Z");
            send(ex, 200, o);
        } else if (rest.equals("/children") && method.equals("GET")) {
            children(ex, f);
        } else if (rest.equals("/children")) {
            // Any @microsoft.graph.conflictBehavior in the body is ignored, so a name that already
            // exists always gets 409, unlike Graph, which renames or replaces when asked to.
            File created = new File(f, body(ex).get("name").getAsString());
            if (created.exists()) {
                send(ex, 409, error("nameAlreadyExists", "An item with the same name already exists."));
            } else {
                created.mkdir();
                send(ex, 201, item(created));
            }
        } else if (rest.equals("/content")) {
            content(ex, f);
        } else if (rest.equals("/copy")) {
            JsonObject b = body(ex);
            File target = new File(targetDir(b, f), targetName(b, f));
            // The copy is done at once, replaces an existing target and returns the new item.
            // Graph instead copies in the background and answers 202 with a monitor Location.
            // Files.copy on a folder makes only an empty folder, unlike Graph, which copies the
            // folder's contents too.
            Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ex.getResponseHeaders().add("Location", serviceRoot() + "/monitor/" + idOf(target));
            send(ex, 202, item(target));
        } else if (!rest.isEmpty()) {
            send(ex, 404, error("itemNotFound", "no such resource"));
        } else if (method.equals("DELETE")) {
            deleteTree(f);
            send(ex, 204, null);
        } else if (method.equals("PATCH")) {
            JsonObject b = body(ex);
            File target = new File(targetDir(b, f), targetName(b, f));
            if (!target.equals(f)) {
                if (target.exists()) {
                    send(ex, 409, error("nameAlreadyExists", "An item with the same name already exists."));
                    return;
                }
                Files.move(f.toPath(), target.toPath());
                synchronized (this) {
                    byId.put(idOf(f), target);
                }
            }
            send(ex, 200, item(target));
        } else {
            send(ex, 200, item(f));
        }
    }

    private void children(HttpExchange ex, File dir) throws IOException {
        Matcher skip = Pattern.compile("\\$skiptoken=(\\d+)").matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
        int from = skip.find() ? Integer.parseInt(skip.group(1)) : 0;
        File[] all = dir.listFiles();
        all = all == null ? new File[0] : all;
        Arrays.sort(all);
        JsonArray value = new JsonArray();
        // Page size is always PAGE and $top is not read, unlike Graph, which honours $top for the
        // number of children per page.
        for (int i = from; i < Math.min(all.length, from + PAGE); i++) {
            value.add(item(all[i]));
        }
        JsonObject o = new JsonObject();
        o.add("value", value);
        if (from + PAGE < all.length) {
            o.addProperty("@odata.nextLink", serviceRoot() + "/me/drive/items/" + idOf(dir) + "/children?$skiptoken=" + (from + PAGE));
        }
        send(ex, 200, o);
    }

    private void content(HttpExchange ex, File f) throws IOException {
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
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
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

    /** One chunk of an upload session: 202 with nextExpectedRanges until the last, then 201 with the item. */
    private void chunk(HttpExchange ex, String session) throws IOException {
        File[] s;
        synchronized (this) {
            s = sessions.get(session);
        }
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        Matcher m = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(range != null ? range : "");
        if (s == null || !m.matches()) {
            send(ex, s == null ? 404 : 400, error("invalidRequest", "bad upload session or Content-Range"));
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(s[1], "rw"); InputStream in = ex.getRequestBody()) {
            // A chunk is written at whatever offset its Content-Range names, in any order and of
            // any size, unlike Graph, which refuses a chunk that does not start at the next
            // expected byte.
            raf.seek(Long.parseLong(m.group(1)));
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                raf.write(buf, 0, n);
            }
        }
        long total = Long.parseLong(m.group(3));
        if (Long.parseLong(m.group(2)) + 1 < total) {
            JsonArray ranges = new JsonArray();
            ranges.add((Long.parseLong(m.group(2)) + 1) + "-");
            JsonObject o = new JsonObject();
            o.add("nextExpectedRanges", ranges);
            send(ex, 202, o);
            return;
        }
        Files.move(s[1].toPath(), s[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
        synchronized (this) {
            sessions.remove(session);
        }
        send(ex, 201, item(s[0]));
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
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
