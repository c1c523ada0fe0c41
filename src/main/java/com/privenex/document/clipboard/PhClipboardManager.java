/*
 * Holds a singleton subclass of the legacy text ClipboardManager that either forwards to the
 * platform clipboard or keeps text in an in-memory field. B2BConfig picks between them on every
 * call. With external copy-paste or the SDK system service enabled, reads and writes go to
 * systemManager. Otherwise internalText serves as the clipboard, and hasText moves any system text
 * into it. clearInstance drops both the platform manager and the singleton.
 */
package com.privenex.document.clipboard;

import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

import app.ui.AppLog;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSettingsHolder;

public class PhClipboardManager extends ClipboardManager {

    /**
     * Volatile plus the double-checked lock in getInstance means only the first caller's context
     * is used to build the instance.
     */
    private static volatile PhClipboardManager instance;
    private android.content.ClipboardManager systemManager;
    private CharSequence internalText;

    private PhClipboardManager(Context context) {
        // The platform manager comes from the SDK service provider when that option is on,
        // otherwise from the given context.
        if (B2BConfig.useSdkSystemService()) {
            systemManager = (android.content.ClipboardManager) SdkSettingsHolder.getInstance()
                    .getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            systemManager = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    /**
     * Returns the first item's text, or "" when the clip, its first item, or that item's text is
     * absent.
     */
    private String extractText(ClipData clip) {
        String strText = "";
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item clipItem = clip.getItemAt(0);
            if (clipItem != null) {
                CharSequence c = clipItem.getText();
                if (c != null)
                    strText = c.toString();
            }
        }
        return strText;
    }

    public static PhClipboardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhClipboardManager.class) {
                if (instance == null)
                    instance = new PhClipboardManager(context);
            }
        }
        return instance;
    }

    public void addListener(android.content.ClipboardManager.OnPrimaryClipChangedListener listener) {
        systemManager.addPrimaryClipChangedListener(listener);
    }

    public String getInternalText() {
        if (internalText != null) {
            return internalText.toString();
        } else {
            return null;
        }
    }

    public ClipData getPrimaryClipData() {
        if (B2BConfig.useExternalCopyPaste() || B2BConfig.useSdkSystemService()) {
            return systemManager.getPrimaryClip();
        } else {
            // In internal mode a new plain-text clip is built from internalText on every call.
            return ClipData.newPlainText("", internalText);
        }
    }

    /**
     * Afterwards getInstance builds a new instance; methods that use systemManager on this object
     * cannot be called until then.
     */
    public void clearInstance() {
        systemManager = null;
        instance = null;
    }

    public void removeListener(
            android.content.ClipboardManager.OnPrimaryClipChangedListener listener) {
        systemManager.removePrimaryClipChangedListener(listener);
    }

    @Override
    public CharSequence getText() {
        if (B2BConfig.useExternalCopyPaste() || B2BConfig.useSdkSystemService()) {
            return systemManager.getText();
        } else {
            return internalText;
        }
    }

    /**
     * Ignored unless the SDK system service option is on, so the context-based manager is never
     * replaced.
     */
    public void setSystemManager(android.content.ClipboardManager clipboard) {
        if (B2BConfig.useSdkSystemService()) {
            systemManager = clipboard;
        }
    }

    @Override
    public boolean hasText() {
        if (B2BConfig.useExternalCopyPaste() || B2BConfig.useSdkSystemService()) {
            return systemManager.hasText();
        } else {
            // Moves any system text into internalText and clears the system clipboard, so text
            // copied outside is taken in once; empty text counts as no text.
            if (systemManager.hasText()) {
                internalText = systemManager.getText();
                systemManager.setText(null);
            }
            AppLog.logError(B2BConfig.company.toString(),
                    "PhClipboardManager hasText() mText = " + internalText);
            return internalText != null && !internalText.equals("");
        }
    }

    public void setPrimaryClipData(ClipData clip) {
        AppLog.logDebug(B2BConfig.company.toString(), "setPrimaryClip clip : "
                + clip);

        if (B2BConfig.useExternalCopyPaste() || B2BConfig.useSdkSystemService()) {
            AppLog.logDebug(B2BConfig.company.toString(),
                    "USE_ExternalCopyPaste");
            systemManager.setPrimaryClip(clip);

        } else {
            internalText = extractText(clip);
            AppLog.logDebug(B2BConfig.company.toString(),
                    "NO USE_ExternalCopyPaste mText : " + internalText);
        }

        // Whenever internal copy-paste is off, internalText also tracks the last clip, even in
        // external mode.
        if (!B2BConfig.useInternalCopyPaste()) {
            internalText = extractText(clip);
            AppLog.logDebug(B2BConfig.company.toString(),
                    "NO USE_InternalCopyPaste mText : " + internalText);
        }
    }

    /**
     * Unlike setText, this always writes to the platform clipboard if one is held, whatever the
     * mode.
     */
    public void setSystemText(String strText) {
        if (systemManager != null) {
            systemManager.setText(strText);
        }
    }

    @Override
    public void setText(CharSequence text) {
        if (B2BConfig.useExternalCopyPaste() || B2BConfig.useSdkSystemService()) {
            systemManager.setText(text);
        } else {
            internalText = text;
        }
    }
}
