/*
 * Base for the adapters that feed the platform print framework with PDF output from the document
 * engine. startPrintJob hands the adapter to PrintManager. The framework then calls onStart, where
 * subclasses set pageCount before the base picks pdfPath, then onLayout, then the subclass
 * onWrite. onWrite stores its callback, destination and cancellation signal and starts an engine
 * export to pdfPath. makePdf later copies that file into the destination and reports the outcome,
 * and onFinish clears state and deletes the output folder.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import app.fileutil.StoragePaths;
import app.ui.AppLog;
import app.core.util.FileUtil;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.print.PrintHandler;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public abstract class BasePrintAdapter extends PrintDocumentAdapter 
									   implements E.EV_DOCTYPE, PrintHandler {
	/**
	 * Simple name of the concrete subclass, used as the log tag.
	 */
	private final String tag = this.getClass().getSimpleName();
	private String outputDir = null;
	
	/**
	 * Each read takes 32768 bytes, and with the check every 32 chunks, cancellation is tested
	 * about once per 1,048,576 bytes copied (32 × 32768).
	 */
	protected static final int BYTE_BUFFER_SIZE = 32768;
	/**
	 * Static, so every adapter instance shares them; makePdf and the cancel path use whatever the
	 * latest onWrite stored.
	 */
	protected static CancellationSignal cancellationSignal;
	protected static WriteResultCallback writeCallback;
	protected static ParcelFileDescriptor descriptor;
	protected String pdfPath = null;
	protected String fileName = null;
	
	protected int pageCount;
	/**
	 * Set while an engine export is under way; the cancel listener ignores cancels while it is
	 * false.
	 */
	protected boolean printing = false;
	
	protected EvInterface evInterface = null;
	protected PrintAttributes printAttributes;
	protected boolean sameAttributes = false;
	protected PageRange[] pageRanges = null;
	
	protected Activity activity = null;
	
	/**
	 * Runs when the framework cancels the write. It only sends a message, so the engine cancel and
	 * the callback run on cancelHandler's thread.
	 */
	protected CancellationSignal.OnCancelListener cancelListener = new CancellationSignal.OnCancelListener() {
		
		@Override
		public void onCancel() {
			if (printing && cancellationSignal.isCanceled()) {
				cancelHandler.sendEmptyMessage(0);
			}
		}
	};
	
	/**
	 * Created with no looper argument, so it handles messages on the looper of the thread that
	 * constructs the adapter. Message 0 cancels the engine export, clears printing and reports the
	 * write as cancelled.
	 */
	Handler cancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				EvInterface.getInterface().ICancel();
				printing = false;
				if(writeCallback != null) {
					writeCallback.onWriteCancelled();
				}
			}

		}
	};
	
	/**
	 * A null name falls back to a fixed default name; otherwise the result of removeExtension gets
	 * .pdf appended.
	 */
	BasePrintAdapter(int docType, String fileName, Activity context) {
		super();
		
		this.activity = context;
		if(fileName != null) {
			this.fileName = FileUtil.removeExtension(fileName) + ".pdf";
		} else {
			this.fileName = "Print_Document.pdf";
		}
		this.pageCount = 0;
		
		evInterface = EvInterface.getInterface();
	}
	
	@Override
	public boolean isPrinting() {
		return printing;
	}
	
	/**
	 * Reads Context.PRINT_SERVICE by reflection; if that fails, the error is logged and no job
	 * starts. The job is offered with colour, ISO A4 and no-margin attributes.
	 */
	@Override
	public void startPrintJob(DocumentFragment documentFragment) {
		String printService = null;
		try {
			Field field = Context.class.getField("PRINT_SERVICE");
			printService = field.get(null).toString();
		} catch (IllegalAccessException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch (IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch (NoSuchFieldException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
		if(printService == null) {
			return;
		} else {
			PrintManager printManager = (PrintManager)documentFragment.getActivity().getSystemService(printService);
			printManager.print("Document Print", 
							   this, 
							   new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
							   .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
							   .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
							   .build());
		}
	}
	
	/**
	 * Expects onWrite to have stored the callback and destination, and pdfPath to hold the
	 * exported file. Clearing printing first means a cancel from here on is seen only by the chunk
	 * checks. Any exception closes whichever streams were opened and reports the write as failed.
	 */
	@Override
	public void makePdf() {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		PLFile pdfFile = null;
		this.printing = false;
		try {
			pdfFile = new PLFile(pdfPath);
			// A missing file reports the write as failed.
			if(!pdfFile.exists()) {
				AppLog.logError(tag, "[makePdf] " + pdfFile.getAbsolutePath() + " does not exist.");
				writeCallback.onWriteFailed(this.activity.getString(StringIds.dm_print_fail));
				return;
			}
			inputStream = new PLFileInputStream(pdfFile);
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
		} finally {
			// For one company type, the exported PDF is deleted after every outcome, including the
			// early returns for a missing file and for cancellation.
			if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
				if(pdfFile != null && pdfFile.exists()) {
					pdfFile.delete();
				}
			}
		}
	}
	
	/**
	 * Clears the shared callback and destination and recursively deletes the output folder made in
	 * onStart, so the exported PDF does not outlive the job.
	 */
	@Override
	public void onFinish() {
		this.printing = false;
		this.printAttributes = null;
		writeCallback = null;
		descriptor = null;
		
		FileUtil.deletePath(outputDir, true);
		
		super.onFinish();
	}
	
	@Override
	public void onLayout(PrintAttributes oldAttributes,
						 PrintAttributes newAttributes,
						 CancellationSignal cancellationSignal,
						 LayoutResultCallback callback,
						 Bundle metadata) {
		
		// The attributes are stored before the cancel check, so they are kept even for a cancelled
		// layout.
		this.printAttributes = newAttributes;
		
		if(cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		
		// Subclasses must set a positive pageCount in onStart; zero or less fails the layout.
		if(pageCount < 1) {
			callback.onLayoutFailed("Page count calculation failed.");
			return;
		}
		
		// On the first layout oldAttributes is null, so this is false and the content is reported
		// as changed. Later layouts with equal attributes report no change, letting the framework
		// reuse the earlier output.
		this.sameAttributes = this.printAttributes.equals(oldAttributes);
		
		PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
																		.setPageCount(pageCount)
																		.build();
		callback.onLayoutFinished(info, !this.sameAttributes);
	}
	
	@Override
	public void onStart() {
		// Creates the print folder when it is missing, only logging a failed mkdirs. Any earlier
		// file with the same name is deleted so a leftover PDF from an earlier job is not picked
		// up, and pdfPath then names that file for the export.
		File outputFileDir = new PLFile(StoragePaths.Folders.printPath());
		if(!outputFileDir.exists()) {
			if(!outputFileDir.mkdirs()) {
				AppLog.logError(tag, "[onStart] " + outputFileDir.getAbsolutePath() + " mkdirs fail.");
			}
		}
		
		this.outputDir = outputFileDir.getAbsolutePath();

		File outputFile = new PLFile(this.outputDir, this.fileName);
		if(outputFile.exists()) {
			if(!outputFile.delete()) {
				AppLog.logError(tag, "[onStart] delete fail.");
			}
		}
		this.pdfPath = outputFile.getAbsolutePath();
		
		super.onStart();
	}
	
	/**
	 * Empty, so subclasses may override it.
	 */
	@Override
	public void attachActivity(Activity activity) {
		
	}
}
