/*
 * Handles a tap on one of eleven slide-layout templates by mapping the tapped view to template
 * type 1 through 11. When checkTask is set and editing is not allowed, it reopens PPTActivity with
 * that template. Otherwise it returns the template to the caller as a result. It finishes in both
 * cases.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.View;

import com.privenex.polarisoffice6.ViewIds;

import app.fileutil.MediaUtils.FeatureFlags;

public class SecSlideLayoutActivity extends BaseActivity
{
    @Override
    public void onClick(View v)
    {

        // Taps that arrive while the activity is finishing are ignored.
        if(isFinishing())
        {
            return;
        }

        // A view that is already selected is skipped, so repeated taps on it are handled once. The
        // view is marked selected before its type is resolved.
        if(v.isSelected())
            return;

        v.setSelected(true);

        // If the id matches none of the eleven templates, type stays 0 and 0 is still passed on.
        int type = 0;
        int id = v.getId();

        if( id == ViewIds.slide_layout_template01 )
        {
            type = 1;
        }
        else if( id == ViewIds.slide_layout_template02 )
        {
            type = 2;
        }
        else if( id == ViewIds.slide_layout_template03 )
        {
            type = 3;
        }
        else if( id == ViewIds.slide_layout_template04 )
        {
            type = 4;
        }
        else if( id == ViewIds.slide_layout_template05 )
        {
            type = 5;
        }
        else if( id == ViewIds.slide_layout_template06 )
        {
            type = 6;
        }
        else if( id == ViewIds.slide_layout_template07 )
        {
            type = 7;
        }
        else if( id == ViewIds.slide_layout_template08 )
        {
            type = 8;
        }
        else if( id == ViewIds.slide_layout_template09 )
        {
            type = 9;
        }
        else if( id == ViewIds.slide_layout_template10 )
        {
            type = 10;
        }
        else if( id == ViewIds.slide_layout_template11 )
        {
            type = 11;
        }
        // CLEAR_TOP closes any activities above an existing PPTActivity in the task. INTCMD 1 and
        // key_ppt_template carry the chosen layout.
        if(checkTask && FeatureFlags.isEditionAllowed() == false)
        {
            Intent intent = new Intent(SecSlideLayoutActivity.this, PPTActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTCMD", 1);
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("key_new_file", getIntent().getStringExtra("key_new_file"));   // a new presentation's file, made by the engine after the editor's first resume
            intent.putExtra("key_ppt_template", type);
            startActivity(intent);
            // Together with FLAG_ACTIVITY_NO_ANIMATION, this suppresses the transition animation.
            overridePendingTransition(0,0);
        }
        else
        {
            // The launching intent is reused as the result. For example, tapping template05
            // returns TEMPLATE_TYPE 5 with RESULT_OK.
            Intent data = getIntent();
            data.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            data.putExtra("TEMPLATE_TYPE", type);
            setResult(RESULT_OK, data);
        }
        finish();
    }

}
