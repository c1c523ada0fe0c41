/*
 * Static helpers for path-separator normalisation, hex and SHA-1 encoding, cookie clearing,
 * recursive deletion, window security, screen orientation, and tinting of menu and image icons.
 * The only shared state is two extension sets, filled once by the static initialiser. The
 * screen-security, protection and policy checks only forward to ManagedPrefs and MimeUtils, so
 * their answers come from those classes; the trace-file helper likewise forwards to SendTraceMail.
 * The tint methods build on each other: tintSubMenuIcons calls tintMenuIcons, which calls
 * tintMenuItemIcon, which calls tintDrawable.
 */
package com.dalvavio.smenc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.licensing.MimeUtils;

import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.SendTraceMail;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashSet;

public abstract class AppUtils {

	/**
	 * On Android File.separatorChar is '/', so the separator is "/"; the other branch yields a
	 * two-backslash string. Null and empty paths come back unchanged, and an existing trailing
	 * separator is not doubled: "a/b" becomes "a/b/", while "a/b/" stays as it is.
	 */
	public static String ensureTrailingSeparator(final String path) {
		final String fileSeparator = (File.separatorChar == '\\') ? "\\\\" : File.separator;
		if (path != null && path.length() > 0 && !path.endsWith(fileSeparator))
		{
			return path + fileSeparator;
		} else
		{
			return path;
		}
	}

	/**
	 * The leading separator is added first, then the trailing one, so "x" becomes "/x/"; a lone
	 * "/" already starts and ends with the separator and stays "/".
	 */
	public static String ensureSurroundingSeparators(String path) {
		path = ensureLeadingSeparator(path);
		return ensureTrailingSeparator(path);
	}

	/**
	 * Mirror of ensureTrailingSeparator: "a" becomes "/a", "/a" is unchanged, and null and "" pass
	 * through.
	 */
	public static String ensureLeadingSeparator(final String path) {
		final String fileSeparator = (File.separatorChar == '\\') ? "\\\\" : File.separator;
		if (path != null && path.length() > 0 && !path.startsWith(fileSeparator))
		{
			return fileSeparator + path;
		} else
		{
			return path;
		}
	}

	/**
	 * Answers with ManagedPrefs.isScreenshotsAllowed, so a true result here means screenshots are
	 * permitted; applySecureFlag reads it that way.
	 */
	public static boolean isManagedDevice(final Context context) {
		return ManagedPrefs.isScreenshotsAllowed(context);
	}

	/**
	 * Produces two upper-case hex digits per byte, so the result is twice as long as the input.
	 */
	public static String toHex(final byte[] buf) {
		final StringBuilder strbuf = new StringBuilder(buf.length * 2);
		for (final byte element : buf)
		{
			// Integer.toHexString sign-extends negative bytes: -128 gives "ffffff80", which is
			// trimmed below to its last two digits, "80"; 10 gives "a", which is padded to "0a"
			// and ends up as "0A".
			String hex = Integer.toHexString(element);
			final int l = hex.length();
			if (l == 1)
			{
				hex = "0" + hex;
			}
			if (l > 2)
			{
				hex = hex.substring(l - 2, l);
			}
			strbuf.append(hex.toUpperCase());
		}
		return strbuf.toString();
	}

	public static void clearCookies() {
		// From API 22 the CookieManager removes cookies asynchronously and flush persists the
		// change. Older releases need a CookieSyncManager created on the application context, with
		// an explicit sync after the removal.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		} else
		{
			CookieSyncManager cookieSyncMngr =
					CookieSyncManager.createInstance(MainActivity.getAppContext());
			cookieSyncMngr.startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}
	}

	/**
	 * The date and time formats follow the locale and the 12/24-hour setting of the given context,
	 * joined by " - ".
	 */
	public static String formatDateTime(final Context context, final Date date) {
		java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		final java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		return dateFormat.format(date) + " - " + timeFormat.format(date);
	}

	/**
	 * Works depth-first, so children are deleted before their directory, because File.delete fails
	 * on a non-empty directory. With keeplibs true, an entry named "lib" in any letter case is
	 * itself kept, but its contents are still visited and deleted. Every directory above it then
	 * stays too, because it is not empty.
	 */
	public static void deleteRecursively(final File item, final boolean keeplibs) {
		if (item == null)
		{
			return;
		}
		if (item.isDirectory())
		{
			final File[] children = item.listFiles();
			for (final File element : children)
			{
				deleteRecursively(element, keeplibs);
			}
			if (!keeplibs || !item.getName().equalsIgnoreCase("lib"))
			{
				item.delete();
			}
		} else
		{
			if (!keeplibs || !item.getName().equalsIgnoreCase("lib"))
			{
				item.delete();
			}
		}
	}

