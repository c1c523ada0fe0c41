// Stand-in for the changed WebDAV client de.aflx.sardine: real WebDAV requests (PROPFIND, GET, PUT, MKCOL,
// MOVE, COPY, DELETE, HEAD) through cz.msebera httpclient, Basic authentication.
package de.aflx.sardine.impl;

import android.util.Base64;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.client.methods.HttpDelete;
import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpHead;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.utils.DateUtils;
import cz.msebera.android.httpclient.entity.InputStreamEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.EntityUtils;
import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;
import de.aflx.sardine.impl.io.ConsumingInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SardineImpl implements Sardine {
    private final HttpClient client;
    private final String authorization;
    private volatile HttpRequestBase current;

    public SardineImpl(HttpClient client, String username, String password) {
        this.client = client;
        this.authorization = username == null ? null : "Basic " + Base64.encodeToString(
                (username + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static class DavRequest extends HttpEntityEnclosingRequestBase {
        private final String method;

        DavRequest(String method, String url) {
            this.method = method;
            setURI(URI.create(url));
        }

        @Override
        public String getMethod() {
            return method;
        }
    }

    /** Runs a request; an answer of 300 or more throws HttpResponseException with its status. */
    private HttpResponse execute(HttpRequestBase request) throws IOException {
        if (authorization != null) {
            request.setHeader("Authorization", authorization);
        }
        current = request;
        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        if (status >= 300) {
            EntityUtils.consumeQuietly(response.getEntity());
            throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
        }
        return response;
    }

    private void executeAndClose(HttpRequestBase request) throws IOException {
        EntityUtils.consumeQuietly(execute(request).getEntity());
    }

    @Override
    public List<DavResource> list(String url) throws IOException {
        return list(url, 1);
    }

    @Override
    public List<DavResource> list(String url, int depth) throws IOException {
        DavRequest propfind = new DavRequest("PROPFIND", url);
        propfind.setHeader("Depth", String.valueOf(depth));
        propfind.setEntity(new StringEntity("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\"><D:allprop/></D:propfind>", "UTF-8"));
        propfind.setHeader("Content-Type", "text/xml; charset=utf-8");
        HttpResponse response = execute(propfind);
        try (InputStream in = response.getEntity().getContent()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            List<DavResource> ret = new ArrayList<>();
            NodeList responses = doc.getElementsByTagNameNS("DAV:", "response");
            URI base = URI.create(url);
            for (int i = 0; i < responses.getLength(); i++) {
                ret.add(toResource(base, (Element) responses.item(i)));
            }
            return ret;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("invalid PROPFIND answer", e);
        }
    }

    private static DavResource toResource(URI base, Element response) {
        URI href = base.resolve(text(response, "href"));
        String modified = text(response, "getlastmodified");
        String length = text(response, "getcontentlength");
        boolean collection = response.getElementsByTagNameNS("DAV:", "collection").getLength() > 0;
        String contentType = collection ? "httpd/unix-directory" : text(response, "getcontenttype");
        Map<String, String> custom = new HashMap<>();
        NodeList props = response.getElementsByTagNameNS("*", "prop");
        for (int i = 0; i < props.getLength(); i++) {
            for (Node n = props.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE && !"DAV:".equals(n.getNamespaceURI())) {
                    custom.put(n.getLocalName(), n.getTextContent());
                }
            }
        }
        return new DavResource(href, modified == null ? null : DateUtils.parseDate(modified), contentType,
                length == null || length.isEmpty() ? -1L : Long.valueOf(length.trim()), text(response, "displayname"), custom);
    }

    private static String text(Element e, String davName) {
        NodeList nl = e.getElementsByTagNameNS("DAV:", davName);
        return nl.getLength() == 0 ? null : nl.item(0).getTextContent();
    }

    @Override
    public ConsumingInputStream get(String url) throws IOException {
        return get(url, new HashMap<>());
    }

    @Override
    public ConsumingInputStream get(String url, Map<String, String> headers) throws IOException {
        HttpGet get = new HttpGet(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            get.setHeader(h.getKey(), h.getValue());
        }
        return new ConsumingInputStream(execute(get));
    }

    @Override
    public void put(String url, InputStream data, String contentType, long length, boolean expectContinue) throws IOException {
        HttpPut put = new HttpPut(url);
        InputStreamEntity entity = new InputStreamEntity(data, length);
        entity.setContentType(contentType);
        put.setEntity(entity);
        if (expectContinue) {
            put.setHeader("Expect", "100-continue");
        }
        executeAndClose(put);
    }

    @Override
    public void delete(String url) throws IOException {
        executeAndClose(new HttpDelete(url));
    }

    @Override
    public void createDirectory(String url) throws IOException {
        executeAndClose(new DavRequest("MKCOL", url));
    }

    @Override
    public void move(String sourceUrl, String destinationUrl) throws IOException {
        DavRequest move = new DavRequest("MOVE", sourceUrl);
        move.setHeader("Destination", destinationUrl);
        move.setHeader("Overwrite", "T");
        executeAndClose(move);
    }

    @Override
    public void copy(String sourceUrl, String destinationUrl) throws IOException {
        DavRequest copy = new DavRequest("COPY", sourceUrl);
        copy.setHeader("Destination", destinationUrl);
        copy.setHeader("Overwrite", "T");
        executeAndClose(copy);
    }

    @Override
    public boolean exists(String url) throws IOException {
        try {
            executeAndClose(new HttpHead(url));
            return true;
        } catch (HttpResponseException e) {
            if (e.getStatusCode() == 404) {
                return false;
            }
            throw e;
        }
    }

    @Override
    public void abort() {
        HttpRequestBase request = current;
        if (request != null) {
            request.abort();
        }
    }
}
