// Loopback replacement for an Egnyte domain's public API (the /pubapi/v1 calls the app makes), over
// HTTPS on 127.0.0.1 with a self-signed certificate, serving a folder of its own: userinfo, fs
// (listing and metadata; POST add_folder, move, copy; DELETE, optionally of one entry_id), fs-content
// (download with Range; POST upload, answered with the body's X-Sha512-Checksum, and refused when a
// sent X-Sha512-Checksum does not match). Any bearer token is accepted; none gives 401. With
// maxPerSecond set, a request beyond that many in one second gets 403 with X-Mashery-Error-Code
// ERR_403_DEVELOPER_OVER_QPS, as the developer key's limit. The app's Egnyte domain (typed when
// linking) is domain(); trust() makes this JVM trust the certificate.
package loopback.egnyte;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EgnyteServer {
    /** One request as the server saw it: when, what and how it was answered. */
    public record Call(long at, String method, String path, int status) { }

    private static KeyStore keys;
    private final File root;
    private final HttpsServer server;
    private final Map<File, String> entryIds = new HashMap<>();
    private final ArrayDeque<Long> recent = new ArrayDeque<>();
    private int next;
    /** Requests allowed per second (0: no limit). */
    public volatile int maxPerSecond;
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    public EgnyteServer(File root) throws Exception {
        this.root = root;
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys(), new char[0]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            int status;
            try {
                status = handle(ex);
            } catch (Exception e) {
                status = send(ex, 500, error(String.valueOf(e)));
            }
            calls.add(new Call(System.currentTimeMillis(), ex.getRequestMethod(), ex.getRequestURI().getPath(), status));
        });
        server.start();
    }

    /** One key and certificate for 127.0.0.1 per JVM, so a trust store set once stays valid. */
    private static synchronized KeyStore keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            KeyPair pair = gen.generateKeyPair();
            X500Name name = new X500Name("CN=127.0.0.1");
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                    new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic());
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
            Certificate cert = new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
            keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("server", pair.getPrivate(), new char[0], new Certificate[]{cert});
        }
        return keys;
    }

    /** Puts the certificate in a trust store in dir and makes it this JVM's trust store. */
    public static void trust(File dir) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("egnyte", keys().getCertificate("server"));
        File file = new File(dir, "egnyte-trust.p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    /** The Egnyte domain a user types when linking: host:port. */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private int handle(HttpExchange ex) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
            return send(ex, 401, error("Not Authorized"));
        }
        synchronized (recent) {
            long now = System.currentTimeMillis();
            while (!recent.isEmpty() && recent.peekFirst() <= now - 1000) {
                recent.pollFirst();
            }
            if (maxPerSecond > 0 && recent.size() >= maxPerSecond) {
                ex.getResponseHeaders().add("X-Mashery-Error-Code", "ERR_403_DEVELOPER_OVER_QPS");
                return send(ex, 403, error("Account Over Queries Per Second Limit"));
            }
            recent.addLast(now);
        }
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String query = String.valueOf(ex.getRequestURI().getQuery());
        // The userinfo call gives the same fixed user whatever bearer token is sent, unlike
        // Egnyte, which answers with the user the token belongs to.
        if (path.equals("/pubapi/v1/userinfo")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", 1);
            o.addProperty("username", "user");
            o.addProperty("first_name", "Test");
            o.addProperty("last_name", "User");
            return send(ex, 200, o);
        }
        boolean content = path.startsWith("/pubapi/v1/fs-content/");
        if (!content && !path.startsWith("/pubapi/v1/fs/")) {
            return send(ex, 404, error("No such call"));
        }
        File f = file(path.substring(content ? 22 : 14));
        if (f == null) {
            return send(ex, 403, error("Outside the file system"));
        }
        if (content && method.equals("POST")) {
            return upload(ex, f);
        } else if (method.equals("POST")) {
            return action(ex, f);
        } else if (!f.exists()) {
            return send(ex, 404, error("Item not found"));
        }
        if (content) {
            return download(ex, f);
        } else if (method.equals("DELETE")) {
            Matcher id = Pattern.compile("entry_id=([^&]+)").matcher(query);
            if (f.equals(root) || id.find() && !id.group(1).equals(entryId(f))) {
                return send(ex, 404, error("Entry not found"));
            }
            deleteTree(f);
            return send(ex, 200, null);
        }
        return send(ex, 200, entry(f, query.contains("list_content=true")));
    }

    /** Resolves an fs path below the folder; null if it leaves it. */
    private File file(String path) {
        Path p = root.toPath().resolve("./" + path).normalize();
        return p.startsWith(root.toPath()) ? p.toFile() : null;
    }

    private String pathOf(File f) {
        return "/" + root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    private synchronized String entryId(File f) {
        return entryIds.computeIfAbsent(f, k -> "e" + (++next));
    }

    private int action(HttpExchange ex, File f) throws IOException {
        JsonObject b = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String action = b == null || !b.has("action") ? "" : b.get("action").getAsString();
        if (action.equals("add_folder") && f.exists()) {
            return send(ex, 405, error("Folder already exists at this location"));
        } else if (action.equals("add_folder")) {
            return send(ex, f.mkdir() ? 201 : 404, null);
        } else if (!f.exists()) {
            return send(ex, 404, error("Item not found"));
        }
        File target = b != null && b.has("destination") ? file(b.get("destination").getAsString()) : null;
        if (target == null || !target.getParentFile().isDirectory()) {
            return send(ex, 404, error("Destination folder not found"));
        } else if (target.exists()) {
            return send(ex, 409, error("Destination already exists"));
        } else if (action.equals("move")) {
            Files.move(f.toPath(), target.toPath());
            synchronized (this) {
                entryIds.remove(f);
            }
        } else if (action.equals("copy")) {
            copyTree(f, target);
        } else {
            return send(ex, 400, error("Unknown action"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("path", pathOf(target));
        return send(ex, 200, o);
    }

    private JsonObject entry(File f, boolean children) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("name", f.equals(root) ? "/" : f.getName());
        o.addProperty("path", pathOf(f));
        o.addProperty("is_folder", f.isDirectory());
        if (f.isDirectory()) {
            // folder_id here is a hash of the folder's path, so a folder that is moved or renamed
            // gets a different one, unlike Egnyte, where a folder keeps its folder_id when it
            // moves.
            o.addProperty("folder_id", Integer.toHexString(pathOf(f).hashCode()));
            File[] all = f.listFiles();
            if (children && all != null) {
                JsonArray folders = new JsonArray();
                JsonArray files = new JsonArray();
                for (File c : all) {
                    (c.isDirectory() ? folders : files).add(entry(c, false));
                }
                o.add("folders", folders);
                o.add("files", files);
            }
        } else {
            o.addProperty("size", f.length());
            o.addProperty("checksum", sha512(Files.readAllBytes(f.toPath())));
            o.addProperty("last_modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(f.lastModified()).atOffset(ZoneOffset.UTC)));
            o.addProperty("entry_id", entryId(f));
        }
        return o;
    }

    private int upload(HttpExchange ex, File f) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        String sum = sha512(body);
        String sent = ex.getRequestHeaders().getFirst("X-Sha512-Checksum");
        if (sent != null && !sent.equalsIgnoreCase(sum)) {
            return send(ex, 400, error("Checksum mismatch"));
        } else if (!f.getParentFile().isDirectory() || f.isDirectory()) {
            return send(ex, 404, error("Parent folder not found"));
        }
        Files.write(f.toPath(), body);
        String id;
        synchronized (this) {
            id = "e" + (++next);
            entryIds.put(f, id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("checksum", sum);
        o.addProperty("entry_id", id);
        ex.getResponseHeaders().add("X-Sha512-Checksum", sum);
        ex.getResponseHeaders().add("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(f.lastModified()).atOffset(ZoneOffset.UTC)));
        return send(ex, 200, o);
    }

    private int download(HttpExchange ex, File f) throws IOException {
        long start = 0;
        long end = f.length() - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range != null ? range : "");
        boolean partial = m.matches();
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
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(partial ? 206 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return partial ? 206 : 200;
    }

    private static String sha512(byte[] data) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(data));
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

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorMessage", message);
        return o;
    }

    private static int send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }
}
