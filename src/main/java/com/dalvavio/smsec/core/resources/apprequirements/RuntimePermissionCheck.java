package com.dalvavio.smsec.core.resources.apprequirements;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.resource.ids.StringResourceIds;
import app.security.PermissionHelper;

import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;

/**
 * Requirement class to check a runtime permission.
 *
 */
public class RuntimePermissionCheck extends PermissionRequirement { //NOPMD: there are too many methods

    private static final long serialVersionUID = 1L;

    /**
     * Title of permission dialog.
     */
    private final int mPermissionTitleResourceId;

    /**
     * Description of permission.
     */
    private final int mDescriptionResourceId;

    /**
     * Warning if the user rejects the permission.
     */
    private final int mDisableWarningResourceId;

    /**
     * Warning if the system blocks the permission dialog.
     */
    private final int mNeverAllowMessageResourceId;

    /**
     * Request code to use when request the permission.
     */
    private final int mRequestCode;

    /**
     * Lowest SDK_INT at which the permission is checked. The shorter constructor sets -1.
     */
    private final int mAndroidVersionCode;

    /**
     * Timestamp when the permission dialog was requested.
     */
    private long mRequestStartTime;

    /**
     * Constructor for a permission requirement that is only needed since some Android version.
     *
     * @param permissionKey Permission key.
     * @param androidVersionCode Requirement is only checked for Android versions starting with this code.
     * @param requestCode Request code for the permission request.
     * @param permissionTitleResourceId Permission title.
     * @param descriptionResourceId Permission description.
     * @param disableWarningResourceId Warning ID shown when the permission is denied.
     * @param neverAllowMessageResourceId Text if the system blocks the permission dialog.
     */
    public RuntimePermissionCheck(String permissionKey, int androidVersionCode, int requestCode, int permissionTitleResourceId,
            int descriptionResourceId, int disableWarningResourceId, int neverAllowMessageResourceId) {
        super(permissionKey);
        this.mRequestCode = requestCode;
        this.mPermissionTitleResourceId = permissionTitleResourceId;
        this.mDescriptionResourceId = descriptionResourceId;

        this.mDisableWarningResourceId = disableWarningResourceId;
        this.mNeverAllowMessageResourceId = neverAllowMessageResourceId;
        this.mAndroidVersionCode = androidVersionCode;

    }

    /**
     * Constructor for the permission check.
     *
     * @param permissionKey Permission key.
     * @param requestCode Request code for the permission request.
     * @param permissionTitleResourceId Permission title.
     * @param descriptionResourceId Permission description.
     * @param disableWarningResourceId Warning ID.
     * @param neverAllowMessageResourceId Text if the system blocks the permission dialog.
     */
    public RuntimePermissionCheck(String permissionKey, int requestCode, int permissionTitleResourceId,
            int descriptionResourceId, int disableWarningResourceId, int neverAllowMessageResourceId) {
        super(permissionKey);
        this.mRequestCode = requestCode;
        this.mPermissionTitleResourceId = permissionTitleResourceId;
        this.mDescriptionResourceId = descriptionResourceId;
        this.mDisableWarningResourceId = disableWarningResourceId;
        this.mNeverAllowMessageResourceId = neverAllowMessageResourceId;
        // -1 is below every SDK_INT, so isGranted always defers to the superclass.
        this.mAndroidVersionCode = -1;

    }


