/*
 * Launches a camera capture or a gallery pick and turns the result into imagePath for subclasses.
 * Gallery flow: startGalleryIntent uses request 17, onActivityResult then calls onResultGallery,
 * which resolves the MIME type, copies the image into the UI temp folder and stores the copy's
 * path. Camera flow: startCameraIntent creates a target file, records it in captureImagePath and
 * hands a FileProvider URI with write grants to the camera apps. Request 18 then copies
 * captureImagePath into imagePath. Both fields must hold their values between the launch and the
 * result.
 */
package com.privenex.document.word.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.FileOutput;
import com.privenex.common.message.ToastManager;
import app.fileutil.StoragePaths.FileLocation;
import app.fileutil.StoragePaths;
import app.ui.AppLog;
import app.core.util.DisplayUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Subclasses read imagePath after a result and may override the protected onResultCamera and
 * onResultGallery hooks.
 */
public class PageBackgroundIntentFragment extends WordBaseFragment {
    private static final String TAG = "PageBackgroundIntentFragment";
    /**
     * Set only by onActivityResult, for a camera result, or by a successful gallery copy; failures
     * leave it as it was.
     */
    protected String imagePath = null;
    /**
     * Set before the camera launches, even when the launch later aborts.
     */
    private String captureImagePath = null;

    // Copies the picked image into the temp folder and returns the copy's path.
    private String copyImageToInternalStorage(Intent intent, String str) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        Uri actualUri = intent.getData();
        // A result without a data URI or without a scheme yields null, which onResultGallery logs
        // as an empty path.
        if (actualUri == null) {
            AppLog.logError(TAG, "[copyImageToInternalStorage] uri == null");
            return null;
        }
        String scheme = actualUri.getScheme();
        if (scheme == null) {
            AppLog.logError(TAG, "[copyImageToInternalStorage] scheme == null");
            return null;
        }
        try {
            // A file URI is read straight from disk after existence and readability checks, each
            // with its own toast. Any other scheme is opened through the ContentResolver.
            if (scheme.equals("file")) {
                PLFile srcFile = new PLFile(actualUri.getPath());
                if (!srcFile.exists()) {
                    ToastManager.instance.showRes(getActivity(), StringIds.fm_err_src_not_defined);
                    AppLog.logError(TAG, "[copyImageToInternalStorage] " + srcFile.toString() + " does not exist.");
                    return null;
                } else if (srcFile.canRead()) {
                    inputStream = new FileInputStream(srcFile);
                } else {
                    ToastManager.instance.showRes(getActivity(), StringIds.str_no_authority);
                    AppLog.logError(TAG, "[copyImageToInternalStorage] " + srcFile.toString() + " can not read.");
                    return null;
                }
            } else {
                inputStream = getActivity().getContentResolver().openInputStream(actualUri);
            }
            PLFile tempFolder = new PLFile(StoragePaths.Folders.uiTempPath());
            if (!tempFolder.exists() && !tempFolder.mkdirs()) {
                AppLog.logError(TAG, "[copyImageToInternalStorage] " + tempFolder.toString() + " can not create.");
                return null;
            }
            // The timestamped name keeps earlier copies from being overwritten. For example,
            // image/png gives the extension png through MimeTypeMap.
            String imageName = "gallery_image_" + System.currentTimeMillis();
            String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(str);
            PLFile dstFile = new PLFile(tempFolder, imageName + "." + extensionFromMimeType);
            String result = dstFile.getAbsolutePath();
            if (dstFile.exists()) {
                dstFile.delete();
            }
            dstFile.createNewFile();
            fileOutputStream = new FileOutput(dstFile);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while (true) {
                int length = inputStream.read(buffer);
                if (length <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            return result;
        } catch (IOException e2) {
            AppLog.logStackTrace(e2.getStackTrace());
            return null;
        } finally {
            // A failure while closing is only logged, so the path already returned still stands.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e3) {
                AppLog.logStackTrace(e3.getStackTrace());
            }
        }
    }

    /**
     * Prefers the B2B file-provider folder and falls back to the image folder when that setting is
     * empty. Only the folder is created here; the jpg file is left for the camera app to write.
     */
    private PLFile createCaptureFile() {
        String fileProviderPath = B2BConfig.getFileProviderPath();
        if (TextUtils.isEmpty(fileProviderPath)) {
            fileProviderPath = StoragePaths.Folders.imageFolderPath();
        }
        PLFile file = new PLFile(fileProviderPath);
        if (file.exists() || file.mkdirs()) {
            return new PLFile(file, "image_capture_" + System.currentTimeMillis() + ".jpg");
        }
        AppLog.logError(TAG, "[getFileProviderFile] Could not create " + file.toString());
        return null;
    }

