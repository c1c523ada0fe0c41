/*
 * Static helpers that turn dp, sp and page units into pixels and twips, read screen size, density,
 * orientation and locale from a configuration, and set window flags for orientation, full screen,
 * keep-on and busy states. They also build text input filters, release view trees and look up
 * platform, package and content-provider facts. Almost every method reads the Context, Resources,
 * Window or Activity passed in. The shared static state is the density set by initResources, the
 * dp screen size set by updateDisplaySize, and the last accepted click time, which callers record
 * with updateLastClickTime and test with isClickAllowed. Many methods forward to one
 * implementation, so changing that implementation changes every alias.
 */
package app.core.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import app.fileutil.StoragePaths;
import java.util.Locale;

/**
 * Screen, unit, window and device helpers shared by the office screens.
 */
public class DisplayUtil {

    /** Twips per inch and per centimetre, as the engine measures page units. */
    private static final float TWIPS_PER_INCH = 1440f;
    /**
     * One centimetre is 1440 / 2.54 ≈ 566.93 twips, so cmToTwips(1) rounds to 567.
     */
    private static final float TWIPS_PER_CM = 1440f / 2.54f;
    /** Taps closer together than this are ignored as double clicks. */
    private static final long CLICK_INTERVAL_MS = 500;

    /**
     * Starts at 0, so the first isClickAllowed call always passes.
     */
    private static long lastClickTime;
    /**
     * Stays 1 until initResources copies the display density.
     */
    private static float density = 1f;
    /**
     * Both are written only by updateDisplaySize, from the configuration's current dp size.
     */
    private static int displayWidthDp, displayHeightDp;

    // ---- units ----

    public static int dipToPixel(Context context, float dip) {
        // Truncates instead of rounding: at density 1.5, 3dp is 4.5px, which gives 4 here and 5
        // from dpToPx.
        return (int) dpToPxFloat(context, dip);
    }

    public static float dpToPxFloat(Context context, float dp) {
        // applyDimension multiplies the dp value by the display metrics' density, so the result
        // depends on the context's resources, not on the cached density field.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Math.round rounds halves up, so 4.5px becomes 5.
     */
    public static int dpToPx(Context context, float dp) { return Math.round(dpToPxFloat(context, dp)); }
    public static int toPx(Context context, float dp) { return dpToPx(context, dp); }
    public static float toPixels(Context context, float dp) { return dpToPxFloat(context, dp); }
    public static int dpToPxForContext(Context context, float dp) { return dpToPx(context, dp); }
    public static int dpToPxWithContext(Context context, float dp) { return dpToPx(context, dp); }
    /**
     * Sp units are scaled by the user's font size setting as well as by density, so this can
     * differ from dpToPxFloat for the same number.
     */
    public static float spToPixel(Context context, float sp) { return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()); }
    /**
     * dipToPx, dpToPixels and convertDipToPixel are int-argument aliases of dpToPx, so they round
     * the same way.
     */
    public static int dipToPx(Context context, int dp) { return dpToPx(context, dp); }
    public static int dpToPixels(Context context, int dp) { return dpToPx(context, dp); }
    public static int convertDipToPixel(Context context, int dp) { return dpToPx(context, dp); }

    /**
     * Example: 0.5 inch is 0.5 × 1440 = 720 twips.
     */
    public static int inchToTwips(float inch) { return Math.round(inch * TWIPS_PER_INCH); }
    public static int cmToTwips(float cm) { return Math.round(cm * TWIPS_PER_CM); }
    public static float twipsToInch(int twips) { return twips / TWIPS_PER_INCH; }
    /**
     * The reverse of cmToTwips is not exact: 567 twips gives about 1.0001 cm.
     */
    public static float twipsToCm(int twips) { return twips / TWIPS_PER_CM; }

    /** An Android ARGB colour in the engine's 0x00BBGGRR order. */
    public static int toColorValue(int argb) {
        // The red and blue bytes swap and alpha is dropped: 0xFF112233 gives 0x33 << 16, plus
        // 0x2200, plus 0x11, which is 0x00332211.
        return ((argb & 0xff) << 16) | (argb & 0xff00) | ((argb >> 16) & 0xff);
    }

    // ---- screen ----

