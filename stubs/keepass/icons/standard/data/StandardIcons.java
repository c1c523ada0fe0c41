// Stand-in for the standard KeePass icon table of the app's openkeepass copy (art not available): every one of
// the 69 standard icon ids gets the same plain 16x16 grey PNG placeholder; other ids have none.
package keepass.icons.standard.data;

import java.util.Base64;

public final class StandardIcons {

    public static final int COUNT = 69;

    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mNoIBEwjGoY1TB8NQAAJYSAELxv8c8AAAAASUVORK5CYII=");

    public static byte[] getIconData(int iconId) {
        return iconId >= 0 && iconId < COUNT ? PLACEHOLDER.clone() : null;
    }
}
