/*
 * Acts as a host with no title bar for a folder picker. It reads the starting folder, service type
 * and file extension from the launching intent and shows the folder dialog over a blank layout.
 * The picked folder goes back to the caller as the result, and then the activity finishes.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privenex.polarisoffice6.LayoutIds;
import app.ui.BaseActivity;

public class FileListActivity extends BaseActivity {

	private String	currentFolder = null;
	private int	serviceType = 1;
	private String fileExtension;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		
		if(intent != null)
		{
			currentFolder = intent.getStringExtra("key_current_folder");	
			// A missing extra gives -1, which replaces the field's initial 1, and that value is
			// sent back as the storage type.
			serviceType = intent.getIntExtra("key_service_type", -1);
			fileExtension = intent.getStringExtra("key_file_ext");
		}
		else
		{
			finish();
		}

		setContentView(LayoutIds.cm_dummy_view);
		showFolderDialog();
	}

	private void showFolderDialog(){
        FolderSelectDialog dialog = FolderSelectDialog.newInstance(currentFolder, fileExtension);
        dialog.show(getFragmentManager(), "FileSelectFolderDialogFragment");
        dialog.setCallback(new FolderSelectDialog.FolderSelectListener() {
            @Override
            public void onFolderSelected(String folderPath) {
                Intent intent = new Intent();
                intent.putExtra("key_current_folder", folderPath);
                // The chosen path goes out under both folder keys.
                intent.putExtra("key_new_folder", folderPath);
                intent.putExtra("key_storage_type", serviceType);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            @Override
            public void onCancelled(){
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
            @Override
            public void onClosed(){
                finish();
            }
        });
    }

	
}
