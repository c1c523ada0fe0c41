package com.dalvavio.smenc.managed;

import android.content.Context;

import com.dalvavio.smenc.managed.v3.ManagedStatePrefs;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.communication.SdkPreferences;

/**
 * Access to the managed state in the current settings.
 *
 */
public class ManagedStatus
{
    /**
     * Returns true if the app is managed according to the SDK preferences.
     *
     * @return true if the app is managed.
     */
    public static boolean isManaged()
    {
        Context context = MainActivity.getAppContext();
        if (null != context)
        {
            return SdkPreferences.isManaged(context);
        }
        else
        {
            return false;
        }
    }

    /**
     * @return true, if SSB managed state was detected
     */
    public static boolean isSsbEnabled()
    {
        Context context = MainActivity.getAppContext();
        if (null != context)
        {
            return ManagedStatePrefs.getManagedFlag(context, "ssb");
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns true, if the app is managed by SSW
     * @return true, if the SSW flag is set.
     */
    public static boolean isSswEnabled()
    {
        Context context = MainActivity.getAppContext();
        if (null != context)
        {
            return ManagedStatePrefs.getManagedFlag(context, "ssw");
        }
        else
        {
            return false;
        }
    }

    public static boolean isUnsupported()
    {
        return false;
    }

    /**
     * Returns true if the "managed" setting was set. This does
     * not mean, that the app is actually managed and registered to SSW.
     */
    public static boolean isManagedFlagSet()
    {
        Context context = MainActivity.getAppContext();
        if (null != context)
        {
            return ManagedPrefs.isManaged(context);
        }
        else
        {
            return false;
        }
    }

    /**
     * Sets the SSB managed flag.
     * @param context - a context.
     * @param ssbEnabled  - ssb is active.
     */
    public static void setSsbEnabled(Context context, boolean ssbEnabled)
    {
        ManagedStatePrefs.setManagedFlag(context, "ssb", ssbEnabled);
    }

    /**
     * Sets the SSW managed flag.
     *
     * @param context - the context
     * @param sswEnabled - must be true to enable SSW for the app
     */
    public static void setSswEnabled(Context context, boolean sswEnabled)
    {
        ManagedStatePrefs.setManagedFlag(context, "ssw", sswEnabled);
    }
}
