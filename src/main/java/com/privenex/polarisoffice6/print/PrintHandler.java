/*
 * Operations the print controller performs on its current adapter: status query, activity hookup,
 * job start and PDF copy.
 */
package com.privenex.polarisoffice6.print;

import android.app.Activity;

import com.privenex.document.baseframe.DocumentFragment;

public interface PrintHandler {
	public boolean isPrinting();
	
	public void attachActivity(Activity activity);
	
	public void startPrintJob(DocumentFragment document);
	
	public void makePdf();
}
