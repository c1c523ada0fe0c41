/*
 * Lays out and drives a panel of four arrange rows, each a PanelButtonImage: order, text wrap,
 * align and distribute. initialize stores the fragment and panel type, inflates the layout, and
 * configures the rows by document type. bindHandler then creates one Handler and registers it on
 * every row under its own code: 1 for order, 5 for wrap, 2 or 6 for align and 3 for distribute.
 * The Handler turns each message into ShapePropertyAPI or TablePropertyBase calls. refreshButtons
 * re-reads the engine's wrap type and edit status to decide which rows show and which are enabled.
 * initialize must run before bindHandler, refreshButtons and getTextWrap, since they use the
 * fragment and rows it sets up.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

public class PanelKitArrange extends LinearLayout implements E.EV_IMAGE_MASK, E.EV_DOCTYPE {

    /**
     * Maps table alignment to the integers passed to setShapeOrder. The values run left 0, right
     * 1, center 2, which differs from the order of the panel's entries, so setTableAlign remaps
     * explicitly.
     */
    private enum TABLE_ALIGN {
        NONE(-1),
        LEFT(0),
        RIGHT(1),
        CENTER(2);

        final int value;

        private TABLE_ALIGN(int _value){
            value = _value;
        }

        int GET(){
            return value;
        }
    }

    /**
     * Found in setupButtons and null until initialize runs, which is why refreshButtons and
     * releaseButtons check several of them for null.
     */
    private PanelButtonImage objectOrderButton;
    private PanelButtonImage  textWrapButton;
    private PanelButtonImage  objectAlignButton;
    private PanelButtonImage objectAlign03Button;
    /**
     * Given to initialize; 7 is the table panel, as the comments below say. It switches the align
     * row to the table-align array and message code 6, and values 11, 13, 14, 15 and 19 change
     * visibility or enabling in refreshButtons.
     */
    private int panelType;


    Handler handler;
    private DocumentFragment fragment = null;
    /**
     * Copied into each row in setupButtons, so setStyleType has effect only before initialize.
     */
    protected GUIStyleInfo.StyleType    styleType = GUIStyleInfo.StyleType.eCOMMON;

    public PanelKitArrange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires fragment to be set and the layout inflated, which initialize does just before
     * calling this. Document types 1 and 6 configure all four rows and differ only in the wrap
     * row's first argument and array. Any other type hides the wrap row, sets up align with
     * initWithTitleFlag, and uses initWithTitleFlag for the order row only on type 2. Each row is
     * cleared right after setup, so none starts selected.
     */
    private void setupButtons() {
        int documentType = fragment.getDocInfo().getDocType();

        objectOrderButton = (PanelButtonImage)findViewById(IdRes.object_order);
        textWrapButton = (PanelButtonImage)findViewById(IdRes.arrange_textwrapping);
        objectAlignButton = (PanelButtonImage)findViewById(IdRes.object_align);
        objectAlign03Button = (PanelButtonImage)findViewById(IdRes.object_Align_03);

        objectOrderButton.setStyleType(styleType);
        textWrapButton.setStyleType(styleType);
        objectAlignButton.setStyleType(styleType);
        objectAlign03Button.setStyleType(styleType);

        if (1 == documentType) {
            objectOrderButton.initWithTitle(4, true, ArrayIds.imageformat_obj_order, StringIds.dm_arrange_order);
            objectOrderButton.clearSelection();

            textWrapButton.initWithTitle(5, true, ArrayIds.imageformat_text_wrap, StringIds.dm_arrange_wrap);
            textWrapButton.clearSelection();

            // table panel
            if (panelType == 7)
                objectAlignButton.initWithTitle(3, true, ArrayIds.tablepara_align, StringIds.dm_align);
            else
                objectAlignButton.initWithTitle(6, true, ArrayIds.imageformat_align, StringIds.dm_align);

            objectAlignButton.clearSelection();

            // The distribute row is set up with initBasic and no title string, unlike the other
            // three rows.
            objectAlign03Button.initBasic(2, true, ArrayIds.object_Align_03_icons, true);
            objectAlign03Button.clearSelection();
        }
        else if (6 == documentType) {
            objectOrderButton.initWithTitle(4, true, ArrayIds.imageformat_obj_order, StringIds.dm_arrange_order);
            objectOrderButton.clearSelection();

            textWrapButton.initWithTitle(4, true, ArrayIds.imageformat_text_wrap_hwp, StringIds.dm_arrange_wrap);
            textWrapButton.clearSelection();

            if (panelType == 7)
                objectAlignButton.initWithTitle(3, true, ArrayIds.tablepara_align, StringIds.dm_align);
            else
                objectAlignButton.initWithTitle(6, true, ArrayIds.imageformat_align, StringIds.dm_align);

            objectAlignButton.clearSelection();

            objectAlign03Button.initBasic(2, true, ArrayIds.object_Align_03_icons, true);
            objectAlign03Button.clearSelection();
        }
        else {
            if (2 == documentType)
                objectOrderButton.initWithTitleFlag(4, true, ArrayIds.imageformat_obj_order, StringIds.dm_arrange_order, true);
            else
                objectOrderButton.initWithTitle(4, true, ArrayIds.imageformat_obj_order, StringIds.dm_arrange_order);
            objectOrderButton.clearSelection();

            textWrapButton.setVisibility(View.GONE);

            objectAlignButton.initWithTitleFlag(6, true, ArrayIds.imageformat_align, StringIds.dm_align, true);
            objectAlignButton.clearSelection();

            objectAlign03Button.initBasic(2, true, ArrayIds.object_Align_03_icons, true);
            objectAlign03Button.clearSelection();
        }
    }

    /**
     * Mode 1 distributes horizontally and mode 2 vertically; any other value, including 0, makes
     * no engine call.
     */
    private void setDistributeAlign(int mode) {
        switch (mode) {
            case 1:
                ShapePropertyAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
                break;
            case 2:
                ShapePropertyAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the engine's wrap type once through getTextWrap and uses the mapped index both to
     * select the wrap row and to enable or disable the order, align and distribute rows below.
     */
    public void refreshButtons () {
        int docType = fragment.getDocInfo().getDocType();
        int iTextWrap;

        iTextWrap = getTextWrap();

        if (1 == docType || 6 == docType) {
            // For the table panel, the order, wrap and distribute rows are hidden, leaving only
            // align; that row is hidden too when the extension type is 29.
            if(panelType == 7) {
                findViewById(IdRes.object_order).setVisibility(View.GONE);
                findViewById(IdRes.arrange_textwrapping).setVisibility(View.GONE);
                findViewById(IdRes.object_Align_03).setVisibility(View.GONE);
                if (fragment.getDocInfo().getDocExtType() == 29)
                    objectAlignButton.setVisibility(View.GONE);
            }
            else {
                switch (panelType) {
                    case 13:
                    case 14:
                    case 15:
                        findViewById(IdRes.object_order).setVisibility(View.GONE);
                        findViewById(IdRes.arrange_textwrapping).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            long editStatus = EditAPI.getInstance().getEditStatus();

            boolean bEditEnable = false;
            // True when 0x10000000 is set or any bit from 31 upward is set, since ~0x7fffffffL
            // keeps only bits 31 to 63. For example, a status of 0x80000000L enables editing,
            // while 0x40000000L does not.
            if ((editStatus & 0x10000000L) != 0 || (editStatus & ~0x7fffffffL) != 0)
                bEditEnable = true;

            // With editing enabled, the wrap row is turned on and shows the engine's current wrap;
            // otherwise it is disabled and left with no selection.
            if (textWrapButton != null ) {
                if (bEditEnable) {
                    textWrapButton.setAllEnable(true);
                    textWrapButton.setSelection(iTextWrap); // 입력받은 정보를 갱신한다
                }
                else {
                    textWrapButton.setAllEnable(false);
                    textWrapButton.clearSelection();
                }
            }
        }
        else if (3 == docType) {
            // On type-3 documents, panels 13 to 15 hide only the order row.
            if (panelType == 13 || panelType == 14 || panelType == 15)
                findViewById(IdRes.object_order).setVisibility(View.GONE);
        }
        else if (2 == docType) {
            // On type-2 documents, panels other than 13, 14, 15 and 19 show the order row and hide
            // both align rows; those four panels do the reverse.
            if (panelType != 13 && panelType != 19 && panelType != 14 && panelType != 15) {
                objectAlignButton.setVisibility(View.GONE);
                objectAlign03Button.setVisibility(View.GONE);
                findViewById(IdRes.object_order).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(IdRes.object_order).setVisibility(View.GONE);
                objectAlignButton.setVisibility(View.VISIBLE);
                objectAlign03Button.setVisibility(View.VISIBLE);
            }
        }

        // The distribute row is enabled here for every panel except 11; for any panel but 7, a
        // wrap index of 0 below disables it again.
        if (11 != panelType) {
            objectAlign03Button.setAllEnable(true);
        }

        if (objectOrderButton != null )
            objectOrderButton.clearSelection();

        // The table panel skips the wrap-based enabling. Wrap index 0 (engine type 1, see
        // getTextWrap) disables the order, align and distribute rows. Any other index, -1
        // included, enables order and align, and on type-6 documents align also depends on zoom.
        if (7 != panelType) {


            if (iTextWrap == 0) {

                // The order row is toggled only while visible, so a row hidden above keeps its
                // enabled state.
                if (objectOrderButton != null && objectOrderButton.getVisibility() == View.VISIBLE )
                    objectOrderButton.setAllEnable(false);

                if (objectAlignButton != null )
                    objectAlignButton.setAllEnable(false);

                if (objectAlign03Button != null )
                    objectAlign03Button.setAllEnable(false);
            }
            else {
                if (objectOrderButton != null && objectOrderButton.getVisibility() == View.VISIBLE )
                    objectOrderButton.setAllEnable(true);

                if (objectAlignButton != null) {
                    if( 6 == docType) {
                        // Type-6 documents enable align only when zoom is above 1; the cast
                        // requires the fragment to be an EvBaseViewerFragment.
                        if(((EvBaseViewerFragment)fragment).getCurrentZoom() > 1) {
                            objectAlignButton.setAllEnable(true);
                        } else {
                            objectAlignButton.setAllEnable(false);
                        }
                    } else {
                        objectAlignButton.setAllEnable(true);
                    }
                }
            }


        }
    }

    /**
     * Translates the engine's wrap type into the index passed to the wrap row's setSelection, and
     * the result depends on document type because type 6 uses the imageformat_text_wrap_hwp list.
     * Engine 0 gives 2 on type 6 and 3 elsewhere, and engine 6 gives 3 on type 6 and 4 elsewhere.
     * Engines 1, 2 and 3 give 0, 2 and 1 on every type, and any other engine value gives -1.
     */
    public int getTextWrap () {
        int iTextWrap;

        iTextWrap = EvInterface.getInterface().IGetTextWrapType();

        switch (iTextWrap) {
            case 0:
                if (6 == fragment.getDocInfo().getDocType())
                    iTextWrap = 2;
                else
                    iTextWrap = 3;
                break;
            case 1:
                iTextWrap = 0;
                break;
            case 2:
                iTextWrap = 2;
                break;
            case 3:
                iTextWrap = 1;
                break;
            case 6:
                if (6 == fragment.getDocInfo().getDocType())
                    iTextWrap = 3;
                else
                    iTextWrap = 4;
                break;
            default:
                iTextWrap = -1;
                break;
        }

        return iTextWrap;
    }

    /**
     * Stores fragment and panelType before setupButtons reads them. Inflating with attachToRoot
     * true adds the layout's views under this LinearLayout, so findViewById can reach the rows.
     */
    public void initialize(DocumentFragment fragment, EditPanelCommand command, int panelType) {
        this.fragment = fragment;
        this.panelType = panelType;

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(LayoutIds.edit_panel_kit_arrange, this,true);

        setupButtons();
    }

    /**
     * Calls refreshTitle on the three titled rows; the distribute row, set up with initBasic, is
     * left out.
     */
    public void releaseButtons () {
        if (objectOrderButton != null)
            objectOrderButton.refreshTitle();

        if (textWrapButton != null)
            textWrapButton.refreshTitle();

        if (objectAlignButton != null)
            objectAlignButton.refreshTitle();
    }

    /**
     * Must follow initialize, since it registers the Handler on all four rows found by
     * setupButtons. The no-argument Handler constructor binds to the Looper of the calling thread,
     * so this needs a thread with a Looper. Each message's what is the code given to
     * setMessageHandler, and arg1 is handed on as the mode.
     */
    public void bindHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // The order, align and distribute cases clear their row's selection before
                    // acting, so those rows do not keep a held choice; the wrap case leaves its
                    // selection in place.
                    case 1:
                        objectOrderButton.clearSelection();
                        setObjectOrder(msg.arg1);
                        break;

                    case 2:
                        objectAlignButton.clearSelection();
                        setObjectAlign(msg.arg1);
                        break;

                    case 3:
                        objectAlign03Button.clearSelection();
                        setDistributeAlign(msg.arg1);
                        break;

                    // On type-6 documents, wrap modes are shifted before setTextWrap: 4 becomes 5,
                    // then 3 becomes 4. The checks run in that order so a 3 moves only once;
                    // swapped, a 3 would end as 5. After the shift no 3 remains, so type 6 never
                    // reaches INLINE_TOP_AND_BOTTOM.
                    case 5:
                        if (6 == fragment.getDocInfo().getDocType()) {
                            if (msg.arg1 == 4)
                                msg.arg1 = 5;
                            if (msg.arg1 == 3)
                                msg.arg1 = 4;
                        }
                        setTextWrap(msg.arg1);
                        break;

                    // Code 6 is registered only for panel 7; type-3 documents still use shape
                    // alignment here, and others use table alignment.
                    case 6:  // table panel
                        objectAlignButton.clearSelection();
                        if (fragment.getDocInfo().getDocType() == 3) {
                            setObjectAlign(msg.arg1);
                        } else {
                            setTableAlign(msg.arg1);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        // The codes must match the handler's cases, and the align row's code follows panelType
        // just as its setup does in setupButtons.
        objectOrderButton.setMessageHandler(handler, 1);
        textWrapButton.setMessageHandler(handler, 5);

        if (panelType == 7)
            objectAlignButton.setMessageHandler(handler, 6);
        else
            objectAlignButton.setMessageHandler(handler, 2);

        objectAlign03Button.setMessageHandler(handler, 3);
    }

    /**
     * Modes 1 to 6 map to left, center, right, top, middle and bottom; any other mode makes no
     * call.
     */
    public void setObjectAlign(int mode) {

        switch (mode)
        {
            case 1:
                ShapePropertyAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.LEFT);
                break;
            case 2:
                ShapePropertyAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.CENTER);
                break;
            case 3:
                ShapePropertyAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.RIGHT);
                break;
            case 4:
                ShapePropertyAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.TOP);
                break;
            case 5:
                ShapePropertyAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.MIDDLE);
                break;
            case 6:
                ShapePropertyAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.BOTTOM);
                break;
        }
    }

    /**
     * Modes 1 to 4 map to FIRST, FRONT, BACK and LAST in that order; other values make no call.
     */
    public void setObjectOrder(int mode) {
        switch (mode)
        {
            case 1:
                ShapePropertyAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.FIRST);
                break;
            case 2:
                ShapePropertyAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.FRONT);
                break;
            case 3:
                ShapePropertyAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.BACK);
                break;
            case 4:
                ShapePropertyAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.LAST);
                break;
        }
    }
    public void setStyleType( GUIStyleInfo.StyleType type ) {
        styleType = type;
    }

    /**
     * The entry order left, center, right differs from TABLE_ALIGN's values, so mode 2 gives 2 and
     * mode 3 gives 1. Any other mode still calls setShapeOrder, with -1.
     */
    public void setTableAlign(int mode) {
        int iTableAlign = TABLE_ALIGN.NONE.GET();

        switch (mode)
        {
            case 1:
                iTableAlign = TABLE_ALIGN.LEFT.GET();
                break;
            case 2:
                iTableAlign = TABLE_ALIGN.CENTER.GET();
                break;
            case 3:
                iTableAlign = TABLE_ALIGN.RIGHT.GET();
                break;
        }

        TablePropertyBase.getInstance().setShapeOrder(iTableAlign);
    }

    /**
     * Updates the other rows' enabled state before applying the wrap. Mode 1 disables distribute,
     * order and align, matching the rule refreshButtons applies to wrap index 0. Any other mode
     * enables them, with the same type-6 zoom check on align.
     */
    public void setTextWrap(int mode) {

        if (mode == 1) {
            objectAlign03Button.setAllEnable(false);

            if (objectOrderButton != null && objectOrderButton.getVisibility() == View.VISIBLE )
                objectOrderButton.setAllEnable(false);

            if (objectAlignButton != null )
                objectAlignButton.setAllEnable(false);
        }
        else {
            objectAlign03Button.setAllEnable(true);

            if (objectOrderButton != null && objectOrderButton.getVisibility() == View.VISIBLE )
                objectOrderButton.setAllEnable(true);

            if (objectAlignButton != null) {
                if( 6 == fragment.getDocInfo().getDocType()) {
                    if(((EvBaseViewerFragment)fragment).getCurrentZoom() > 1) {
                        objectAlignButton.setAllEnable(true);
                    } else {
                        objectAlignButton.setAllEnable(false);
                    }
                } else {
                    objectAlignButton.setAllEnable(true);
                }
            }
        }

        // Modes here are the values after the handler's shift, so on type-6 documents an arg1 of 4
        // arrives as 5 and applies BOTTOM. Modes outside 1 to 5 still re-enable the rows above but
        // set no wrap.
        switch (mode)
        {
            case 1:
                ShapePropertyAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_LINE);
                break;

            case 2:
                ShapePropertyAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.RECT);
                break;

            case 3:
                ShapePropertyAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_TOP_AND_BOTTOM);
                break;

            case 4:
                ShapePropertyAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_TEXT);
                break;

            case 5:
                ShapePropertyAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.BOTTOM);
                break;
            default:
                break;
        }
    }
}
