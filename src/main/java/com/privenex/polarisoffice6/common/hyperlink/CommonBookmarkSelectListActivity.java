/*
 * Reads a title resource id, the entries and the preselected position from the starting intent and
 * shows them in a single-choice list built in code. The first tap returns that row's position and
 * finishes.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Phone list of the bookmark targets it is given; a tap answers the chosen position. */
public class CommonBookmarkSelectListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        int title = request.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
        // 0 means no title was passed, so the default title stays.
        if (title != 0)
            setTitle(title);
        String[] items = request.getStringArrayExtra("bookmark_tab_content_string_lists");
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A missing array gives an empty list instead of a null adapter source.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items == null ? new String[0] : items));
        list.setItemChecked(request.getIntExtra("bookmark_tab_content_int_selected_position", 0), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the array passed in, so the caller maps it back to its own
            // entry.
            setResult(RESULT_OK, new Intent().putExtra("bookmark_select_list_int_selected_position", position));
            finish();
        });
        setContentView(list);
    }
}
