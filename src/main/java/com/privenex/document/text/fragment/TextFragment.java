/*
 * Base fragment for the text viewer. It keeps an optional controller and logs each lifecycle
 * callback before passing it to the parent. When the host finishes, it also notifies the
 * controller, but only if custom branding is enabled and a controller has been set.
 */
package com.privenex.document.text.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import app.ui.AppLog;
import app.ui.DialogHostFragment;

import com.privenex.porting.B2BConfig;

public class TextFragment extends DialogHostFragment {
    
    /**
     * Fragment Controller
     * 
     */
    protected TextFragmentController controller = null;

    /**
     * Fragment Controller Setter
     * 
     * @param controller
     */
    public void setController(final TextFragmentController controller) {
        AppLog.d("TextFragment", "setTextFragmentController");

        // May be null or never set; finishHost checks for null before using it.
        this.controller = controller;

        AppLog.d("TextFragment", "setTextFragmentController end");
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.d("TextFragment", "onActivityCreated");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        AppLog.d("TextFragment", "onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.d("TextFragment", "onCreate");

        super.onCreate(savedInstanceState); 
 
        AppLog.d("TextFragment", "onCreate end");
    }

    @Override
    public void onDestroy() {
        AppLog.d("TextFragment", "onDestroy");

        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        AppLog.d("TextFragment", "onPause");

        super.onPause();
    }
    
    @Override
    public void onResume() {
        AppLog.d("TextFragment", "onResume");

        super.onResume();
    }
    
    @Override
    public void onStart() {
        AppLog.d("TextFragment", "onStart");

        super.onStart();
    }
    
    @Override
    public void onStop() {
        AppLog.d("TextFragment", "onStop");

        super.onStop();
    }
    
    @Override
    public void finishHost() {
        // The parent's finish runs first, and only then does the controller get its onFinish call.
        super.finishHost();
        if (B2BConfig.customBrandingEnabled && controller != null) {
            controller.onFinish();
        }
    }
    
}
