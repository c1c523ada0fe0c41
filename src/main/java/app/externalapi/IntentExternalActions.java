/*
 * Carries out document actions by building Android intents and starting them on the given context,
 * and answers spell suggestions straight from the engine. The contact, dial, email and SMS actions
 * take a scheme-prefixed string and re-wrap the part after its first colon in a new intent. The
 * share actions hand a rendered image or plain text to the system chooser, and both search actions
 * first check that some activity can take the intent. Failures that these checks find are logged
 * and end the action early.
 */
package app.externalapi;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.core.util.DisplayUtil;
import app.fileutil.StoragePaths;
import app.ui.AppLog;

import com.privenex.common.message.ToastManager;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * ExternalAPI implementation.
 */
class IntentExternalActions extends ExternalActions {

    /**
     * True when at least one installed activity matches the intent. It is queried with no flags,
     * so it reflects the package manager's default matching.
     */
    private boolean isIntentResolvable(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    @Override
    public void openContact(Context context, String intentUri) {
        // The uri must contain a colon: "tel:5551234" gives "5551234", text after a second colon
        // is dropped, and a uri with no colon throws ArrayIndexOutOfBoundsException here. The
        // number is prefilled into the system's new-contact screen rather than saved directly.
        String tel = intentUri.split(":")[1];
        Intent addIntentWithData = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        Bundle bundle = new Bundle();
        bundle.putString(ContactsContract.Intents.Insert.PHONE, tel);
        addIntentWithData.putExtras(bundle);
        context.startActivity(addIntentWithData);
    }

    @Override
    public String getSpellSuggestion(int offset, int length) {
        // Delegates to the engine with the same offset and length and returns whatever string it
        // reports for that range.
        return evInterface.IGetWrongSpell(offset, length);
    }

    @Override
    public void dialNumber(Context context, String intentUri) {
        String tel = intentUri.split(":")[1];
        // The dialer opens with the number filled in, and the call itself is not placed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    @Override
    public void composeEmail(Context context, String intentUri) {
        try {
            // Here a missing colon or a failure to start the activity is caught and only logged.
            String emailAddress = intentUri.split(":")[1];
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress)));
        } catch (Exception e) {
            AppLog.logStackTrace(e.getStackTrace());
        }
    }

    @Override
    public void runGoogleSearch(Context context, String query) {
        if (TextUtils.isEmpty(query)) {
            // An empty or null query becomes a single space, so the search still launches with a
            // query extra.
            query = " ";
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        // Checked before the extra is added. With no web-search handler installed, the method only
        // logs and returns.
        if (!isIntentResolvable(context, intent)) {
            AppLog.logError("ExternalAPI", "[runGoogleSearch] intent is not available.");
            return;
        }
        intent.putExtra(SearchManager.QUERY, query);
        context.startActivity(intent);
    }

    @Override
    public void shareImage(Context context) {
        AppLog.logDebug("ExternalAPI", "[runImageShare]");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String fileProviderPath = B2BConfig.getFileProviderPath();
        // A configured file-provider path wins, and otherwise the image folder from StoragePaths
        // is used.
        String folderPath = TextUtils.isEmpty(fileProviderPath) ? StoragePaths.Folders.imageFolderPath() : fileProviderPath;
        File shareFolder = new PLFile(folderPath);
        // The folder is created with its parents when missing. If that fails, no image is
        // rendered.
        if (!shareFolder.exists()) {
            if (!shareFolder.mkdirs()) {
                AppLog.logError("ExternalAPI", "[runImageShare] Could not create " + shareFolder.toString());
                return;
            }
        }
        // The engine renders the current frame into the folder as a PNG and returns its path. An
        // empty result means nothing was produced, and the existence check below catches a path
        // that was returned but not written.
        String imageName = evInterface.IFrameToImageFile(shareFolder.getAbsolutePath(), "png");
        if (TextUtils.isEmpty(imageName)) {
            AppLog.logError("ExternalAPI", "[runImageShare] filePath is empty.");
            return;
        }
        File file = new PLFile(imageName);
        if (!file.exists()) {
            AppLog.logError("ExternalAPI", "[runImageShare] " + imageName + " does not exist..");
            return;
        }
        Uri uri = null;
        try {
            // The authority is the package name plus ".fileprovider", so it must match the
            // provider declared for the app. A file outside that provider's configured paths makes
            // getUriForFile throw IllegalArgumentException, which shows a generic error toast and
            // leaves uri null.
            String authority = context.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException ex) {
            AppLog.logStackTrace(ex.getStackTrace());
            ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
        }
        if (uri == null) {
            AppLog.logError("ExternalAPI", "[runImageShare] uri == null.");
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // The read grant lets the receiving app open the content uri without needing storage
        // access of its own.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String title = context.getResources().getString(StringIds.cm_btn_send);
        // When clip data is supported, the uri is also attached as a clip, and the read grant
        // covers uris carried in the clip data as well.
        if (DisplayUtil.isClipDataSupported()) {
            ClipData clip = ClipData.newUri(context.getContentResolver(), title, uri);
            shareIntent.setClipData(clip);
        }
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    @Override
    public void sendSms(Context context, String intentUri) {
        String smsto = intentUri.split(":")[1];
        Intent sendIntnet = new Intent(Intent.ACTION_SENDTO);
        sendIntnet.setData(Uri.parse("smsto:" + smsto));
        context.startActivity(sendIntnet);
    }

    @Override
    public void shareText(Context context, String query) {
        AppLog.logDebug("ExternalAPI", "[runTextShare] keyword : " + query);
        if (TextUtils.isEmpty(query)) {
            AppLog.logError("ExternalAPI", "[runTextShare] keyword is empty.");
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, query);
        String title = context.getResources().getString(StringIds.cm_btn_send);
        if (DisplayUtil.isClipDataSupported()) {
            ClipData clip = ClipData.newPlainText(title, query);
            shareIntent.setClipData(clip);
        }
        // FLAG_ACTIVITY_NEW_TASK on the chooser lets this start from a context that is not an
        // activity.
        context.startActivity(Intent.createChooser(shareIntent, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void runWikipediaSearch(Context context, String query) {
        if (TextUtils.isEmpty(query)) {
            AppLog.logError("ExternalAPI", "[runWikipediaSearch] keyword is empty.");
            return;
        }
        // Only the language part of the locale picks the site subdomain, with "en" used when it is
        // empty.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String url = buildWikipediaUrl(query, TextUtils.isEmpty(language) ? "en" : language);
        if (TextUtils.isEmpty(url)) {
            AppLog.logError("ExternalAPI", "[runWikipediaSearch] url is empty.");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!isIntentResolvable(context, intent)) {
            AppLog.logError("ExternalAPI", "[runWikipediaSearch] intent is not available.");
            return;
        }
        context.startActivity(intent);
    }

    private String buildWikipediaUrl(String query, String language) {
        try {
            // URLEncoder applies form encoding, which turns spaces into '+'. The replace then
            // turns each '+' into %20 for the path segment, so "New York" becomes "New+York" and
            // the URL ends in "/wiki/New%20York". A literal '+' in the query was already encoded
            // as %2B, so the replace leaves it alone.
            String encoded = URLEncoder.encode(query, "UTF-8");
            String url = "http://" + language + ".wikipedia.org/wiki/" + encoded;
            return url.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            AppLog.logStackTrace(e.getStackTrace());
            // Null is returned on failure, and the caller's isEmpty check treats it as empty and
            // stops.
            return null;
        }
    }
}
