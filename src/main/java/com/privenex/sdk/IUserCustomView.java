package com.privenex.sdk;

import android.view.View;

/**
 * An interface for creating custom view.
 * <p/>
 * CUSTOM_VIEW_TYPE means the various custom views using in the document.
 */
public interface IUserCustomView {
    /**
     * Client`s View type.
     * <p/>
     * The type is required for create custom View when edit, view.
     */
    public enum CUSTOM_VIEW_TYPE {
    	/** Client`s Layout page will create.*/
        LAYOUT,
        /** Client`s other view will create.*/
        ETC
    }

    /**
     * Create custom view when use in application that changed view or mode.
     * @param type Changed view mode type.
     * @return Custom view.
     */
    View createView(CUSTOM_VIEW_TYPE type);
}
