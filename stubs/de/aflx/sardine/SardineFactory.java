// Stand-in for the changed WebDAV client de.aflx.sardine: creates clients doing real WebDAV requests.
package de.aflx.sardine;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import de.aflx.sardine.impl.SardineImpl;

public final class SardineFactory {
    private SardineFactory() {
    }

    public static Sardine begin(String username, String password) {
        return begin(new DefaultHttpClient(), username, password);
    }

    public static Sardine begin(HttpClient client, String username, String password) {
        return new SardineImpl(client, username, password);
    }
}
