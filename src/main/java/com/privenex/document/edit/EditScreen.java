package com.privenex.document.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privenex.document.editor.support.TtsController;
import com.privenex.document.text.control.EditCtrl;

/**
 * Editing-screen contract layered on DocumentHost: attaching views, selection, popups and search,
 * plus per-screen switches for editing, loading, touch, zoom, scroll, read-only state and page
 * index.
 */
public interface EditScreen extends DocumentHost {
    void attachView(int i, View view);

    void clearSelection();

    void dismissPopup();

    TtsController getEditor();

    EditCtrl getEditCtrl();

    RelativeLayout getContentLayout();

    ImageView getIndicator();

    View getToolbarView();

    void hideAll();

    void hideSearch();

    void initView();

    void onRotate();

    void refresh();

    void resetState();

    void setEditing(boolean z);

    void setFontSize(int i);

    void setIndicatorVisibility(boolean z);

    void setLoading(boolean z);

    void setMode(int i);

    void setPageIndex(int i);

    void setReadOnly(boolean z);

    void setScrollEnabled(boolean z);

    void setSelectionMode(boolean z);

    void setTouchEnabled(boolean z);

    void setZoomEnabled(boolean z);

    void showProgress();

    void showSelectionMenu();

    void updateLayout();
}
