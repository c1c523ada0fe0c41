package com.privenex.filemanager.setting.legal;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privenex.polarisoffice6.ViewIds;
import com.privenex.polarisoffice6.LayoutIds;
import app.ui.BaseActivity;

public abstract class HtmlViewerActivity2 extends BaseActivity {

	// keeps the page from following any link
	private WebViewClient webViewClient = new WebViewClient()
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return true;
		}
	};
	
	private String getAssetUrl()
	{
		return "file:///android_asset/" + getHtmlFileName();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.viewer_eula_main);
		
		TextView title = (TextView)findViewById(ViewIds.view_eula_title);
		title.setText(getTitleResId());
		
		WebView eulaText = (WebView)findViewById(ViewIds.view_eula_text);
		eulaText.loadUrl(getAssetUrl());
		// The client is attached after loadUrl, and it applies to navigations started after this
		// point, such as link taps inside the page.
		eulaText.setWebViewClient(webViewClient);
    }
	
	protected abstract String getHtmlFileName();
	protected abstract int getTitleResId();
}
