// Stand-in for the management server (loopback HTTPS, self-signed certificate): enrolment,
// status with the commands it holds, results, unenroll and the corporate keyring calls, all
// answered from the state below, which a test or run sets.
package com.dalvavio.smsdkex.stub;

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
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ManagementServer {

    // state a test or run sets
    public boolean licensed = true;
    public boolean alreadyManaged = false;
    public boolean activationGone = false;
    public String token = "";
    /** when set, a first enrolment asks the device to enrol a certificate there */
    public ScepServer scep;
    public final List<JSONObject> pendingCommands = new ArrayList<>();
    public final List<String> features = new ArrayList<>();
    public String keyringUser = "";
    public String keyringDomain = "";
    public String keyringPassword = "";
    public String keyringData = "";
    /** the device certificate, to encrypt the keyring secret for the device */
    public Certificate deviceCertificate;

    // state the server records
    public final Map<String, JSONObject> devices = new HashMap<>();
    public final List<JSONObject> statusPosts = new ArrayList<>();
    public final List<JSONObject> results = new ArrayList<>();
    public final List<String> unenrolled = new ArrayList<>();
    public final List<String> userAuthenticated = new ArrayList<>();

    private final HttpsServer server;
    public final X509Certificate certificate;
    private byte[] secret;
    private int nextId = 1;

    public ManagementServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L),
                name, pair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("server", pair.getPrivate(), new char[0], new Certificate[]{certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, as the app's activation server setting takes it */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** hex SHA-256 of the server certificate, as the app pins it */
    public String getCertificateHash() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded())) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            JSONObject body = readBody(ex.getRequestBody());
            String[] p = path.substring(1).split("/");
            if (p[0].equals("enroll")) {
                enroll(ex, p, body);
            } else if (p.length >= 3 && p[0].equals("d") && devices.containsKey(p[1])) {
                device(ex, p, body);
            } else {
                send(ex, 404, new JSONObject());
            }
        } catch (Exception e) {
            try {
                send(ex, 500, new JSONObject());
            } catch (Exception ignored) {
            }
        }
    }

    private void enroll(HttpExchange ex, String[] p, JSONObject body) throws Exception {
        // /enroll/{token}/checkin for the first app, /enroll/checkin/{deviceId} for the next ones
        boolean first = !p[1].equals("checkin");
        if (ex.getRequestMethod().equals("PUT")) {
            send(ex, 200, new JSONObject());
            return;
        }
        if (activationGone || (first && !p[1].equals(token)) || (!first && !devices.containsKey(p[2]))) {
            send(ex, 410, new JSONObject());
        } else if (!licensed) {
            send(ex, 403, new JSONObject().put("not_licensed", true));
        } else if (alreadyManaged) {
            send(ex, 403, new JSONObject().put("device_already_managed", true));
        } else {
            String id = first ? "dev" + nextId++ : p[2];
            devices.put(id, body);
            JSONObject answer = new JSONObject().put("device_id", id).put("platform", "android")
                    .put("server_version", "1").put("supported_api_versions", new JSONArray().put("v3"))
                    .put("url", "https://" + getAddress() + "/d/" + id + "/ssw");
            if (first && scep != null) {
                scep.challenge = "otp-" + id;
                answer.put("scep", new JSONObject().put("url", scep.getUrl()).put("challenge", scep.challenge)
                        .put("key_size", 2048).put("subject", new JSONObject().put("commonname", id).put("organization", "org")));
            }
            send(ex, 200, answer);
        }
    }

    private void device(HttpExchange ex, String[] p, JSONObject body) throws Exception {
        String call = p[p.length - 1];
        if (ex.getRequestHeaders().getFirst("mdm-signature") == null) {
            send(ex, 401, new JSONObject());
        } else if (unenrolled.contains(p[1])) {
            send(ex, 200, new JSONObject().put("status_code", 404)
                    .put("error", new JSONObject().put("description", "unenrolled")));
        } else if (call.equals("status")) {
            statusPosts.add(body);
            JSONArray commands = new JSONArray();
            for (JSONObject c : pendingCommands) {
                commands.put(c);
            }
            pendingCommands.clear();
            send(ex, 200, new JSONObject().put("device_managed", "true").put("app_response",
                    new JSONObject().put("commands", commands).put("features", new JSONArray(features))));
        } else if (call.equals("results")) {
            results.add(body);
            send(ex, 200, new JSONObject());
        } else if (call.equals("unenroll")) {
            unenrolled.add(p[1]);
            send(ex, 200, new JSONObject());
        } else if (call.equals("userInformation")) {
            send(ex, 200, new JSONObject().put("user", keyringUser).put("domain", keyringDomain));
        } else if (call.equals("authUserSecret")) {
            secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, deviceCertificate.getPublicKey());
            send(ex, 200, new JSONObject().put("secret", Base64.getEncoder().encodeToString(rsa.doFinal(secret))));
        } else if (call.equals("authUser")) {
            JSONObject auth = body.getJSONObject("auth_data");
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(auth.getString("passwordInitVector"))));
            String password = new String(aes.doFinal(Base64.getDecoder().decode(auth.getString("password"))), StandardCharsets.UTF_8);
            if (auth.getString("user").equals(keyringUser) && password.equals(keyringPassword)) {
                userAuthenticated.add(keyringUser);
                send(ex, 200, new JSONObject().put("status_code", 200));
            } else {
                send(ex, 200, new JSONObject().put("status_code", 401)
                        .put("error", new JSONObject().put("description", "wrong password")));
            }
        } else if (call.equals("sgnKeyring")) {
            send(ex, 200, new JSONObject().put("status_code", 200).put("sgnResponseData", keyringData));
        } else {
            send(ex, 404, new JSONObject());
        }
    }

    private static JSONObject readBody(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String s = out.toString("UTF-8");
        return s.trim().isEmpty() ? new JSONObject() : new JSONObject(s);
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws Exception {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
