// Stand-in for the changed WebDAV client de.aflx.sardine: the body of a GET; close() releases the connection.
package de.aflx.sardine.impl.io;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.FilterInputStream;
import java.io.IOException;

public class ConsumingInputStream extends FilterInputStream {
    private final HttpResponse response;

    public ConsumingInputStream(HttpResponse response) throws IOException {
        super(response.getEntity().getContent());
        this.response = response;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            EntityUtils.consumeQuietly(response.getEntity());
        }
    }
}