    public static void initResources(Resources res) { density = res.getDisplayMetrics().density; }
    /**
     * densityDpi is dots per inch, such as 480, not the scale factor such as 3.0 that density
     * holds; getDisplayType returns the same value.
     */
    public static int getScreenDensity(Resources res) { return res.getDisplayMetrics().densityDpi; }
    public static float getDensityDpi(Context context) { return context.getResources().getDisplayMetrics().densityDpi; }
    public static int getDisplayType(Resources res) { return res.getDisplayMetrics().densityDpi; }
    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }

    /**
     * Reads the dp width and height the configuration reports now, so it must run again after a
     * configuration change for the fields to follow; sizeDp does not enter the result.
     */
    public static void updateDisplaySize(Context context, int sizeDp) {
        Configuration c = context.getResources().getConfiguration();
        displayWidthDp = c.screenWidthDp;
        displayHeightDp = c.screenHeightDp;
    }

    /** The screen-size bucket of the configuration (Configuration.SCREENLAYOUT_SIZE_*). */
    public static int getScreenType(Context context) {
        // The mask keeps only the size bucket and drops the long and layout-direction bits that
        // share screenLayout.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * smallestScreenWidthDp is the narrower side and does not change on rotation, so a device
     * stays a tablet in both orientations.
     */
    public static boolean isTablet(Context context) { return context.getResources().getConfiguration().smallestScreenWidthDp >= 600; }
    /**
     * Uses the system resources' configuration, so it needs no context, but it reflects the whole
     * display rather than the app's own window.
     */
    public static boolean isTablet() { return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600; }
    public static boolean isTabletDevice(Context context) { return isTablet(context); }
    /**
     * The callers' "tablet layout" holds where the phone layout does: the export form takes the activity
     * branch in the screen that isPhoneLayout starts (a large screen's export is a dialog), and the sheet's
     * memo-search flag is set on the branch whose listener, the non-tablet one, consumes it. So too the
     * save-as forms (the save-as screen, else the SAVE_AS_VIEW / SAVE_AS_EDIT dialog) and view mode's
     * file info (the file info screen, else the FILE_INFO_VIEW dialog).
     */
    public static boolean isTabletLayout(Context context) { return isPhoneLayout(context); }
    /**
     * The same test as isTablet, with the higher threshold of 720dp.
     */
    public static boolean isLargeTablet(Context context) { return context.getResources().getConfiguration().smallestScreenWidthDp >= 720; }
    /**
     * LARGE and XLARGE both pass, because the buckets are ordered numbers.
     */
    public static boolean isLargeScreen(Context context) { return getScreenType(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE; }
    public static boolean isPhone(Context context) { return !isTablet(context); }
    public static boolean isPhoneLayout(Context context) { return !isTablet(context); }
    /**
     * SMALL, NORMAL and UNDEFINED, which is 0, all count as small.
     */
    public static boolean isSmallScreen(Context context) { return getScreenType(context) <= Configuration.SCREENLAYOUT_SIZE_NORMAL; }
    /**
     * Unlike smallestScreenWidthDp, screenWidthDp follows rotation, so a phone can be compact in
     * portrait and not in landscape.
     */
    public static boolean isCompactScreen(Context context) { return context.getResources().getConfiguration().screenWidthDp < 360; }
    public static boolean isLandscape(Context context) { return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE; }
    /**
     * True for a non-tablet whose configuration is not landscape, including an undefined
     * orientation.
     */
    public static boolean isSmallPortrait(Context context) { return isPhone(context) && !isLandscape(context); }
    /**
     * isInMultiWindowMode exists from Android 7 on, and the version test runs first so older
     * systems never call it.
     */
    public static boolean isSplitView(Activity activity) { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode(); }

    // ---- locale ----

    /** 1 for a right-to-left locale, 0 otherwise: the page layout the locale asks for. */
    public static int getLocaleType(Locale locale) { return isRtlLocale(locale) ? 1 : 0; }
    /**
     * Takes the primary locale of the resources' configuration.
     */
    public static int getResourcesLocaleType(Resources res) { return getLocaleType(res.getConfiguration().locale); }

    public static boolean isRtlLocale(Locale locale) {
        // A null locale counts as left-to-right, so getLocaleType gives 0 for it.
        return locale != null && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /** A number for the locale's language, so a language change can be told from other changes. */
    public static int getLanguageCode(Locale locale) { return locale == null ? 0 : locale.getLanguage().hashCode(); }

    /** Side of a sheet's row and column header buttons: 24dp. */
    public static int getHeaderSize(Context context) { return Math.round(24 * context.getResources().getDisplayMetrics().density); }

    // ---- window ----

    /** Height of the status bar: the top of the window's visible frame. */
    public static int getStatusBarHeight(Window window) {
        Rect frame = new Rect();
        // The visible display frame is in screen coordinates and excludes the system bars, so its
        // top edge equals the height taken by the status bar above the window.
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public static void setWindowOrientation(Window window, int orientation) {
        // A null window is ignored.
        if (window == null) return;
        // Only landscape adds the flag; portrait and undefined orientations clear it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        else window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /** Keeps the current orientation, as guest mode asks. */
    public static void applyFixedOrientation(Activity activity) {
        // Locks the activity to whichever orientation the configuration reports now, so later
        // device rotation no longer changes the layout.
        activity.setRequestedOrientation(isLandscape(activity)
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void applyGuestMode(Activity activity) { applyFixedOrientation(activity); }
    /**
     * Reapplies the layout flag for the configuration's current orientation; applyWindowSettings,
     * setupWindow and adjustLayout all forward here.
     */
    public static void applyScreenSettings(Activity activity) { setWindowOrientation(activity.getWindow(), activity.getResources().getConfiguration().orientation); }
    public static void applyWindowSettings(Activity activity) { applyScreenSettings(activity); }
    public static void setupWindow(Activity activity) { applyScreenSettings(activity); }
    public static void adjustLayout(Activity activity) { applyScreenSettings(activity); }

    public static void enableHardwareAcceleration(Activity activity) {
        // setFlags with the same value and mask sets only this bit and leaves the other window
        // flags as they were.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    public static void setFullScreen(Activity activity, boolean full) {
        // FLAG_FULLSCREEN hides the status bar while set, which also changes what
        // getStatusBarHeight measures.
        if (full) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setKeepScreenOn(Activity activity, boolean on) {
        // A null activity is ignored.
        if (activity == null) return;
        if (on) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** While busy the window takes no touches. */
    public static void setBusy(Activity activity, boolean busy) {
        if (activity == null) return;
        // With FLAG_NOT_TOUCHABLE set, touches go to the window behind, so every setBusy(true)
        // needs a matching setBusy(false), or the screen stays dead to touch.
        if (busy) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Alias of setBusy.
     */
    public static void setProcessing(Activity activity, boolean processing) { setBusy(activity, processing); }

    // ---- keyboard ----

    public static void hideKeyboard(View view) {
        if (view == null) return;
        // The manager comes from the view's own context, so any attached view can close the
        // keyboard of its window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing manager is skipped; the token names the window whose keyboard is hidden.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Alias of hideKeyboard(View).
     */
    public static void hideSoftKeyboardFromView(View view) { hideKeyboard(view); }
    public static void hideKeyboard() { }

    // ---- clicks and touches ----

    public static boolean isClickAllowed() { return System.currentTimeMillis() - lastClickTime >= CLICK_INTERVAL_MS; }
    /**
     * isClickAllowed does not record anything, so callers pair it with this call: a click recorded
     * at 1000 ms blocks a check at 1400 ms (400 < 500) and allows one at 1500 ms.
     */
    public static void updateLastClickTime() { lastClickTime = System.currentTimeMillis(); }

    /** The tool of the pointer: 1 finger, 2 stylus, 3 mouse, 4 eraser, 0 unknown. */
    public static int getInputType(MotionEvent event, int pointer) {
        // A negative pointer picks the action index, the pointer that caused a pointer down or up
        // event.
        int index = pointer < 0 ? event.getActionIndex() : pointer;
        return event.getToolType(index);
    }

    /** The pressed buttons of a stylus or mouse event. */
    public static int getHidState(MotionEvent event, int pointer) { return event.getButtonState(); }

    /** Pressure scaled to 0..255. */
    public static int getPressure(MotionEvent event, int pointer) {
        int index = pointer < 0 ? event.getActionIndex() : pointer;
        // Pressure is usually 0..1 but can exceed 1, so it is scaled and clamped: 0.5 gives
        // round(127.5) = 128, and 1.2 gives 255.
        return Math.max(0, Math.min(255, Math.round(event.getPressure(index) * 255)));
    }

    // ---- input filters ----

    /** Drops control characters other than line breaks and tabs. */
    public static InputFilter getContentFilter() {
        // The builder stays null while every character is kept, and returning null tells the
        // framework to keep the source as typed.
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Code points below 0x20 are control characters; newline and tab are the two of
                // them kept.
                boolean keep = c >= 0x20 || c == '\n' || c == '\t';
                // On the first dropped character the builder is seeded with everything kept before
                // it; after that only kept characters are appended. For "a", U+0001, "b" the seed
                // is "a" and the result is "ab".
                if (!keep && sb == null) sb = new StringBuilder(source.subSequence(start, i));
                else if (keep && sb != null) sb.append(c);
            }
            // A plain builder is returned, so text spans on the kept characters are not carried
            // over.
            return sb;
        };
    }

    /** Drops the characters a file name may not hold. */
    public static InputFilter getInputFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            // Unlike getContentFilter, this always builds a copy and compares lengths afterwards.
            StringBuilder sb = new StringBuilder();
            // Each source character found in the set of backslash, slash, colon, star, question
            // mark, quote, angle brackets and bar is skipped: "a/b:c" becomes "abc".
            for (int i = start; i < end; i++) if ("\\/:*?\"<>|".indexOf(source.charAt(i)) < 0) sb.append(source.charAt(i));
            // Equal lengths mean nothing was dropped, so null keeps the original input.
            return sb.length() == end - start ? null : sb;
        };
    }

    /**
     * Alias of getContentFilter.
     */
    public static InputFilter getTextFilter() { return getContentFilter(); }

    // ---- views ----

    public static void unbindDrawables(View view) {
        // A null view is ignored, which also ends the recursion at empty slots.
        if (view == null) return;
        Drawable bg = view.getBackground();
        // Clearing the callback detaches the background drawable from the view.
        if (bg != null) bg.setCallback(null);
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        // Adapter views are excluded because they refuse removeAllViews, so their children are not
        // visited.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            // Children are released before removeAllViews runs, while they can still be reached by
            // index.
            for (int i = 0; i < group.getChildCount(); i++) unbindDrawables(group.getChildAt(i));
            group.removeAllViews();
        }
    }

    /**
     * unbindViews, releaseView, releaseViews, releaseViewTree and recycleRecursively all forward
     * to unbindDrawables.
     */
    public static void unbindViews(View view) { unbindDrawables(view); }
    public static void releaseView(View view) { unbindDrawables(view); }
    public static void releaseViews(View view) { unbindDrawables(view); }
    public static void releaseViewTree(View view) { unbindDrawables(view); }
    public static void recycleRecursively(View view) { unbindDrawables(view); }
    /**
     * invalidate only schedules a redraw; it does not request a new layout.
     */
    public static void refreshOptionView(View view) { if (view != null) view.invalidate(); }

    // ---- platform ----

    public static boolean isAndroid10OrLater() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; }
    /**
     * isAndroidQOrLater, isScopedStorage and isUriPathSupported all report the same Android 10
     * test.
     */
    public static boolean isAndroidQOrLater() { return isAndroid10OrLater(); }
    public static boolean isScopedStorage() { return isAndroid10OrLater(); }
    public static boolean isUriPathSupported() { return isAndroid10OrLater(); }
    public static boolean isLollipopOrLater() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP; }
    public static boolean isClipDataSupported() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB; }
    public static boolean supportsClipData() { return isClipDataSupported(); }
    /** File links (file:// URIs) may not leave the app from Android 7 on. */
    public static boolean blocksFileLinks() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; }
    public static boolean isSelectionMenuEnabled() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; }
    public static boolean canHandleBackKey() { return true; }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both end in false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is absent, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGalleryEnabled(PackageManager pm) {
        // Asks whether any activity handles picking an image; null from resolveActivity means none
        // does.
        android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_PICK).setType("image/*");
        return pm.resolveActivity(pick, 0) != null;
    }

    public static boolean isTtsDisabled(Context context) {
        android.content.Intent tts = new android.content.Intent("android.intent.action.TTS_SERVICE");
        // True when no installed service answers the text-to-speech service action.
        return context.getPackageManager().queryIntentServices(tts, 0).isEmpty();
    }

    public static boolean isTtsBlocked(Context context) { return isTtsDisabled(context); }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Both a null version name and a missing package give the empty string, never null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The location of a content or file URI, labelled with its display name. */
    public static StoragePaths.FileLocation getFileLocation(ContentResolver resolver, String uriString) {
        // A URI with no path keeps the whole string as the location's path.
        Uri uri = Uri.parse(uriString);
        StoragePaths.FileLocation location = new StoragePaths.FileLocation(uri.getPath() == null ? uriString : uri.getPath());
        location.uri = uri;
        // The last path segment is the label for file URIs and the fallback for content URIs.
        location.label = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        if ("content".equals(uri.getScheme())) {
            // Only content URIs are queried; try-with-resources closes the cursor and skips a null
            // one.
            try (Cursor c = resolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
                // A null cursor, an empty result and a null name all leave the fallback label.
                if (c != null && c.moveToFirst() && c.getString(0) != null) location.label = c.getString(0);
            } catch (RuntimeException e) {
                // the label stays the last path segment
            }
        }
        return location;
    }
    /** The media store entry of the file at path, or null when the store lists none. */
    public static app.fileutil.ContentFiles.Entry queryFileInfo(ContentResolver resolver, String path) {
        // Two columns are read: the media type as an int and the MIME type as a string.
        String[] columns = { android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE, android.provider.MediaStore.Files.FileColumns.MIME_TYPE };
        // Looks the file up in the external files table by an exact match of its path in the data
        // column.
        try (Cursor c = resolver.query(android.provider.MediaStore.Files.getContentUri("external"), columns,
                android.provider.MediaStore.Files.FileColumns.DATA + "=?", new String[] { path }, null)) {
            // Runtime exceptions from the query are not caught here, unlike in getFileLocation.
            return c != null && c.moveToFirst() ? new app.fileutil.ContentFiles.Entry(c.getInt(0), c.getString(1)) : null;
        }
    }
}
