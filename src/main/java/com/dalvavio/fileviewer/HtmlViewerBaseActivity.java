/*
 * Shows a local HTML or XHTML file, named by the intent's data URI, in a WebView with JavaScript
 * and built-in zoom on, and titles it with the file's last path segment. When the
 * "clipboardAllowed" extra is false, it shows a notice and blocks long presses so no
 * text-selection menu appears. Any other or missing MIME type leaves the layout empty.
 */
package com.dalvavio.fileviewer;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class HtmlViewerBaseActivity extends AppCompatActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_html_viewer);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (getIntent() != null && getIntent().getData() != null && getIntent().getType() != null &&
				(getIntent().getType().equals("text/html") || getIntent().getType().equals("application/xhtml+xml"))) {
			
			final WebView webview = (WebView) findViewById(ViewIds.htmlFileContentEditor);

			// if clipboard not allowed
			if (!getIntent().getBooleanExtra("clipboardAllowed", true)) {
				// clipboard not allowed - disable long press menu
				Toast.makeText(getApplicationContext(), StringIds.clipboard_not_allowed, Toast.LENGTH_SHORT).show();
				webview.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Returning true consumes the long press, so the WebView's own selection
						// handling never starts.
						return true;
					}
				});
				webview.setLongClickable(false);
				webview.setHapticFeedbackEnabled(false);
			}


			WebSettings settings = webview.getSettings();

			settings.setJavaScriptEnabled(true);


			webview.loadUrl("file://" + getIntent().getData().getPath());
			webview.getSettings().setBuiltInZoomControls(true);
			getSupportActionBar().setTitle(Uri.parse(getIntent().getData().toString()).getLastPathSegment());
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    // The action bar's up arrow closes the viewer.
	    case android.R.id.home:
	    	finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

}
