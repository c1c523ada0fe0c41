/*
 * Hosts an AlertDialog that scans a URL from the intent and reports the user's choice through a
 * ResultReceiver. onCreate reads the url and receiver extras and builds the dialog. ShowListener
 * binds its views once shown, disables Open and starts the query. The asynchronous result is
 * posted to the main thread 500 ms later, enabling Open and showing a verdict or a failure. Open
 * sends result code 25478 with the URL, going through a warning dialog when the URL is malicious
 * or unscanned, and Cancel sends 25479. Dismissing a dialog that still has DismissListener
 * finishes the activity.
 */
package com.dalvavio.smsdkex.containerui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.drawables.R;
import app.licensing.UrlCheckHelper;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.simplesxl31.WebFilterStrings;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Dialog activity that scans a URL and lets the user open it or cancel.
 *
 */
public class UrlCheckDialog extends AppCompatActivity {

    /**
     * Its dismiss listener finishes the activity; the listener is cleared before this dialog is
     * replaced by the open-webpage warning.
     */
    protected AlertDialog alertDialog;
    /**
     * These views are looked up in ShowListener.onShow and are null before the dialog is shown.
     * The query that leads to showResult or showScanFailed is started only after those lookups.
     */
    protected TextView resultView;
    protected TextView urlView;
    protected TextView resultInfoView;
    protected View progressLayout;
    /**
     * Disabled in onShow and enabled only inside onQueryResult's delayed runnable.
     */
    protected Button openButton;

    protected String url;
    protected ResultReceiver resultReceiver;
    /**
     * Set by the query callback; until then it is null, which OpenClickListener treats like an
     * unscanned URL.
     */
    protected Sxl31QueryResult queryResult;
    /**
     * Same object as this, kept so DismissListener can finish the activity.
     */
    private Activity activity;

