package com.privenex.porting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.office.evengine.EvInterface;

/**
 * The pages of the open document as a list titled with its file name; picking one moves the
 * document there.
 */
public class ThumbnailListActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("filename"));
		int pages = Math.max(1, EvInterface.getInterface().IGetConfig().nTotalPages);
		String[] items = new String[pages];
		for (int i = 0; i < pages; i++)
			items[i] = String.valueOf(i + 1);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener((parent, view, position, id) -> {
			EvInterface.getInterface().IMovePage(6, position + 1);
			finish();
		});
		setContentView(list);
	}
}
