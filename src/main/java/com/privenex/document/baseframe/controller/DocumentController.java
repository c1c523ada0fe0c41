/*
 * For a document fragment, builds a TransformInfoController and a type-specific gesture handler.
 * It then replaces the base selection handler with an overlay chosen by document category and
 * installs the gesture on the fragment's EvBaseView. Each constructor runs the base constructor
 * and then one overridable init method, so a subclass override runs before that subclass's own
 * field initializers. When object points arrive, sheet gestures are switched on or off by the
 * editor mode and the sheet's lock state. destroy releases the overlay and detaches the view.
 */
package com.privenex.document.baseframe.controller;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfoController;
import com.privenex.document.hwp.HwpSurfaceView;
import com.privenex.document.hwp.HwpWordFragment;
import com.privenex.document.pdf.PdfEditGestureProc;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SheetEditGestureHandler;
import com.privenex.document.sheet.SheetGestureHandler;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PptMainFragment;
import com.privenex.document.slide.SlideGestureProc;
import com.privenex.document.viewer.EditGestureProc;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.document.word.WordGestureProc;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.baseframe.overlay.ObjectSelectionOverlay;
import com.privenex.office.baseframe.overlay.TouchEffectOverlay;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.docview.handle.SelectionOverlay;
import com.privenex.office.evengine.EV;

public class DocumentController extends BaseDocumentController implements Refreshable {

	protected TransformInfoController view;
	/**
	 * Assigned by the init methods; setupController and refresh dereference it.
	 */
	protected DocViewGestureHandler gesture;

	public DocumentController(WordDocumentFragment fragment) {
		super(fragment);

		initWord(fragment);
	}

	public DocumentController(SheetEditorFragment fragment) {
		super(fragment);

		initSheet(fragment);
	}

	public DocumentController(PptMainFragment fragment) {
		super(fragment);

		initSlide(fragment);
	}

	public DocumentController(PdfEditorFragment fragment) {
		super(fragment);

		initPdf(fragment);
	}

	public DocumentController(ViewerFragment fragment) {
		super(fragment);

		initViewer(fragment);
	}

	public DocumentController(HwpWordFragment fragment) {
		super(fragment);

		initHwp(fragment);
	}

	/**
	 * Generic fallback: createViews uses GestureProcessor for any fragment not matched by a more
	 * specific constructor overload.
	 */
	public DocumentController(DocumentFragment frag) {
		super(frag);

		createViews(frag);
	}

	protected void createViews(DocumentFragment frag) {
		view = new TransformInfoController(frag);
		gesture = new GestureProcessor(frag, frag.getSurfaceView());
		gesture.setFloatingPanel(((EvBaseViewerFragment)frag).createEngineTask());

		// event handler
		setupController();
	}

	protected void initWord(WordDocumentFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new WordGestureProc(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	protected void initSheet(SheetEditorFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new SheetEditGestureHandler(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		// event handler
		setupController();
	}

	protected void initSlide(PptMainFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new SlideGestureProc(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	protected void initPdf(PdfEditorFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new PdfEditGestureProc(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	protected void initViewer(ViewerFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new EditGestureProc(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	protected void initHwp(HwpWordFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new HwpSurfaceView(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	/**
	 * Needs gesture already assigned. The overlay assigned here replaces the HandleController
	 * built by the base constructor, so later getObjectInfo, getEditorMode and onObjectPoints
	 * calls reach the overlay: a TouchEffectOverlay for category 2, an ObjectSelectionOverlay for
	 * 3, and a SelectionOverlay for any other value.
	 */
	void setupController() {

		// choose the selection handler by document category (2 sheet, 3 slide)
		int docType = fragment.getDocInfo().getCategory();
		if( docType == 3 )
			eventHandler = new ObjectSelectionOverlay(fragment);
		else if ( docType == 2 )
			eventHandler = new TouchEffectOverlay(fragment);
		else
			eventHandler = new SelectionOverlay(fragment.getActivity(), fragment, fragment.getSurfaceView());

		// The cast requires each overlay chosen above to be a SelectionOverlay, otherwise
		// construction fails with a ClassCastException.
		gesture.setEditController((SelectionOverlay) eventHandler);

		((EvBaseView)fragment.getSurfaceView()).setGesture(gesture);
	}

	/**
	 * Only stops any scroll in progress on the gesture handler.
	 */
	@Override
	public void refresh() {

		gesture.stopScroll();
	}

	/**
	 * Does not call the base destroy. A second call throws a NullPointerException because
	 * eventHandler is already null, while view is null-checked.
	 */
	@Override
	public void destroy() {
		eventHandler.release();
		eventHandler = null;

		if ( view != null ) {
			view.detach();
			view = null;
		}
	}

	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY arrayObject) {
		// Forwards the points to the overlay first, then adjusts sheet gestures.
		super.onObjectPoints(arrayObject);

		EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE range = arrayObject.ptObjRange;

		// toggle sheet gestures depending on the selected object mode
		if ( getEditorMode() != 10) {
			if ( !fragment.getDocInfo().isReadOnly() && fragment.getDocInfo().getCategory() == 2 ) {

				// Category 2 is a sheet, held by a SheetEditorFragment.
				SheetEditorFragment sheet = (SheetEditorFragment)fragment;
				boolean isProtected = sheet.isProtectedSheet();
				boolean isLocked = fragment.getDocInfo().isLocked();
				boolean isInputPending = sheet.isInputPending();
				if ( !isProtected && !isLocked && !isInputPending ) {
					((SheetGestureHandler)sheet.getGestureHandler()).setGestureEnabled(true);
				}
			}
		} else {
			if ( !fragment.getDocInfo().isReadOnly() && fragment.getDocInfo().getCategory() == 2 ) {

				SheetEditorFragment sheet = (SheetEditorFragment)fragment;
				((SheetGestureHandler)sheet.getGestureHandler()).setGestureEnabled(false);
			}
		}

	}
}
