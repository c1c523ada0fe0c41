/*
 * Edit-capable gesture layer over the HWP engine surface: the constructor turns on EngineAccessor,
 * touches first run the inherited handling, and createEditor installs a SelectionOverlay as the
 * edit controller.
 */
package com.privenex.document.hwp;

import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.SelectionOverlay;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;

public class HwpEditView extends HwpSurfaceView {

    public HwpEditView(DocumentFragment baseFragment, PhSurfaceView engineView) {
        super(baseFragment, engineView);

        EngineAccessor.setEnabled(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        boolean result = super.onTouch(view, event);

        // In textbox drag-insert mode the inherited result is dropped and the touch is always
        // consumed; after notifying the editor fragment, the touch handler is activated only when
        // the engine reports a caret (bCaret equal to 1).
        if (docFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX) {

            ((EvBaseEditorFragment)docFragment).onViewEvent(55, 0, 0, 0, 0, null);

            boolean mbCaret = false;
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                mbCaret = true;
            }

            if (mbCaret) {
                getTouchHandler().setActive( true );
            }
            return true;
        }

        return result;
    }

    /**
     * Both casts must hold: fragment an EvBaseViewerFragment and nativeSurface a PhSurfaceView, or
     * a ClassCastException is thrown.
     */
    protected void createEditor(DocumentFragment fragment,
                                SurfaceView nativeSurface) {

        editController = new SelectionOverlay(fragment.getActivity(), (EvBaseViewerFragment)fragment, (PhSurfaceView)nativeSurface);

    }
}
