// Stand-in for MSAL (Microsoft sign-in service): only the members the app calls.
package com.microsoft.identity.client;

import java.net.MalformedURLException;
import java.net.URL;

public class PublicClientApplicationConfiguration {
    private final Authority defaultAuthority;

    PublicClientApplicationConfiguration(String authorityUrl) throws MalformedURLException {
        defaultAuthority = new Authority(new URL(authorityUrl));
    }

    public Authority getDefaultAuthority() {
        return defaultAuthority;
    }

    public static class Authority {
        private final URL url;

        Authority(URL url) {
            this.url = url;
        }

        public URL getAuthorityURL() {
            return url;
        }
    }
}
