/*
 * Abstract home screen that shows the recent-file list, plus up to three bundled sample documents,
 * as a paged grid of thumbnails, and opens the office launcher, browser lists, settings, license
 * and recovery screens from it. loadFileList fills fileItems, FileHomePagerAdapter turns its size
 * into pageCount, and createGridPage fills one GridView per page; getAbsoluteIndex maps a tapped
 * cell back into fileItems through currentPage, so these three must pick the same per-page count.
 * The new-file menu, the more menu and the thumbnail context menu all share the single popupWindow
 * field, and buildMenuItems rewrites menuItems before each menu is built. onCreate sets the
 * StoragePaths fields before super.onCreate and views, and onResume returns to the first page and
 * rebuilds the pager. Subclasses supply loadData, createLaunchIntent and createListAdapter.
 */
package com.privenex.filemanager.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.AppLog;
import app.ui.BaseActivity;
import app.core.util.ClassLoaderUtil;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import app.core.util.TooltipHelper;
import app.model.ThumbnailManager;
import app.fileutil.MediaUtils;
import app.fileutil.StoragePaths;
import app.task.PendingStartupTask;

import com.privenex.base.file.FileListItem;
import com.privenex.base.file.HomeMenuItem;
import com.privenex.filemanager.data.status.FileStatusHelper;
import com.privenex.filemanager.data.db.FileManagerHelper;
import com.privenex.filemanager.adapter.FileListAdapter;
import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.common.preference.AppPreferences;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.LicenseManager;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

abstract public class FileManagerHomeActivity extends BaseActivity
{
	private String logTag = "OfficeHomeActivity";
	/**
	 * Once the recent list holds this many entries, loadFileList appends no samples and sets
	 * preference flags 130 to 132 to true, so later loads leave the samples out for good.
	 */
	private static final int MAX_RECENT_FILES = MediaUtils.Limits.getBatchSize();

	private LinearLayout rootLayout;
	protected ArrayList<HomeMenuItem> menuItems;

	/**
	 * Grid sizes: the Base values apply on tablets or screen type 3 and the Tight and Wide values
	 * apply otherwise. updateLayoutSize can only lower them (rows to 2 or 3, columns to 4 or 5),
	 * and nothing here raises them again, so a reduction lasts as long as the activity.
	 */
	private int portraitColumsBase = 3;
	private int portraitRowsBase = 3;
	private int portraitColumsTight = 4;
	private int portraitRowsTight = 4;
	private int landscapeColumsBase = 5;
	private int landscapeRowsBase = 1;
	private int landscapeColumsWide = 6;
	private int landscapeRowsWide = 2;

	/**
	 * Derived counts (9, 16, 5 and 12 at start). updateLayoutSize recomputes the matching one each
	 * time it changes a dimension, so the counts stay equal to columns times rows.
	 */
	private int portraitItemsPerPage = portraitColumsBase * portraitRowsBase;
	private int compactPortraitItemsPerPage = portraitColumsTight * portraitRowsTight;
	private int landscapeItemsPerPage = landscapeColumsBase * landscapeRowsBase;
	private int wideLandscapeItemsPerPage = landscapeColumsWide * landscapeRowsWide;
	// 0: normal, 1: fewer portrait rows (base), 2: fewer portrait rows (tight)
	private int layoutMode = 0;

	protected ArrayList<FileListItem> fileItems;

	/**
	 * Set when the hardware menu key opened the more menu. showMoreMenu then adds a key listener
	 * so the next menu-key release closes the popup.
	 */
	private boolean menuKeyHandled = false;
	private Toast toast = null;
	/**
	 * Read by showToastRunnable only when it runs, so the latest message passed to showToast is
	 * the one shown.
	 */
	private String toastMessage = null;
	/**
	 * Position inside the current page, not inside fileItems. Delete, send and the context menu
	 * convert it with getAbsoluteIndex.
	 */
	private int selectedIndex = 0;
	/**
	 * Becomes true when the recovery screen returns, whatever its result, so checkRecovery does
	 * nothing on later resumes.
	 */
	private boolean recoveryDone;
	private String recoveryPath;
	/**
	 * Written by the FileHomePagerAdapter constructor and read by getCount and both navigator
	 * methods. A new adapter must therefore exist before the navigator is updated.
	 */
	private int pageCount = 0;

	private LinearLayout recentLayout = null;
	private TextView titleText = null;
	private TextView noRecentText = null;
	private TextView browserText = null;
	private TextView typesText = null;
	private TextView favoritesText = null;
	protected ImageButton newButton = null;
	protected ImageButton moreButton = null;
	protected String storagePath;
	/**
	 * Page shown in the pager. updateNavigator sets it while scrolling, onResume resets it to 0,
	 * and refreshPager lowers it when the list shrinks.
	 */
	private int currentPage = 0;
	private ViewPager pager = null;
	private FileHomePagerAdapter pagerAdapter = null;
	private ViewPager.OnPageChangeListener pageChangeListener = null;
	private LinearLayout titleBar;

	/**
	 * The one popup open at a time. dismissPopup and popupDismissListener both clear it.
	 */
	private PopupWindow popupWindow = null;
	private int newMenuWidth = 0;
	private int moreMenuWidth = 0;

	/**
	 * Static, so every instance shares it. Within this class, onDestroy only resets it.
	 */
	static String cachedSavePath = null;
	private String licenseKey = null;
	/**
	 * Blocks a second open while one is already starting. gridItemClickListener clears it again
	 * after a delay.
	 */
	private boolean itemClickBlocked = false;

	private PendingStartupTask pendingTask = null;

	/**
	 * Delegates to the overridable handleItemLongClick. Its true result consumes the long press,
	 * so no click follows.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			return handleItemLongClick(view , position);
		}
	};

	/**
	 * Reuses one Toast and only changes its text, so quick repeated messages replace each other
	 * instead of queuing.
	 */
	private Runnable showToastRunnable = new Runnable()
	{
		public void run()
		{
			if (toast == null)
			{
				toast = Toast.makeText(FileManagerHomeActivity.this,toastMessage, Toast.LENGTH_SHORT);
			}
			else
			{
				toast.setText(toastMessage);
			}
			toast.show();
		}
	};

