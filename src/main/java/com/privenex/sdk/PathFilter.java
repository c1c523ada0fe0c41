/*
 * Host predicate that decides whether a given path is accepted.
 */
package com.privenex.sdk;

public interface PathFilter {
    boolean accepts(String path);
}
