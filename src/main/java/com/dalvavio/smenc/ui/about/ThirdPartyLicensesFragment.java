/*
 * Displays the bundled third-party licence page in a WebView. The layout is inflated in
 * onCreateView and the page is loaded in onStart, so the page reloads every time the fragment
 * starts. Links using the osslicenses: scheme open the licence screen instead of loading.
 */
package com.dalvavio.smenc.ui.about;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.about.AboutFragment;

import com.dalvavio.smenc.R;

public class ThirdPartyLicensesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.thirdpartylicense, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getView is null when no view was created, and then nothing is loaded.
        if (getView() != null) {
            WebView webView = (WebView) getView().findViewById(R.id.thirdpartylicense_text_view);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    // Returning true tells the WebView the URL was handled here and must not be
                    // loaded; false lets it load any other URL itself.
                    if (url.startsWith("osslicenses:")) {
                        AboutFragment.openLicenseScreen(getActivity());
                        return true;
                    }
                    return false;
                }
            });

            if (webView != null) {
                // Dark rendering is forced only when the WebView supports it and the night-mode
                // bits of the configuration equal UI_MODE_NIGHT_YES; otherwise the page keeps its
                // default colours.
                if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                    if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    }
                }

                webView.loadUrl("file:///android_asset/THIRD_PARTY_LICENSE.html");
            }
        }
    }
}
