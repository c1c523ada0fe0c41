/*
 * Works out a PDF target path in the public Downloads folder for the name passed in the "filename"
 * extra and returns it to the caller, without writing any file itself. onCreate checks write
 * permission first. If it is missing, onCreate requests it with code 321 and the work continues in
 * onRequestPermissionsResult. Each handled path ends in finish, with either RESULT_OK plus the
 * "key_new_file" extra or RESULT_CANCELED.
 */
package com.dalvavio.smenc.ui.polarisoffice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Determines the target path in 'Downloads' for exporting a document as PDF and returns it as result.
 */
public class PdfExportActivity extends AppCompatActivity {

    private String permissionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because hasStoragePermission and the permission request both read it.
        permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (!hasStoragePermission(this)) {
            // 321 must match the code checked in onRequestPermissionsResult; the activity stays
            // open until that callback arrives.
            ActivityCompat.requestPermissions(this, new String[]{permissionName}, 321);
        } else {
            exportToDownloads();
        }

    }

    private void exportToDownloads() {
        // The intent must carry extras with a non-null "filename", otherwise getExtras() or new
        // File(null) throws; only the last path segment is used.
        String fileName = getIntent().getExtras().getString("filename");
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File outFile;
        // Example: "/data/x/report.docx" gives "report.pdf"; a name without an extension just gets
        // ".pdf" appended.
        String newFileName = FilenameUtils.removeExtension(new File(fileName).getName()) + ".pdf";
        String newFilePath;
        outFile = new File(folder, newFileName);
        newFilePath = outFile.getAbsolutePath();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("key_new_file", newFilePath);

        // Only the path is returned; no file is created here and an existing file of that name is
        // not checked for.
        Toast.makeText(this, "File will be exported to " + newFilePath, Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Checks permission to write to the external storage.
     *
     * @return The permission status.
     */
    public boolean hasStoragePermission(Context context) {
        // Below API 23 storage permission is granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Other request codes are ignored and leave the activity open.
        if (requestCode == 321) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                exportToDownloads();

            } else {
                Toast.makeText(this, "File could not be exported due to missing permission", Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }
}
