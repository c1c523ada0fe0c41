// Loopback stand-in for the management console (SmC) that SmcCommandRequest posts to. It keeps,
// per enrolled device id, its auth token and the pending lock/reset/unmanage commands; a device's
// form POST (prof, did, auth) is answered with its commands as JSON, and reset/unmanage are
// dropped once delivered. A wrong token gets 403.
package com.dalvavio.stubs.smc;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SmcServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, int[]> commands = new HashMap<>(); // lock, reset, unmanage, lockReason

    public SmcServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String did = form.get("did");
            byte[] answer;
            int status;
            synchronized (this) {
                String token = tokens.get(did);
                if (token == null || !token.equals(form.get("auth"))) {
                    status = 403;
                    answer = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    int[] c = commands.getOrDefault(did, new int[4]);
                    status = 200;
                    answer = ("{\"lockCmd\":" + c[0] + ",\"resetCmd\":" + c[1] + ",\"unmanageCmd\":" + c[2]
                            + ",\"lockReason\":" + c[3] + "}").getBytes(StandardCharsets.UTF_8);
                    c[1] = 0;
                    c[2] = 0;
                    commands.put(did, c);
                }
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/smc";
    }

    public synchronized void enroll(String deviceId, String authToken) {
        tokens.put(deviceId, authToken);
    }

    public synchronized void setCommands(String deviceId, boolean lock, boolean reset, boolean unmanage, int lockReason) {
        commands.put(deviceId, new int[] {lock ? 1 : 0, reset ? 1 : 0, unmanage ? 1 : 0, lockReason});
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
