/*
 * Overrides the PDF editor fragment's setup. initEngine uses the layout's EvBaseView as both base
 * and surface view and creates ViewExtFunctionLite, a DefaultDocumentController and a
 * DocumentCloser. loadDocument only builds the action bar from the document's file path, and the
 * other two overrides just call the parent.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.controller.DefaultDocumentController;
import com.privenex.document.command.ViewExtFunctionLite;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.actionbar.impl.ActionBarFactory;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;

public class SecPdfEditFragment extends PdfEditorFragment
{
	@Override
	protected void initEngine()
	{
		baseView = (EvBaseView) findViewById(IdRes.EvBaseView);
		surfaceView = baseView;
		initDocInfo();
		docFunction = new ViewExtFunctionLite(this);
		documentController = new DefaultDocumentController(this);
		documentCloser = new DocumentCloser(this);
	}

	@Override
	protected void loadDocument()
	{
		actionBar = new ActionBarFactory(this, docInfo.getFilePath());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onEditCopyCut(int startPage, int startPos, int type, String cbType, String text, int count)
	{
		super.onEditCopyCut(startPage, startPos, type, cbType, text, count);
	}
}
