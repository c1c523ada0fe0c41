/*
 * Handles export to PDF or image output, picking a path from the extension of the chosen file. A
 * .pdf export of a category 1 document in web mode is refused with a toast. Sync details, when
 * present, are copied onto the session and marked syncing and pending. Category 5 documents
 * exported to anything but .txt are printed by the engine into the chosen folder. Everything else
 * uses the base class export.
 */
package com.privenex.document.command;

import android.content.Intent;

import com.privenex.common.message.ToastManager;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.DocumentSession;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExportActivity;

import app.core.util.DisplayUtil;

public class PdfExportFunction extends ExportFunctionBase {
    PdfExportFunction(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    public void doExport(Intent data) {
        boolean isExportImageFile = false;

        String newFile = data.getStringExtra("key_new_file");
        // The name must contain a dot; the extension keeps it, so "/out/report.png" gives ".png".
        int ext_index = newFile.lastIndexOf(".");
        String extension = newFile.substring(ext_index);
        int category = fragment.getDocInfo().getCategory();
        boolean isInvalidFormat;

        boolean isActiveWebView = EvInterface.getInterface().IsWebMode() == 1;
        // Any extension other than .pdf, compared case-insensitively, counts as an image export.
        isExportImageFile = extension.equalsIgnoreCase(".pdf") ? false : true;
        if ( category == 1 && isActiveWebView && isExportImageFile == false ) {
            ToastManager.instance.showRes(activity, StringIds.pdf_can_not_save_in_reflowtext);
            return;
        }

        // Sync fields are copied only when the result carries a sync file path.
        String syncFilePath = data.getStringExtra("key_sync_file_path");
        if ( syncFilePath != null ) {
            DocumentSession sessionInfo = (DocumentSession)docInfo;
            String currentFile = data.getStringExtra("key_sync_current_file");
            String targetId = data.getStringExtra("key_sync_target_id");
            String syncFileId = data.getStringExtra("key_sync_file_id");
            String storageId = data.getStringExtra("key_sync_storage_id");
            int serviceType = data.getIntExtra("key_sync_service_type", -1);

            sessionInfo.setServiceType(serviceType);
            sessionInfo.setCurrentFile(currentFile);
            sessionInfo.setSyncFilePath(syncFilePath);
            sessionInfo.setTargetId(targetId);
            sessionInfo.setStorageId(storageId);
            sessionInfo.setSyncFileId(syncFileId);
            sessionInfo.setSyncing(true);
            sessionInfo.setSyncPending(true);
        }

        isInvalidFormat = docInfo.getCategory() == 5;

        if ( isInvalidFormat && extension.equalsIgnoreCase(".txt") == false ) {
            docInfo.setTitle(newFile);
            DisplayUtil.setKeepScreenOn(activity, true);
            // The progress view is shown without the cancel listener that the base path passes.
            fragment.showProgress2(ProgressViewType.PDF_EXPORT, docInfo);

            // For "/out/report.png" this gives fileName "report" and outputDir "/out"; the engine
            // receives the folder and the base name separately.
            String fileName = newFile.substring(newFile.lastIndexOf("/") + 1, newFile.lastIndexOf("."));
            String outputDir = newFile.substring(0, newFile.lastIndexOf("/"));
            int printMode = 16;
            boolean isExportPngFile = extension.equalsIgnoreCase(".png");

            // Print option 16 by default, or 18 for a .png target.
            printMode = isExportPngFile ? 18 : printMode;

            EV engine = EvInterface.getInterface().EV();
            EV.PRINT_INFO info = engine.getPrintInfo();
            info.nPaperSize = 0;
            info.nPrintOptions = printMode;
            info.nMargin = 0;
            info.nPrintRes = 4;
            info.bShowBorder = false;
            info.szFilePath = null;
            info.szPageBoundary = null;
            info.szOutputPath = outputDir;
            info.bWithDraw = true;
            info.szOutputFilename = fileName;

            // With key_export_current_page set, start and end are both the current page, so page 3
            // gives pages 3 to 3. Otherwise the range runs from 1 to the total page count.
            boolean isPrintCurrentPage = data.getBooleanExtra("key_export_current_page", false);
            if ( isPrintCurrentPage == true ) {

                int currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
                info.nEndPage = currentPage;
                info.nStartPage = currentPage;
            } else {
                info.nStartPage = 1;
                info.nEndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
            }
            EvInterface.getInterface().ISetPrintEx(info);
        } else {
            super.doExport(data);
        }
    }

    @Override
    protected Intent createExportIntent() {
        // The default export screen is ExportActivity.
        return new Intent(activity, ExportActivity.class);
    }
}
