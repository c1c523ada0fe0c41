/*
 * A DialogFragment that lets the user browse subfolders starting from a path, create new folders,
 * and report the chosen folder to a FolderSelectListener. newInstance stores the path and
 * extension as arguments. onCreate, onCreateView and onActivityCreated then set the style, inflate
 * the layout, bind the views, build the adapter, load the first folder and size the window. Row
 * taps run onItemClick, then changePath, then loadFolder, which refills the items list. The
 * adapter draws from that same list, so the dialog and the adapter share one item collection.
 * Tablets use an action-bar select button; phones use separate confirm and cancel buttons.
 */
package com.privenex.filemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.input.InputFilterBuilder;
import app.core.util.DisplayUtil;
import app.fileutil.StoragePaths;

import com.privenex.common.message.ToastManager;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.SdkSettingsHolder;
import com.privenex.sdk.UserThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderSelectDialog extends DialogFragment implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener, View.OnClickListener
{

	/**
	 * Created in onActivityCreated over the same items list. It also keeps its own path, which
	 * loadFolder uses for the ".." entry.
	 */
	protected FolderAdapter adapter;
	protected ListView listView;
	/**
	 * The one list behind both the adapter and onItemClick positions. It must be assigned before
	 * the adapter is built, because the adapter keeps a reference to it.
	 */
	protected List<FileEntry> items;
	protected View rootView;
	/**
	 * Without a listener, the phone confirm and cancel buttons do nothing and the fragment reports
	 * no close.
	 */
	protected FolderSelectListener callback;
	
	protected TextView 		 storageText;
	protected TextView 		 defaultFolderText;
	protected ImageButton newFolderButton;        
	protected ImageButton selectButton;
	
	/**
	 * onClosed arrives from onDestroy, so it follows onFolderSelected or onCancelled whenever the
	 * fragment is destroyed after them.
	 */
	public interface FolderSelectListener 
	{
        public void onFolderSelected(String path);
        public void onCancelled();
        public void onClosed();
	}
	
	/**
	 * Holds the new-folder AlertDialog, not the fragment's own dialog. The text watcher reads this
	 * field to toggle the Done button.
	 */
	AlertDialog dialog;
	
	/**
	 * A single reused Toast, so back-to-back messages replace each other instead of queuing.
	 */
	Toast toast = null;
	private Button cancelButton = null;
	private Button confirmButton = null;
	/**
	 * The folder being listed. It is set by loadFolder and onItemClick, and it is the value passed
	 * to onFolderSelected.
	 */
	private String currentPath = null;
	private String extension;
	
	/**
	 * Builds and shows a name-entry dialog prefilled with a free name. Done validates the name,
	 * then createFolder makes the folder and reloads the listing.
	 */
	private void showNewFolderDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(getResources().getString(StringIds.cm_btn_new_folder));

		final ExEditText input = new ExEditText(getActivity());
		InputFilterBuilder iBuilder = new InputFilterBuilder(getActivity());
		iBuilder.setBlockSpecialChars(true);
		input.setFilters(iBuilder.build());
		
		input.setInputType(input.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		
		// The prefill is set before the watcher is attached, so it does not pass through the
		// watcher and the Done button starts enabled.
		String value = makeUniqueFolderName();
		
		input.setText(value);
		input.addTextChangedListener(new TextWatcher()
		{
			String previousText = null;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// setText calls in these branches re-enter this method. Clearing the field comes
				// back through the empty branch. Restoring previousText comes back through the
				// last branch and re-enables Done.
				if(input.getText().length() < 1)
				{
					dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
				}
				else if(input.getText().toString().equals(" ") 
						|| input.getText().toString().equals("  "))
				{
					input.setText("");
					dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
				}
				else if (input.getText().length() > 65 )
				{
					Toast.makeText(getActivity(), getActivity().getResources().getString( StringIds.filemanager_foldername_limit_msg), Toast.LENGTH_SHORT).show();
					input.setText(previousText);
					input.setSelection(input.getText().length());
				}
				else
				{
					dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
					previousText = input.getText().toString();	
				}
					
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		builder.setView(input);
			

		builder.setPositiveButton( getResources().getString(StringIds.cm_btn_done), 
		new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				String value = input.getText().toString();
				// Validation runs here, not in the watcher, so forbidden characters are only
				// reported on Done.
				if(!isValidFileName(value))
				{
					showToast(getActivity().getResources().getString(StringIds.string_accountlist_keyboard_error_invalid_char));
					return;
				}
				
				createFolder(value);
			}
		});

		builder.setNegativeButton( getResources().getString(StringIds.cm_btn_cancel), 
			new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Canceled.
				}
			}
		);

		// The field must be assigned before the dialog shows, since the watcher dereferences it on
		// the first edit.
		dialog = builder.create();
		
		dialog.setOnShowListener(new DialogInterface.OnShowListener()  
		{
			@Override
			public void onShow(DialogInterface arg0)
			{
			}
		});
		dialog.show();
	}
	/**
	 * Strips one trailing slash so comparisons with listed paths match, for example "/r/" becomes
	 * "/r".
	 */
	private String getRootPath() {
		String rootPath = StoragePaths.Folders.saveRootPath();
		if( rootPath != null && rootPath.endsWith("/") ) {
			rootPath = rootPath.substring( 0, rootPath.length() -1 ); 
		}
		return rootPath;
	}
	
	/**
	 * Returns the text after the last '/', the whole string if there is no slash, and null for
	 * null or empty input. For example, "a/b" gives "b".
	 */
	public static String getFileName(String path)
	{
		if(path != null && path.length() != 0)
		{
			int index;
			if((index = path.lastIndexOf('/')) == -1)
				return path;

			return path.substring(index + 1);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Probes the base label, then the label with suffixes (1) through (99), under currentPath. It
	 * returns the first name that does not exist on disk. If every candidate is taken, it falls
	 * back to the bare label. For example, if the label and label(1) both exist, it returns
	 * label(2).
	 */
	private String makeUniqueFolderName()
	{			
		String initFolderName = (String) this.getActivity().getText(StringIds.cm_btn_new_folder);
		// Captures the field before the local variable of the same name shadows it. The root case
		// "/" avoids a doubled slash.
		String defaultPath = currentPath;
		String currentPath;
		if(!defaultPath.equals("/"))
        {
            currentPath =  defaultPath + "/" + initFolderName;
        }
        else
        {
            currentPath =  defaultPath + initFolderName;
        }
		
		File candidate = new PLFile(currentPath);
		
		// Both branches run the same disk probe. The items list is not consulted.
		if( items == null ) 
		{
			if(!candidate.exists())
			{
				return initFolderName;
			}
			else
			{
				for (int i = 1; i < 100; ++i)
				{
					candidate = new PLFile( currentPath + "(" + String.valueOf(i) + ")");
					
					if(!candidate.exists())
					{
						return initFolderName + "(" + String.valueOf(i) + ")";
					}
				}
			}
		} 
		else 
		{	
			if(!candidate.exists())
			{
				return initFolderName;
			}
			else
			{
				for (int i = 1; i < 100; ++i)
				{
					candidate = new PLFile( currentPath + "(" + String.valueOf(i) + ")");
					
					if(!candidate.exists())
					{
						return initFolderName + "(" + String.valueOf(i) + ")";
					}
				}
			}
		}		
		
		return initFolderName;
	}
	/**
	 * Trims surrounding whitespace first, then rejects any of ? \ / " * < > : |, the character
	 * with code 8361, blank names, and names starting with '.'. For example, " .x" trims to ".x"
	 * and fails.
	 */
	public static boolean isValidFileName(String fileName)
	{
		if(fileName.indexOf(" ") != -1)
		{
			fileName = fileName.trim();
		}
		
		if(fileName.indexOf("?") != -1)
		{
			return false;
		}
		
		if(fileName.indexOf("\\") != -1)
		{
			return false;
		}

		if(fileName.indexOf("/") != -1)
		{
			return false;
		}

		if(fileName.indexOf("\"") != -1)
		{
			return false;
		}
		
		if(fileName.indexOf("*") != -1)
		{
			return false;
		}
		
		if(fileName.indexOf("<") != -1)
		{
			return false;
		}
		
		if(fileName.indexOf(">") != -1)
		{
			return false;
		}
		
		if(fileName.indexOf(":") != -1)
		{
			return false;
		}
		
		if(fileName.indexOf("|") != -1)
		{
			return false;
		}

		if(fileName.indexOf(8361) != -1)
		{
			return false;
		}

		if(fileName.trim().length() == 0)
		{
			return false;
		}
		
		if(fileName.indexOf('.') == 0)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * A duplicate among the listed entries (case-insensitive, including "..") only shows a toast.
	 * createDirectory still runs and does its own on-disk existence check. The listing is reloaded
	 * either way.
	 */
	private void createFolder(String value)
	{
		if(hasDuplicateName(value))
			showToast(getActivity().getResources().getString(StringIds.filemanager_file_exist_error_msg));
		
		if(createDirectory(this.getActivity(), value))
		{
			adapter.notifyDataSetChanged();
		}
		
		loadFolder(currentPath);
		
	}
	
	/**
	 * onActivityCreated reads getArguments() without a null check, so instances are expected to
	 * come from here.
	 */
	public static FolderSelectDialog newInstance(String path, String extension)
	{
		FolderSelectDialog dialog = new FolderSelectDialog();

		Bundle arguments = new Bundle();
		arguments.putString("path",path);
		arguments.putString("extension",extension);
		
		dialog.setArguments(arguments);
		return dialog;
	}

	/**
	 * Shows the path relative to the save root, with an empty result shown as "/". For example,
	 * with root "/r", "/r/Docs" shows as "/Docs".
	 */
	private void setPathText(String path)
	{
		String displayPath = path.replace( getRootPath(), "");
        if(TextUtils.isEmpty(displayPath))
        	displayPath = "/";
        
        if( defaultFolderText != null )
        {
        	defaultFolderText.setText(displayPath);
        	defaultFolderText.setTextColor(0xFF3C7DF0);
        }

		
	}
	
	/**
	 * Tablet-only header. Its height matches the activity action bar, or 48dp when there is none.
	 * It relies on storageText and newFolderButton already being bound.
	 */
	private void setupActionBar()
	{
		int actionbarHeight;
		if( getActivity().getActionBar() == null ) {
			actionbarHeight = DisplayUtil.dpToPx(getActivity(), 48.0F );
		} else {
			actionbarHeight = getActivity().getActionBar().getHeight();
		}

		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionbarHeight);
		LinearLayout titleHolder = (LinearLayout)rootView.findViewById( IdRes.title_holder );
		titleHolder.setLayoutParams(lp);
		selectButton = (ImageButton) rootView.findViewById(IdRes.select_button);
		selectButton.setOnClickListener(this);
		selectButton.setBackgroundResource(DrawableRes.actionbar_icon_done_selector);
		
		// With a custom theme, selectors and colours come from UserThemeManager, and the white
		// icon theme swaps both button icons.
		if (B2BConfig.hasCustomListener())
		{
			UserThemeManager manager = UserThemeManager.getInstance();
			newFolderButton.setBackgroundDrawable(manager.getSelectorDrawable(false));
			selectButton.setBackgroundDrawable(manager.getSelectorDrawable(false));
			storageText.setTextColor(Color.parseColor(manager.getTextColor()));
			titleHolder.setBackgroundColor(Color.parseColor(manager.getBackgroundColor()));
			
			if (manager.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
			{	
				newFolderButton.setImageResource(DrawableRes.actionbar_icon_new_folder_selector_whitetheme);
				selectButton.setImageResource(DrawableRes.cm_title_ico_done_selector_whitetheme);
			}
		}
	}
	/**
	 * Phone-only. Both buttons route to onClick(View).
	 */
	private void setupButtons()
	{
		cancelButton = (Button)rootView.findViewById(IdRes.bt_cancel_file_save_select_folder);
		confirmButton = (Button)rootView.findViewById(IdRes.bt_confirm_file_save_select_folder);
		
		cancelButton.setOnClickListener( this );	
		confirmButton.setOnClickListener( this );
	}
	/**
	 * Compares names case-insensitively against the current listing. It stops and returns false at
	 * the first null entry.
	 */
	public boolean hasDuplicateName(String name)
	{
		int size = items.size();
		
		for(int i=0;i<size;++i)
		{
			FileEntry entry = items.get(i);

			if(entry == null)
				return false;

			if(entry.getName().compareToIgnoreCase(name) == 0)
				return true;
		}
		return false;
	}
	
	/**
	 * True only for an exact match with the trimmed save root. Null and empty input give false.
	 */
	public boolean isStoragePath(String path) {
		if(TextUtils.isEmpty(path))
			return false;

		if(path.equals(getRootPath()))
			return true;
		
		return false;
	}
	
	public boolean isRootPath(String path)
	{
		if(isStoragePath(path))
			return true;
		
		return false;
	}
	
	/**
	 * Clears the list, then adds a ".." entry unless the adapter's path is the save root. It then
	 * adds every non-hidden subdirectory in listFiles order, unsorted. A missing folder, an
	 * unlistable folder, or an unreadable parent path leaves the list empty.
	 */
	public void loadFolder(String path)
	{
		// Guards calls made before onActivityCreated has built the adapter.
		if( adapter == null ) {
			adapter = new FolderAdapter(getActivity(), items );
		}
		currentPath = path;		
		
		adapter.clearItems();
		adapter.notifyDataSetChanged();
		PLFile currentFolder = new PLFile(path);
		
		if(!currentFolder.exists())
			return;
		
		PLFile[] subfileList = currentFolder.listFiles();
		
		if( subfileList == null )
		{
			return;
		}
	
		// The parent entry uses the adapter's path, so callers set it with adapter.setPath before
		// calling here.
		String current = adapter.getPath();
		
		// No parent entry for txt files saved in the configured default save path
		boolean isAddFileEntry = true;
		// For txt saves on this configuration, the user cannot climb above the configured default
		// save folder.
		if( B2BConfig.company == B2BConfig.COMPANY_LIST.JISU )
		{
			if( extension != null && "txt".equalsIgnoreCase(extension) ) 
			{
				String coredatPath = SdkSettingsHolder.getInstance().getConfig().userConfig.defaultSavePath;
				if( coredatPath != null && !coredatPath.isEmpty() && coredatPath.equalsIgnoreCase(current) )
					isAddFileEntry = false;
			}
		}
		if(isAddFileEntry && !isRootPath(current) )
		{
			PLFile test = new PLFile(current);
			
			if(!test.canRead())
				return;

			// The ".." row stores the current folder's path. onItemClick cuts off its last segment
			// to reach the parent.
			FileEntry parent = new FileEntry();
			parent.path = current;
			parent.name = "..";
			parent.modifiedTime = 0L;
			adapter.addItem(parent);
		}
		for(File file : subfileList)
		{
			// Skips dot-prefixed entries. Files are never listed, only directories.
			if(file.getName().charAt(0) == '.')
				continue;
			
			if(file.isDirectory())
			{
				FileEntry entry = new FileEntry();
				entry.path = file.getAbsolutePath();
				entry.modifiedTime = file.lastModified();
				entry.name = file.getName();

				adapter.addItem(entry);
			}
			
	
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Trims the name if it contains a space, then makes one directory under currentPath. It
	 * returns false if the name has a '/' after the first character, if the target exists (with a
	 * toast), or if mkdir fails.
	 */
	public boolean createDirectory(Context context, String folderName)
	{
		if(folderName.indexOf("/") > 0)
		{
			return false;
		}
		if(folderName.contains(" "))
		{
			folderName = folderName.trim();
		}
		
		String newPath = currentPath + "/" + folderName;
		
		
		File targetDir = new PLFile(newPath);
		if(targetDir.exists())
		{
			showToast(getActivity().getResources().getString( StringIds.filemanager_file_exist_error_msg));
			
			return false;
		}
		
		if(!targetDir.mkdir())
			return false;
		
		// On success the list is emptied and true is returned. createFolder then refreshes and
		// reloads.
		return clearItems();
	}

	/**
	 * Does nothing unless the fragment is shown as a dialog. Tablets get a full-size list centred
	 * in the window.
	 */
	public void adjustLayout()
	{
		if ( getShowsDialog() ) 
		{
			Dialog dialog = getDialog();
			
			if ( DisplayUtil.isTablet(getActivity()) ) 
			{
				LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().getAttributes();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				dialog.getWindow().getAttributes();
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				listView.setLayoutParams(lp);
				
	            dialog.getWindow().setGravity(Gravity.CENTER);
			} 
			else 
			{
				dialog.setCanceledOnTouchOutside(true);
				
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				int actionbar_height = getResources().getDimensionPixelSize( DimenIds.sdk_common_preference_dialog_actionbar_height );
				// The window height is the display height minus the action-bar dimension, and in
				// portrait also minus the portrait dimension. For example, 1920 − 150 − 300 = 1470
				// px.
				if( getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
					lp.height = display.getHeight() - actionbar_height;
				} else {
					lp.height = display.getHeight() - actionbar_height - getResources().getDimensionPixelSize( DimenIds.sdk_common_preference_dialog_height_portrait );
				}
				
				dialog.getWindow().setLayout( lp.width , lp.height);
				
				LinearLayout.LayoutParams lp_wrap_list =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				dialog.getWindow().getAttributes();
				lp_wrap_list.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// The list gets the window height less 137dp, leaving room for the header and
				// buttons.
				lp_wrap_list.height = lp.height - DisplayUtil.dpToPx(getActivity(), 137.0F);

				if( listView != null ) {
					listView.setLayoutParams(lp_wrap_list);
				}
	            dialog.getWindow().setGravity(Gravity.CENTER);
	            
			}
		}
	}
	
	/**
	 * Announces the path with a toast on all but one configuration, updates the label and reloads.
	 */
	public void changePath(String path)
	{
		if(B2BConfig.company != B2BConfig.COMPANY_LIST.JISU)
			showToast(path);
		
		setPathText(path);

		items.clear();
		loadFolder(path);
	}
	
	/**
	 * Order matters here. items must exist before the adapter. adapter.setPath must precede
	 * loadFolder so the ".." entry is right. The views must be bound before setupActionBar and
	 * adjustLayout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		items = new ArrayList<FileEntry>();
		Bundle args = this.getArguments();
		// With no "path" argument, browsing starts at the save root.
		String path = args.getString("path", getRootPath());
		extension = args.getString("extension", null );
		
		storageText = (TextView)rootView.findViewById( IdRes.storage_text );
		defaultFolderText = (TextView)rootView.findViewById( IdRes.default_folder_text );
		newFolderButton = (ImageButton)rootView.findViewById(IdRes.new_folder_button);		
		if (newFolderButton!= null) {
			newFolderButton.setFocusable(true);
		}
		
		if (newFolderButton!= null)
			newFolderButton.setOnClickListener(this);
		
		listView = (ListView)rootView.findViewById(IdRes.select_folder_listview);
		
		adapter = new FolderAdapter(getActivity(), items );
		
		if( listView != null ) {
			listView.setAdapter(adapter); 
			listView.setOnItemClickListener(this);
		}
		
        adapter.setPath(path);
        loadFolder(path);
        
        setPathText(adapter.getPath());
        if( DisplayUtil.isTablet( getActivity() ) ) {
        	setupActionBar();
        } else {
        	setupButtons();
        }
        adjustLayout();
	}

	/**
	 * The phone confirm and cancel buttons dismiss only when a callback is set. The tablet select
	 * button dismisses regardless.
	 */
	@Override
	public void onClick(View v)
	{		
		if(v.getId() == IdRes.new_folder_button)
		{
			showNewFolderDialog();
		}else if(v.getId() == IdRes.bt_confirm_file_save_select_folder)
		{
			if (this.callback != null)
			{
				this.callback.onFolderSelected( currentPath );
				getDialog().dismiss();
			}
		}
		else if(v.getId() == IdRes.bt_cancel_file_save_select_folder)
		{
			if (this.callback != null)
			{
				this.callback.onCancelled();
				getDialog().dismiss();
			}
		}
		else if(v.getId() == IdRes.select_button)
		{
			if (callback != null)
				callback.onFolderSelected( currentPath );
			
			this.dismiss();
		}
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

	/**
	 * Tablets get a translucent fullscreen no-title theme. Phones keep the default theme (0), both
	 * without a frame.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setCancelable(true);
        if( DisplayUtil.isTablet( getActivity() ) )
        	setStyle( DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );
        else
            setStyle( DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The throwaway FrameLayout only supplies layout params for the inflated root, which is
		// not attached.
		rootView = inflater.inflate( LayoutIds.frame_panel_file_save_select_folder_layout , new FrameLayout( getActivity() ), false);
		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The picker takes a turn itself (a rebuilt picker was finished by onDestroy's onClosed):
		// the window is sized again for the new orientation.
		super.onConfigurationChanged(newConfig);
		adjustLayout();
	}

	@Override
	public void onDestroy() 
	{
		if (this.callback != null)
		{
			this.callback.onClosed();
		}
		
		super.onDestroy();
	}

	/**
	 * The position indexes items directly, since the adapter shows that same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		FileEntry item = items.get(position);
		String target = item.path;
		
		if(item.name.equals(".."))
		{
			// Turns the ".." row's stored path into its parent. For example, "/r/Docs" becomes
			// "/r". A one-segment path such as "/Docs" becomes "" and triggers the error toast
			// below.
			target = target.substring(0, target.lastIndexOf("/"));
		}
		
		if(TextUtils.isEmpty(target))
		{
			ToastManager.instance.showRes(getActivity(), StringIds.filemanager_file_fine_name_error);
			return;
		}
		
		File test = new PLFile(target);
		
		// Blocks entering an existing folder that cannot be read. A missing target is let through,
		// and loadFolder then shows it empty.
		if(test.exists() && !test.canRead())
		{
			showToast(getString(StringIds.string_filemanager_web_upload_fail_invalid_path));
			return;
		}

		this.adapter.setPath(target);

		currentPath = target;
		
		changePath(target);
	}

	/**
	 * Does nothing once the fragment is detached. Otherwise it reuses the one Toast and cancels it
	 * if it is still showing before showing the new text.
	 */
	public void showToast( String msg )
	{
		if( getActivity() == null )
		{
			return;
		}
		
		if(toast == null)
		{
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		}
		else
		{
			toast.setText(msg);
			
			// 현재 토스트가 보이는 경우
			if ( toast.getView() != null && toast.getView().isShown() )
				toast.cancel();
		}
		
		toast.show();
	}
	
	/**
	 * Should be called before the user can press any button, since clicks without a listener are
	 * ignored.
	 */
	public void setCallback(FolderSelectListener listener)
	{
		this.callback = listener;
	}

	/**
	 * Always returns true, which createDirectory passes on as its success value.
	 */
	public boolean clearItems()
	{
		items.clear();
		return true;
	}

	/**
	 * Reads from the list given at construction, but adds and clears through the outer field. Both
	 * refer to the same list because the adapter is built from it. Its path is separate from the
	 * dialog's currentPath.
	 */
	public class FolderAdapter extends BaseAdapter
	{
		private Context context;
		private List<FileEntry> items;
		String currentPath;
		
		public FolderAdapter(Context context, List<FileEntry> items)
		{
			this.context = context;
			this.items = items;
		}

		public void addItem(FileEntry entry)
		{
			FolderSelectDialog.this.items.add(entry);
		}

		public void clearItems()
		{
			FolderSelectDialog.this.items.clear();
		}

		public String getPath()
		{
			return currentPath;
		}

		public void setPath(String path)
		{
			currentPath = path;
		}
		
		@Override		
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Positions double as IDs, because rows are rebuilt on every reload.
			return position;
		}

		/**
		 * Reuses convertView when given. Every row shows its name through getFileName. The ".."
		 * row gets the up-folder icon and no date, and other rows show their date. The size column
		 * is always blank.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			FileEntry entryItem = (FileEntry) getItem(position);
			
			if(convertView == null)
			{	
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(LayoutIds.frame_select_folder_lisitem_layout, null);
			}
			
			ImageView icon = (ImageView) convertView.findViewById(IdRes.folder_icon);
			TextView text = (TextView) convertView.findViewById(IdRes.folder_name);
			TextView modified_time = (TextView) convertView.findViewById(IdRes.folder_modified);
			TextView size = (TextView) convertView.findViewById(IdRes.size);
			 
			text.setText(FolderSelectDialog.getFileName(entryItem.getName()) );

			if (entryItem.name.compareTo("..") == 0)
				{
					modified_time.setText("");
                    icon.setImageResource(DrawableRes.ico_file_folder_upper);
					size.setText("");
				}
				else
				{
					modified_time.setText(entryItem.getDisplayDate(context));
					icon.setImageResource(DrawableRes.ico_file_folder_nosub);
					size.setText("");
				} 
			return convertView;
		}
	}
}
