/*
 * Shows the bundled EULA HTML asset under the EULA title, using the shared HtmlViewerActivity2
 * screen.
 */
package com.privenex.filemanager.setting.legal;

import com.privenex.polarisoffice6.StringIds;

public class EulaActivity extends HtmlViewerActivity2 {
	@Override
	protected int getTitleResId() {
		return StringIds.cm_setting_eula;
	}

	@Override
	protected String getHtmlFileName() {
		return "privenex_polarisoffice_eula.html";
	}
}