	/**
	 * Only the first tap opens a file. Every tap, blocked or not, posts a reset after 500 ms, so
	 * the earliest reset clears the block 500 ms after the tap that opened the file.
	 */
	private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> a , View v , int index , long id)
		{
			if( !itemClickBlocked )
			{
				itemClickBlocked = true;
				openFile(getAbsoluteIndex(index));
			}
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					itemClickBlocked = false;
				}
			} , 500);
		}
	};

	/**
	 * Removes the long-pressed entry through FileManagerHelper.removeFile and drops its cached
	 * thumbnail. refreshPager then reloads the list and rebuilds every page, and may move back a
	 * page if the last one emptied.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			final int index = getAbsoluteIndex(selectedIndex);
			String filePath = fileItems.get(index).getAbsolutePath();

			FileManagerHelper.getInstance().removeFile(getApplicationContext() , filePath);

			ThumbnailManager.getInstance(getApplicationContext()).deleteThumbnail(filePath);

			refreshPager();

			dismissPopup();
		}
	};

	/**
	 * Shares the long-pressed file. A sample entry has no file on disk, so its asset is first
	 * copied to a temporary file. The path then goes either to B2BConfig.setSendFile or, through
	 * FileProvider, into an ACTION_SEND_MULTIPLE intent.
	 */
	private View.OnClickListener sendClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// On this B2BConfig branch, a value below 1 from getIntFromContext stops the send and
			// shows a toast instead.
			if(B2BConfig.isBlackberry() && B2BConfig.getIntFromContext(getApplicationContext()) < 1 )
			{
				showToast(getString(StringIds.str_no_supported_gd_app));
				return;
			}

			int index = getAbsoluteIndex(selectedIndex);
			FileListItem item = fileItems.get(index);

			Intent intent = null;
			intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

			List<String> filelist = new ArrayList<String>();
			String filePath = null;
			Uri phoneUri = null;

			// An empty path marks a sample entry; loadFileList builds those with only name and ext
			// set.
			if (item.path.equals("") == true)
			{
				AssetManager am = getResources().getAssets();
				InputStream is = null;
				FileOutputStream fos = null;
				try
				{
					// The asset name depends on the default locale. Korean uses the full file
					// name; Chinese inserts "_chn" before the extension, so "report.docx" becomes
					// "sample/report_chn.docx"; every other locale inserts "_eng" the same way.
					if (Locale.getDefault().toString().startsWith(Locale.KOREAN.toString()) == true)
					{
						is = am.open("sample/" + item.getFullFileName());
					}
					else if(Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()) == true)
					{
						String file_name = item.getFullFileName();
						int dotIndex = file_name.lastIndexOf(".");
						String extend = file_name.substring(dotIndex);
						file_name = file_name.substring(0,dotIndex)+"_chn"+extend;
						is = am.open("sample/" + file_name);
					}
					else
					{
						String file_name = item.getFullFileName();
						int dotIndex = file_name.lastIndexOf(".");
						String extend = file_name.substring(dotIndex);
						file_name = file_name.substring(0,dotIndex)+"_eng"+extend;
						is = am.open("sample/" + file_name);
					}

					// If the temp folder cannot be created, this is only logged. createTempFile
					// would then throw, and the catch below ends the send.
					PLFile fileDir = new PLFile(StoragePaths.Folders.uiTempPath());

					if (fileDir.exists() == false)
					{
						if (fileDir.mkdirs() == false)
						{
							String str = fileDir.getAbsolutePath();
							AppLog.logError(logTag, "[onClick] " + str + " could not create.");
						}
					}

					// createTempFile adds a unique part to "sample", so repeated sends of the same
					// sample never overwrite each other.
					File file = File.createTempFile("sample", "." + item.ext, fileDir);
					PLFile tempFile = new PLFile(file.getAbsolutePath());

					fos = new FileOutput(tempFile);
					byte[] buff = new byte[1024];
					int read;

					// Copies in 1 KB chunks until read returns 0 or -1 at end of stream.
					while ((read = is.read(buff)) > 0)
						fos.write(buff, 0, read);

					// Closed here so the copy is complete before the path is used. closeQuietly in
					// finally covers the exception path and ignores a failing close.
					is.close();
					fos.close();

					filePath = tempFile.getAbsolutePath();
				}
				catch (IOException e)
				{
					// A failed copy ends the send with no message to the user.
					return;
				}
				finally
				{
					closeQuietly(is);
					closeQuietly(fos);
				}
			}
			else
			{
				filePath = item.getAbsolutePath();
			}

			if( B2BConfig.isBlackberry() )
			{
				B2BConfig.setSendFile(filePath, B2BConfig.getConfigStringAlt( ));
				B2BConfig.initFromContext(FileManagerHomeActivity.this);
			}
			else
			{
				// The list holds exactly one path. Each entry becomes a content URI under the
				// authority packageName + ".fileprovider", which must match the provider declared
				// for this app.
				filelist.add(filePath);
				ArrayList<Uri> uris = new ArrayList<Uri>();

				for (String file : filelist)
				{
					File fileIn = new PLFile(file);

					phoneUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", fileIn);

					uris.add(phoneUri);
				}

				// The "message/rfc822" type steers the share chooser toward email clients.
				String mode = "message/rfc822";
				intent.setType(mode);
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

				// Any failure to start the intent, such as no app handling it, is shown as the
				// generic error toast.
				try
				{
					startActivity(intent);
				}
				catch (Exception e)
				{
					showToast(getString(StringIds.fm_err_unknown));
				}
			}
		}
	};

	/**
	 * Shared by all three popups. It clears the field and unselects both title buttons, whichever
	 * popup closed.
	 */
	private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener()
	{
		@Override
		public void onDismiss()
		{
			popupWindow = null;
			newButton.setSelected(false);
			moreButton.setSelected(false);
		}
	};

	/**
	 * Closes the popup first and then reads menuItems, which buildMenuItems filled for the menu
	 * that was open. The target folder is preference 15 when it holds a valid path, otherwise
	 * StoragePaths.Folders.documentPath().
	 */
	private AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> adapterView , android.view.View view , int position , long arg3)
		{
			dismissPopup();

			HomeMenuItem item = menuItems.get(position);
			int contentType;
			String actionPath = null;

			actionPath = AppPreferences.getInstance().getString(FileManagerHomeActivity.this, 15, null);
			if (actionPath == null || FileUtil.isValidPath(actionPath) == false)
				actionPath = StoragePaths.Folders.documentPath();

			if( item.type == 8 )
			{
				openSettings();
			}
			else if( (item.type >= 20 && item.type <= 26) || item.type == 29 )
			{
				// Map the "new file" menu type to the content type of the save list
				switch ( item.type )
				{
					case 20:	contentType = 1;	break;
					case 21:	contentType = 4;	break;
					case 22:	contentType = 3;	break;
					case 23:	contentType = 6;	break;
					case 24:	contentType = 2;	break;
					case 25:	contentType = 5;	break;
					case 26:	contentType = 8;	break;
					case 29:	contentType = 9;	break;
					default:	contentType = 1;	break;
				}

				Intent intent = createLaunchIntent();

				intent.putExtra("key_list_type", 6);
				intent.putExtra("key_content_type", contentType);
				intent.putExtra("key_current_file", actionPath);

				startActivityForResult(intent, 4156);
			}
		}
	};

	/**
	 * Receives LicenseManager results after checkLicense registers it. Only what 2002 is handled,
	 * and arg1 picks the dialog text; unlisted codes show nothing. The handler is created with the
	 * activity on the main thread, so showToast also posts through it to reach that thread.
	 */
	private Handler licenseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if( msg.what == 2002 )
			{
				switch( msg.arg1 )
				{
					case 0:
					case 3:
					case 4:
					case 4101:
						// Each dialog from showErrorDialog calls checkLicense(0) on OK, which
						// opens LicenseCheckActivity.
						showErrorDialog(getResources().getString(StringIds.str_license_error_invalid_license));
						break;
					case 1:
						showErrorDialog(getResources().getString(StringIds.str_license_error_license_expired));
						break;

					case 3000:
					case 3101:
					case 4000:
					case 4002:
					case 7000:
					case 7001:
					case 7002:
						String message = LicenseManager.getInstance().getErrorMessage();
						// For these codes, a dialog appears only when LicenseManager supplies a
						// non-empty message.
						if( !TextUtils.isEmpty( message ) )
							showErrorDialog(message);
						break;
					case 10002:
						showErrorDialog(getResources().getString(StringIds.str_license_error_internal_error));
						break;
				}
			}
		}
	};

	/**
	 * State 3 runs an online check, unless getNetworkState() returns 0, in which case a network
	 * error dialog appears. Any other state opens LicenseCheckActivity with request code 4101.
	 * onActivityResult finishes this activity when that screen does not return RESULT_OK.
	 */
	private void checkLicense(int subStatus)
	{
		// Status 3: check the license again online, otherwise ask for a license key
		if (subStatus == 3)
		{
			LicenseManager licenseManager = LicenseManager.getInstance(this);
			int state = licenseManager.getNetworkState();

			if(state == 0)
				showErrorDialog(getResources().getString(StringIds.license_network_error));
			else
			{
				// The stored key is set again and licenseHandler is registered before startCheck,
				// so the result message reaches this activity.
				licenseManager.setLicenseKey(licenseManager.getLicenseKey());
				licenseManager.setHandler(licenseHandler);
				licenseManager.startCheck();
			}
		}
		else
		{
			Intent intent = new Intent(this , LicenseCheckActivity.class);

			if(B2BConfig.isIntentLicenseKeyMode())
				intent.putExtra("MI_LICENSEKEY" , licenseKey);

			// In intent license-key mode, the key that onCreate read from the launching intent is
			// passed on.
			startActivityForResult(intent , 4101);
		}
	}

	/**
	 * Clears the field here as well as in the dismiss listener, so callers can rely on popupWindow
	 * being null right after this call.
	 */
	private void dismissPopup()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Accepts null and ignores IOException, so the finally blocks can close streams that were
	 * never opened or are already closed.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Starts the office launcher for the entry at an absolute index. A sample is copied from its
	 * asset to a temporary file and opened as a template for a new document at documentPath plus
	 * its full name. A real file is opened by path and then recorded again through addRecentFile.
	 */
	private void openFile(int index)
	{
		if( index < 0 || fileItems == null || fileItems.get(index) == null )
			return;

		FileListItem item = fileItems.get(index);
		String filePath = null;

		if (fileItems.get(index).path.equals(""))
		{
			AssetManager am = getResources().getAssets();
			InputStream is = null;
			FileOutputStream fos = null;
			String sampleName = null;

			try
			{
				// The resource string chosen by extension is used as a format pattern and filled
				// with "eng" to get the asset name.
				if( item.ext.compareToIgnoreCase("docx") == 0 )
					sampleName = getResources().getString(StringIds.fm_sample_doc);
				else if ( item.ext.compareToIgnoreCase("pptx")== 0 )
					sampleName = getResources().getString(StringIds.fm_sample_ppt);
				else if ( item.ext.compareToIgnoreCase("xlsx")== 0 )
					sampleName = getResources().getString(StringIds.fm_sample_xls);

				is = am.open(String.format(sampleName, "eng"));
				PLFile fileDir = new PLFile(StoragePaths.Folders.uiTempPath());

				if (fileDir.exists() == false)
				{
					if (fileDir.mkdirs() == false)
						AppLog.logError(logTag, "[excuteFile] " + fileDir.getAbsolutePath() + " could not create.");
				}

				File file = File.createTempFile("sample", "." + item.ext, fileDir);
				PLFile tempFile = new PLFile(file.getAbsolutePath());

				fos = new FileOutput(tempFile);
				byte[] buff = new byte[1024];
				int read;

				while ((read = is.read(buff)) > 0)
					fos.write(buff, 0, read);

				is.close();
				fos.close();

				filePath = tempFile.getAbsolutePath();
			}
			catch (IOException e)
			{
				return;
			}
			finally
			{
				closeQuietly(is);
				closeQuietly(fos);
			}

			// The launcher class is loaded by name through ClassLoaderUtil, not referenced
			// directly.
			Class launcherClass = ClassLoaderUtil.loadClass("com.privenex.polarisoffice6.OfficeLauncherActivity");
			Intent launcherIntent = new Intent(this , launcherClass);

			launcherIntent.putExtra("INTCMD", 0);
			launcherIntent.putExtra("key_new_file", StoragePaths.Folders.documentPath() + item.getFullFileName());

			// When the copy produced a path, INTCMD 0 is replaced with 3 and the template file is
			// added.
			if(filePath != null && filePath.length() != 0)
			{
				launcherIntent.putExtra("INTCMD", 3);
				launcherIntent.putExtra("key_template_file", filePath);
			}
			// Carries the start mark from AppLog.logTraceStart("OPEN") to the launcher.
			launcherIntent.putExtra("key_open_start_time" , AppLog.logTraceStart("OPEN"));

			startActivity(launcherIntent);
		}
		else
		{
			Class launcherClass = ClassLoaderUtil.loadClass("com.privenex.polarisoffice6.OfficeLauncherActivity");
			Intent launcherIntent = new Intent(this , launcherClass);

			launcherIntent.putExtra("INTCMD", 0);
			launcherIntent.putExtra("key_filename", fileItems.get(index).getAbsolutePath());
			launcherIntent.putExtra("key_home_recent_file", true);

			startActivity(launcherIntent);

			// Recorded after the launch, so the next refreshPager shows the updated recent list.
			FileManagerHelper.getInstance().addRecentFile(this , fileItems.get(index).getAbsolutePath());

		}
	}


	/**
	 * Takes the text after the last dot, lowercased, and maps it to an icon; for example
	 * "Plan.Final.DOCX" gives "docx" and home_ico_file_docx. A name with no dot, or an extension
	 * not listed, returns 0.
	 */
	private int getFileIconResource(String filePath)
	{
		int pos = filePath.lastIndexOf('.');
		String ext = pos < 0 ? "" : filePath.substring(pos + 1).toLowerCase();
		int resId = 0;

		if ( ext.toLowerCase().equals("doc") || ext.toLowerCase().equals("dot") )
			resId = DrawableRes.home_ico_file_doc;
		else if ( ext.toLowerCase().equals("docx") || ext.toLowerCase().equals("dotx") )
			resId = DrawableRes.home_ico_file_docx;
		else if ( ext.toLowerCase().equals("odt") )
			resId = DrawableRes.home_ico_file_odt;
		else if( ext.toLowerCase().equals("docm") )
			resId = DrawableRes.home_ico_file_docm;
		else if( ext.toLowerCase().equals("ppt") )
			resId = DrawableRes.home_ico_file_ppt;
		else if ( ext.toLowerCase().equals("pptx") )
			resId = DrawableRes.home_ico_file_pptx;
		else if ( ext.toLowerCase().equals("pps") || ext.toLowerCase().equals("ppsx") )
			resId = DrawableRes.home_ico_file_pps;
		else if ( ext.toLowerCase().equals("pptm") )
			resId = DrawableRes.home_ico_file_pptm;
		else if ( ext.toLowerCase().equals("xls") || ext.toLowerCase().equals("xlt") )
			resId = DrawableRes.home_ico_file_xls;
		else if ( ext.toLowerCase().equals("xlsx") || ext.toLowerCase().equals("xltx") )
			resId = DrawableRes.home_ico_file_xlsx;
		else if ( ext.toLowerCase().equals("xlsm") )
			resId = DrawableRes.home_ico_file_xlsm;
		else if( ext.toLowerCase().equals("pdf") )
			resId = DrawableRes.home_ico_file_pdf;
		else if( ext.toLowerCase().equals("txt") || ext.toLowerCase().equals("asc") )
			resId = DrawableRes.home_ico_file_txt;
		else if( ext.toLowerCase().equals("hwp") )
			resId = DrawableRes.home_ico_file_hwp;
		else if( ext.toLowerCase().equals("rtf") )
			resId = DrawableRes.home_ico_file_rtf;
		else if( ext.toLowerCase().equals("csv") )
			resId = DrawableRes.home_ico_file_csv;
		else	if( ext.toLowerCase().equals("ico") ||
				ext.toLowerCase().equals("img") ||
				ext.toLowerCase().equals("tga") ||
				ext.toLowerCase().equals("jpeg") ||
				ext.toLowerCase().equals("jpg") ||
				ext.toLowerCase().equals("png") ||
				ext.toLowerCase().equals("gif") ||
				ext.toLowerCase().equals("tif") ||
				ext.toLowerCase().equals("tiff") ||
				ext.toLowerCase().equals("bmp") ||
				ext.toLowerCase().equals("dib") ||
				ext.toLowerCase().equals("wmf")||
				ext.toLowerCase().equals("emf") ||
				ext.toLowerCase().equals("pcx") ||
				ext.toLowerCase().equals("wbmp") )
			resId = DrawableRes.home_ico_file_image;
		return resId;
	}

	/**
	 * Placeholder drawable used when no thumbnail is cached. Samples get a picture by extension in
	 * the portrait or landscape variant. Real files get a background chosen by
	 * FileUtil.getFileType: 8 gives the txt background, 3 and 6 the sheet one, 2 and 5 the slide
	 * one, and anything else the word/pdf one.
	 */
	private Drawable getThumbnailDrawable(int index)
	{
		Drawable dummy = null;
		String ext = fileItems.get(index).ext;

		if (fileItems.get(index).path.equals(""))
		{
			if(stopSlideShow() == Configuration.ORIENTATION_PORTRAIT)
			{
				if (ext.equals("docx"))
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_word_port);
				else if(ext.equals("pptx"))
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_slide_port);
				else if(ext.equals("xlsx"))
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_sheet_port);
			}
			else
			{
				if (ext.equals("docx"))
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_word_land);
				else if(ext.equals("pptx"))
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_slide_land);
				else if(ext.equals("xlsx"))
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_sheet_land);
			}
		}
		else
		{
			int fileType = FileUtil.getFileType( fileItems.get(index).getFullFileName() );

			switch( fileType )
			{
				case 8:
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_dummybg_txt);
					break;
				case 3:
				case 6:
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_dummybg_sheet);
					break;
				case 2:
				case 5:
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_dummybg_slide);
					break;
				default:
					dummy = getResources().getDrawable(DrawableRes.home_thumbnail_dummybg_wordpdf);
					break;
			}
		}

		if(dummy != null)
		{
			// Clears the callback so the drawable keeps no link to a view from an earlier page.
			dummy.setCallback(null);
		}

		return dummy;
	}

	/**
	 * Builds one pager page: a GridView whose adapter holds the entries from page * perPage up to
	 * the next page start, clipped to the list size. Example: 16 per page and 20 entries put
	 * indices 16 to 19 on page 1.
	 */
	private View createGridPage(int page, int count, int columns, int rows)
	{
		int screenType = DisplayUtil.getScreenType(getApplicationContext());
		int count_page = 0;

		LayoutInflater inflater = LayoutInflater.from(this);

		View gridPageLayout = inflater.inflate(LayoutIds.fm_home_grid_portrait, null);
		GridView homeGrid = (GridView) gridPageLayout.findViewById(IdRes.home_grid);

		if(stopSlideShow() == Configuration.ORIENTATION_PORTRAIT)
		{
			homeGrid.setColumnWidth((int)getResources().getDimension(DimenIds.home_thumbnail_port_columWidth));
			homeGrid.setPadding(0,DisplayUtil.dpToPx(this,10f),0,0);
		}
		else
		{
			homeGrid.setColumnWidth((int)getResources().getDimension(DimenIds.home_thumbnail_land_columWidth));
		}

		homeGrid.setOnItemClickListener(gridItemClickListener);
		homeGrid.setOnItemLongClickListener(itemLongClickListener);

		ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(this);

		adapter.setViewMode(stopSlideShow());

		homeGrid.setAdapter(adapter);

		if(stopSlideShow() == Configuration.ORIENTATION_PORTRAIT)
		{
			// The same rule as getAbsoluteIndex and FileHomePagerAdapter. If these differ, a tap
			// opens an entry from a different page.
			if (DisplayUtil.isTablet(getApplicationContext()) || screenType == 3)
				count_page = portraitItemsPerPage;
			else
				count_page = compactPortraitItemsPerPage;
		}
		else
		{
			if (DisplayUtil.isTablet(getApplicationContext()) || screenType == 3)
				count_page = landscapeItemsPerPage;
			else
				count_page = wideLandscapeItemsPerPage;
		}

		for (int index = page * count_page, last = page * count_page + count_page; index < last; index++)
		{
			if (index >= fileItems.size())
				break;

			FileListItem item = fileItems.get(index);
			String fullFileName;

			// Preference 13, default true, chooses the full name with extension; otherwise only
			// item.name is shown.
			if (AppPreferences.getInstance().getBoolean(this, 13, true) == true)
				fullFileName = item.getFullFileName();
			else
				fullFileName = item.name;

			boolean portrait = false;
			boolean favorite = false;

			{
				FileStatusHelper statusHelper = FileStatusHelper.getInstance(this);
				PLFile file = new PLFile(fileItems.get(index).getAbsolutePath());

				Bitmap thumbnail = ThumbnailManager.getInstance(getApplicationContext()).getThumbnail(this, file);
				Drawable dummy = null;

				favorite = statusHelper.isFavorite(fileItems.get(index).getAbsolutePath());

				// With no cached thumbnail, the placeholder's own size decides the shape. Width
				// not greater than height counts as portrait, so a square is portrait.
				if (thumbnail == null)
				{
					dummy = getThumbnailDrawable(index);
					portrait = dummy.getIntrinsicWidth() <= dummy.getIntrinsicHeight();
				}
				else
				{
					portrait = thumbnail.getWidth() <= thumbnail.getHeight();
				}

				// Per-cell data handed to ThumbnailGridAdapter: picture, label, shape, favorite
				// mark and extension icon.
				AppIdentity identity = new AppIdentity();
				identity.dummyImage = dummy;
				identity.thumbnail = thumbnail;
				identity.name = fullFileName;
				identity.portrait = portrait;
				identity.favorite = favorite;
				identity.iconResId = getFileIconResource( item.getFullFileName() );
				adapter.addItem(identity);
			}
		}

		return gridPageLayout;
	}

	/**
	 * Offers recovery at most once per activity, and only when B2BConfig supports it and
	 * preference 16 (defaulting to that support flag) is on. The first file in the recovery folder
	 * for which getRecoveryFile returns non-null sets recoveryPath. onActivityResult opens that
	 * path when the recovery screen returns RESULT_OK.
	 */
	private void checkRecovery()
	{
		if (B2BConfig.isRecoverySupported())
		{
			if( recoveryDone )
				return;

			boolean useRecovery = AppPreferences.getInstance().getBoolean(getApplicationContext() , 16 , B2BConfig.isRecoverySupported());
			if (!useRecovery)
				return;

			PLFile recoveryDir = new PLFile(StoragePaths.Folders.recoveryPath());
			if( recoveryDir.exists() == false )
			{
				String failPath = recoveryDir.getAbsolutePath();
				AppLog.logError(logTag , "[onStartRecovery] " + failPath + " does not exist.");

				return;
			}

			PLFile[] recoveryFiles = recoveryDir.listFiles();
			if( recoveryFiles == null || recoveryFiles.length == 0 ){

				AppLog.logError(logTag , "[onStartRecovery] files == null");

				return;
			}

			recoveryPath = null;
			String recoveryFile = null;
			for( File file : recoveryFiles )
			{
				recoveryFile = AppPreferences.getInstance().getRecoveryFile(getApplicationContext() , file.getAbsolutePath() , null);
				if( recoveryFile != null )
				{
					recoveryPath = recoveryFile;
					break;
				}
			}

			if( recoveryPath == null )
				return;

			Intent recoveryIntent = new Intent(this , OfficeRecoveryActivity.class);
			startActivityForResult(recoveryIntent , 4099);
		}
	}

	/**
	 * Null or empty messages are ignored. Others are stored and posted to the main thread, where
	 * showToastRunnable displays them.
	 */
	private void showToast(String message)
	{
		toastMessage = message;

		if (toastMessage != null && toastMessage.length() != 0)
			licenseHandler.post(showToastRunnable);
	}

