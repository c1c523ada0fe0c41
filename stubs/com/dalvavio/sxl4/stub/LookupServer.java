// Stand-in for the URL reputation service (loopback HTTP): decodes the LookupProtos request and
// answers each URL query from its own table of host verdicts, with a client-cache entry for it.
package com.dalvavio.sxl4.stub;

import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.api.UrlProtos;
import com.dalvavio.sxl4.api.lookup.LookupProtos;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LookupServer {

    /** host -> risk level of its pages; unknown hosts are answered UNCLASSIFIED */
    public final Map<String, CategoryProtos.Category.RiskLevel> table = new HashMap<>();
    /** the URLs asked for, in order */
    public final List<String> queries = new ArrayList<>();

    private final HttpServer server;

    public LookupServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/lookup";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws java.io.IOException {
        LookupProtos.Request request = LookupProtos.Request.parseFrom(ex.getRequestBody());
        LookupProtos.Response.Lookup.Builder lookup = LookupProtos.Response.Lookup.newBuilder();
        for (UrlProtos.Url.Query query : request.getLookup().getUrlQueriesList()) {
            String url = query.getKey().getKey();
            queries.add(url);
            String host = new URL(url).getHost();
            CategoryProtos.Category.RiskLevel risk = table.getOrDefault(host, CategoryProtos.Category.RiskLevel.UNCLASSIFIED);
            UrlProtos.Url.Result result = UrlProtos.Url.Result.newBuilder()
                    .setCategory(CategoryProtos.Category.newBuilder().setRiskLevel(risk)).build();
            lookup.addUrlResults(result);
            // the verdict holds for the whole host: one record for each of the two key lists
            String[] parts = host.split("\\.");
            String key = parts.length > 2 ? new StringBuilder(parts[0]).reverse().toString() : "";
            UrlProtos.Url.ClientCache.Builder cache = UrlProtos.Url.ClientCache.newBuilder().setDomain(host);
            for (String prefix : new String[]{"0", "1"}) {
                cache.addCacheRecords(UrlProtos.Url.ClientCache.CacheRecord.newBuilder().setPrimaryKey(prefix + host)
                        .setLookupKey(UrlProtos.Url.ClientCache.CacheRecord.LookupKey.newBuilder().setIndex(prefix + key)
                                .setUnknownGeRecords(false).setUnknownLeRecords(false))
                        .setResult(result));
            }
            lookup.addUrlClientCache(cache);
        }
        byte[] body = LookupProtos.Response.newBuilder().setId(request.getId()).setLookup(lookup).build().toByteArray();
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
