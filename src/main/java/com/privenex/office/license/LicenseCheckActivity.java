/*
 * Builds a key field, an OK button and an error line in code. OK passes the key and this screen's
 * handler to the LicenseManager singleton. The handler ends the screen on a licensed status or
 * shows the manager's error text.
 */
package com.privenex.office.license;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The licence key entry screen. A key is checked with the licence server; the screen returns
 * RESULT_OK only for a licence the server accepted, RESULT_CANCELED otherwise.
 */
public class LicenseCheckActivity extends Activity {

    private EditText keyInput;
    private TextView errorText;

    /**
     * Bound to the main looper, so setResult, finish and the error text run on the UI thread
     * whichever thread sends the result. Messages other than the licence result are ignored.
     */
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != LicenseManager.MSG_LICENSE_RESULT) return;
            if (msg.arg1 == LicenseManager.STATUS_LICENSED) {
                setResult(RESULT_OK);
                finish();
            } else {
                errorText.setText(LicenseManager.getInstance().getErrorMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up front so that leaving the screen any other way reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        keyInput = new EditText(this);
        String key = getIntent().getStringExtra("MI_LICENSEKEY");
        if (key != null) keyInput.setText(key);
        Button check = new Button(this);
        check.setText(android.R.string.ok);
        check.setOnClickListener(v -> checkKey());
        errorText = new TextView(this);
        root.addView(keyInput);
        root.addView(check);
        root.addView(errorText);
        setContentView(root);
    }

    private void checkKey() {
        LicenseManager manager = LicenseManager.getInstance(this);
        manager.setLicenseKey(keyInput.getText().toString());
        manager.setHandler(resultHandler);
        // startCheck asks the server on the calling thread, here the main thread, and queues the
        // result, which the handler receives after this returns.
        manager.startCheck();
    }
}
