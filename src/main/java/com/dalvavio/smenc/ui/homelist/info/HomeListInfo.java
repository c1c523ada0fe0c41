package com.dalvavio.smenc.ui.homelist.info;

import java.io.Serializable;

/**
 * An entry of the home list: a storage provider (type 0) or the secure browser (type 1).
 */
public abstract class HomeListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int name;
    private final int icon;

    protected HomeListInfo(int name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public abstract int getType();

    /** String resource of the shown name. */
    public int getName() {
        return name;
    }

    /** Drawable resource of the icon. */
    public int getIcon() {
        return icon;
    }
}