	/**
	 * FLAG_SECURE is set when isManagedDevice returns false and cleared when it returns true, so
	 * each call brings the flag in line with the screenshot preference. A null window is ignored.
	 */
	public static void applySecureFlag(final Window window) {
		if (window != null)
		{
			if (!AppUtils.isManagedDevice(window.getContext()))
			{
				window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			} else
			{
				window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
		}
	}

	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz", "file." gives "", and a name
	 * with no dot gives "". A dot in a directory part counts as well, so "dir.d/file" gives
	 * "d/file".
	 */
	public static String getFileExtension(final String fileName) {
		final int lastIndexOf = fileName.lastIndexOf('.');
		String extension = "";

		if (lastIndexOf != -1)
		{
			extension = fileName.substring(
					lastIndexOf + 1);
		}

		return extension;
	}

	/**
	 * Passes the same arguments to SendTraceMail.copyUriToFile and returns its file.
	 */
	public static File createTraceFile(final Context context, final Uri trace, final String name,
			final boolean deleteAfterMail) {
		return SendTraceMail.copyUriToFile(context, trace, name, deleteAfterMail);
	}

	/**
	 * The result is MimeUtils' network-availability check on the application context.
	 * isPolicyActive below returns its Wi-Fi-connected check in the same way.
	 */
	public static boolean isProtectionEnabled() {
		final Context appContext = MainActivity.getAppContext();

		return MimeUtils.isNetworkAvailable(appContext);
	}

	public static boolean isPolicyActive() {
		final Context appContext = MainActivity.getAppContext();

		return MimeUtils.isWifiConnected(appContext);
	}

	/**
	 * SCREEN_ORIENTATION_LOCKED pins the current rotation; unlockOrientationDelayed undoes it.
	 */
	public static void lockOrientation(final Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}

	/**
	 * The Handler binds to the calling thread's Looper, so the caller must be on a thread that has
	 * one, normally the UI thread. After 100 ms the activity returns to the unspecified
	 * orientation and the system chooses the rotation again. With a null activity nothing is
	 * scheduled.
	 */
	public static void unlockOrientationDelayed(final Activity activity) {

		if (activity != null)
		{
			final Handler h = new Handler();
			h.postDelayed(new Runnable() {

				@Override
				public void run() {

					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
			}, 100);
		}
	}

	/**
	 * Removing the tint list makes the icon draw in its own colours. The context parameter is not
	 * read.
	 */
	@SuppressLint("NewApi")
	public static void clearMenuItemIconTint(final Context context, final MenuItem item) {

		Drawable icon = item.getIcon();
		DrawableCompat.setTintList(icon, null);
	}

	/**
	 * The item must have a submenu; the tint of each of its items is cleared in turn.
	 */
	public static void clearSubMenuIconTints(final Context context, final MenuItem item) {

		final SubMenu subMenu = item.getSubMenu();
		for (int i = 0; i < subMenu.size(); i++)
		{
			clearMenuItemIconTint(context, subMenu.getItem(i));
		}
	}

	/**
	 * From API 23 Resources.getColor takes a theme argument, which is null here; earlier releases
	 * resolve the colour through ContextCompat. Either way the colour resource id becomes an ARGB
	 * value that is used as the view's colour filter.
	 */
	@SuppressLint("NewApi")
	public static void tintImageView(final Context context, final ImageView view,
			final int colorId) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			view.setColorFilter(context.getResources().getColor(colorId, null));
		} else
		{
			view.setColorFilter(ContextCompat.getColor(context, colorId));
		}
	}

	/**
	 * Hashes the UTF-8 bytes of the input and returns 40 upper-case hex digits, since the 20
	 * digest bytes go through toHex. If the algorithm or the charset is unavailable, the exception
	 * is traced and null is returned.
	 */
	public static String sha1Hex(final String data) {
		String hex = null;
		try
		{
			MessageDigest messageDigest;
			messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.update(data.getBytes("UTF-8"));
			hex = AppUtils.toHex(messageDigest.digest());
		} catch (final NoSuchAlgorithmException e)
		{
			DalvavioTrace.warn("Utils", "", e);
		} catch (final UnsupportedEncodingException e)
		{
			DalvavioTrace.warn("Utils", "", e);
		}
		return hex;
	}

	/**
	 * Extensions are lower-case and have no dot. The static block below fills them once, and
	 * lookups in a HashSet are case-sensitive.
	 */
	private static final HashSet<String> textExtensions = new HashSet<>();
	private static final HashSet<String> keepassExtensions = new HashSet<>();

	static
	{
		textExtensions.add("log");
		textExtensions.add("text");
		textExtensions.add("txt");
		textExtensions.add("lst");
		textExtensions.add("list");
		textExtensions.add("def");
		textExtensions.add("conf");
		textExtensions.add("properties");

		keepassExtensions.add("kdbx");
	}

	/**
	 * DrawableCompat.wrap may return a different object, so callers must use the returned
	 * drawable. The tint is the resolved colour of colorId.
	 */
	public static Drawable tintDrawable(Context context, Drawable icon, int colorId)
	{
		icon = DrawableCompat.wrap(icon);
		DrawableCompat.setTint(icon, ContextCompat.getColor(context, colorId));
		return icon;
	}

	/**
	 * Items without an icon are skipped. The tinted drawable is set back on the item because
	 * wrapping can produce a new object.
	 */
	public static void tintMenuItemIcon(Context context, MenuItem item, int colorId)
	{
		Drawable icon = item.getIcon();

		if (item.getIcon() != null)
		{
			icon = tintDrawable(context, icon, colorId);
			item.setIcon(icon);
		}

	}

	/**
	 * Only the direct items of the menu are tinted; submenus go through tintSubMenuIcons.
	 */
	public static void tintMenuIcons(Context context, Menu menu, int colorId)
	{
		for (int i = 0; i < menu.size(); i++)
		{
			tintMenuItemIcon(context, menu.getItem(i), colorId);
		}
	}

	/**
	 * As with clearSubMenuIconTints, the item must have a submenu.
	 */
	public static void tintSubMenuIcons(Context context, MenuItem item, int colorId)
	{
		Menu subMenu = item.getSubMenu();
		tintMenuIcons(context, subMenu, colorId);

	}
}