//======================================================================================================================================================================
//Settings
//======================================================================================================================================================================

	protected abstract void loadData();

	// 0: "new file" menu, 99: "more" menu
	private void buildMenuItems(int menuFlag)
	{
		menuItems = new ArrayList<HomeMenuItem>();

		if( menuFlag == 0 )
		{
			menuItems.add(new HomeMenuItem(21 , DrawableRes.ico_file_docx , getString(StringIds.po_menu_item_new_doc)));
			menuItems.add(new HomeMenuItem(23 , DrawableRes.ico_file_xlsx , getString(StringIds.po_menu_item_new_xls)));
			menuItems.add(new HomeMenuItem(25 , DrawableRes.ico_file_pptx , getString(StringIds.po_menu_item_new_ppt)));
			if( MediaUtils.FeatureFlags.getDisplayLimit() == 2 )
				menuItems.add(new HomeMenuItem(29 , DrawableRes.ico_file_hwp , getString(StringIds.po_menu_item_new_hwp)));
			menuItems.add(new HomeMenuItem(26 , DrawableRes.ico_file_txt , getString(StringIds.po_menu_item_new_txt)));
		}
		else if( menuFlag == 99 )
		{
			menuItems.add(new HomeMenuItem(8 , 0 , getString(StringIds.cm_btn_setting)));
		}
	}

	/**
	 * Sizes and drops the more menu below moreButton. measurePopup may widen it, and the dropdown
	 * is shifted left by the returned offset, so extra width grows toward the left.
	 */
	private void showMoreMenu()
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buildMenuItems(99);
		FileListAdapter adapter = createListAdapter();

		View popupView = inflater.inflate(LayoutIds.fm_actionbar_popup , null);
		ListView listView = (ListView)popupView.findViewById(IdRes.fm_more_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(popupItemClickListener);

		int textWidth = moreMenuWidth;
		int popupWidth = DisplayUtil.dpToPx(this,144.0f);
		int yoff = 0;
		int popupHeight = 0;

		listView.setDivider(null);
		listView.setFooterDividersEnabled(false);

		Drawable background = getResources().getDrawable(DrawableRes.popover_bg);
		Rect backPadding = new Rect();
		background.getPadding(backPadding);
		// With unspecified measure specs, a ListView measures roughly one row, which is why that
		// height is multiplied by the item count. setDivider(null) makes the divider height 0.
		// Example: one 50 px row with 10 px top and bottom padding gives 70 px.
		listView.measure(0 , 0);

		if( menuItems.size() == 0 )
			popupHeight = 0;
		else
			popupHeight = ((listView.getMeasuredHeight() + listView.getDividerHeight()) * menuItems.size()) - listView.getDividerHeight() + backPadding.top + backPadding.bottom;

		Rect rc = new Rect();
		moreButton.getGlobalVisibleRect(rc);
		int yPos = rc.bottom;

		View currentRoot = getWindow().getDecorView();

		// Cuts the height to the space between the button's bottom and the window's bottom edge.
		if (currentRoot.getBottom() - yPos <= popupHeight)
			popupHeight = currentRoot.getBottom() - yPos;

		int[] popupSize = measurePopup(popupWidth , textWidth);

		popupWidth = popupSize[0];
		int xOffset = popupSize[1];

		popupWindow = new PopupWindow(popupView, popupWidth , popupHeight);
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(false);

		popupWindow.setAnimationStyle(StyleRes.CustomPopupAnimation);

		// When the menu key opened the popup, its content takes focus. A menu-key release closes
		// it and clears the flag; the listener returns true for every key, so the popup content
		// consumes all keys while focused.
		if( menuKeyHandled )
		{
			popupWindow.getContentView().setFocusableInTouchMode(true);
			popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener()
			{
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{

					if ((event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_MENU )
					{
						dismissPopup();
						menuKeyHandled = false;
					}

					return true;
				}
			});
		}

		popupWindow.setOnDismissListener(popupDismissListener);
		popupWindow.showAsDropDown(moreButton , -xOffset,yoff);
		popupWindow.update();
		moreButton.setSelected(true);
	}

	abstract protected Intent createLaunchIntent();
	abstract protected FileListAdapter createListAdapter();

	/**
	 * Same height rule as the more menu, but capped at the root view's visible height minus the
	 * button height. The popup is placed against the right screen edge (screen width minus popup
	 * width), just below the new button's window position.
	 */
	private void showNewMenu()
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buildMenuItems(0);

		FileListAdapter adapter = createListAdapter();

		View popupView = inflater.inflate(LayoutIds.fm_actionbar_popup, null);
		ListView listView = (ListView)popupView.findViewById(IdRes.fm_more_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(popupItemClickListener);

		int textWidth = newMenuWidth;
		int popupWidth = DisplayUtil.dpToPx(this,169.0f);
		int popupHeight = 0;
		listView.setDivider(null);

		Drawable background = getResources().getDrawable(DrawableRes.popover_bg);
		Rect backPadding = new Rect();
		background.getPadding(backPadding);
		listView.measure(0 , 0);

		if( menuItems.size() == 0 )
			popupHeight = 0;
		else
			popupHeight = ((listView.getMeasuredHeight() + listView.getDividerHeight()) * menuItems.size()) - listView.getDividerHeight() + backPadding.top + backPadding.bottom;

		int[] popupSize = measurePopup(popupWidth, textWidth);

		popupWidth = popupSize[0];
		int xOffset = popupSize[1];

		int[] location = new int[2];
		newButton.getLocationInWindow(location);

		Rect actionbarRc = new Rect();
		newButton.getGlobalVisibleRect(actionbarRc);

		int buttonHeight = actionbarRc.bottom - actionbarRc.top;

		Rect screen = new Rect();
		rootLayout.getGlobalVisibleRect(screen);
		int maxActionbarHeight = (screen.bottom - screen.top) - buttonHeight;
		int minMenuHeight = popupHeight;

		popupHeight = minMenuHeight > maxActionbarHeight ? maxActionbarHeight : minMenuHeight;

		int xPos = 0;
		int yPos = 0;

		xPos = DisplayUtil.getScreenWidth(this) - popupWidth;
		yPos = location[1] + buttonHeight;

		popupWindow = new PopupWindow(popupView, popupWidth , popupHeight);
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setOnDismissListener(popupDismissListener);

		popupWindow.setAnimationStyle(StyleRes.CustomPopupAnimation);

		popupWindow.showAtLocation(newButton, Gravity.NO_GRAVITY, xPos , yPos);
		popupWindow.update();
		newButton.setSelected(true);
	}

	private void showErrorDialog(String errorMsg)
	{
		// Touching outside does not close the dialog. OK always goes to checkLicense(0), the
		// key-entry screen.
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle(StringIds.license_checking).setMessage(errorMsg).setPositiveButton(StringIds.cm_btn_ok,new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				checkLicense(0);
			}
		}).create();

		dlg.setOwnerActivity(this);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}

	/**
	 * Returns {width, offset}. Each label is measured at 17.33sp, plus one pixel per character and
	 * 4dp padding on both sides, plus 42.67dp icon and 1dp margin for types 20 to 26. If the
	 * widest item exceeds width, both grow by the difference; for example width 432 px, widest 480
	 * px and adjust 96 px give {480, 144}.
	 */
	public int[] measurePopup(int width ,int adjust)
	{
		TextView textView = new TextView(this);
		textView.setWidth(width);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);

		int iconMargin = DisplayUtil.dpToPx(this,1.0f);
		int padding = DisplayUtil.dpToPx(this,4.0f);
		int iconSize = DisplayUtil.dpToPx(this,42.67f);
		int textWidth = width;
		int itemSize = menuItems.size();

		for( int idx = 0 ; idx < itemSize ; ++idx )
		{
			int itemWidth = 0;
			HomeMenuItem item = menuItems.get(idx);

			// "new file" items show an icon
			if( item.type >= 20 && item.type <= 26 )
				itemWidth += iconSize + iconMargin;

			itemWidth += (int)textView.getPaint().measureText(item.label) + item.label.length() + (padding * 2);

			if( textWidth < itemWidth )
				textWidth = itemWidth;
		}

		if( width < textWidth )
		{
			adjust += (textWidth - width);
			width = textWidth;
		}

		int[] result = new int[2];
		result[0] = width;
		result[1] = adjust;

		return result;
	}

	/**
	 * Inflates the whole home layout again and looks up every view, so any reference taken before
	 * a call is stale afterwards; applyOrientation relies on this. The title bar height is set
	 * before updateLayoutSize, which reads it.
	 */
	private void initViews()
	{
		setContentView(LayoutIds.po_home_view);
		rootLayout = (LinearLayout) findViewById(IdRes.RootView);
		titleBar = (LinearLayout) findViewById(IdRes.cm_title_bar);
		titleBar.setBackgroundResource(ColorRes.po_home_bg);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)titleBar.getLayoutParams();

		if(stopSlideShow() == Configuration.ORIENTATION_PORTRAIT)
			layoutParams.height = (int)DisplayUtil.dpToPxFloat(this,48.0f);
		else
			layoutParams.height = (int)DisplayUtil.dpToPxFloat(this,40.0f);

		titleBar.setLayoutParams(layoutParams);

		titleText = (TextView) findViewById(IdRes.cm_title_text);
		titleText.setBackgroundResource(DrawableRes.home_polaris_bi);

		browserText = (TextView) findViewById(IdRes.home_tv_browser);
		typesText = (TextView) findViewById(IdRes.home_tv_types);
		favoritesText = (TextView) findViewById(IdRes.home_tv_favorites);

		pager = (ViewPager) findViewById(IdRes.pager);
		recentLayout = (LinearLayout) findViewById(IdRes.home_recent);
		noRecentText = (TextView) findViewById(IdRes.home_no_recent_text);
		newButton = (ImageButton) findViewById(IdRes.title_menu_new);
		newButton.setImageResource(DrawableRes.fm_home_newform);
		newButton.setFocusable(true);

		updateLayoutSize();

		// The new-file button appears only when MediaUtils.FeatureFlags.isNotRestricted();
		// loadFileList applies the same check to the samples.
		if( MediaUtils.FeatureFlags.isNotRestricted() )
			newButton.setVisibility(View.VISIBLE);
		else
			newButton.setVisibility(View.GONE);

		newButton.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				TooltipHelper.showTooltip(FileManagerHomeActivity.this , titleBar , newButton , StringIds.cm_default_file_name_doc);
				return true;
			}
		});

		moreButton = (ImageButton) findViewById(IdRes.title_menu_more);
		moreButton.setImageResource(DrawableRes.fm_home_menu);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				TooltipHelper.showTooltip(FileManagerHomeActivity.this , titleBar , moreButton , StringIds.cm_action_bar_menu);
				return true;
			}
		});

		browserText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Shared throttle: a click too soon after the last recorded one is ignored, and
				// each accepted click records the new time.
				if( !DisplayUtil.isClickAllowed( ))
					return;

				DisplayUtil.updateLastClickTime( );

				AppPreferences appPrefs = AppPreferences.getInstance();
				// Preference 3 wins, with 15 as fallback. onCreate removes 3 at each start, so a
				// fresh start uses 15.
				String path = appPrefs.getString(FileManagerHomeActivity.this, 3, null);

				storagePath = path;
				if (storagePath == null)
					storagePath = appPrefs.getString(FileManagerHomeActivity.this, 15, null);

				Intent intent = createLaunchIntent();

				intent.putExtra("key_list_type", 1);
				intent.putExtra("key_storage_type", 1);
				intent.putExtra("key_storage_path", storagePath);

				startActivityForResult(intent , 4106);
			}
		});

		typesText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( !DisplayUtil.isClickAllowed( ))
					return;

				DisplayUtil.updateLastClickTime( );

				Intent intent = createLaunchIntent();

				intent.putExtra("key_list_type", 4);

				startActivityForResult(intent , 4108);
			}
		});

		favoritesText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( !DisplayUtil.isClickAllowed( ))
					return;

				DisplayUtil.updateLastClickTime( );

				Intent intent = createLaunchIntent();

				intent.putExtra("key_list_type", 5);

				startActivityForResult(intent , 4110);
			}
		});

		newButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!DisplayUtil.isClickAllowed())
					return;

				DisplayUtil.updateLastClickTime();

				showNewMenu();
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!DisplayUtil.isClickAllowed())
					return;

				DisplayUtil.updateLastClickTime();

				showMoreMenu();
			}
		});

		// Starting offsets handed to measurePopup as its adjust argument for each menu.
		newMenuWidth = DisplayUtil.dpToPx(this,73.0f);
		moreMenuWidth = DisplayUtil.dpToPx(this,96.0f);

		setTitles();
	}

	/**
	 * Fits the grid to the full display size returned by getRealMetrics. In portrait, one row is
	 * dropped when rows times the thumbnail size reaches the height left after the title bar and a
	 * 100dp margin. Example: 3 rows of 500 px need 1500 px, which exceeds 1920 - 144 - 300 = 1476,
	 * so rows drop to 2 and mode 1 fixes recentLayout at 290dp. In landscape, one column is
	 * dropped when columns times column width reaches the screen width.
	 */
	@SuppressLint("NewApi")
	private void updateLayoutSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);

		int screenType = DisplayUtil.getScreenType(getApplicationContext());

		LinearLayout.LayoutParams titleBarLayoutParams = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
		LinearLayout.LayoutParams recentLayoutParams = (LinearLayout.LayoutParams)recentLayout.getLayoutParams();

		if (stopSlideShow() == Configuration.ORIENTATION_PORTRAIT)
		{
			int targetWidth = getResources().getDimensionPixelSize(DimenIds.home_thumbnail_layout);
			int margin = DisplayUtil.dpToPx(getApplicationContext(), 100);
			int topHeight = titleBarLayoutParams.height;
			int availableHeight = dm.heightPixels - topHeight - margin;

			if(DisplayUtil.isTablet(getApplicationContext()) || screenType == 3)
			{
				if ((targetWidth * portraitRowsBase) >= availableHeight)
				{
					layoutMode = 1;
					portraitRowsBase = 2;
					portraitItemsPerPage = portraitColumsBase * portraitRowsBase;
				}
			}
			else
			{
				if ((targetWidth * portraitRowsTight) >= availableHeight)
				{
					layoutMode = 2;
					portraitRowsTight = 3;
					compactPortraitItemsPerPage = portraitColumsTight * portraitRowsTight;
				}
			}

			if (layoutMode == 1)
			{
				recentLayoutParams.height = ((int)DisplayUtil.dpToPxFloat(this,290.0f));
				recentLayout.setLayoutParams(recentLayoutParams);
			}
			else if (layoutMode == 2)
			{
				recentLayoutParams.height = ((int)DisplayUtil.dpToPxFloat(this,730.0f));
				recentLayout.setLayoutParams(recentLayoutParams);
			}
		}
		else
		{
			int targetWidth = getResources().getDimensionPixelSize(DimenIds.home_thumbnail_land_columWidth);
			int realWidth = dm.widthPixels;

			if (DisplayUtil.isTablet(getApplicationContext()) || screenType == 3)
			{
				if ((targetWidth * landscapeColumsBase) >= realWidth)
				{
					landscapeColumsBase = 4;
					landscapeItemsPerPage = landscapeColumsBase * landscapeRowsBase;
				}
			}
			else
			{
				if ((targetWidth * landscapeColumsWide) >= realWidth)
				{
					landscapeColumsWide = 5;
					wideLandscapeItemsPerPage = landscapeColumsWide * landscapeRowsWide;
				}
			}

		}
	}

	/**
	 * Rebuilds fileItems from FileManagerHelper.loadRecentFiles. The samples, each a docx, pptx or
	 * xlsx entry with no path, are appended only while the list is under MAX_RECENT_FILES, which
	 * feature flags and preference 130 can stop. An empty result shows the no-recent text and
	 * hides the pager.
	 */
	private void loadFileList()
	{
		ArrayList<FileListItem> sampleItems = new ArrayList<FileListItem>();
		AppPreferences appPrefs = AppPreferences.getInstance();

		boolean bSampleDocumentHidden = appPrefs.getBoolean(this, 130 , false);

		if( MediaUtils.FeatureFlags.isNotRestricted() )
		{
			// 샘플: Doc
			FileListItem sampleDoc = new FileListItem();
			sampleDoc.name = getString(StringIds.fm_sample_name);
			sampleDoc.ext = "docx";
			if( !bSampleDocumentHidden )
				sampleItems.add(sampleDoc);

			// 샘플: Ppt
			FileListItem samplePpt = new FileListItem();
			samplePpt.name = getString(StringIds.fm_sample_name);
			samplePpt.ext = "pptx";
			if( !bSampleDocumentHidden )
				sampleItems.add(samplePpt);

			// 샘플: Xls
			FileListItem sampleXls = new FileListItem();
			sampleXls.name = getString(StringIds.fm_sample_name);
			sampleXls.ext = "xlsx";
			if( !bSampleDocumentHidden )
				sampleItems.add(sampleXls);
		}

		if(fileItems != null)
			fileItems.clear();

		fileItems = FileManagerHelper.getInstance().loadRecentFiles(this);
		if (fileItems.size() < MAX_RECENT_FILES)
		{
			if (sampleItems.size() >= 1)
				fileItems.add(sampleItems.get(0));

			if (sampleItems.size() >= 2)
				fileItems.add(sampleItems.get(1));

			if (sampleItems.size() >= 3)
				fileItems.add(sampleItems.get(2));
		}
		else
		{
			// Once the limit is reached, these flags stay true, and flag 130 alone keeps samples
			// out of every later load.
			appPrefs.setBoolean(this, 132, true);
			appPrefs.setBoolean(this, 131, true);
			appPrefs.setBoolean(this, 130, true);
		}

		if (fileItems == null || fileItems.size() == 0)
		{
			noRecentText.setVisibility(TextView.VISIBLE);
			pager.setVisibility(View.GONE);
		}
		else
		{
			noRecentText.setVisibility(TextView.GONE);
			pager.setVisibility(ViewPager.VISIBLE);
		}
	}

	private void setTitles()
	{
		LinearLayout.LayoutParams titleLayoutParam = (LinearLayout.LayoutParams) titleText.getLayoutParams();
		titleLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		titleLayoutParam.gravity = Gravity.CENTER_VERTICAL;
		titleText.setLayoutParams(titleLayoutParam);

		noRecentText.setText(StringIds.fm_msg_no_recent);
		browserText.setText(StringIds.po_title_browser);
		typesText.setText(StringIds.po_title_types);
		favoritesText.setText(StringIds.po_title_favorite);
	}

	/**
	 * Reloads the list, then rebuilds the pager from scratch. The adapter must come before the
	 * navigator calls because its constructor sets pageCount.
	 */
	private void refreshPager()
	{
		int screenType = DisplayUtil.getScreenType(getApplicationContext());

		loadFileList();
		
		// In portrait, a shrunken list can pull currentPage back to its new last page. Example: 17
		// entries at 16 per page make page 1 the last page; after one delete, (16 - 1) / 16 = 0,
		// so page 1 becomes 0.
		if( currentPage > 0 && stopSlideShow() == Configuration.ORIENTATION_PORTRAIT )
		{
			int fileCount = fileItems.size();
			int newPage;
			
			if( DisplayUtil.isTablet(getApplicationContext()) || screenType == 3 )
				newPage = (fileCount - 1) / portraitItemsPerPage;
			else
				newPage = (fileCount - 1) / compactPortraitItemsPerPage;
			
			if( newPage < currentPage )
			{
				currentPage = newPage;
			}
		}

		pagerAdapter = new FileHomePagerAdapter();
		pager.setAdapter(pagerAdapter);
		updateNavigatorVisibility();
		updateNavigator( currentPage );
		pager.setCurrentItem(currentPage);
		// Removes the previous listener so only one stays attached across refreshes.
		if (pageChangeListener != null)
			pager.removeOnPageChangeListener(pageChangeListener);
		pageChangeListener = new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int index, float a, int b)
			{
				// Reports the leftmost visible page during scrolling; updateNavigator also stores
				// it in currentPage.
				updateNavigator( index );
			}
			@Override
			public void onPageSelected(int arg0) { }
			@Override
			public void onPageScrollStateChanged(int arg0) { }
		};
		pager.addOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Converts a page-relative grid position to an index in fileItems. Example: 5 per page on a
	 * landscape tablet, page 2, position 3 gives 13.
	 */
	protected int getAbsoluteIndex(int pos)
	{
		int screenType = DisplayUtil.getScreenType(getApplicationContext());
		int itemsPerPage = 0;

		if(stopSlideShow() == Configuration.ORIENTATION_PORTRAIT)
		{
			if (DisplayUtil.isTablet(getApplicationContext()) || screenType == 3)
				itemsPerPage = portraitItemsPerPage;
			else
				itemsPerPage = compactPortraitItemsPerPage;
		}
		else
		{
			if (DisplayUtil.isTablet(getApplicationContext()) || screenType == 3)
				itemsPerPage = landscapeItemsPerPage;
			else
				itemsPerPage = wideLandscapeItemsPerPage;
		}

		return currentPage * itemsPerPage + pos;
	}

	/**
	 * Five indicator views exist. Any other index returns null, which updateNavigator skips.
	 */
	public ImageView getNavigatorImage(int index)
	{
		switch( index )
		{
			case 0:
				return (ImageView)findViewById(IdRes.navi_01);
			case 1:
				return (ImageView)findViewById(IdRes.navi_02);
			case 2:
				return (ImageView)findViewById(IdRes.navi_03);
			case 3:
				return (ImageView)findViewById(IdRes.navi_04);
			case 4:
				return (ImageView)findViewById(IdRes.navi_05);

			default:
				return null;
		}
	}

	/**
	 * Chooses the grid shape with the same rule as createGridPage and sets the outer pageCount to
	 * the list size divided by the page size, rounded up. Example: 20 entries at 16 per page give
	 * 1 full page plus a remainder, so 2 pages. A null list leaves pageCount as it was.
	 */
	private class FileHomePagerAdapter extends PagerAdapter
	{
		int count;
		int columns;
		int rows;
		int screenType = DisplayUtil.getScreenType(getApplicationContext());

		public FileHomePagerAdapter()
		{
			if(stopSlideShow() == Configuration.ORIENTATION_PORTRAIT)
			{
				if (DisplayUtil.isTablet(getApplicationContext()) || screenType == 3)
				{
					columns = portraitColumsBase;
					rows = portraitRowsBase;
				}
				else
				{
					columns = portraitColumsTight;
					rows = portraitRowsTight;
				}
			}
			else
			{
				if (DisplayUtil.isTablet(getApplicationContext()) || screenType == 3)
				{
					columns = landscapeColumsBase;
					rows = landscapeRowsBase;
				}
				else
				{
					columns = landscapeColumsWide;
					rows = landscapeRowsWide;
				}
			}

			if( fileItems == null )
				return;

			count = fileItems.size();

			if (count == 0)
			{
				pageCount = 0;
				return;
			}

			int itemsPerPage = columns * rows;
			int integerPart = count / itemsPerPage;
			int fractionPart = count % itemsPerPage;

			pageCount = integerPart;

			if (fractionPart != 0)
				++pageCount;
		}

		@Override
		public int getCount()
		{
			return pageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container , int position)
		{
			// Each page is built fresh when the pager asks for it, and destroyItem removes it
			// again.
			View view = createGridPage( position , count , rows , columns );
			((ViewPager)container).addView(view , 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container , int position , Object view)
		{
			((ViewPager)container).removeView((View)view);
		}

		@Override
		public boolean isViewFromObject(View view , Object obj)
		{
			return view == (View)obj;
		}
	}

	public void openSettings()
	{
		// Loaded by class name; opened with "key_interanl_mode" set to true and request code 4117.
		Class activityClass = ClassLoaderUtil.loadClass("com.privenex.filemanager.setting.SettingActivity");
		Intent intent = new Intent(FileManagerHomeActivity.this , activityClass);

		intent.putExtra("key_interanl_mode" , true);
		startActivityForResult(intent , 4117);
	}

//======================================================================================================================================================================
//Navigator control
//======================================================================================================================================================================
	public void updateNavigator(int aItemIndex)
	{
		AppLog.logDebug(logTag, "setNavigator() aItemIndex = " + aItemIndex);

		// An index at or past pageCount changes nothing.
		if (aItemIndex >= pageCount)
			return;

		for (int i = 0; i < pageCount; i++)
		{
			ImageView img = getNavigatorImage(i);

			if (img != null)
			{
				if (i == aItemIndex)
				{
					// Stored only when that page has an indicator view, so a page past the fifth
					// never updates currentPage here.
					currentPage = aItemIndex;
					img.setImageResource(DrawableRes.home_indicator_s);
				}
				else
				{
					img.setImageResource(DrawableRes.home_indicator_n);
				}
			}
		}
	}

	public void updateNavigatorVisibility()
	{
		AppLog.logDebug(logTag, "setNavigatorLayout()");

		// Shows one indicator per page up to five and hides the rest.
		for (int i = 0; i < 5; i++)
			getNavigatorImage(i).setVisibility(i < pageCount ? ImageView.VISIBLE : ImageView.GONE);
	}

//======================================================================================================================================================================
//Life cycle methods
//======================================================================================================================================================================

	@Override
	protected IntentFilter createSdCardFilter()
	{
		// STORAGE 처리..
		IntentFilter intentFilter = new IntentFilter();
		// Media mount broadcasts carry a file: data URI, so the filter must declare that scheme
		// for them to match.
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addDataScheme("file");

		return intentFilter;
	}

	@Override
	public void onSdCardUnmounted(String path)
	{
		closeContextMenu();
	}

	/**
	 * Stores the page-relative position for the send, delete and context-menu code. Sample entries
	 * get no context menu, but the press is still consumed.
	 */
	protected boolean handleItemLongClick(View view, int pos)
	{
		int index = getAbsoluteIndex(pos);

		selectedIndex = pos;

		if (!fileItems.get(index).path.equals(""))
			showThumbnailContextMenu(view);

		return true;
	}

	protected void showThumbnailContextMenu(View v)
	{

		LayoutInflater li = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View menu = li.inflate(LayoutIds.fm_home_thumbnail_context, null);

		ImageButton btnSend = (ImageButton) menu.findViewById(IdRes.home_context_send);
		btnSend.setOnClickListener(sendClickListener);

		// Send is hidden for one B2BConfig.company value, and Delete unless branding is
		// overridden; with both hidden, no menu opens.
		if( B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER )
		{
			btnSend.setVisibility(View.GONE);
		}

		ImageButton btnDelete = (ImageButton) menu.findViewById(IdRes.home_context_delete);
		btnDelete.setOnClickListener(deleteClickListener);

		if( !B2BConfig.isBrandingOverridden( ) )
			btnDelete.setVisibility(View.GONE);



		if( btnSend.getVisibility() == View.GONE && btnDelete.getVisibility() == View.GONE )
			return;

		int index = getAbsoluteIndex(selectedIndex);
		FileListItem item = fileItems.get(index);

		Rect rc = new Rect();

		v.getGlobalVisibleRect(rc);
		int centerXPos = 0;
		int centerYPos = 0;
		int menuWidth = 0;
		int menuHeight = 0;

		if(stopSlideShow() == Configuration.ORIENTATION_PORTRAIT)
		{
			if(DisplayUtil.isTablet(getApplicationContext()))
			{
				centerXPos = DisplayUtil.dpToPx(this,100.0f);
				centerYPos = DisplayUtil.dpToPx(this,100.67f);
				menuWidth = DisplayUtil.dpToPx(this,82.0f);
				menuHeight = DisplayUtil.dpToPx(this,37.67f);
			}
			else
			{
				centerXPos = DisplayUtil.dpToPx(this,188.0f);
				centerYPos = DisplayUtil.dpToPx(this,181.67f);
				menuWidth = DisplayUtil.dpToPx(this,82.0f);
				menuHeight = DisplayUtil.dpToPx(this,37.67f);
			}
		}
		else
		{
			if(DisplayUtil.isTablet(getApplicationContext()))
			{
				centerXPos = DisplayUtil.dpToPx(this,116.0f);
				centerYPos = DisplayUtil.dpToPx(this,114.67f);
				menuWidth = DisplayUtil.dpToPx(this,82.0f);
				menuHeight = DisplayUtil.dpToPx(this,37.67f);
			}
			else
			{
				centerXPos = DisplayUtil.dpToPx(this,191.0f);
				centerYPos = DisplayUtil.dpToPx(this,189.67f);
				menuWidth = DisplayUtil.dpToPx(this,82.0f);
				menuHeight = DisplayUtil.dpToPx(this,37.67f);
			}
		}

		// Centers an 82dp-wide menu on a point inside the pressed cell. Example, phone portrait:
		// 188dp / 2 - 82dp / 2 = 53dp from the cell's left edge.
		int xPos = rc.left + (centerXPos/2) - (menuWidth/2);
		int yPos = rc.top + (centerYPos/2) - (menuHeight/2);

		popupWindow = new PopupWindow(menu, menuWidth, menuHeight);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setClippingEnabled(false);

		popupWindow.setOnDismissListener(popupDismissListener);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xPos, yPos);
	}

	@Override
	public void onActivityResult(int requestCode , int resultCode , Intent data)
	{
		super.onActivityResult(requestCode , resultCode , data);
		String message = null;

		// 4101 is the license screen, 4116 turns result codes into toast text, and 4099 is the
		// recovery screen. Other request codes only reach the shared toast check below.
		switch( requestCode )
		{
			// license check
			case 4101:
			{
				// Leaving the license screen without success closes the home screen. Success runs
				// the startup task that onCreate skipped while the license was pending.
				if( resultCode != RESULT_OK )
					finish();
				else
				{
					if (B2BConfig.isStartupTaskEnabled())
					{
						pendingTask = new PendingStartupTask();
						pendingTask.run(FileManagerHomeActivity.this);
					}
				}
				break;
			}
			case 4116:
			{
				switch( resultCode )
				{
					case 4100:
						message = getString(StringIds.fm_err_src_removed);
						break;
					case 4099:
						message = getString(StringIds.fm_err_canceled_by_user);
						break;
				}
				break;
			}
			
			// recovery
			case 4099:
			{
				// Set before the result is checked, so a cancelled recovery is not offered again
				// on resume.
				recoveryDone = true;
				if( resultCode == RESULT_OK )
				{
					Class openFileClass = ClassLoaderUtil.loadClass("com.privenex.polarisoffice6.OfficeLauncherActivity");
					Intent openFileIntent = new Intent(this , openFileClass);

					openFileIntent.putExtra("INTCMD", 0);
					openFileIntent.putExtra("key_filename", recoveryPath);

					startActivity(openFileIntent);
				}
			}
		}

		if (message != null && message.length() > 0)
			showToast(message);
	}


