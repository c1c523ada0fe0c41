package com.privenex.sdk;

/**
 * An interface that can notify the Client when occurring action.
 * <p/>
 * During occurring some action, Client can be prevent action and do user's customizing.
 */
public interface INotification {
    /**
     * Type for Notification the Client.
     */
    enum NOTI_TYPE {
    	/** View mode changed.*/
        VIEWMODE_CHANGE,
        /** when Edit? view? Mode change finally */
        EDIT_CHECK,
        /** Action Copied. */
        CLIPBOARD,
        /** When Any view is finished	 */
        BACKKEY,
        /** POP UP PRINT MENU */
        PRINT,
        /** Other */
        ETC
    }

    /**
     * Type for CopyBoard
     * This member is used when type is NOTI_TYPE.CLIPBOARD.
     */
    enum CLIP_TYPE {
    	/** When you copy the Text.*/
        TEXT,
        /** When you copy the Image Path.*/
        IMGPATH
    }
    
    /**
     * Clipboard`s process time
     * This member is used when type is NOTI_TYPE.CLIPBOARD.
     */
    enum CLIP_TIME {
    	/** process before */
        BEFORE,
        /** process after */
        AFTER
    }

    /**
     * Process when Notification is respond.
     * @param type Process type
     * @param canceled if true, System will cancel the process and then false, doing the process.
     * @param arg argument information
     * arg member is NOTI_TYPE
     * <ul>
     * <li> EDIT_CHECK				: Non<li>
     * <li> CLIPBOARD				: CLIP_TYPE<li>
     * </ul>
     * @return true(Done process) false(Not done process)
     */
    public boolean handleNotification(NOTI_TYPE type, boolean canceled, Object arg);
    
    /**
     * Simple Process when Notification is respond.
     * @param canceled if true, System will cancel the process and then false, doing the process.
     * @param arg argument information
     * <ul>
     * <li> EDIT_CHECK				: Non</li>
     * <li> CLIPBOARD				: CLIP_TIME.BEFORE ? CLIP_TYPE.xxx<li>
     * </ul>
     * @return true(Done process) false(Not done process)
     */
    public boolean handleSimpleNotification(boolean canceled, Object arg);
}
