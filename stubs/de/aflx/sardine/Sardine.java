// Stand-in for the changed WebDAV client de.aflx.sardine (no registry serves it): only the members the app calls.
package de.aflx.sardine;

import de.aflx.sardine.impl.io.ConsumingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface Sardine {
    List<DavResource> list(String url) throws IOException;

    List<DavResource> list(String url, int depth) throws IOException;

    ConsumingInputStream get(String url) throws IOException;

    ConsumingInputStream get(String url, Map<String, String> headers) throws IOException;

    void put(String url, InputStream data, String contentType, long length, boolean expectContinue) throws IOException;

    void delete(String url) throws IOException;

    void createDirectory(String url) throws IOException;

    void move(String sourceUrl, String destinationUrl) throws IOException;

    void copy(String sourceUrl, String destinationUrl) throws IOException;

    boolean exists(String url) throws IOException;

    /** Aborts the request that is running. */
    void abort();
}