//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//Android activity lifecycle rutines.
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// PATH
		StoragePaths.appDataPath = getDir("", 0).toString();
		// These static paths are set before super.onCreate and before any view or helper code, so
		// later code sees the app's own folders.
		StoragePaths.cachePath = getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
		StoragePaths.tempPath = getExternalFilesDir(null).toString() + "/";
		StoragePaths.externalPath = getCacheDir().toString();
		AppLog.logInfo(logTag, "[onCreate] InternalRootPath : " + StoragePaths.appDataPath
		+ "\nInternalFileRootPath : " + StoragePaths.cachePath
		+ "\nExternalFileRootPath : " + StoragePaths.tempPath
		+ "\nProviderRootPath : " + StoragePaths.externalPath);

		StoragePaths.defaultOfficePath = getDir("polaris" , 0).toString() + "/";
		StoragePaths.documentsPath = getExternalFilesDir(null).toString() + "/";

	{
		StoragePaths.imagePath = B2BConfig.getFileProviderPath();


		// Falls back to a po_shared folder in the cache directory when B2BConfig gives no path.
		if ( TextUtils.isEmpty( StoragePaths.imagePath ) )
		{
			StoragePaths.imagePath = getCacheDir() + "/po_shared";

		}
	}

		AppLog.logError(logTag, "[onCreate] InternalPath : " + StoragePaths.defaultOfficePath
		+ "\nExternalPath : " + StoragePaths.documentsPath
		+ "\nProviderPath : " + StoragePaths.imagePath);

		// Called for its side effect: the platform creates this directory when it is missing.
		getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

		super.onCreate(savedInstanceState);

		initViews();

		if(B2BConfig.isIntentLicenseKeyMode())
		{
			Intent intent = getIntent();
			if(intent != null && intent.getExtras() != null)
			{
				licenseKey = (String)intent.getExtras().get("MI_LICENSEKEY");
			}
		}

		FileStatusHelper.getInstance(this).refresh();

		// Clears preference 3, which the browser button reads first, and sets preference 95 to 0
		// on each start.
		AppPreferences.getInstance().remove(this, 3, null);
		AppPreferences.getInstance().putInt(this, 95, 0);

		loadData();
		int subStatus = LicenseManager.getInstance(this).getLicenseState();

		// Exactly one of the license check and the startup task runs here. After a successful
		// license screen, onActivityResult runs the task.
		if ((B2BConfig.isLicenseCheckRequired() && subStatus != 2))
			checkLicense(subStatus);
		else if (B2BConfig.isStartupTaskEnabled())
		{
			pendingTask = new PendingStartupTask();
			pendingTask.run(FileManagerHomeActivity.this);
		}

		ErrorReporter.getInstance().setContext(this);
	}

	@Override
	public void onDestroy()
	{
		cachedSavePath = null;
		// Unbinds the drawables of the home view tree before the activity goes away.
		DisplayUtil.unbindDrawables(findViewById(IdRes.RootView));

		if(B2BConfig.isBlackberry())
			B2BConfig.release();

		// Detaches the activity from ErrorReporter so it keeps no reference to a destroyed
		// activity.
		ErrorReporter.getInstance().setContext(null);

		System.gc();

		super.onDestroy();
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//Key & Touch event rutines.
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public boolean onKeyDown( int keyCode , KeyEvent event )
	{
		if( keyCode == KeyEvent.KEYCODE_DPAD_UP )
		{
			// With meta bit 0x1000 set, focus jumps to moreButton; the key still goes on to super.
			if( (event.getMetaState() & 0x1000) == 0x1000 )
			{
				moreButton.requestFocus();
			}
		}

		return super.onKeyDown(keyCode , event);
	}

	@Override
	public boolean onKeyUp( int keyCode , KeyEvent event )
	{
		switch( keyCode )
		{
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				moreButton.requestFocus();
				break;

			case KeyEvent.KEYCODE_MENU:

				// The first menu-key release opens the more menu. If no popup is showing
				// afterwards, the flag is cleared so the next press tries again. Returning false
				// here skips super.onKeyUp.
				if( !menuKeyHandled )
				{
					menuKeyHandled = true;
					showMoreMenu();
				}

				if( popupWindow == null || (popupWindow != null && !popupWindow.isShowing()) )
					menuKeyHandled = false;

				return false;
		}

		return super.onKeyUp(keyCode , event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch( item.getItemId() )
		{
			case 8:
				openSettings();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		dismissPopup();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu( menu );
		// menu clear.
		menu.clear();
		return true;
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//Life cycle rutines.
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onResume()
	{
		// Every resume starts at the first page and rebuilds from the current recent list.
		// Recovery is checked after that.
		currentPage = 0;
		refreshPager();

		checkRecovery();
		super.onResume();
	}

	@Override
    protected void onPageChanged(int toPage) {
	    super.onPageChanged(toPage);
		// Refreshes the label texts and calls the subclass loadData again.
		setTitles();
        loadData();
    }

    @Override
    protected void applyOrientation(int toOrientation) {
        super.applyOrientation(toOrientation);

        // The popup is closed first because initViews replaces every view it is anchored to.
        // refreshPager then fills the new pager and keeps currentPage unless the portrait clamp
        // lowers it.
        dismissPopup();
        initViews();
        refreshPager();
    }
}
