/*
 * Produces print output only through engine PDF exports: the whole document when all pages are
 * requested, otherwise the listed pages. The page count comes from the engine's total page count,
 * and the base makePdf later copies the exported file to the destination.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.E;

public class PageRangePdfAdapter extends BasePrintAdapter implements E.EV_DOCTYPE {

	public PageRangePdfAdapter(int docType, String fileName, Activity context) {
		super(docType, fileName, context);
	}
	
	/**
	 * Overridden with an empty body, as in the base.
	 */
	@Override
	public void attachActivity(Activity activity) {
		
	}
	
	@Override
	public void onStart() {
		super.pageCount = evInterface.IGetConfig().nTotalPages;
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
		
		this.pageRanges = pages;
		boolean isAllDocument = false;
		// All pages are requested when the first range is null or ALL_PAGES. printing is set
		// before each export so cancels reach the engine.
		if(pages != null && (pages[0] == null || (pages[0] != null && pages[0].equals(PageRange.ALL_PAGES)))) {
			isAllDocument = true;
		}
		
		if(isAllDocument) {
			int[] evtyArray = new int[1];
			evtyArray[0] = 0;

			printing = true;
			evInterface.IExportPDF(pdfPath, 0, evtyArray, 0, 2);
		} else {
			// Example: a single range 3–4 counts two pages and becomes {4, 5}.
			int numberOfPages = 0;
			for(PageRange range : pages) {
				for(int i=range.getStart() ; i<=range.getEnd() ; i++) numberOfPages++;
			}
			int[] evtyArray = new int[numberOfPages];
			
			// Page numbers passed to the engine are 1-based
			int index = 0;
			for(PageRange range : pages) {
				for(int i=range.getStart() ; i<=range.getEnd() ; i++) {
					evtyArray[index] = i + 1;
					index++;
				}
			}

			printing = true;
			evInterface.IExportPDF(pdfPath, evtyArray.length, evtyArray, 0, 2);
		}
	}

}