    /**
     * True when at least one activity accepts the intent under MATCH_DEFAULT_ONLY.
     */
    private boolean isIntentResolvable(Intent intent) {
        return getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Returns true if any active device admin is a profile owner app, or if UserManager reports a
     * managed profile. Any exception makes both checks false.
     */
    @SuppressLint({"NewApi"})
    private boolean isManagedProfile() {
        boolean result = false;
        boolean isManagedProfile = false;
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> listAdmins = dpm.getActiveAdmins();
            if (listAdmins != null) {
                for (ComponentName name : listAdmins) {
                    String packageName = name.getPackageName();
                    isManagedProfile = dpm.isProfileOwnerApp(packageName);
                    AppLog.logDebug(TAG, "[isManagedProfile] packageName :" + packageName + ", isProfileOwnerApp :" + isManagedProfile);
                    if (isManagedProfile) {
                        break;
                    }
                }
            }
            // Runs whether or not the admin loop found a profile owner; both results are combined
            // at the end.
            result = ((UserManager) getActivity().getSystemService(Context.USER_SERVICE)).isManagedProfile();
            AppLog.logDebug(TAG, "[isManagedProfile] isManagedProfile : " + result);
        } catch (Exception e) {
            AppLog.logStackTrace(e.getStackTrace());
            result = false;
            isManagedProfile = false;
        }
        if (isManagedProfile || result) {
            return true;
        }
        return false;
    }

    /**
     * Only logs, since onActivityResult has already copied captureImagePath into imagePath before
     * this call.
     */
    protected void onResultCamera(Intent intent) {
        if (TextUtils.isEmpty(this.imagePath)) {
            AppLog.logError(TAG, "[onResultCamera] mImageFilePath is empty.");
        }
    }

    protected void onResultGallery(Intent intent) {
        // When the intent has no resolvable type, the label of the location found for the data
        // string is used instead.
        String mimeType = intent.resolveType(getActivity());
        if (TextUtils.isEmpty(mimeType)) {
            FileLocation location = DisplayUtil.getFileLocation(getActivity().getContentResolver(), intent.getDataString());
            if (location != null) {
                mimeType = location.label;
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            AppLog.logError(TAG, "[onResultGallery] mimeType is empty.");
        } else if (mimeType.startsWith("image")) {
            String filePath = copyImageToInternalStorage(intent, mimeType);
            if (TextUtils.isEmpty(filePath)) {
                AppLog.logError(TAG, "[onResultGallery] filePath is empty.");
            } else {
                this.imagePath = filePath;
            }
        } else {
            AppLog.logError(TAG, "[onResultGallery] mimeType is not image type.");
        }
    }

    protected void startCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (!isIntentResolvable(cameraIntent)) {
            ToastManager.instance.showRes(getActivity(), StringIds.toastpopup_cannot_camera);
            return;
        }
        PLFile mFile = createCaptureFile();
        if (mFile == null) {
            AppLog.logError(TAG, "[startCameraIntent] file == null.");
            return;
        }
        // captureImagePath points at the capture target before launch. The camera app writes the picture
        // there, so onResultCamera reads nothing from its intent.
        this.captureImagePath = mFile.getAbsolutePath();
        Uri uri = null;
        try {
            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured paths; that case leaves uri null and the method returns.
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", mFile);
        } catch (IllegalArgumentException e) {
            AppLog.logStackTrace(e.getStackTrace());
            ToastManager.instance.showRes(getActivity(), StringIds.fm_err_unknown);
        }
        if (uri == null) {
            AppLog.logError(TAG, "[startCameraIntent] uri == null.");
            return;
        }
        // Every matching camera app gets read and write access to the URI, because the chooser may
        // route to any of them.
        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(cameraIntent, null);
        // A managed profile gets the plain intent instead of the chooser
        if (isManagedProfile()) {
            chooserIntent = cameraIntent;
        }
        try {
            // Request code 18 is the one onActivityResult maps to the camera branch.
            startActivityForResult(chooserIntent, 18);
        } catch (ActivityNotFoundException e) {
            AppLog.logStackTrace(e.getStackTrace());
            ToastManager.instance.showRes(getActivity(), StringIds.toastpopup_cannot_camera);
        }
    }

    protected void startGalleryIntent() {
        Intent imagePickIntent = new Intent(Intent.ACTION_PICK);
        imagePickIntent.setType("image/*");
        if (!isIntentResolvable(imagePickIntent)) {
            ToastManager.instance.showRes(getActivity(), StringIds.toastpopup_cannot_picture_import);
            return;
        }
        imagePickIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(StringIds.dm_insert_image));
        Intent chooserIntent = Intent.createChooser(imagePickIntent, null);
        // A managed profile gets the plain intent instead of the chooser
        if (isManagedProfile()) {
            chooserIntent = imagePickIntent;
        }
        try {
            // Request code 17 is handled as a gallery result.
            startActivityForResult(chooserIntent, 17);
        } catch (ActivityNotFoundException e) {
            AppLog.logStackTrace(e.getStackTrace());
            ToastManager.instance.showRes(getActivity(), StringIds.toastpopup_cannot_picture_import);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        AppLog.logDebug(TAG, "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);
        // On a cancelled result imagePath keeps what it held.
        if (resultCode != Activity.RESULT_OK) {
            AppLog.logError(TAG, "[onActivityResult] requestCode : " + requestCode + " is not RESULT_OK.");
            return;
        }
        // Any other request code is ignored.
        switch (requestCode) {
            case 17:
                onResultGallery(dataIntent);
                return;
            case 18:
                this.imagePath = this.captureImagePath;
                onResultCamera(dataIntent);
                return;
            default:
                return;
        }
    }
}
