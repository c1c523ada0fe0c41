package app.externalapi;

import android.content.Context;

/**
 * A facade for launching external actions through intents.
 */
public abstract class ExternalActions extends  DocTypeResolver{

    /**
     * Each intentUri is expected as "scheme:value". Implementations take the text after the first
     * ':' up to any second one.
     */
    public abstract void openContact(Context context, String intentUri);
    public abstract String getSpellSuggestion(int offset, int length);
    public abstract void dialNumber(Context context, String intentUri);
    public abstract void composeEmail(Context context, String intentUri);
    public abstract void runGoogleSearch(Context context, String query);
    public abstract void shareImage(Context context);
    public abstract void sendSms(Context context, String intentUri);
    public abstract void shareText(Context context, String url);
    public abstract void runWikipediaSearch(Context context, String intentUri);
    /** Cut and copy results of a document go to the system clipboard as plain text. */
    public void copy(Context context, String text) {
        ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText(null, text));
    }
    public void cut(Context context, String text) { copy(context, text); }
    /** The pasted text came from the clipboard, which keeps it. */
    public void paste(Context context, String text) { }
    private static volatile ExternalActions instance;
    /** Gets the singleton instance. */
    public static ExternalActions getInstance() {
        if (instance == null) {
            synchronized (ExternalActions.class) {
                if (instance == null) {
                    // Always an IntentExternalActions. The package-private constructor limits
                    // subclasses to this package.
                    instance = new IntentExternalActions();
                }
            }
        }
        return instance;
    }
    ExternalActions() {
        super();
    }
}
