/*
 * Lists every TRANSITION_EFFECT_TYPE constant by its enum name in a plain list. A tap reads the
 * current page's transition from SlideAPI, replaces only its effect type and writes it back to the
 * same page. The screen then finishes with RESULT_OK and the intent it was started with.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;

/**
 * Lists the slide transitions; the one tapped is set on the current slide and the screen
 * returns RESULT_OK.
 */
public class SlideTransitionActivity extends Activity {

	/**
	 * Protected, so subclasses can reach the list that prepareLayout builds.
	 */
	protected ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareLayout();
	}

	protected void prepareLayout() {
		// Row positions equal enum ordinals, and the click handler relies on this to map a tap
		// back to its effect.
		final SlideAPI.TRANSITION_EFFECT_TYPE[] effects = SlideAPI.TRANSITION_EFFECT_TYPE.values();
		String[] names = new String[effects.length];
		for (int i = 0; i < effects.length; i++)
			names[i] = effects[i].name();
		listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SlideAPI api = SlideAPI.getInstance();
				// The current page is read again for the write, so both calls address the same
				// slide only if it does not change in between.
				SlideAPI.TransitionInfo info = api.getTransition(EvInterface.getInterface().IGetConfig().nCurPage);
				info.effectType = effects[position];
				api.setTransition(EvInterface.getInterface().IGetConfig().nCurPage, info);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		setContentView(listView);
	}
}
