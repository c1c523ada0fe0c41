package com.dalvavio.smenc.ui.homelist.info;

/**
 * Home list entry of the secure browser.
 */
public class SecureBrowserInfo extends HomeListInfo {
    private static final long serialVersionUID = 1L;

    private final int hint;

    public SecureBrowserInfo(int name, int icon, int hint) {
        super(name, icon);
        this.hint = hint;
    }

    @Override
    public int getType() {
        return 1;
    }

    /** String resource of the hint shown under the name. */
    public int getHint() {
        return hint;
    }

    /** Stored in the home list order in place of a provider id. */
    @Override
    public int hashCode() {
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SecureBrowserInfo;
    }
}
