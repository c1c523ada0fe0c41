/*
 * Extends DocumentHost with the controls an editing screen exposes: attaching views, selection and
 * popups, access to the editor and edit control, layout views, and switches for editing,
 * read-only, loading, scrolling, touch, zoom, font size and page index. Only declarations are
 * here, so each behavior comes from the implementing class.
 */
package com.privenex.document.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privenex.document.editor.support.TtsController;
import com.privenex.document.text.control.EditCtrl;

public interface EditScreen extends DocumentHost {
    void attachView(int option, View view);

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

    void setEditing(boolean editing);

    void setFontSize(int size);

    void setIndicatorVisibility(boolean visible);

    void setLoading(boolean loading);

    void setMode(int mode);

    void setPageIndex(int index);

    void setReadOnly(boolean readOnly);

    void setScrollEnabled(boolean enabled);

    void setSelectionMode(boolean on);

    void setTouchEnabled(boolean enabled);

    void setZoomEnabled(boolean enabled);

    void showProgress();

    void showSelectionMenu();

    void updateLayout();
}
