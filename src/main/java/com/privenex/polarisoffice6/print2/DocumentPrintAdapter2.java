/*
 * Prints the text of an EditCtrl through the Android print framework by wrapping it into lines,
 * spilling those lines to a LineTempFile, and drawing them onto PDF pages. onStart records the
 * editor's block count and opens the temp file. Each onLayout starts a LayoutThread that creates a
 * PrintedPdfDocument, derives margins and the printable area, wraps the text with layoutText and
 * reports a page count. onWrite then runs an AsyncTask that reads the wrapped lines back in order,
 * drawing the requested pages and skipping the lines of the others, and writes the PDF to the
 * destination. attachActivity and startPrintJob hand this adapter to the PrintManager with A4
 * colour attributes.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import app.ui.AppLog;
import app.core.util.FileUtil;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.editor.support.LineTempFile;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.polarisoffice6.print.PrintHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class DocumentPrintAdapter2 extends PrintDocumentAdapter implements PrintHandler {
	/**
	 * Holds the wrapped lines. layoutText writes them, and drawPage and the skip loop in onWrite
	 * read them one by one, so the pages must be consumed in order.
	 */
	private LineTempFile textBuffer;
	private PrintedPdfDocument pdfDocument = null;
	private EditCtrl editCtrl;
	private Context context;

	private PrintAttributes printAttributes;
	private PrintDocumentInfo documentInfo;

	private LayoutThread layoutThread;

	private String fileName = null;

	private int pageCount;
	private int blockCount;
	/**
	 * Stays -1 until calculatePageCount sets it from the printable height.
	 */
	private float linesPerPage = -1;
	/**
	 * After layout these hold the printable area, which is the page size minus both margins, not
	 * the full page.
	 */
	private float pageWidth, pageHeight;
	private float marginLeft, marginTop;
	/**
	 * Set by onStart and never cleared, so the cached-layout shortcut in onLayout applies only
	 * before onStart.
	 */
	private boolean started = false;

	public DocumentPrintAdapter2(Context context, EditCtrl editCtrl, String strTempPathName) {
		this.context = context;
		this.editCtrl = editCtrl;

		if (strTempPathName != null) {
			fileName = FileUtil.getBaseName(strTempPathName) + ".pdf";
		} else {
			fileName = "Print_Document.pdf";
		}
	}

	/**
	 * Uses a fixed line pitch of 20.58, so the first baseline falls at marginTop + 20.58. It reads
	 * linesPerPage lines from the shared reader, and a null line leaves its slot blank.
	 */
	private boolean drawPage(PdfDocument.Page currentPage, int nCurrPageNum) {

		Canvas canvas = currentPage.getCanvas();
		float y = marginTop;
		float x = marginLeft;

		String line;
		Paint textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setTextSize(12);
		for (int i = 0; i < linesPerPage; i++) {
			y += 20.58f;
			line = textBuffer.readLine();
			if (line != null) {
				canvas.drawText(line, x, y, textPaint);
			}
		}
		return true;
	}

	private int calculatePageCount(int nLineCount) {

		// Stored in the float field, so the division below is a float division. For example, a
		// printable height of 656.76 gives floor(31.9) = 31 lines, and 100 lines then give
		// ceil(3.23) = 4 pages.
		linesPerPage = (int) (Math.floor(pageHeight / 20.58f));
		return (int) (Math.ceil(nLineCount / linesPerPage));
	}

	private int layoutText(CancellationSignal cancelSignal) {

		Paint textPaint = new Paint();
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setTextSize(12);

		int nCountForPadding;

		// nCountForPadding limits how far back the word-wrap looks for a space. A width of 110
		// gives floor(10) - 2 = 8, and any width from 130 up gives 10.
		if (pageWidth < 130.0f)
			nCountForPadding = (int) (Math.floor(pageWidth / 11.0)) - 2;
		else
			nCountForPadding = 10;

		int nCountForTotal = 0;
		float fLineWidth = 0;
		int nBlockCount = 0;
		int nBlockIndex = 0;
		boolean bRecalc = false;

		// Any earlier layout's file is deleted, so every layout rewrites the lines from scratch.
		if (textBuffer != null) {
			textBuffer.deleteFile();
			textBuffer = null;
		}
		textBuffer = new LineTempFile();

		StringBuilder buf = new StringBuilder();
		buf.append(editCtrl.getText().toString());		

		// When the whole text is narrower than one printed line, it is written split on newlines
		// and the method returns 1.
		if (textPaint.measureText(buf.substring(nCountForTotal, buf.length())) < pageWidth) {

			/*
			 * process for single line
			 */
			String[] strBufLine = buf.substring(nCountForTotal, buf.length()).split("\n");
			for (String temp : strBufLine) {
				textBuffer.writeLine(temp);
			}

			textBuffer.closeWriter();

			return 1;
		}

		// nCountForTotal is the buffer index where the current line starts. nCountForLine is the
		// offset of the character being examined within that line.
		int nLineCount = 0;
		int nCountForLine = 0;
		String strLine;
		nBlockCount = blockCount;

		/* line break process */
		while (true) {
			try {
				// Thread.interrupted() also clears the flag. onLayout and onFinish interrupt a
				// running layout, which ends here with -1.
				if (cancelSignal.isCanceled() || Thread.interrupted()) {
					return -1;
				}

				// Adds the width of the character just before the examined position. On the first
				// pass the start index is -1, so control goes straight to the catch.
				fLineWidth += textPaint.measureText(buf.substring((nCountForTotal + nCountForLine) - 1,
						(nCountForTotal + nCountForLine)));

				if ((fLineWidth > pageWidth) || (buf.charAt(nCountForTotal + nCountForLine) == '\n')) {

					/* write a line to the file */
					if (buf.charAt(nCountForTotal + nCountForLine) == '\n') {

						// Writes the line without the newline, and the next line starts after it.
						strLine = buf.substring(nCountForTotal, nCountForTotal + nCountForLine);
						textBuffer.writeLine(strLine);
						nLineCount++;

						if (buf.charAt(nCountForTotal + nCountForLine) == '\n')
							nCountForTotal++;

						nCountForTotal += nCountForLine;
						nCountForLine = 0;
						fLineWidth = 0;
					} else {
						// Both characters before the overflow are non-space, so the break falls
						// inside a word.
						if ((buf.charAt(nCountForTotal + nCountForLine - 2) != ' ')
								&& (buf.charAt((nCountForTotal + nCountForLine - 1)) != ' ')) {

							if (buf.charAt((nCountForTotal + nCountForLine - 3)) != ' ') {
								/* look back for a space to break the line at */
								int i = 2;
								while (true) {
									// The search starts four characters back and walks left. For
									// example, with the line starting at 0, nCountForLine = 40 and
									// a space at 33, it writes characters 0 to 33 with the space
									// included, and the next line starts at 34.
									int nBreakIndex = nCountForTotal + nCountForLine - 2 - i;
									if (buf.charAt(nBreakIndex) == ' ') {
										strLine = buf.substring(nCountForTotal, nBreakIndex + 1);
										textBuffer.writeLine(strLine);
										nLineCount++;
										nCountForTotal = nBreakIndex + 1;
										break;
									}

									// No space was found within nCountForPadding steps, so it
									// breaks hard just before the last measured character.
									if (i > nCountForPadding) {
										strLine = buf.substring(nCountForTotal, nCountForTotal + nCountForLine - 1);
										textBuffer.writeLine(strLine);
										nLineCount++;

										nCountForTotal += nCountForLine - 1;
										break;
									}
									i++;
								}

							} else {
								// A space sits three characters back, so the line ends after it
								// and the two-letter fragment moves to the next line.
								strLine = buf.substring(nCountForTotal, nCountForTotal + nCountForLine - 2);
								textBuffer.writeLine(strLine);
								nLineCount++;

								nCountForTotal += nCountForLine - 2;
							}
						} else {
							// A space is next to the overflow, so the overflowing character is
							// carried to the next line. nCountForTotal then advances by
							// nCountForLine - 1, plus one more if a newline follows.
							strLine = buf.substring(nCountForTotal, (nCountForTotal + nCountForLine) - 1);
							textBuffer.writeLine(strLine);
							nLineCount++;

							if (buf.charAt(nCountForTotal + nCountForLine) == '\n')
								nCountForTotal++;

							nCountForLine--;
							nCountForTotal += nCountForLine;
						}
						nCountForLine = 0;
						fLineWidth = 0;
					}
				}
			} catch (Exception e) {
				/* end of the buffer: append the next block, or flush the rest */
				if (nBlockIndex < nBlockCount) {
					strLine = buf.substring(nCountForTotal, buf.length());

					buf.setLength(0);
					buf.append(strLine);
					nBlockIndex++;
					buf.append(editCtrl.getBlockText(nBlockIndex));

					nCountForLine = 0;
					nCountForTotal = 0;
					fLineWidth = 0;

				} else if (nBlockIndex == nBlockCount && bRecalc == false) {
					// Once the last block is in, the tail gets one more wrapping pass. The next
					// overrun writes whatever is left as the final line, then closes the writer.
					bRecalc = true;

					strLine = buf.substring(nCountForTotal, buf.length());
					buf.setLength(0);
					buf.append(strLine);

					nCountForLine = 0;
					nCountForTotal = 0;
					fLineWidth = 0;
				} else {
					strLine = buf.substring(nCountForTotal, buf.length());
					textBuffer.writeLine(strLine);
					nLineCount++;

					textBuffer.closeWriter();

					break;
				}
			}
			nCountForLine++;
		}

		return nLineCount;
	}

	private boolean isPageInRanges(PageRange[] ranges, int pageNumber) {
		int start;
		int end;

		for (PageRange range : ranges) {
			start = range.getStart();
			end = range.getEnd();
			// Checks each range as inclusive at both ends.
			for (int i = start; i <= end; i++) {
				if (pageNumber == i) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onFinish() {
		if (pdfDocument != null) {
			pdfDocument.close();
			pdfDocument = null;
		}

		if (textBuffer != null) {
			textBuffer.deleteFile();
			textBuffer = null;
		}

		if (layoutThread != null) {
			if (layoutThread.isAlive())
				layoutThread.interrupt();
		}

		super.onFinish();
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
			CancellationSignal cancelSignal, LayoutResultCallback callback, Bundle metadata) {
		// Before onStart, identical attributes replay the cached info as unchanged, and nothing is
		// reported if no layout has finished yet.
		if (!started && newAttributes.equals(oldAttributes)) {
			if (documentInfo != null) {
				callback.onLayoutFinished(documentInfo, false);
			}
			return;
		}

		printAttributes = newAttributes;
		if (cancelSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		if (layoutThread == null) {
			layoutThread = new LayoutThread(oldAttributes, newAttributes, cancelSignal, callback);
			layoutThread.start();
		} else {
			// Interrupting the old thread makes its layoutText return -1, so it reports cancelled
			// on its own callback.
			if (layoutThread.isAlive())
				layoutThread.interrupt();

			layoutThread = new LayoutThread(oldAttributes, newAttributes, cancelSignal, callback);
			layoutThread.start();
		}
	}

	class LayoutThread extends Thread {

		PrintAttributes oldAttributes;
		PrintAttributes newAttributes;
		CancellationSignal cancelSignal;
		PrintDocumentAdapter.LayoutResultCallback resultCallback;

		public LayoutThread(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancelSignal,
				LayoutResultCallback callback) {
			super();
			this.oldAttributes = oldAttributes;
			this.newAttributes = newAttributes;
			this.cancelSignal = cancelSignal;
			this.resultCallback = callback;

			// Also updates the outer printAttributes, which onWrite uses if it has to recreate the
			// PDF.
			printAttributes = newAttributes;
		}

		@Override
		public void run() {
			// Stored in the shared field, so onWrite draws into this document instead of creating
			// a new one.
			pdfDocument = new PrintedPdfDocument(context, newAttributes);

			pageHeight = pdfDocument.getPageHeight();
			pageWidth = pdfDocument.getPageWidth();

			// The margins are 13% of the width on each side and 11% of the height at the top and
			// bottom. For example, a width of 595 gives a left margin of 77.35 and a printable
			// width of 440.3.
			marginLeft = (float) (pageWidth * 13.0 / 100.0);
			marginTop = (float) (pageHeight * 11.0 / 100.0);

			pageWidth -= marginLeft * 2;
			pageHeight -= marginTop * 2;

			int nLineCount;
			if ((nLineCount = layoutText(cancelSignal)) == -1) {
				resultCallback.onLayoutCancelled();
				return;
			} else {
				pageCount = calculatePageCount(nLineCount);
			}

			if (pageCount == -1) {
				resultCallback.onLayoutCancelled();
				return;
			} else if (pageCount == 0) {
				resultCallback.onLayoutFailed("failed to print");
			}

			PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName)
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pageCount).build();
			// Cached so that onLayout can replay it. Passing true reports that the content
			// changed.
			documentInfo = info;
			resultCallback.onLayoutFinished(documentInfo, true);
		}
	}

	@Override
	public void onStart() {
		started = true;
		// The block count is captured here, so layoutText appends only the blocks that existed
		// when printing started.
		blockCount = editCtrl.getBlockCount();
		textBuffer = new LineTempFile();
		marginTop = 0;
		marginLeft = 0;
		super.onStart();
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
			final CancellationSignal cancellationSignal, WriteResultCallback callback) {
		if (cancellationSignal.isCanceled()) {
			callback.onWriteCancelled();
			return;
		}

		class PrintToPdfTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute() {
				// Cancelling the print signal cancels the task with interruption, which then leads
				// to onCancelled.
				cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
					public void onCancel() {
						cancel(true);
					}
				});
			}

			@Override
			protected Void doInBackground(Void... params) {
				textBuffer.closeReader();

				// A previous write closes and clears pdfDocument, so a repeat write builds a fresh
				// one from the last attributes.
				if (pdfDocument == null) {
					pdfDocument = new PrintedPdfDocument(context, printAttributes);
				}

				// Counts the output pages separately from i, so that only the selected pages are
				// numbered consecutively in the PDF.
				int nCurrentPageNumber = 0;

				for (int i = 0; i < pageCount; i++) {
					if (cancellationSignal.isCanceled()) {
						callback.onWriteCancelled();
						pdfDocument.close();
						pdfDocument = null;
						return null;
					}

					if (isPageInRanges(pages, i)) {
						try {
							PdfDocument.Page currentPage = pdfDocument.startPage(nCurrentPageNumber);

							drawPage(currentPage, nCurrentPageNumber);

							pdfDocument.finishPage(currentPage);
							nCurrentPageNumber++;
						} catch (IllegalStateException e) {
							e.printStackTrace();
							pdfDocument = null;
							return null;
						} catch (NullPointerException e2) {
							e2.printStackTrace();
							return null;
						}
					} else if (i <= pages[pages.length - 1].getEnd()) {
						/* skip the lines of a page that is not printed */
						for (int j = 0; j < linesPerPage; j++) {
							if (textBuffer.readLine() == null) {
								break;
							}
						}
						continue;
					} else {
						// Past the end of the last range nothing more is drawn.
						break;
					}
				}

				try {
					pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
				} catch (IOException e) {
					callback.onWriteFailed(null);
					return null;
				} finally {
					// Closed and cleared whether or not the write succeeded.
					pdfDocument.close();
					pdfDocument = null;
				}

				// Reports the requested ranges back as the pages written.
				callback.onWriteFinished(pages);

				return null;
			}

			@Override
			protected void onCancelled(Void result) {
				callback.onWriteCancelled();
				if (pdfDocument != null)
					pdfDocument.close();
				pdfDocument = null;
			}
		}

		new PrintToPdfTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}

	@Override
	public void attachActivity(Activity activity) {

		String Print_Service = null;

		try {
			// Reads Context.PRINT_SERVICE by reflection. If the field is absent, the method
			// returns without printing.
			Field field_Print_Service = Context.class.getField("PRINT_SERVICE");
			Print_Service = field_Print_Service.get(null).toString();
		} catch (IllegalAccessException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch (IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch (NoSuchFieldException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}

		if (Print_Service == null)
			return;

		PrintManager printManager = (PrintManager) activity.getSystemService(Print_Service);

		// Passed as the initial attributes: A4, colour and no minimum margins.
		printAttributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4).setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.build();

		printManager.print("Document Print", this, printAttributes);

	}

	@Override
	public void startPrintJob(DocumentFragment documentFragment) {
		String Print_Service = null;

		try {
			Field field_Print_Service = Context.class.getField("PRINT_SERVICE");
			Print_Service = field_Print_Service.get(null).toString();
		} catch (IllegalAccessException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch (IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch (NoSuchFieldException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}

		if (Print_Service == null)
			return;

		// Same steps as attachActivity, using the fragment's activity to reach the PrintManager.
		PrintManager printManager = (PrintManager) documentFragment.getActivity().getSystemService(Print_Service);

		printAttributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4).setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.build();

		printManager.print("Document Print", this, printAttributes);
	}

	@Override
	public void makePdf() {
	}

	@Override
	public boolean isPrinting() {
		// Always reports that no print is in progress.
		return false;
	}
}
