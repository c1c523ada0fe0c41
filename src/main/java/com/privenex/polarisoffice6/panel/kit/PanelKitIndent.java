/*
 * Builds the paragraph indentation panel: increase and decrease indent buttons plus three wheels
 * for left margin, right margin and first-line indent, each read from and written to the engine's
 * paragraph attributes. setup must run first, because it records the document and edit-object
 * types, inflates the layout and loads paraAttInfo before initButtons looks up the views.
 * startButtons must run before any value change, since it creates the Handlers that
 * refreshIndentDelayed posts to. A wheel change arrives through valueChangeHandler (built in
 * onLayout) or applyValue, is sent to the engine, and then a delayed re-read makes the wheel show
 * the value the engine stored.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

public class PanelKitIndent extends LinearLayout implements EvConstants.EV_PARAGRAPH_MASK, EvConstants.EV_INDENTATION, EvConstants.EV_EDIT_OBJECT_TYPE {

    /**
     * Document type from the fragment's doc info; value 3 hides the right-margin wheel in both
     * initButtons and refreshIndent.
     */
    private int documentType;
    /**
     * Object type of the selection overlay, read once in setup and never refreshed, so
     * refreshIndent judges indent support from the type seen at setup time.
     */
    private int editorType;
    /**
     * Most recent paragraph attributes read from the engine; setup, refreshIndent and each
     * refresher overwrite it, so it is not tied to any one wheel.
     */
    private EV.PARAATT_INFO paraAttInfo;

    private WheelButton firstLineButton;
    private WheelButton leftMarginButton;
    private WheelButton rightMarginButton;

    /**
     * Assigned in setup; the indent button listener and applyValue dereference it, so neither may
     * run before setup.
     */
    private EditPanelCommand editPanelCommand = null;


    /**
     * Read only while initButtons runs, so setStyleType must be called before setup to affect
     * button backgrounds and wheels.
     */
    protected StyleType styleType = StyleType.eCOMMON;

    public PanelKitIndent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from setup after inflation, and needs paraAttInfo already loaded because each wheel
     * is seeded with the engine's current value.
     */
    private void initButtons() {
       boolean isIndentSupport = true;

        // Edit object types 1, 2 and 7 have no indent buttons; for 3 and 6 the engine decides
        switch(editorType)
        {
        case 3 :
        case 6 :
            if(EvInterface.getInterface().IGetIndentAvailable() == 0)
                isIndentSupport = false;
            break;

        case 1 :
        case 2 :
        case 7 :
            isIndentSupport = false;
            break;
        }

		// The indent buttons get their style and listener only when supported; otherwise the whole
		// indent row is hidden and no listener is attached.
		if( isIndentSupport == true ){

			ImageButton decreaseIndentButton = (ImageButton)findViewById(IdRes.decreaseIndent);
			ImageButton increaseIndentButton = (ImageButton)findViewById(IdRes.increaseIndent);

			int buttonResId = GUIStyleInfo.getDefaultButtonSelector( styleType );

			decreaseIndentButton.setBackgroundResource( buttonResId );
			increaseIndentButton.setBackgroundResource( buttonResId );

			decreaseIndentButton.setOnClickListener( indentClickListener );
			increaseIndentButton.setOnClickListener( indentClickListener );
            }

		else{
				findViewById(IdRes.indent_layout).setVisibility(GONE);
			}



        leftMarginButton = (WheelButton) findViewById(IdRes.fontParaIndent02);
        leftMarginButton.setStyleType(styleType);
        leftMarginButton.configure(this.getContext(), 4, 11);
        leftMarginButton.setTitle(StringIds.dm_para_left_pt, 0);
        // The wheel starts at the engine's current left margin; the right-margin wheel uses the
        // same range arguments, so the two margins stay interchangeable in the UI.
        leftMarginButton.setIntRange(0 ,136 ,137, 1, paraAttInfo.a_LeftMargineValue, 5, StringIds.dm_para_left_pt, false);

        rightMarginButton = (WheelButton) findViewById(IdRes.fontParaIndent03);
        // For document type 3 the right wheel is hidden and never configured; refreshIndent
        // repeats this check so a refresh does not show it again.
        if(documentType == 3)
        {
        	rightMarginButton.setVisibility(View.GONE);
        }
        else
        {
        	rightMarginButton.setStyleType(styleType);
            rightMarginButton.configure(this.getContext(), 4, 12);
            rightMarginButton.setTitle(StringIds.dm_para_right_pt, 0);
            rightMarginButton.setIntRange(0 ,136 ,137, 1, paraAttInfo.a_RightMarginValue, 5, StringIds.dm_para_right_pt, false);
        }


        firstLineButton = (WheelButton) findViewById(IdRes.fontParaIndent04);

		firstLineButton.setStyleType(styleType);
        firstLineButton.configure(this.getContext(), 4, 13);
        firstLineButton.setTitle(StringIds.dm_para_fristline_pt, 0);
        // First line takes a wider range (up to 316) than either margin (up to 136).
        firstLineButton.setIntRange(0 ,316 ,317, 1, paraAttInfo.a_FirstLineValue, 5, StringIds.dm_para_fristline_pt, false);
    }

    /**
     * Both buttons send command 23, with argument 1 to decrease and 0 to increase, then call
     * refreshIndent so wheels and visibility match the engine's new paragraph state.
     */
    private OnClickListener indentClickListener = new OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();

            if(id ==  IdRes.decreaseIndent) {
                editPanelCommand.executeCommand(23, 1);
                refreshIndent();
            } else if(id == IdRes.increaseIndent) {
            	editPanelCommand.executeCommand(23, 0);
                refreshIndent();
            }
        }
    };

    /**
     * Null until startButtons creates them, so refreshIndentDelayed, and through it applyValue and
     * valueChangeHandler, must not run earlier.
     */
    Handler firstLineHandler, leftMarginHandler, rightMarginHandler;
    /**
     * Each refresher re-reads the whole paragraph attribute set but updates only its own wheel, so
     * the display catches up with the value the engine actually applied.
     */
    Runnable firstLineRefresher = new Runnable() {
        @Override
        public void run() {
            paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            firstLineButton.setFloatValue(paraAttInfo.a_FirstLineValue, false);
        }
    };
    Runnable leftMarginRefresher = new Runnable() {
        @Override
        public void run() {
            paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            leftMarginButton.setFloatValue(paraAttInfo.a_LeftMargineValue, false);
        }
    };
    Runnable rightMarginRefresher = new Runnable() {
        @Override
        public void run() {
            paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            if(rightMarginButton != null)
            	rightMarginButton.setFloatValue(paraAttInfo.a_RightMarginValue, false);
        }
    };

    /**
     * Debounces engine re-reads: each call cancels the wheel's pending refresher and posts it
     * again 20 ms later, so scrolling the left margin through five values in quick succession
     * yields a single read after the last one. Codes 1, 2 and 3 match those given to the wheels in
     * onLayout; any other value does nothing, and case 3 reaching default only breaks.
     */
    public void refreshIndentDelayed(int valueIndex) {
        switch(valueIndex)
        {
            case 1: // left margin
                leftMarginHandler.removeCallbacks(leftMarginRefresher);
                leftMarginHandler.postDelayed(leftMarginRefresher, 20);
                break;
            case 2: // right margin
                rightMarginHandler.removeCallbacks(rightMarginRefresher);
                rightMarginHandler.postDelayed(rightMarginRefresher, 20);
                break;
            case 3: // first line
                firstLineHandler.removeCallbacks(firstLineRefresher);
                firstLineHandler.postDelayed(firstLineRefresher, 20);
            default:
                break;
        }
    }

    /**
     * Re-evaluates visibility and values for the current selection. If the marked text contains a
     * newline, all three wheels are hidden and the method returns before the indent row or values
     * are touched; a mark of "ab\ncd" hides them, while "abcd" or an empty mark does not.
     */
    public void refreshIndent() {

        boolean isIndentSupport = true;
        String selText = EditAPI.getInstance().getMarkString();
        if(TextUtils.isEmpty(selText) == false && selText.contains("\n"))
            isIndentSupport = false;

        if(isIndentSupport == false)
        {
            this.leftMarginButton.setVisibility(GONE);
            this.firstLineButton.setVisibility(GONE);
            this.rightMarginButton.setVisibility(GONE);
            return;
        }
        else
        {
            // Same edit-object rule as initButtons. Repeating setOnClickListener below is
            // harmless, because it replaces the earlier listener rather than adding a second one.
            switch(editorType)
            {
                case 3 :
                case 6 :
                    if(EvInterface.getInterface().IGetIndentAvailable() == 0)
                        isIndentSupport = false;
                    break;

                case 1 :
                case 2 :
                case 7 :
                    isIndentSupport = false;
                    break;
            }
        }

        if( isIndentSupport == true ){

			ImageButton decreaseIndentButton = (ImageButton)findViewById(IdRes.decreaseIndent);
			ImageButton increaseIndentButton = (ImageButton)findViewById(IdRes.increaseIndent);

			int buttonResId = GUIStyleInfo.getDefaultButtonSelector( styleType );

			decreaseIndentButton.setBackgroundResource( buttonResId );
			increaseIndentButton.setBackgroundResource( buttonResId );

			decreaseIndentButton.setOnClickListener( indentClickListener );
			increaseIndentButton.setOnClickListener( indentClickListener );

			findViewById(IdRes.indent_layout).setVisibility(VISIBLE);
		}
		else{
			findViewById(IdRes.indent_layout).setVisibility(GONE);
		}

        // Values are read after visibility is settled, and the wheels are shown again here because
        // an earlier multi-line selection may have hidden them.
        paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        this.leftMarginButton.setVisibility(VISIBLE);
        this.leftMarginButton.setFloatValue(paraAttInfo.a_LeftMargineValue, false);
        this.firstLineButton.setVisibility(VISIBLE);
        this.firstLineButton.setFloatValue(paraAttInfo.a_FirstLineValue, false);
        if(rightMarginButton != null && documentType != 3)
        {
        	this.rightMarginButton.setVisibility(VISIBLE);
        	this.rightMarginButton.setFloatValue(paraAttInfo.a_RightMarginValue, false);
        }
    }

    /**
     * Order matters: the types are needed and the layout must be inflated before initButtons calls
     * findViewById. The cast requires the fragment to be an EvBaseViewerFragment.
     */
    public void setup(DocumentFragment f, EditPanelCommand command) {
        editPanelCommand = command;
        documentType = f.getDocInfo().getDocType();
        editorType = ((EvBaseViewerFragment)f).getBaseView().getGestureProc().getSelectionOverlay().getObjectType();
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.edit_panel_kit_indent, this, true);
        paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        initButtons();
    }

    /**
     * Only re-applies the wheel titles; the null checks let it run before setup has found the
     * wheels.
     */
    public void releaseButtons(){
    	if( leftMarginButton != null )
            leftMarginButton.refreshTitle();

        if( firstLineButton != null )
        	firstLineButton.refreshTitle();

        if( rightMarginButton != null )
        	rightMarginButton.refreshTitle();
    }

    /**
     * Must follow setup, since it dereferences the wheels. Handler() binds to the calling thread's
     * Looper, so this has to run on a thread that has one, normally the UI thread.
     */
    public void startButtons() {

        firstLineHandler = new Handler();
        new Handler();
        leftMarginHandler = new Handler();
        rightMarginHandler = new Handler();

        leftMarginButton.resetGallery();
        rightMarginButton.resetGallery();
        firstLineButton.resetGallery();
    }

	/**
	 * Applies a value chosen outside the wheels: command ids 11, 12 and 13 are left margin, right
	 * margin and first line. The wheel is set first, then the engine command is sent, then a
	 * delayed re-read settles the wheel on the stored value; other ids are ignored.
	 */
	public void applyValue(int commandId, int value) {
		switch(commandId) {
		case 11:
			leftMarginButton.setIntValue(value, false);
			// The value goes in a different argument position for each attribute (fifth for left,
			// sixth for right, eighth for first line), each paired with its own mask; keep the
			// pairs aligned when editing.
			editPanelCommand.executeParaAttCommand(22, 0x40, 0, 0, value, 0, 0, 0, 0, 0.0, 0, 0, 0, 0);
			refreshIndentDelayed(1);
			break;
		case 12:
			if( rightMarginButton != null ){
				rightMarginButton.setIntValue(value, false);
				editPanelCommand.executeParaAttCommand(21, 0x80, 0, 0, 0, value, 0, 0, 0, 0.0, 0, 0, 0, 0);
				refreshIndentDelayed(2);
			}
			break;
		case 13:
			firstLineButton.setIntValue(value, false);
			editPanelCommand.executeParaAttCommand(20, 0x20, 0, 0, 0, 0, 0, value, 0, 0.0, 0, 0, 0, 0);
			refreshIndentDelayed(3);
			break;
		}
	}


	/**
	 * Rebuilt on every layout pass and registered with the wheels again, so the wheels always post
	 * to the newest instance.
	 */
	Handler valueChangeHandler;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        valueChangeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int changedValue = 0;

                // msg.what is the code given to setHandler below. The engine is written only when
                // the wheel value differs from what the engine reports, which avoids redundant
                // edits; the delayed re-read runs in either case.
                switch (msg.what) {
                    case 1:
                        changedValue = leftMarginButton.getIntData();
                        if(EvInterface.getInterface().IGetParaAttInfo_Editor().a_LeftMargineValue != changedValue)
                            TextAPI.getInstance().setLeftMargin(changedValue);

                        break;
                    case 2:
                        changedValue = rightMarginButton.getIntData();
                        if(EvInterface.getInterface().IGetParaAttInfo_Editor().a_RightMarginValue != changedValue)
                            TextAPI.getInstance().setRightMargin(changedValue);

                        break;
                    case 3:
                        changedValue = firstLineButton.getIntData();
                        if(EvInterface.getInterface().IGetParaAttInfo_Editor().a_FirstLineValue != changedValue)
                            TextAPI.getInstance().setFirstLineIndent(changedValue);

                        break;
                }
                refreshIndentDelayed(msg.what);
            }
        };
        leftMarginButton.setHandler(valueChangeHandler, 1);
        rightMarginButton.setHandler(valueChangeHandler, 2);
        firstLineButton.setHandler(valueChangeHandler, 3);
    }

	public void setStyleType( StyleType styleType ){
		this.styleType = styleType;
	}
}
