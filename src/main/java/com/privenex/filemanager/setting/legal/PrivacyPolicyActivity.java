/*
 * Shows the bundled privacy policy HTML asset under the privacy policy title, using
 * HtmlViewerActivity2's asset loading.
 */
package com.privenex.filemanager.setting.legal;

import com.privenex.polarisoffice6.StringIds;

public class PrivacyPolicyActivity extends HtmlViewerActivity2 {
	@Override
	protected int getTitleResId() {
		return StringIds.setting_title_privacy_policy;
	}

	@Override
	protected String getHtmlFileName() {
		return "privenex_polarisoffice_privacypolicy.html";
	}
}
