/*
 * Hosts the text editor fragment declared in its layout. It hands that fragment a controller whose
 * onFinish closes this activity, and lets the fragment handle key presses before the activity
 * does.
 */
package com.privenex.document.text.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import app.ui.BaseActivity;

public class TextActivity extends BaseActivity {

    TextEditorFragment editorFragment = null;

    TextFragmentController controller = new TextFragmentController() {
        @Override
        public void onFinish() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.text_activity_layout);

        FragmentManager fm = getFragmentManager();
        // The fragment is declared in the layout, so it exists only after setContentView; the cast
        // assumes it is a TextEditorFragment.
        editorFragment = (TextEditorFragment) (fm.findFragmentById(IdRes.text_fragment));
        editorFragment.setController(controller);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The default key handling runs only when there is no fragment or the fragment returns
        // false.
        return (editorFragment != null && editorFragment.handleKeyEvent(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

}
