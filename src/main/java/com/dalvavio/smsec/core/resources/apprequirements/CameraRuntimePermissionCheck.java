package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;

import app.resource.ids.StringResourceIds;

/**
 * Runtime check for the CAMERA permission with fixed title and never-allow texts; only the group
 * ID and messages vary.
 */
public class CameraRuntimePermissionCheck extends RuntimePermissionCheck {
    private static final long serialVersionUID = 1L;

    /**
     * new Instance of CameraRuntimePermission-check
     *
     * @param requestGroupId             - request id of the permission
     * @param requestCameraReasonMessage - message resource id, also used as never-ask message
     */
    public CameraRuntimePermissionCheck(final int requestGroupId, final int requestCameraReasonMessage) {
        // The reason message is reused as the never-ask message, so (5, R) behaves like (5, R, R).
        this(requestGroupId, requestCameraReasonMessage, requestCameraReasonMessage);
    }

    /**
     * new Instance of CameraRuntimePermission-check
     *
     * @param requestGroupId             - request id of the permission
     * @param requestCameraReasonMessage - message resource id explaining the camera permission
     * @param neverAskCameraMessage      - message resource id used after the user denied with "don't ask again"
     */
    public CameraRuntimePermissionCheck(final int requestGroupId, final int requestCameraReasonMessage, final int neverAskCameraMessage) {
        super(Manifest.permission.CAMERA, requestGroupId, StringResourceIds.settings_permission_camera_title, requestCameraReasonMessage, neverAskCameraMessage, StringResourceIds.settings_permission_camera_never_allow);
    }

}
