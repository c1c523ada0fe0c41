/*
 * Renders every page of a local PDF into its own bitmap at screen width and adds each bitmap as an
 * ImageView to the pdf_pages container, all inside onCreate. The file descriptor, the renderer and
 * each page are closed by try-with-resources. A file that cannot be opened or rendered closes the
 * activity.
 */
package com.dalvavio.smenc.ui.pdfviewer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.AuthenticatedActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of the PDF handed in as "KEY_INTENT_FILE_INFO" (unmanaged viewing).
 */
public class PdfViewerUnmanagedBaseActivity extends AuthenticatedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        FileInfo fileInfo = (FileInfo) getIntent().getSerializableExtra("KEY_INTENT_FILE_INFO");
        if (fileInfo == null || fileInfo.getLocalPath() == null) {
            finish();
            return;
        }
        setTitle(fileInfo.getName());
        LinearLayout pages = findViewById(R.id.pdf_pages);
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(fileInfo.getLocalPath()), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the loop opens the next.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio using integer division: a 612x792
                    // page at width 1080 gives 1080*792/612 = 1397. max(1, ...) keeps a very wide
                    // page from yielding height 0, which createBitmap rejects. At that size each
                    // ARGB_8888 bitmap holds about 6 MB.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    // The renderer draws only the page content, so the bitmap is filled white
                    // first; otherwise blank areas would stay transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(this);
                    view.setImageBitmap(bitmap);
                    view.setAdjustViewBounds(true);
                    pages.addView(view);
                }
            }
        } catch (IOException | SecurityException e) {
            DalvavioTrace.error("PdfViewerUnmanagedBaseActivity", "cannot open " + fileInfo.getName(), e);
            finish();
        }
    }
}
