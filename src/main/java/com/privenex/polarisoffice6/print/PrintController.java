/*
 * Keeps one process-wide controller that holds the current print handler and delegates to it. On
 * KitKat or later, startPrint and printDocument each replace the handler with a new adapter,
 * chosen by document type. isPrintActive and makePdf act on whichever handler was created last and
 * do nothing while there is none.
 */
package com.privenex.polarisoffice6.print;

import android.app.Activity;

import app.fileutil.MediaUtils;
import app.core.util.FileUtil;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.print2.DocumentPrintAdapter;
import com.privenex.polarisoffice6.print2.DocumentPrintAdapter2;
import com.privenex.polarisoffice6.print2.PageRangePdfAdapter;
import com.privenex.polarisoffice6.print2.SheetPrintAdapter;
import com.privenex.porting.B2BConfig;

public class PrintController implements E.EV_DOCTYPE {
	/**
	 * Created lazily by getInstance on first use.
	 */
	public static PrintController instance = null;
	private PrintHandler handler = null;
	
	private PrintController() {
		
	}
	
	public static PrintController getInstance() {
		if(instance == null) {
			instance = new PrintController();
		}
		
		return instance;
	}
	
	public boolean isPrintActive() {
		if(handler == null) return false;
		return handler.isPrinting();
	}
	
	public void makePdf() {
		if(handler == null) return;
		handler.makePdf();
	}
		
	/**
	 * Sends the print notification first, then creates the editor-based adapter and hands it the
	 * activity.
	 */
	public void startPrint(Activity context, EditCtrl editFragment, String pdfPath) {
		B2BConfig.sendPrintNotification();
		
		if(MediaUtils.FeatureFlags.isKitKatOrLater()) {
			handler = new DocumentPrintAdapter2(context, editFragment, FileUtil.getFileName(pdfPath));
		}
		
		if(handler != null) {
			handler.attachActivity(context);
		}
	}
	
	/**
	 * Each adapter gets the file name taken from pdfPath, and only the document-copying adapter
	 * also gets the full path. startPrintJob then hands the adapter to the system print manager.
	 */
	public void printDocument(DocumentFragment document, int docType, String pdfPath) {
		if(MediaUtils.FeatureFlags.isKitKatOrLater()) {
			// Type 5 copies the document or exports its pages, type 2 uses sheet pagination, and every
			// other type exports page ranges.
			if(docType == 5) {
    			handler = new DocumentPrintAdapter(docType, FileUtil.getFileName(pdfPath), pdfPath, document.getActivity());
	    	} else if (docType == 2) {
	    		handler = new SheetPrintAdapter(docType, FileUtil.getFileName(pdfPath), document.getActivity());
	    	} else {
    			handler = new PageRangePdfAdapter(docType, FileUtil.getFileName(pdfPath), document.getActivity());
    		}
		}
    	
    	if(handler != null) {
    		handler.startPrintJob(document);
    	}
	}
}
