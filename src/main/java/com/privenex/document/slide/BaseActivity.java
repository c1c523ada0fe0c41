package com.privenex.document.slide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.polarisoffice6.R;

/**
 * The layout chooser of a new presentation: eleven slide layouts, a subclass acts on the one
 * tapped. checkTask is set when the chooser was started on its own (by the launcher) rather than
 * for a result.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected boolean checkTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_template_chooser);
		checkTask = getCallingActivity() == null;
		ViewGroup grid = (ViewGroup) findViewById(android.R.id.content);
		grid = (ViewGroup) grid.getChildAt(0);
		for (int i = 0; i < grid.getChildCount(); i++)
			grid.getChildAt(i).setOnClickListener(this);
	}
}
