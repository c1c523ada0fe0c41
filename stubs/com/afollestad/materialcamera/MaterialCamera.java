// Stand-in for the MaterialCamera library (not served by Maven Central): a device stand-in that
// asks the system camera (ACTION_IMAGE_CAPTURE) for a still shot saved into saveDir.
package com.afollestad.materialcamera;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class MaterialCamera {
    private final Fragment fragment;
    private File saveDir;
    private boolean stillShot;
    private boolean allowRetry = true;

    public MaterialCamera(Fragment fragment) { this.fragment = fragment; }
    public MaterialCamera saveDir(File dir) { this.saveDir = dir; return this; }
    public MaterialCamera stillShot() { this.stillShot = true; return this; }
    public MaterialCamera forceCamera1() { return this; }
    public MaterialCamera allowRetry(boolean allow) { this.allowRetry = allow; return this; }
    public MaterialCamera labelConfirm(int res) { return this; }
    public MaterialCamera labelRetry(int res) { return this; }

    /**
     * Hands capture to the system camera app, not the library's own capture screen, so label,
     * retry and camera options do nothing.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(stillShot ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        if (saveDir != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(saveDir, "camera_" + System.currentTimeMillis() + (stillShot ? ".jpg" : ".mp4"))));
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
