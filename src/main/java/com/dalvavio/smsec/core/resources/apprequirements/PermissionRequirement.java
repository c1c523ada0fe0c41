/*
 * Wraps one Android permission as a wizard requirement. PackageManager supplies its title and
 * icon, and isGranted checks it with ContextCompat. Above API 28 the title and icon come from the
 * permission itself, and on older levels from its permission group. A failed lookup gives the raw
 * permission name or a null icon instead of throwing. No field changes after construction.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dalvavio.keepasseditor.ColorRes;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class PermissionRequirement implements IRequirement {

    private static final long serialVersionUID = 1L;

    /**
     * Shared by every instance whatever the permission, so this id alone does not tell two
     * permission requirements apart.
     */
    public static final int PERMISSION_REQUIREMENT_ID = 2;

    private final String mPermissionKey;
    private final int mDescriptionResourceId;

    public PermissionRequirement(String permissionKey, int descriptionResourceId) {
        mPermissionKey = permissionKey;
        mDescriptionResourceId = descriptionResourceId;
    }

    /**
     * Leaves the description at -1, the value IRequirement documents as meaning no text for the
     * additional description.
     */
    public PermissionRequirement(String permissionKey) {
        mPermissionKey = permissionKey;
        mDescriptionResourceId = -1;
    }

    public int getRequirementID() {
        return PERMISSION_REQUIREMENT_ID;
    }

    /**
     * internally uses {@link PackageManager#getPermissionInfo} to load the title of the permission.
     */
    @Override
    public String getTitle(Context context) {
        try {
            PermissionInfo permissionInfo = context.getPackageManager().getPermissionInfo(getPermissionKey(), PackageManager.GET_META_DATA);
            // Above API 28 the permission's own description is preferred over its label; a
            // permission with a null description gets its label.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                CharSequence description = permissionInfo.loadDescription(context.getPackageManager());
                if (description != null) {
                    return description.toString();
                }
                return permissionInfo.loadLabel(context.getPackageManager()).toString();
            } else {
                // On API 28 and below the label of the permission's group is shown instead.
                return context.getPackageManager()
                        .getPermissionGroupInfo(permissionInfo.group, PackageManager.GET_META_DATA)
                        .loadLabel(context.getPackageManager())
                        .toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            DalvavioTrace.error("PermissionRequirement", e);
        }
        // Reached only after NameNotFoundException, so an unknown permission shows its key string,
        // e.g. android.permission.CAMERA.
        return getPermissionKey();
    }

    @Override
    public int getDescription(Context context) {
        return mDescriptionResourceId;
    }

    public int getActivateStepDescriptionResourceId() {
        return -1;
    }

    @Override
    public int getAdditionalDescriptionResourceId(Context context) {
        return -1;
    }

    /**
     * Follows the same split as getTitle: the permission's icon above API 28, the group's icon
     * otherwise, and null after a failed lookup, so callers must handle a null icon.
     */
    public Drawable getIcon(Context context) {
        try {
            PermissionInfo permissionInfo = context.getPackageManager().getPermissionInfo(getPermissionKey(), PackageManager.GET_META_DATA);
            PermissionGroupInfo permissionGroupInfo = context.getPackageManager().getPermissionGroupInfo(
                    permissionInfo.group,
                    PackageManager.GET_META_DATA);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                Drawable drawable = permissionInfo.loadIcon(context.getPackageManager());
                // Adaptive icons are reduced to their foreground layer, dropping the background
                // layer.
                if (drawable instanceof AdaptiveIconDrawable) {
                    drawable = ((AdaptiveIconDrawable) drawable).getForeground();
                }
                return drawable;
            } else {
                Drawable drawable = permissionGroupInfo.loadIcon(context.getPackageManager());
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                // Older group icons get the app's primary text colour as tint through
                // DrawableCompat.
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, ColorRes.dalvavioPrimaryText));
                return drawable;
            }
        } catch (PackageManager.NameNotFoundException e) {
            DalvavioTrace.error("PermissionRequirement", e);
        }
        return null;
    }

    public boolean isGranted(Context context) {
        // Checks only the stored permission key, so a denied or never-requested permission returns
        // false.
        return ContextCompat.checkSelfPermission(context, mPermissionKey) == PackageManager.PERMISSION_GRANTED;
    }

    protected String getPermissionKey() {
        return mPermissionKey;
    }
}