    /**
     * Show the permission dialog (if permission is not already granted).
     * <p>
     * </p>
     *
     * @param activity Activity that can handle the result of the dialog.
     * @deprecated uses the old Builder; the checks based on the ConfirmDialogFragment replace it.
     */
    @Deprecated
    public void check(final Activity activity) {
        if (isGranted(activity.getApplicationContext())) {
            return;
        }

        // When a rationale is due, the permission is requested only after the user confirms the
        // explanation. Otherwise it is requested at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                getPermissionKey())) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setPositiveButton(activity.getString(StringResourceIds.button_ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set just before the request so that handlePermissionResult can
                            // measure how quickly the answer arrived.
                            mRequestStartTime = System.currentTimeMillis();
                            ActivityCompat.requestPermissions(activity,
                                    PermissionHelper.permissionsFor(getPermissionKey()),
                                    mRequestCode);
                        }
                    });

            alertBuilder.setTitle(activity.getString(mPermissionTitleResourceId));
            alertBuilder.setMessage(activity.getString(mDescriptionResourceId));

            alertBuilder.create().show();

        } else {

            mRequestStartTime = System.currentTimeMillis();
            ActivityCompat.requestPermissions(activity,
                    PermissionHelper.permissionsFor(getPermissionKey()),
                    mRequestCode);
        }
    }

    /**
     * Check the result of the permission request.
     * <p>
     * </p>
     *
     * @param context Context that started the request.
     * @param requestCode Request code that was set when the requeset was created.
     * @param permissions Permissions that were checked.
     * @param grantResults Results for the permissions.
     * @return true if the permission was granted. If this method returns false you may
     * call {@link #check(FragmentActivity)} to re-show the dialog
     */
    public boolean handlePermissionResult(final Context context, final int requestCode,
            final String[] permissions, final int[] grantResults) {
        // Results for other request codes belong to other checks and count as not granted.
        if (requestCode != mRequestCode) {
            return false;
        }
        //if the request was answered less than 150 ms after it was started we assume that the dialog was not shown
        if (System.currentTimeMillis() - mRequestStartTime <= 150 && !isGranted(context)) {
            // This notice comes in addition to evaluating the results below. Its OK button opens
            // this app's details page, or the list of all apps if no activity handles that screen.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setPositiveButton(StringResourceIds.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        final Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getApplicationContext()
                                .getPackageName()));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        final Intent intent = new Intent(
                                Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        context.startActivity(intent);
                    }
                }
            });
            alertBuilder.setTitle(context.getString(mPermissionTitleResourceId));
            alertBuilder.setMessage(context.getString(mNeverAllowMessageResourceId));
            alertBuilder.create().show();
        }

        // Only the entry that matches this requirement's key counts. Empty result arrays, as on an
        // interrupted request, or a key that is absent return false. A denial also shows the
        // disable warning as a toast.
        if (grantResults.length >= 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (getPermissionKey().equals(permissions[i])) {
                    boolean allowed = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    if (!allowed) {
                        Toast.makeText(context, context.getString(mDisableWarningResourceId),
                                Toast.LENGTH_LONG).show();
                    }
                    return allowed;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isGranted(android.content.Context context) {
        // Below mAndroidVersionCode the permission counts as granted, so nothing is requested on
        // older versions.
        if (Build.VERSION.SDK_INT >= mAndroidVersionCode) {
            return super.isGranted(context);
        }
        return true;
    }

    /**
     * Show the permission dialog (if permission is not already granted).
     * <p>
     * </p>
     *
     * @param fragmentComponentActivity Activity that can handle the result of the dialog.
     */
    public void check(final FragmentActivity fragmentComponentActivity) {
        // Theme 0 selects the default theme. The explanation dialog is shown only when a rationale
        // is due.
        check(fragmentComponentActivity, 0);
    }

    /**
     * Show the permission dialog (if permission is not already granted).
     * @param fragmentActivity Activity that can handle the result of the dialog.
     * @param theme The theme defining the appearance of the dialog. This can be 0 to use
     *            the default theme.
     */
    public void check(final FragmentActivity fragmentActivity, int theme) {
        check(fragmentActivity, theme, false);
    }

    /**
     * Show the permission dialog (if permission is not already granted).
     * @param fragmentActivity Activity that can handle the result of the dialog.
     * @param forceDialog true to force showing the dialog
     */
    public void check(final FragmentActivity fragmentActivity, boolean forceDialog) {
        check(fragmentActivity, 0, forceDialog);
    }

    /**
     * Show the permission dialog (if permission is not already granted).
     * @param activity Activity that can handle the result of the dialog.
     * @param theme The theme defining the appearance of the dialog. This can be 0 to use
     *            the default theme.
     * @param forceDialog true to force showing the dialog
     */
    public void check(final FragmentActivity activity, int theme, boolean forceDialog) {
        // forceDialog shows the explanation even when the system reports that no rationale is due.
        if (isGranted(activity.getApplicationContext())) {
            return;
        }

        if (forceDialog || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                getPermissionKey())) {
            ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstanceStyled(
                    mPermissionTitleResourceId,
                    mDescriptionResourceId, new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            // Code 10 leads to the request. Code 20 passes a denial to the
                            // activity's onRequestPermissionsResult, so the same result path runs
                            // as for a system denial.
                            if (resultCode == 10) {
                                mRequestStartTime = System.currentTimeMillis();
                                ActivityCompat.requestPermissions(activity,
                                        PermissionHelper.permissionsFor(getPermissionKey()),
                                        mRequestCode);
                            } else if (resultCode == 20) {
                                activity.onRequestPermissionsResult(
                                        mRequestCode, new String[]{getPermissionKey()},
                                        new int[]{PackageManager.PERMISSION_DENIED});
                            }
                        }
                    }, theme);
            // Back and outside taps do not dismiss the dialog, so it closes only through its
            // buttons.
            confirmDialogFragment.setCancelable(false);
            confirmDialogFragment.showConfirmDialog(activity.getSupportFragmentManager());
        } else {

            // No rationale is due, so the request is made directly. A blocked permission then
            // answers at once, which handlePermissionResult detects by its timing.
            mRequestStartTime = System.currentTimeMillis();
            ActivityCompat.requestPermissions(activity,
                    PermissionHelper.permissionsFor(getPermissionKey()),
                    mRequestCode);
        }
    }
}
