/*
 * Prints either the whole document or selected pages. For a whole-document request, one company
 * configuration starts an engine export of the full document. Otherwise it copies the source file
 * at docPath straight into the print destination and finishes the write at once. Page subsets
 * always go through an engine export to pdfPath, and the base makePdf later copies the result out.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import app.ui.AppLog;

import com.privenex.common.account.AccountManager;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFileInputStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class DocumentPrintAdapter extends BasePrintAdapter {
	private String docPath;
	
	public DocumentPrintAdapter(int docType, String fileName, String docPath, Activity context) {
		super(docType, fileName, context);
		this.docPath = docPath;
	}
	
	@Override
	public void onStart() {
		// The page count comes from the engine's total page count and is set before the base
		// onStart runs.
		super.pageCount = evInterface.IGetConfig().nTotalPages;
		super.onStart();
	}
	
	@Override
	public void onWrite(PageRange[] pages, 
						ParcelFileDescriptor destination,
						CancellationSignal cancellationSignal, 
						WriteResultCallback callback) {
		
		// Stored in the shared static fields that makePdf and the cancel handler read.
		super.writeCallback = callback;
		super.descriptor = destination;
		super.cancellationSignal = cancellationSignal;
		super.cancellationSignal.setOnCancelListener(super.cancelListener);
		
		this.pageRanges = pages;
		boolean isAllDocument = false;
		// A whole-document request is one whose first range is null or ALL_PAGES.
		if(pages != null && (pages[0] == null || (pages[0] != null && pages[0].equals(PageRange.ALL_PAGES)))) {
			isAllDocument = true;
		}
		
		if(isAllDocument) {
			writeDocument();
		} else {
			// Converts the 0-based ranges into a 1-based page list. Example: ranges 0–2 and 5–5
			// give four pages, {1, 2, 3, 6}.
			int numberOfPages = 0;
			for(PageRange range : pages) {
				for(int i=range.getStart() ; i<=range.getEnd() ; i++) numberOfPages++;
			}
			int[] evtyArray = new int[numberOfPages];
			
			int index = 0;
			for(PageRange range : pages) {
				for(int i=range.getStart() ; i<=range.getEnd() ; i++) {
					evtyArray[index] = i + 1;
					index++;
				}
			}
			
			if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
				try {
	                // The password is set before exporting. A failure is only logged and the export
	                // still runs.
	                evInterface.ISetZipPassword(AccountManager.getInstance(this.activity).getZipPassword(), null);
				} catch (Exception e) {
					AppLog.logStackTrace(e.getStackTrace());
				}
			}

			// Set before the export so a cancel during it reaches the engine through the base
			// cancel handler.
			printing = true;
			evInterface.IExportPDF(pdfPath, evtyArray.length, evtyArray, 2, 2);
		}
	}
	
	/**
	 * In the company-specific branch, printing is set before the export. If setting the password
	 * or starting the export throws, printing is cleared again and a failed write is reported.
	 */
	private void writeDocument() {
		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
			try {
				printing = true;
                evInterface.ISetZipPassword(AccountManager.getInstance(this.activity).getZipPassword(), null);
                int[] evtyArray = new int[1];
                evtyArray[0] = 0;
                // Count 0 with a single 0 entry, the same call shape PageRangePdfAdapter uses for
                // its whole-document export.
                evInterface.IExportPDF(pdfPath, 0, evtyArray, 2, 2);
			} catch (Exception e) {
                AppLog.logStackTrace(e.getStackTrace());
				printing = false;
				writeCallback.onWriteFailed(this.activity.getString(StringIds.dm_print_fail));
			}
		} else {
			// Direct copy of the source file. No engine export runs, so printing stays false, a
			// cancel is caught only by the periodic check, and the write finishes inside this
			// call.
			printing = false;
			FileInputStream inputStream = null;
			FileOutputStream outputStream = null;
			
			try {
				inputStream = new PLFileInputStream(docPath);
				outputStream = new FileOutputStream(descriptor.getFileDescriptor());
				
				byte[] buffer = new byte[BYTE_BUFFER_SIZE];
				
				// Check for cancellation every 32 chunks
				int index = 0;
				int readBytes;
				while((readBytes = inputStream.read(buffer)) > 0) {
					if(index == 32) {
						if(cancellationSignal.isCanceled()) {
							inputStream.close();
							outputStream.close();
							writeCallback.onWriteCancelled();
							return;
						}
						
						index = 0;
					}
					
					outputStream.write(buffer, 0, readBytes);
					index++;
				}
				
				inputStream.close();
				outputStream.close();

				writeCallback.onWriteFinished(pageRanges);
			} catch (Exception e) {
				try {
					if(inputStream != null) inputStream.close();
					if(outputStream != null) outputStream.close();
				} catch (IOException io) {
					io.printStackTrace();
				}
				
				e.printStackTrace();
				writeCallback.onWriteFailed(this.activity.getString(StringIds.dm_print_fail));
			}
		}
	}

}
