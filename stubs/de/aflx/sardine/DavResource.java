// Stand-in for the changed WebDAV client de.aflx.sardine: one entry of a PROPFIND answer, incl. the
// custom properties category, dlpCopyToClipboard, dlpShareUnencrypted, dlpSaveOffline (any namespace).
package de.aflx.sardine;

import java.net.URI;
import java.util.Date;
import java.util.Map;

public class DavResource {
    private final URI href;
    private final Date modified;
    private final String contentType;
    private final Long contentLength;
    private final String displayName;
    private final Map<String, String> customProps;

    public DavResource(URI href, Date modified, String contentType, Long contentLength, String displayName, Map<String, String> customProps) {
        this.href = href;
        this.modified = modified;
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.displayName = displayName;
        this.customProps = customProps;
    }

    public URI getHref() {
        return href;
    }

    public String getName() {
        String path = href.getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getDisplayName() {
        return displayName;
    }

    public Date getModified() {
        return modified;
    }

    public String getContentType() {
        return contentType;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public boolean isDirectory() {
        return "httpd/unix-directory".equals(contentType);
    }

    public String getCategory() {
        return customProps.get("category");
    }

    public boolean getDlpCopyToClipboard() {
        return flag("dlpCopyToClipboard");
    }

    public boolean getDlpShareUnencrypted() {
        return flag("dlpShareUnencrypted");
    }

    public boolean getDlpSaveOffline() {
        return flag("dlpSaveOffline");
    }

    /** A flag the server does not name stays allowed. */
    private boolean flag(String name) {
        String v = customProps.get(name);
        return v == null || !(v.trim().equalsIgnoreCase("false") || v.trim().equals("0"));
    }

    @Override
    public String toString() {
        return href.toString();
    }
}
