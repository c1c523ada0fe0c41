// Stand-in for the sticky-headers library's adapter interface (library not served on Maven Central).
package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

public interface StickyHeaderHandler {
    List<?> getAdapterData();
}
