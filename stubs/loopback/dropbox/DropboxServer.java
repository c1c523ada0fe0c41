// Loopback replacement for the Dropbox API v2 hosts (the calls the app makes), over HTTPS with a
// self-signed certificate for 127.0.0.1: serves a folder of its own - RPC files/list_folder,
// get_metadata, create_folder, copy, move, delete, users/get_space_usage, get_current_account,
// auth/token/revoke; content files/download (with Range), upload (add/overwrite), get_thumbnail.
// Any bearer token not revoked is accepted. The app is pointed here by the preference
// "dropbox_host" (file "prefs") = host(); a client trusts it through socketFactory().
package loopback.dropbox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DropboxServer {
    private final File root;
    private final HttpsServer server;
    private final X509Certificate certificate;
    private final Map<String, File> byId = new HashMap<>();
    private final Set<String> revoked = new HashSet<>();
    private int next;
    /** whole files served by files/download (ranged reads, as header peeks, not counted) */
    public volatile int downloads;

    public DropboxServer(File root) throws Exception {
        this.root = root;
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        certificate = new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("server", pair.getPrivate(), new char[0], new Certificate[]{certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/2/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, new JsonPrimitive(String.valueOf(e)));
            }
        });
        server.start();
    }

    /** host:port, the value of the app's "dropbox_host" setting */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** a socket factory that trusts this server's certificate */
    public SSLSocketFactory socketFactory() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("dropbox", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl.getSocketFactory();
    }

    public void stop() {
        server.stop(0);
    }

    /** "" is the root, "id:..." an entry by id, else a path below the root */
    private synchronized File file(String path) {
        // Paths resolve against the local file system, so letter case matters wherever that file
        // system's does; Dropbox paths are case-insensitive.
        File f = path.startsWith("id:") ? byId.get(path) : new File(root, path);
        return f != null && f.exists() ? f : null;
    }

    private synchronized String idOf(File f) {
        for (Map.Entry<String, File> e : byId.entrySet()) {
            if (e.getValue().equals(f)) {
                return e.getKey();
            }
        }
        String id = "id:" + (++next);
        byId.put(id, f);
        return id;
    }

    private synchronized void moved(File from, File to) {
        byId.replaceAll((id, f) -> f.equals(from) ? to : f);
    }

    /**
     * File metadata here has no content_hash, which Dropbox includes in the metadata of every
     * file.
     */
    private JsonObject meta(File f) {
        String display = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
        JsonObject o = new JsonObject();
        o.addProperty(".tag", f.isDirectory() ? "folder" : "file");
        o.addProperty("name", f.getName());
        o.addProperty("id", idOf(f));
        o.addProperty("path_lower", "/" + display.toLowerCase());
        o.addProperty("path_display", "/" + display);
        if (f.isFile()) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            o.addProperty("client_modified", fmt.format(new Date(f.lastModified())));
            o.addProperty("server_modified", fmt.format(new Date(f.lastModified())));
            o.addProperty("rev", String.format("%012x%x", f.lastModified(), f.length()));
            o.addProperty("size", f.length());
        }
        return o;
    }

    /** {".tag": tags[0], tags[0]: {".tag": tags[1], ...}}: a union value nested along the tags */
    private static JsonObject union(String... tags) {
        JsonObject o = new JsonObject();
        o.addProperty(".tag", tags[0]);
        if (tags.length > 1) {
            o.add(tags[0], union(Arrays.copyOfRange(tags, 1, tags.length)));
        }
        return o;
    }

    /** the route's error: 409 with the error value */
    private static void fail(HttpExchange ex, JsonObject error) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error_summary", error.toString());
        o.add("error", error);
        send(ex, 409, o);
    }

    private void handle(HttpExchange ex) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        synchronized (this) {
            if (token == null || revoked.contains(token)) {
                JsonObject o = new JsonObject();
                o.addProperty("error_summary", "invalid_access_token/");
                o.add("error", union("invalid_access_token"));
                send(ex, 401, o);
                return;
            }
        }
        String route = ex.getRequestURI().getPath().substring(3);
        String header = ex.getRequestHeaders().getFirst("Dropbox-API-Arg");
        JsonElement arg = new Gson().fromJson(header != null ? header
                : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonElement.class);
        JsonObject a = arg != null && arg.isJsonObject() ? arg.getAsJsonObject() : new JsonObject();
        File f = a.has("path") ? file(a.get("path").getAsString()) : null;
        switch (route) {
            case "users/get_space_usage": {
                JsonObject allocation = new JsonObject();
                allocation.addProperty(".tag", "individual");
                allocation.addProperty("allocated", root.getTotalSpace());
                JsonObject o = new JsonObject();
                o.addProperty("used", root.getTotalSpace() - root.getUsableSpace());
                o.add("allocation", allocation);
                send(ex, 200, o);
                return;
            }
            case "users/get_current_account":
                send(ex, 200, new Gson().fromJson("{account_id:'dbid:" + "A".repeat(35) + "',name:{given_name:'User',surname:'Loopback',"
                        + "familiar_name:'User',display_name:'User Loopback',abbreviated_name:'UL'},email:'user@127.0.0.1',"
                        + "email_verified:true,disabled:false,locale:'en',referral_link:'https://127.0.0.1/',is_paired:false,"
                        + "account_type:{'.tag':'basic'},root_info:{'.tag':'user',root_namespace_id:'1',home_namespace_id:'1'}}", JsonObject.class));
                return;
            case "auth/token/revoke":
                synchronized (this) {
                    revoked.add(token);
                }
                send(ex, 200, JsonNull.INSTANCE);
                return;
            case "files/list_folder": {
                if (f == null || !f.isDirectory()) {
                    fail(ex, union("path", "not_found"));
                    return;
                }
                // The recursive and limit arguments are not read, so only direct children come
                // back, all in one answer with has_more false; Dropbox walks subfolders when asked
                // and pages long listings.
                File[] children = f.listFiles();
                Arrays.sort(children);
                JsonArray entries = new JsonArray();
                for (File c : children) {
                    entries.add(meta(c));
                }
                JsonObject o = new JsonObject();
                o.add("entries", entries);
                o.addProperty("cursor", "c" + entries.size());
                o.addProperty("has_more", false);
                send(ex, 200, o);
                return;
            }
            case "files/get_metadata":
                // An empty path gives the root folder's metadata here, while Dropbox does not
                // support get_metadata on the root folder.
                if (f == null) {
                    fail(ex, union("path", "not_found"));
                } else {
                    send(ex, 200, meta(f));
                }
                return;
            case "files/create_folder": {
                File dir = new File(root, a.get("path").getAsString());
                boolean made = dir.getParentFile().isDirectory() && dir.mkdir();
                if (made) {
                    send(ex, 200, meta(dir));
                } else {
                    fail(ex, dir.exists() ? union("path", "conflict", "folder") : union("path", "not_found"));
                }
                return;
            }
            case "files/delete":
                if (f == null) {
                    fail(ex, union("path_lookup", "not_found"));
                } else {
                    JsonObject o = meta(f);
                    deleteTree(f);
                    send(ex, 200, o);
                }
                return;
            case "files/copy":
            case "files/move": {
                File from = file(a.get("from_path").getAsString());
                File to = new File(root, a.get("to_path").getAsString());
                if (from == null || !to.getParentFile().isDirectory()) {
                    fail(ex, from == null ? union("from_lookup", "not_found") : union("to", "not_found"));
                } else if (to.exists()) {
                    fail(ex, union("to", "conflict", "file"));
                } else {
                    if (route.endsWith("move")) {
                        Files.move(from.toPath(), to.toPath());
                        moved(from, to);
                    } else {
                        copyTree(from, to);
                    }
                    send(ex, 200, meta(to));
                }
                return;
            }
            case "files/download":
                download(ex, f);
                return;
            case "files/upload":
                upload(ex, a);
                return;
            case "files/get_thumbnail": {
                BufferedImage image = f == null ? null : ImageIO.read(f);
                if (image == null) {
                    fail(ex, f == null ? union("path", "not_found") : union("unsupported_image"));
                    return;
                }
                // The size and format arguments are not read, so the thumbnail is always JPEG
                // within 64x64, whereas Dropbox honours the requested size and format.
                double scale = Math.max(1, Math.max(image.getWidth(), image.getHeight()) / 64.0); // fits w64h64
                BufferedImage thumb = new BufferedImage((int) Math.max(1, Math.round(image.getWidth() / scale)),
                        (int) Math.max(1, Math.round(image.getHeight() / scale)), BufferedImage.TYPE_INT_RGB);
                thumb.createGraphics().drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(thumb, "jpeg", jpeg);
                ex.getResponseHeaders().add("Dropbox-API-Result", meta(f).toString());
                send(ex, 200, jpeg.toByteArray());
                return;
            }
            default:
                send(ex, 404, new JsonPrimitive("Unknown API function: " + route));
        }
    }

    private void download(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            fail(ex, union("path", f == null ? "not_found" : "not_file"));
            return;
        }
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
        byte[] bytes = new byte[(int) Math.max(0, end - start + 1)];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(start);
            in.readFully(bytes);
        }
        synchronized (this) {
            downloads += partial ? 0 : 1;
        }
        ex.getResponseHeaders().add("Dropbox-API-Result", meta(f).toString());
        send(ex, partial ? 206 : 200, bytes);
    }

    private void upload(HttpExchange ex, JsonObject a) throws IOException {
        File target = new File(root, a.get("path").getAsString());
        JsonElement mode = a.get("mode");
        // A mode of update is treated like add, so an existing file is refused whatever rev is
        // given, whereas Dropbox overwrites it when the rev matches; autorename is not read
        // either, where Dropbox would pick a new name instead of reporting a conflict.
        String tag = mode == null ? "add" : mode.isJsonObject() ? mode.getAsJsonObject().get(".tag").getAsString() : mode.getAsString();
        File part = File.createTempFile("upload", ".part", root.getParentFile());
        try (OutputStream out = Files.newOutputStream(part.toPath())) {
            ex.getRequestBody().transferTo(out);
        }
        // A missing parent folder is an error here, while Dropbox creates the missing folders of
        // an upload path.
        if (!target.getParentFile().isDirectory() || target.isDirectory() || (target.exists() && !tag.equals("overwrite"))) {
            part.delete();
            JsonObject error = union("path");
            error.add("reason", target.getParentFile().isDirectory() ? union("conflict", "file") : union("no_write_permission"));
            error.addProperty("upload_session_id", "u0");
            fail(ex, error);
            return;
        }
        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        send(ex, 200, meta(target));
    }

    private static void copyTree(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath());
        File[] children = from.listFiles();
        if (children != null) {
            for (File c : children) {
                copyTree(c, new File(to, c.getName()));
            }
        }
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

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json");
        write(ex, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        write(ex, status, bytes);
    }

    private static void write(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
