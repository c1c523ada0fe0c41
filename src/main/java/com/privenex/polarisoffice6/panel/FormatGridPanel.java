package com.privenex.polarisoffice6.panel;

import android.content.Context;

/** Grid panel of preset formats. */
public class FormatGridPanel extends GridPanel {

	public FormatGridPanel(Context context) {
		super(context);
	}
}
