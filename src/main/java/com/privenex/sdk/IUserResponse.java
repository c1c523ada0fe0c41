package com.privenex.sdk;

/**
 * An interface for User interface.
 */
public interface IUserResponse
{
    /**
     * User definition type for responding to user action.
     */
    enum RESPONSE_TYPE {
        /**
         * The Save As popup is shown each time Save is used.
         */
        ALWAYS_SHOW_SAVEAS_POPUP,
        /**
         * On Save, the popup is held back until the document is closed.
         */
        ONLY_SAVE_IN_CLOSE
    }

    /**
     * User-defined processing requests when events occur<br />
     * @param type user action type.
     * @return choice
     * @example <ul>
     * <li> ALWAYS_SHOW_SAVEAS_POPUP : when active Save, Save As popup is shown.</li>
     * <li> ONLY_SAVE_IN_CLOSE : when active Save, show popup when close </li>
     * </ul>
     */
    boolean shouldShowSaveAsPopup(RESPONSE_TYPE type);
}