    /**
     * Shows the query result on the main thread after a short delay.
     *
     * @param success     was the query successful?
     * @param queryResult the query result
     */
    private void onQueryResult(final boolean success, final Sxl31QueryResult queryResult) {
        // Posting to the main looper makes the view updates run on the UI thread whatever thread
        // delivers the callback; 500 ms is a fixed delay.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openButton.setEnabled(true);
                // A false success flag, a null result and a result whose query failed all lead to
                // the same failure message.
                if (success && queryResult != null && queryResult.wasQuerySuccessful()) {
                    showResult(queryResult);
                } else {
                    showScanFailed();
                }
            }
        }, 500);
    }

    /**
     * Queries the URL.
     */
    private void queryUrl(final String url) {
        UrlCheckHelper.getInstance().checkUrl(this, url, new UrlCheckHelper.UrlCheckCallback() {
            @Override
            public void onResult(boolean success, Sxl31QueryResult queryResult) {
                // The result is stored at once, while Open stays disabled until the delayed update
                // runs.
                UrlCheckDialog.this.queryResult = queryResult;
                onQueryResult(success, queryResult);
            }
        });
    }

    private void sendUrlChecked(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("smsdk_url_checked", url);
        // Result code 25478 carries the URL under "smsdk_url_checked"; Cancel uses 25479 with no
        // bundle.
        resultReceiver.send(25478, bundle);
    }

    private void showScanFailed() {
        progressLayout.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        int warningColor = ResourcesCompat.getColor(getResources(), R.color.smsdk_warning_color, null);
        resultView.setTextColor(warningColor);
        resultView.setText(getString(R.string.smsdk_wf_scan_failed));
    }

    /**
     * Shows a warning dialog before opening the URL in a browser.
     *
     * @param url the URL
     */
    public void showOpenWebpageWarning(final String url) {
        // A second dialog shown after the scan dialog is closed. Open reports the URL, Cancel
        // reports nothing, and either way its DismissListener finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.smsdk_wf_open_webpage);
        builder.setMessage(R.string.smsdk_wf_scan_security_dialog);
        class OpenUrlListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                sendUrlChecked(url);
                dialog.dismiss();
            }
        }
        builder.setPositiveButton(R.string.smsdk_open, new OpenUrlListener());
        class CloseClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }
        builder.setNegativeButton(R.string.button_cancel, new CloseClickListener());
        builder.setOnDismissListener(new DismissListener());
        builder.show();
    }

    /**
     * Precedence is malicious first, then any category with strings ("inopportune"), then clean.
     * The category info line is added whenever category strings exist, even for a malicious
     * verdict.
     */
    protected void showResult(Sxl31QueryResult result) {

        String resultText;
        String infoText = "";
        String categoryName = "";

        int color;
        Sxl31QueryResult.ThreatStatus threatstatus = result.getThreatStatus();
        // A null return here is treated as an uncategorized URL, which leaves the info line
        // hidden.
        WebFilterStrings categoryStrings = WebFilterStrings.getDefaultCategoryStrings(result.getCatagorization());

        if (threatstatus.isMalicious()) {
            resultText = getString(R.string.smsdk_wf_malicious);
            color = ResourcesCompat.getColor(getResources(), R.color.smsdk_threat_color, null);
            resultView.setTextColor(color);
            /* CP detections are recognized by their threat name */
            if ("Crim/CP".equals(result.getThreatName())) {
                openButton.setVisibility(View.GONE);
                urlView.setText(DalvavioTrace.formatUrl(url));
            }
        } else if (categoryStrings != null) {
            resultText = getString(R.string.smsdk_wf_inopportune_message);
            color = ResourcesCompat.getColor(getResources(), R.color.smsdk_warning_color, null);
            resultView.setTextColor(color);
        } else {
            resultText = getString(R.string.smsdk_wf_clean);
            color = ResourcesCompat.getColor(getResources(), R.color.smsdk_success_color, null);
            resultView.setTextColor(color);
        }

        if (categoryStrings != null) {
            categoryName = getString(categoryStrings.getDisplayName());
            infoText = getString(categoryStrings.getInfo());
        }

        resultView.setText(resultText);
        resultView.setVisibility(View.VISIBLE);

        // categoryName stays empty when there were no category strings, so resultInfoView keeps
        // its layout visibility.
        if (!categoryName.isEmpty()) {
            resultInfoView.setText(getString(R.string.smsdk_wf_info, categoryName, infoText));
            resultInfoView.setVisibility(View.VISIBLE);
        }

        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // extract the URL and the result receiver from the extras
            if (getIntent() == null || getIntent().getExtras() == null) {
                finish();
                return;
            }

            url = extras.getString("url.check.url");
            if (url == null || url.isEmpty()) {
                this.finish();
            }

            resultReceiver = extras.getParcelable("url.check.result_receiver");
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without a parent because the AlertDialog hosts the view; the annotation
        // silences the lint warning about that.
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.smsdk_dialog_urlscan, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.smsdk_wf_open_webpage);
        builder.setView(dialogView);

        class OpenClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Open is enabled only after a result arrives, so the warning branch below in
                // practice covers a null or failed result. A successful, non-malicious scan
                // reports the URL directly.
                if (queryResult != null && queryResult.wasQuerySuccessful()) {
                    Sxl31QueryResult.ThreatStatus threatStatus = queryResult.getThreatStatus();

                    if (threatStatus.isMalicious()) {
                        showOpenWebpageWarning(url);
                        // setting OnDismissListener to null to avoid calling DismissListener.onDismiss,
                        // which closes actitivy.
                        alertDialog.setOnDismissListener(null);
                        dialog.dismiss();
                    } else {
                        sendUrlChecked(url);
                        dialog.dismiss();
                    }
                }		/* click on open button before check is done --> show warning */	else {
                    showOpenWebpageWarning(url);
                    // setting OnDismissListener to null to avoid calling DismissListener.onDismiss,
                    // which closes actitivy.
                    alertDialog.setOnDismissListener(null);
                    dialog.dismiss();
                }

            }
        }

        builder.setPositiveButton(R.string.smsdk_open, new OpenClickListener());

        class CancelClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // No bundle is sent with a cancel; the dismissal that follows finishes the
                // activity.
                resultReceiver.send(25479, null);
                dialog.dismiss();
            }
        }

        builder.setNegativeButton(R.string.button_cancel, new CancelClickListener());

        builder.setOnDismissListener(new DismissListener());

        alertDialog = builder.create();
        // The listener is set before show so the view lookups and the query start as soon as the
        // dialog's views exist.
        alertDialog.setOnShowListener(new ShowListener());
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // app moved to background so reset auth timer if necessary
            if (SdkPreferences.isManaged(this)) {
                PolicyManager.getPasswordHandler().resetAuthtimer();
            }
        } catch (PolicyException e) {
            DalvavioTrace.error("UrlCheckDialog", "", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // check the policy every time the activity comes to the foreground
            PolicyManager.check(this, new PolicyUiImpl(this), true);
        } catch (PolicyException e) {
            DalvavioTrace.debug("PolicyException", e);
        }
    }

    /**
     * When the alertDialog or one of its buttons is really dismissed or clicked,
     * close this activity
     */
    private class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Fires for the scan dialog unless its listener was cleared, and for the warning
            // dialog, so every path out of the dialogs closes the activity.
            activity.finish();
        }
    }

    private class ShowListener implements DialogInterface.OnShowListener {
        @Override
        public void onShow(DialogInterface dialog) {
            // The scan layout lives inside the dialog, so its views are found through alertDialog
            // and are only available once it has been shown.
            resultView = alertDialog.findViewById(R.id.smsdk_tv_scan_result);
            urlView = alertDialog.findViewById(R.id.smsdk_tv_scan_url);
            resultInfoView = alertDialog.findViewById(R.id.smsdk_tv_scan_result_info);
            progressLayout = alertDialog.findViewById(R.id.smsdk_progress_ll);
            openButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            openButton.setEnabled(false);
            urlView.setText(url);
            queryUrl(url);
        }
    }

}
