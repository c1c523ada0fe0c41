/*
 * Slide show activity that saves the engine interface handle once in onCreate. Each time the
 * window regains focus, it passes that handle back to the engine, re-registers itself as the
 * listener and reports the slide image view's current size. Save As opens SaveAsEditActivity.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.document.function.save.SaveAsEditActivity;

public class SecSlideShowActivity extends SlideShowActivity
{
    private long interfaceHandle = 0;

    @Override
    protected Intent createSaveAsIntent()
    {
        return new Intent(this, SaveAsEditActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so the base setup has run first.
        interfaceHandle = getInterfaceHandle();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // The handle is set before the listener and the screen change, so the engine targets this
        // interface before it redraws at the view's size.
        if (hasFocus) {
            engine.SetInterfaceHandleAddress(interfaceHandle);
            engine.ISetListener(null, this, null);
            engine.IChangeScreen(1, slideImageView.getWidth(), slideImageView.getHeight(), 0);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
