/*
 * Phone-state runtime permission check. It either fixes READ_PHONE_STATE together with
 * phone-specific title and never-allow texts, or accepts any permission and texts through the
 * six-argument form.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;

import app.resource.ids.StringResourceIds;

public class PhoneRuntimePermissionCheck extends RuntimePermissionCheck {

    private static final long serialVersionUID = 1L;

    public PhoneRuntimePermissionCheck(String permission, int descriptionId, int titleId,
                                int deniedTextId, int deniedWarningTitleId, int notAskAgainTextId) {
        super(permission, descriptionId, titleId, deniedTextId, deniedWarningTitleId, notAskAgainTextId);
    }

    public PhoneRuntimePermissionCheck(int deniedTxt, int descTxt, int descTitle) {
        // Passes the caller's three ids through in their given order, placed between the fixed
        // phone title and the fixed never-allow text.
        super(Manifest.permission.READ_PHONE_STATE,
                deniedTxt,
                StringResourceIds.settings_permission_phone_title,
                descTxt,
                descTitle,
                StringResourceIds.settings_permission_phone_never_allow);
    }

    public PhoneRuntimePermissionCheck(int deniedTxt, int neverAllowTxt) {
        // Reuses neverAllowTxt for both later ids; example: (a, b) becomes (a, b, b).
        this(deniedTxt, neverAllowTxt, neverAllowTxt);
    }
}
