/*
 * Editor fragment variant that binds the EvBaseView from its layout as both surface and base view.
 * It then installs a sheet-view command set, a default controller and a document closer.
 */
package com.privenex.document.hwp;

import com.privenex.document.baseframe.controller.DefaultDocumentController;
import com.privenex.document.command.SheetViewExtFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.EditorInlinePopup;

public class SecHwpEditFragment extends HwpWordFragment{
	
	
	@Override
	public InlineContextPopup createEngineTask() {
		// Created once and reused. It captures baseView at creation, so initEngine should run
		// first.
		if( engineTask == null ) {
			engineTask	= new EditorInlinePopup(this, baseView);
		}
		return engineTask;
	}

    @Override
	protected void initEngine() {
		this.surfaceView = (EvBaseView)findViewById(IdRes.EvBaseView);
		// initDocInfo runs after the view is bound and before the helpers that take this fragment
		// are built.
		this.baseView = (EvBaseView) this.surfaceView;
		initDocInfo();
		this.docFunction		= new SheetViewExtFunction(this);
		this.documentController		= new DefaultDocumentController(this);
		this.documentCloser		= new DocumentCloser(this);
	}

}
