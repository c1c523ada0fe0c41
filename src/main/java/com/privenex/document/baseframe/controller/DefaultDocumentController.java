/*
 * Subclass of DocumentController that uses different gesture handlers for each fragment type while
 * keeping the same TransformInfoController and selection setup. Each constructor forwards to the
 * matching DocumentController constructor. That constructor calls the overridden init or
 * createViews method below during construction, so these overrides choose the gesture class. Each
 * override ends in setupController once view and gesture are assigned.
 */
package com.privenex.document.baseframe.controller;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfoController;
import com.privenex.document.hwp.HwpScrollView;
import com.privenex.document.hwp.HwpWordFragment;
import com.privenex.document.pdf.PdfEditGestureProc;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SheetGestureListener;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PptMainFragment;
import com.privenex.document.slide.SlideEditTouchHandler;
import com.privenex.document.viewer.DocumentGestureProc;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.viewer.ViewerGestureProc;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.document.word.WordGestureListener;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class DefaultDocumentController extends DocumentController {

	public DefaultDocumentController(DocumentFragment frag) {
		super(frag);
	}

	/**
	 * The overload is chosen at compile time from the argument's declared type, so a
	 * WordDocumentFragment held in a DocumentFragment variable takes the createViews path instead
	 * of initWord.
	 */
	public DefaultDocumentController(WordDocumentFragment fragment) {
		super(fragment);
	}

	public DefaultDocumentController(SheetEditorFragment fragment) {
		super(fragment);
	}

	public DefaultDocumentController(PptMainFragment fragment) {
		super(fragment);
	}

	public DefaultDocumentController(PdfEditorFragment fragment) {
		super(fragment);
	}

	public DefaultDocumentController(ViewerFragment fragment) {
		super(fragment);
	}

	public DefaultDocumentController(HwpWordFragment fragment) {
		super(fragment);
	}

	/**
	 * Runs from the base constructor; the cast needs frag to be an EvBaseViewerFragment, or a
	 * ClassCastException is thrown.
	 */
	@Override
	protected void createViews(DocumentFragment frag) {

		view = new TransformInfoController(frag);

		gesture = new DocumentGestureProc(frag, frag.getSurfaceView());
		gesture.setFloatingPanel(((EvBaseViewerFragment)frag).createEngineTask());

		// Must follow the gesture assignment, since setupController hands the selection overlay to
		// gesture and installs gesture on the surface view.
		setupController();
	}

	@Override
	protected void initWord(WordDocumentFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new WordGestureListener(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	@Override
	protected void initSheet(SheetEditorFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new SheetGestureListener(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		// event handler
		setupController();
	}

	@Override
	protected void initSlide(PptMainFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new SlideEditTouchHandler(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	@Override
	protected void initPdf(PdfEditorFragment fragment) {
		view = new TransformInfoController(fragment);

		// Uses the same PdfEditGestureProc as DocumentController.initPdf, so PDF fragments get the
		// same gesture class in both controllers.
		gesture = new PdfEditGestureProc(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	@Override
	protected void initViewer(ViewerFragment fragment) {
		view = new TransformInfoController(fragment);

		gesture = new ViewerGestureProc(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}

	@Override
	protected void initHwp(HwpWordFragment fragment) {
		view = new TransformInfoController(fragment);

		// The HWP gesture handler here is HwpScrollView, while the base class uses HwpSurfaceView.
		gesture = new HwpScrollView(fragment, fragment.getSurfaceView());
		gesture.setFloatingPanel(fragment.createEngineTask());

		setupController();
	}
}
