/*
 * Prints through the engine's sheet pagination. The page count comes from the engine's sheet print
 * total, and every write exports the full output whatever pages were requested.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.E;

public class SheetPrintAdapter extends BasePrintAdapter implements E.EV_DOCTYPE {

	public SheetPrintAdapter(int docType, String fileName, Activity context) {
		super(docType, fileName, context);
	}

	@Override
	public void onStart() {
		super.pageCount = evInterface.ISheetGetPrintTotalPage(2);
		super.onStart();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onWrite(PageRange[] pages, 
						ParcelFileDescriptor destination,
						CancellationSignal cancellationSignal, 
						WriteResultCallback callback) {
		
		super.writeCallback = callback;
		super.descriptor = destination;
		super.cancellationSignal = cancellationSignal;
		super.cancellationSignal.setOnCancelListener(super.cancelListener);
		
		// The requested ranges are only stored, for the base makePdf to report back when the copy
		// finishes.
		this.pageRanges = pages;

		int[] evtyArray = new int[1];
		evtyArray[0] = 0;

		printing = true;
		evInterface.IExportPDF(pdfPath, 0, evtyArray, 2, 2);
	}
}
