/*
 * Shows a grid of document templates for one content type (4 docx, 5 pptx, 6 xlsx) and returns the
 * chosen one to the caller; any other type returns at once with just the folder and type. A tap
 * runs openTemplate, which copies the template asset to a temporary file and puts its path, the
 * folder, the type and the name in the result. When a custom dialog handler is configured, a timer
 * polls a reporter state and forwards availability changes to a document callback.
 */
package com.privenex.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fileutil.MediaUtils;
import app.fileutil.StoragePaths;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

import com.privenex.filemanager.template.TemplateStorage;
import com.privenex.filemanager.template.TemplateAdapter;
import com.privenex.filemanager.template.TemplateItem;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import app.ui.BaseActivity;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TemplateListActivity extends BaseActivity
{
	/**
	 * Content type code from the launching intent; it selects the asset folder and is returned in
	 * every result.
	 */
	private int contentType;

	// UI component
	private TemplateAdapter adapter			= null;
	private LinearLayout	titleBar		= null;
	private	TextView		titleText		= null;
	private GridView		gridView		= null;

	private int				language		= 0;
	private int				orientation;
	private String			currentFolder = "";
	/**
	 * Set from the intent; when true, onCreate opens the first grid item at once.
	 */
	private boolean			zeroBytePpt;
	
	
	/**
	 * This handler is created while the activity is constructed on the main thread, so runnables
	 * posted to it from the timer thread run on the main thread.
	 */
	private Handler			handler = new Handler();
	private TimerTask		pollTask = null;
	private Timer			pollTimer = null;
	
	/**
	 * Last reported availability, so each documentCallback callback fires only when the state
	 * changes.
	 */
	private boolean			mediaUnavailable = false;
	
	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		// GridView item을 선택
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			// The selected flag stops a second tap on the same cell from opening it again;
			// openTemplate clears the flag only if copying fails.
			if(v.isSelected()) // 한 번만 선택하게 처리
				return;
		
			v.setSelected(true);
			openTemplate( (GridView)parent, v, position, id );
		}
    };
	
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean bShiftKey;

			if((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0)
				bShiftKey = true;
			else
				bShiftKey = false;

			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				// Tab moves the selection one cell forward and Shift+Tab one cell back, held at
				// both ends: with 5 items at position 4, Tab keeps position 4.
				if(keyCode == KeyEvent.KEYCODE_TAB)
				{
					int nCurPos  = gridView.getSelectedItemPosition();
					int nItemCnt = gridView.getCount();

					if(bShiftKey)
					{
						if( nCurPos != 0 )	--nCurPos;
					}
					else
					{
						if( (nCurPos + 1) != nItemCnt )		++nCurPos;
					}
					gridView.setSelection(nCurPos);
					
					return true;					// TAB 키 이벤트 소비
				}
			}
			return false;
		}
	};
	
	

	
	private void startStatusPolling() {

		
		if (pollTask == null) {
			pollTask = new TimerTask() {
				@Override
				public void run() {

					// Runs on the timer thread every 1000 ms after a first delay of 500 ms. A
					// reporter state of 1 or more counts as available; onAvailable is posted to
					// the main thread, while onUnavailable is called directly on the timer thread.
					if (ErrorReporter.getInstance().getState() >= 1) {
						if (mediaUnavailable) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									if(SdkSettingsHolder.getInstance().getConfig().documentCallback!=null)
										SdkSettingsHolder.getInstance().getConfig().documentCallback.onAvailable();
								}
							});

							mediaUnavailable = false;
						}
						
					} else {
						if (!mediaUnavailable) {
							if(SdkSettingsHolder.getInstance().getConfig().documentCallback!=null)
								SdkSettingsHolder.getInstance().getConfig().documentCallback.onUnavailable();
							mediaUnavailable = true;
						}
					}
				}
			};
			
			pollTimer = new Timer();
			pollTimer.schedule(pollTask, 500, 1000);
		}
	}
	
	protected void openTemplate( GridView parent, View selectedItem, int position, long id )
	{
		TemplateItem item = (TemplateItem)adapter.getItem(position);
		// A missing item or an activity that is already finishing returns early, and no result is
		// set.
		if( null == item )
			return;
		
		if( isFinishing() )
			return;

		AssetManager assetManager = getResources().getAssets();
		
		Intent resultIntent = null;
		try
		{
			resultIntent = new Intent();
			// Names ending in Blank skip the copy, so their result carries no template file path.
			if(!item.fileName.endsWith("Blank"))
			{
				InputStream input = assetManager.open(item.folder + "/" + item.fileName);
				FileOutput out = null;
				try
				{
					PLFile dir = new PLFile(FileUtil.toFolderPath(StoragePaths.Folders.uiTempPath()));
					// The extension from the last dot keeps the file type: for report.docx it is
					// .docx, so the temp file name is template, then generated characters, then
					// .docx.
					int nLocation = item.fileName.lastIndexOf('.');
					String extension = item.fileName.substring(nLocation);			
					PLFile file = new PLFile(File.createTempFile("template", extension, dir).getAbsolutePath());
					
					out = new FileOutput(file);
					
					byte[] buffer = new byte[1024];
					int size = 0;
					while( (size = input.read(buffer)) > 0 )
					{
						out.write(buffer, 0, size);
					}
					
					resultIntent.putExtra("key_template_file", file.getAbsolutePath() );
				}
				finally
				{
					// The nested finally blocks close the input first and still close the output
					// if closing the input throws.
					try
					{
						input.close();
					}
					finally
					{
						if( out != null )
							out.close();
					}
				}
			}
			
			resultIntent.putExtra("key_current_folder",	currentFolder);
			resultIntent.putExtra("key_content_type",		contentType);
			resultIntent.putExtra("key_content_name",		item.fileName);

		
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		} 
		catch (IOException e) {
			// The error is logged and the item is deselected so it can be tapped again. No result
			// is set and the activity stays open.
			AppLog.logStackTrace(e.getStackTrace());
			if( selectedItem != null )
				selectedItem.setSelected(false);
		}
	}

	@Override
	public void onBackPressed() {
		// When editing is allowed, back also reports RESULT_OK, but with no intent data.
		if ( MediaUtils.FeatureFlags.isEditionAllowed() )
			setResult(Activity.RESULT_OK);

		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// A language change reapplies the title string and refreshes the grid; orientation is
		// compared with the value that updateLayoutForOrientation saved.
		int newLanguage = DisplayUtil.getLanguageCode(newConfig.locale);
		if( language != newLanguage )
		{
			language	= newLanguage;
			
			titleText.setText(StringIds.fm_title_template);
			adapter.notifyDataSetChanged();
		}

		if( newConfig.orientation != orientation )
			updateLayoutForOrientation();
		
		super.onConfigurationChanged(newConfig);
	}


	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (MediaUtils.FeatureFlags.isGuestMode()) {
		    DisplayUtil.enableHardwareAcceleration(this);
        }
		
		setContentView(LayoutIds.fm_template_grid);//1.init layout
		
		if(B2BConfig.hasCustomDialogHandler())
			startStatusPolling();
		
		contentType	= getIntent().getIntExtra("key_content_type", 0);		
		// The starting folder is read from the current-file key and returned unchanged as the
		// current folder in every result.
		currentFolder = getIntent().getStringExtra("key_current_file");
		zeroBytePpt = getIntent().getBooleanExtra("zero_byte_ppt_document", false);
		
		//2.find layout
		titleBar		= (LinearLayout)findViewById( IdRes.cm_title_bar );
		
		titleText		= (TextView)findViewById( IdRes.cm_title_text );
		titleText.setText( StringIds.fm_title_template );
		
		//3. Init adapter
		adapter		= new TemplateAdapter(this, contentType);
		
		//4. find layout
		String templateFolder = null;
		// Each supported type binds the shared grid and loads its templates; xlsx and pptx also
		// recolour the title bar, and pptx uses the slide column width.
		switch( contentType )
		{
		case 4 :
			gridView		= (GridView)findViewById(IdRes.fm_template_grid);
			templateFolder = "docx";
			addTemplates(templateFolder);
				break;
		case 6 :
			templateFolder = "xlsx";
			titleBar.setBackground(getResources().getDrawable(DrawableRes.title_bg_xlsx));
			gridView		= (GridView)findViewById(IdRes.fm_template_grid);
			addTemplates(templateFolder);
				break;
		case 5 :
			templateFolder = "pptx";
			titleBar.setBackground(getResources().getDrawable(DrawableRes.title_bg_pptx));
			gridView		= (GridView)findViewById(IdRes.fm_template_grid);
			gridView.setColumnWidth(getResources().getDimensionPixelSize(DimenIds.template_columnWidth_slide));
			addTemplates(templateFolder);
				break;
		// Any other type skips the picker: it returns RESULT_OK with only the folder and type,
		// before the grid is used.
		default:
				Intent intent = new Intent();
				intent.putExtra("key_current_folder",	currentFolder);
				intent.putExtra("key_content_type",		contentType);
				
				setResult(Activity.RESULT_OK, intent);

				finish();	
			return;
		}
		
		//5. Resource up
		language = DisplayUtil.getLanguageCode(getResources().getConfiguration().locale);		
		
		//6. init
		updateLayoutForOrientation();

		//7. event connect
		gridView.setOnItemClickListener( itemClickListener );		
		gridView.setOnKeyListener(keyListener);
		
		//8. adapter seting
		gridView.setAdapter( adapter );
		

		
		// Outside the standard company configuration, or for a zero-byte presentation, the first
		// item opens without a tap; no view is passed, so a copy failure has no cell to deselect.
		if( !B2BConfig.isStandardCompany() || zeroBytePpt ){
			openTemplate( null, null, 0, 0 );
		}
		
	}

	// 문서 타입별 템플릿 에셋 폴더
	private String getTemplateAssetPath( int type )
	{
		String folder;
		// Maps 4, 5 and 6 to their format folder, and the eng subfolder is appended, so 5 gives
		// pptx/eng.
		switch( type )
		{
		case 4 :
			folder = "docx";
			break;
		case 5 :
			folder = "pptx";
			break;
		case 6 :
			folder = "xlsx";
			break;
		default:
			folder = null;
			break;
		}
		return folder + "/eng";
	}

	private void addTemplates( String folderName )
	{
		//Blank template is added
		TemplateItem item = new TemplateItem();
		// The Blank entry is looked up in the format folder itself, while the other templates come
		// from the eng subfolder; each is added only if TemplateStorage reports that it exists.
		item.folder = folderName;
		item.fileName = "Blank";		
		if( TemplateStorage.getInstance(getApplicationContext()).exists( item.folder + "/" + item.fileName ) )
			adapter.addItem( item );
		
		String assetFolder = getTemplateAssetPath( contentType );
		String[] assetList = TemplateStorage.getInstance(getApplicationContext()).list( assetFolder );
		for( String assetName : assetList )
		{
			TemplateItem assetItem = new TemplateItem();
			assetItem.folder = assetFolder;
			assetItem.fileName = assetName;		
			if( TemplateStorage.getInstance(getApplicationContext()).exists( assetItem.folder + "/" + assetItem.fileName ) )
				adapter.addItem( assetItem );
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The task and the timer are both cancelled so no poll runs after destruction, and the
		// adapter is released and dropped.
		if(B2BConfig.hasCustomDialogHandler()&& pollTask!=null)
			pollTask.cancel();
		if( pollTimer != null )
			pollTimer.cancel();

		if( null != adapter )
		{
			adapter.release();
			adapter = null;
		}
		
	}
	
	private void updateLayoutForOrientation()
	{
		// Saves the orientation that onConfigurationChanged compares against; titleBar, adapter
		// and gridView must already be set.
		orientation = getResources().getConfiguration().orientation;
		DisplayUtil.setWindowOrientation(getWindow(), orientation);
		
		int titleHeight, numColumns;
		
		// Portrait uses a 48 dp title bar and 2 columns, landscape uses 40 dp and 3 columns; the
		// adapter and the grid both get the same column count.
		if ( orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			titleHeight = 48;
			numColumns	= 2;
		}
		else
		{
			titleHeight = 40;
			numColumns	= 3;
		}
		
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
		p.height = DisplayUtil.dpToPx(this, titleHeight);
		titleBar.setLayoutParams(p);
		
		adapter.setColumnCount(numColumns);
		gridView.setNumColumns(numColumns);
	}
}
