// Stand-in for the sticky-headers library's marker interface (library not served on Maven Central).
package com.brandongogetap.stickyheaders.exposed;

public interface StickyHeader {
}
