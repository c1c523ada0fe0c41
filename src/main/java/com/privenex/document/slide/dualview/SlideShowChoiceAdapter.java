package com.privenex.document.slide.dualview;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.privenex.polarisoffice6.R;

/**
 * The two ways to start a slide show when a second display is attached: on this device (0) or
 * on the second display (1).
 */
public class SlideShowChoiceAdapter extends ArrayAdapter<String> {

	public SlideShowChoiceAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_single_choice, new String[] {
				context.getString(R.string.slide_show_on_device), context.getString(R.string.slide_show_on_external_display) });
	}
}
