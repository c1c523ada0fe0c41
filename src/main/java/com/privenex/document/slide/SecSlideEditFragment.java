/*
 * Slide-editing fragment that plugs slide-specific pieces into its base fragment and launches the
 * slide helper screens. initEngine binds the engine view and creates the document function,
 * controller and closer. loadDocument then builds the action bar and takes the edit panel from
 * that document function, so it relies on initEngine having run first. The remaining methods open
 * the slide show, animation list, animation add, transition and external-display activities,
 * passing state through intent extras and tagging results with request codes 43, 11 and 41. It
 * also adds hover feedback to three slide buttons and swallows long clicks on the slide-manage
 * buttons.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.privenex.document.actionbar.impl.ActionBarFactory;
import com.privenex.document.baseframe.controller.DefaultDocumentController;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.command.SheetViewExtFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.ColorIds;
import com.privenex.polarisoffice6.ViewIds;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.SlideInlineContextPopup;

public class SecSlideEditFragment extends PptMainFragment
{
    /**
     * Shared by the add, primary and secondary buttons. It recolors a Button's text while a
     * pointer hovers over it and returns false, so the hover event is not consumed.
     */
    private View.OnHoverListener hoverListener = new View.OnHoverListener()
    {
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            // A disabled view keeps its current text color.
            if (!v.isEnabled())
            {
                return false;
            }

            if (v instanceof Button)
            {
                Button btnItem = (Button)v;
                final int action = event.getAction();
                // Other hover actions, such as hover moves, leave the color unchanged.
                switch (action) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        btnItem.setTextColor(v.getResources().getColor(ColorIds.cm_menu_item_name_hovered));
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        // Restoring a ColorStateList instead of one color lets the button's
                        // pressed and disabled states choose their own colors again.
                        btnItem.setTextColor(v.getResources().getColorStateList(ColorIds.actionbar_menu_text_color));
                        break;
                }
            }
            return false;
        }
    };

    @Override
    public boolean canRequestThumbnail()
    {
        // A thumbnail may be requested only when the base class allows it and loading has
        // finished.
        return super.canRequestThumbnail() && isLoadComplete();
    }

    @Override
    protected void onSlideFinished()
    {
        // The listeners are attached when the slide finishes, so all three buttons must exist by
        // then.
        slideAddButton.setOnHoverListener(hoverListener);
        primaryButton.setOnHoverListener(hoverListener);
        secondaryButton.setOnHoverListener(hoverListener);
    }

    @Override
    public InlineContextPopup createEngineTask()
    {
        // Created on the first call and reused afterwards. It is bound to baseView, so initEngine
        // must have set baseView before this call.
        if (bottomPanelProc == null)
        {
            bottomPanelProc = new SlideInlineContextPopup(this, baseView);
        }

        return bottomPanelProc;
    }

    @Override
    protected void onSoftKeyboardShown()
    {
        super.onSoftKeyboardShown();
    }

    @Override
    protected void initEngine()
    {
        // baseView and surfaceView both end up holding the same view.
        baseView = (EvBaseView)(surfaceView = (EvBaseView)findViewById(ViewIds.EvBaseView));

        // docInfo must be ready here, because loadDocument reads its file path.
        initDocInfo();

        docFunction = new SheetViewExtFunction(this);

        documentController = new DefaultDocumentController(this);
        documentCloser = new DocumentCloser(this);
    }

    @Override
    protected void loadDocument()
    {
        // create ActionBar Factory and panel
        actionBar = new ActionBarFactory(this, docInfo.getFilePath());
        // The cast depends on initEngine having put a DocEditFunction-compatible object, the
        // SheetViewExtFunction, into docFunction.
        activePanel = ((DocEditFunction)docFunction).getPanel();
    }

    @Override
    protected Intent createSlideShowIntent()
    {
        return new Intent(getActivity(), SecSlideShowActivity.class);
    }

    @Override
    protected void openAnimationList()
    {
        // Records the editor's continue-page state before another activity takes the foreground.
        continuePageView = evInterface.IIsContinuePageView_Editor();

        Intent intent;
        intent = new Intent(getActivity(), SecSlideAnimationListActivity.class);
        startActivity(intent);

    }

    @Override
    protected void openAnimationAdd()
    {
        continuePageView = evInterface.IIsContinuePageView_Editor();

        Intent intent = new Intent(getActivity(), SecSlideAnimationAddActivity.class);
        intent.putExtra("CREATE_MODE", true);
        // Request code 43 tags this result so the activity-result handling can tell it apart from
        // transition (41) and external display (11).
        startActivityForResult(intent, 43);
    }

    @Override
    public boolean onLongClick(View v)
    {
        int id = v.getId();
        // Returning true consumes long clicks on these five slide-manage buttons, so no long-click
        // action follows. Any other view returns false.
        if (id == ViewIds.slide_manage_slideshow_btn_landscape ||
                id == ViewIds.slide_manage_add_btn_landscape ||
                id == ViewIds.slide_manage_add_btn_portrait ||
                id == ViewIds.slide_manage_slideshow_btn_portrait ||
                id == ViewIds.slide_manage_open_close_btn)
        {
            return true;
        }
        return false;
    }

    @Override
    protected void openDualViewActivity(int startPageNum)
    {
        Intent it = new Intent(getActivity(), SecSlideShowExternalDisplayActivity.class);

        // The content offsets choose the target. A nonzero X offset marks HDMI. Otherwise a
        // nonzero Y offset marks a Wi-Fi display and broadcasts the dual view's resolution. For
        // example, with X 0 and Y 12, the Wi-Fi branch runs. When both offsets are 0, neither
        // resolution flag is put.
        if (contentOffsetX != 0) {
            it.putExtra("HDMI_RESOLUTION", true);
            it.putExtra("WIFIDISPLAY_RESOLUTION", false);
        } else if (contentOffsetY != 0) {
            it.putExtra("HDMI_RESOLUTION", false);
            it.putExtra("WIFIDISPLAY_RESOLUTION", true);

            Intent intent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
            intent.putExtra("res", dualView.getResolution());
            getActivity().sendBroadcast(intent);
        }

        it.putExtra("WIDTH", dualView.getWidth());
        it.putExtra("HEIGHT", dualView.getHeight());
        it.putExtra("START_PAGE_NUM", startPageNum);
        it.putExtra("POINTER_COLOR", pageOffset);
        it.putExtra("MARKER_TYPE", markerType);
        it.putExtra("MARKER_THICKNESS", markerThickness);
        it.putExtra("MARKER_COLOR", markerColor);

        it.putExtra("PEN_SHOW", evInterface.IsPenDrawFrameShow());

        putMarkerExtras(it);

        // docInfo must be a LocalDocumentView here, or the cast throws.
        it.putExtra("INTCMD", ((LocalDocumentView)docInfo).getInternalCommand());
        it.putExtra("TEMP_PATH", docInfo.getTempPath());
        it.putExtra("BOOKMARK_PATH", docInfo.getFilePath());

        // The started activity's result comes back under request code 11.
        startActivityForResult(it, 11);
    }

    @Override
    protected void openTransitionActivity()
    {
        Intent intent = new Intent(getActivity(), SecSlideTransitionActivity.class);
        continuePageView = evInterface.IIsContinuePageView_Editor();

        intent.putExtra("INTCMD", ((LocalDocumentView)docInfo).getInternalCommand());
        // Request code 41 identifies the transition screen's result.
        startActivityForResult(intent, 41);
    }

    @Override
    protected void onLayoutChanged(int l, int t, int r, int b)
    {
        super.onLayoutChanged(l, t, r, b);
    }

    protected void onBeforeSurfaceChanged(int format, int width, int height, int visibility)
    {

    }

    /**
     * Left empty, so selecting a page triggers no extra work in this fragment.
     */
    @Override
    public void onPageSelected()
    {
    }

    @Override
    public void onSlideListUpdated()
    {

    }
}
