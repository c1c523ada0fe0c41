/*
 * A read-only document fragment: editing is refused, the main_viewer layout is inflated, and
 * actions and key events are routed to the engine. Action 121 opens a selection dialog for
 * no-margin view and reflow text; its result returns to messageHandler as message 47, which
 * switches one mode off before the other is switched on. Keys forwarded by the gesture processor
 * arrive as view event 48. Printing (action 81) is refused while the engine is in web mode.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.helper.ViewInflaterHelper;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.SelectionDialog;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.popup.ViewerContextPopup;
import com.privenex.porting.B2BConfig;

public class ViewerFragment extends EvBaseViewerFragment {

    /**
     * noMarginView is reread from the engine whenever the popup opens, while reflowText is tracked
     * only by toggleReflowMode.
     */
    private boolean noMarginView = false;
    private boolean reflowText = false;

    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 47:
                    Bundle data = msg.getData();
                    // Either key may be missing, and a null value leaves that option alone.
                    Boolean isNoMarginView = (Boolean)data.get("NO_MARGIN_VIEW");
                    Boolean isReflowText = (Boolean)data.get("REFLOW_TEXT");
                    if (isNoMarginView != null )
                        if ( noMarginView != isNoMarginView.booleanValue() ) {
                            // Reflow is switched off before no-margin view is switched on, and the
                            // reflow block below does the reverse. For example, with reflow on, a
                            // message carrying NO_MARGIN_VIEW true and REFLOW_TEXT false switches
                            // reflow off and then no-margin on, and the second block does nothing.
                            if ( isNoMarginView && reflowText ) {
                                toggleReflowMode();
                            }

                            toggleNoMarginView();
                        }

                    if (isReflowText != null ) {
                        if (reflowText != isReflowText.booleanValue()) {
                            if (isReflowText && noMarginView) {
                                toggleNoMarginView();
                            }
                            toggleReflowMode();
                        }
                    }
                    break;
            }
        }
    };


    private SelectionDialog reflowPopup;
    private void toggleNoMarginView() {
        // The flag flips before the engine call, so it is expected to match the engine's state
        // after each toggle.
        noMarginView = !noMarginView;
        EvInterface.getInterface().INoMarginView();
    }

    private void showReflowPopup() {
        // The dialog is created with id 47, the message code that messageHandler handles.
        reflowPopup = DialogFactory.getInstance().createSelectionDialog(this, 47);
        // The reflow choice is enabled only once loading has completed.
        reflowPopup.setEnabled("REFLOW_TEXT", loadComplete);
        // View option 4 is read as no-margin view being on.
        noMarginView = evInterface.IGetViewOption() == 4 ? true : false;
        reflowPopup.setChecked("NO_MARGIN_VIEW", noMarginView);
        reflowPopup.setChecked("REFLOW_TEXT", reflowText);
        reflowPopup.setHandler(messageHandler);
        reflowPopup.show();
    }

    @Override
    public int onViewEvent(int cmd, int param0, int param1, int param2, int param3, Object param4) {
        switch (cmd) {
            // EditGestureProc sends key events here as event 48 with the KeyEvent in param4; the
            // base class is skipped and 1 is returned.
            case 48:
                handleKeyEvent((KeyEvent) param4);
                return 1;

        }
        return super.onViewEvent(cmd, param0, param1, param2, param3, param4);
    }

    @Override
    public InlineContextPopup createEngineTask() {
        // The popup is created once and reused on later calls.
        if ( engineTask == null )
            engineTask = new ViewerContextPopup(this, baseView);
        return engineTask;
    }

    public void toggleReflowMode() {
        // Reflow on means the engine is in web mode, and reflow off means print mode.
        if (reflowText) {
            this.reflowText = false;
            evInterface.ISetPrintMode();
        } else {
            this.reflowText = true;
            evInterface.ISetWebMode();
        }
    }

	// External KeyControl 추가
	protected void handleKeyEvent(final KeyEvent event) {

		// Ctrl is read from the meta state; Shift and other modifiers are not checked.
		boolean withCtrl = (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0 ? true : false;
		switch (event.getKeyCode()) {

            // F1 runs help whether or not Ctrl is held.
            case KeyEvent.KEYCODE_F1:
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_HELP);
                break;

			case KeyEvent.KEYCODE_F:
				// Ctrl+F runs action 4, which onAction passes to the base class.
				if(withCtrl)
					onAction(4);
			break;

			case KeyEvent.KEYCODE_C:
				if(withCtrl) {
					// Ctrl+C is sent to the engine as edit command 1. Keys not listed here,
					// including Ctrl+A, do nothing.
					evInterface.IEditDocument(1, 0, null, 0);
				}
				break;
		}
	}

	@Override
	protected void prepareDocument() {
		super.prepareDocument();
		// Page thumbnails are requested after the base class has prepared the document.
		docFunction.runFunction(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {

		try {
		    // An InitException from the base class closes the document instead of propagating.
		    super.onActivityCreated(savedInstanceState);

		} catch (DocumentFragment.InitException e) {
			finish();
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

	    LayoutInflater configInflater = ViewInflaterHelper.create(inflator, this);

        View inflate = configInflater.inflate(LayoutIds.main_viewer, container, false);

        // The root must be an OfficeRootFrameLayout so it can hand dispatched touch events to this
        // fragment; any other root throws.
        if (inflate instanceof OfficeRootFrameLayout){
            ((OfficeRootFrameLayout)inflate).setOnDispatchTouchEvent(this);
        } else {
            throw (new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout."));
        }

        return inflate;
    }

	@Override
	public void OnReadEmbedChart(int nHandle, int p2, int p3, boolean p4) {};

    @Override
    public void onAction(int commandId) {
        switch (commandId) {
            case 121:
                showReflowPopup();
                break;
            case 81:
                // The print notification is always sent first; the print itself is refused with a
                // toast while the engine is in web mode, as it is when reflow text is on.
                B2BConfig.sendPrintNotification();
                if (EvInterface.getInterface().IsWebMode() == 1) {
                    ToastManager.instance.showFragmentRes(this, StringIds.toastpopup_cannot_print_for_reflow_text);
                } else {
                    documentCloser.printDocument();
                }
                break;
            default:
                super.onAction(commandId);
        }
    }//end -> onAction

    @Override
    protected void cleanupEngine() {
        // Engine listeners are detached, and refreshEngineState attaches them again.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

 	@Override
 	public void refreshEngineState() {
 		// The engine listeners point back to this fragment and docFunction, while the other
 		// listener set is cleared.
 		EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
 		EvInterface.getInterface().ISetListener(null, null, null);
 	}

	@Override
	protected boolean canEditDocument() {
		return false;
	}

    @Override
    public boolean isDocFunctionReady(){
        return true;
    }
}
