package com.privenex.filemanager.setting.legal;

import com.privenex.polarisoffice6.StringIds;

/**
 * Shows the bundled open-source license page; the file must exist in assets.
 */
public class CopyrightActivity extends HtmlViewerActivity2 {
	@Override
	protected int getTitleResId() {
		return StringIds.setting_title_copyright;
	}

	@Override
	protected String getHtmlFileName() {
		return "privenex_polarisoffice_opensourcelicense.html";
	}
}
