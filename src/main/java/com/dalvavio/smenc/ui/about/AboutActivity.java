/*
 * Shows the about screen inside the authenticated activity base: it inflates the about layout,
 * then fills its shared header with the about title, an accent-coloured strip and an info icon.
 */
package com.dalvavio.smenc.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.AuthenticatedActivity;

public class AboutActivity extends AuthenticatedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // getSupportActionBar can return null, so the up arrow is only enabled when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.menu_about);

        // The view with id color_coding, held here as toolbar, gets the accent colour resolved
        // through ContextCompat for this context.
        View toolbar = findViewById(R.id.color_coding);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.intercept_x_accent));

        ImageView iconView = (ImageView) findViewById(R.id.app_icon);
        iconView.setImageResource(R.drawable.ic_info_blue_24dp);
    }
}
