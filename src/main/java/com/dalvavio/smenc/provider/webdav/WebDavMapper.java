/*
 * Converts Sardine DavResource entries into the app's FileInfo and FileMetaData models, and builds
 * or normalizes server URLs from a WebDavConfig. Wherever a name is needed, the resource's display
 * name is used, falling back to its plain name when null or empty. The two FileInfo factories
 * differ only in the folder flag passed to FileInfo.getFileInfoForProvider, and both finish
 * through applyResource.
 */
package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;

import de.aflx.sardine.DavResource;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Provides mapping functions for WebDAV resources.
 *
 */
public final class WebDavMapper {

    static FileInfo fileInfoFromResource(final DavResource resource, final int providerId) {
        String name = resource.getDisplayName();
        if ((name == null) || (name.isEmpty())) {
            name = resource.getName();
        }
        // The provider path is the decoded path of the href, without scheme or host.
        FileInfo fileInfo = FileInfo.getFileInfoForProvider(providerId, resource.getHref().getPath(), name, false);
        applyResource(fileInfo, resource);
        return fileInfo;
    }

    static FileInfo folderInfoFromResource(final DavResource resource, final int providerId) {
        String name = resource.getDisplayName();
        if ((name == null) || (name.isEmpty())) {
            name = resource.getName();
        }
        FileInfo fileInfo = FileInfo.getFileInfoForProvider(providerId, resource.getHref().getPath(), name, true);
        applyResource(fileInfo, resource);
        return fileInfo;
    }

    static FileMetaData metaDataFromResource(final DavResource resource) {
        // set displayname
        String displayName = resource.getDisplayName();
        if ((displayName == null) || (displayName.isEmpty())) {
            displayName = resource.getName();
        }

        // A missing modification date becomes 0.
        final FileMetaData metaData = new FileMetaData(resource.getModified() != null ? resource.getModified().getTime() : 0,
                resource.getContentLength(),
                null,
                displayName);
        metaData.setDlp(resource.getDlpCopyToClipboard(), resource.getDlpShareUnencrypted(), resource.getDlpSaveOffline());
        metaData.setCategory(resource.getCategory());
        return metaData;
    }

    /**
     * @return the complete URL of the given resource on the configured server.
     */
    static URL resourceUrl(final DavResource resource, final WebDavConfig config) throws MalformedURLException {
        URL resUrl;
        try {
            resUrl = resource.getHref().toURL();
        } catch(Exception e) {
            // It may happen that the href is not an absolute URL causing the toURL() call to fail.
            // In that case we construct the URL explicitly.
            resUrl = new URL(config.getScheme(), config.getHost(), config.getPort(), resource.getHref().getRawPath());
        }
        if (resUrl.getPath().equalsIgnoreCase("/")) {
            return new URL(config.getScheme(), resUrl.getHost(), config.getPort(), "");
        } else {
            return new URL(config.getScheme(), resUrl.getHost(), config.getPort(), resUrl.getPath());
        }
    }

    /**
     * @return the complete URL for a server root
     */
    static URL serverUrl(final WebDavConfig config) throws MalformedURLException {
        final int port;
        if (config.getScheme().equals("https") && (config.getPort() == 443)) {
            port = -1;
        } else {
            port = config.getPort();
        }
        URL serverUrl = new URL(config.getScheme(), config.getHost(), port, config.getRootFolder());
        // An empty path is replaced by "/".
        if (serverUrl.getPath().equals("")) {
            serverUrl = new URL(serverUrl.getProtocol(), serverUrl.getHost(), port, "/");
        } else {
            serverUrl = new URL(serverUrl.getProtocol(), serverUrl.getHost(), port, serverUrl.getPath());
        }
        return serverUrl;
    }

    /**
     * Normalize passed string URL.
     */
    public static URL normalizeUrl(final String url) throws MalformedURLException {
        URL parsedUrl = new URL(url);
        int port;
        if (parsedUrl.getPort() < 0) {
            port = parsedUrl.getDefaultPort();
        } else {
            port = parsedUrl.getPort();
        }
        // An empty path is replaced by "/".
        if (parsedUrl.getPath().equals("")) {
            parsedUrl = new URL(parsedUrl.getProtocol(), parsedUrl.getHost(), port, "/");
        } else {
            parsedUrl = new URL(parsedUrl.getProtocol(), parsedUrl.getHost(), port, parsedUrl.getPath());
        }
        return parsedUrl;
    }

    private static FileInfo applyResource(final FileInfo fileInfo, final DavResource resource) {

        fileInfo.setProviderMetaData(metaDataFromResource(resource));

        // Directories get the directory type; files are typed from their display name, with the
        // same fallback to the plain name.
        if (resource.isDirectory()) {
            fileInfo.setFileType(FileType.FILETYPE_DIRECTORY);
        } else {
            String displayName = resource.getDisplayName();
            if ((displayName == null) || (displayName.isEmpty())) {
                displayName = resource.getName();
            }
            fileInfo.setFileType(FileType.getFileTypeForPath(displayName));
        }

        // The category is trimmed here, while the metadata set above keeps the untrimmed value.
        final String category = resource.getCategory() != null ? resource.getCategory().trim() : null;
        // mID is changed only when both the old and new categories are non-null and differ; a null
        // new category clears the category but leaves mID as it was.
        if ((category != null) && (fileInfo.getCategory() != null) && !category.equals(fileInfo.getCategory())) {
            // keep the previous category as the ID when the category changes
            fileInfo.mID = fileInfo.getCategory();
        }
        fileInfo.setCategory(category);
        return fileInfo;
    }

}
