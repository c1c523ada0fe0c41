/*
 * Host mapping from encrypted names to aliases and from aliases to local paths.
 */
package com.privenex.sdk;

public interface FileNameResolver {
    boolean isAvailable();
    String resolveAlias(String encryptedName);
    String resolveLocalPath(String aliasName);
}
