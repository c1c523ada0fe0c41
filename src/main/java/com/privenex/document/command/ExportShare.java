/*
 * Export command that runs the inherited PDF export flow unchanged and only changes the activity
 * that the export intent opens.
 */
package com.privenex.document.command;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ExportActivity;

public class ExportShare extends PdfExportFunction {

	///////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////
	public ExportShare(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	public void doExport(Intent extraIntent) {

		// Both branches pass the intent to the inherited export, so the file-type and web-mode
		// checks don't change the result.
		boolean isPdf = fragment.getDocInfo().getFileType()==1 ? true:false;
        boolean isDocViewMode = EvInterface.getInterface().IsWebMode() == 1;
        if(isPdf && isDocViewMode)
            super.doExport(extraIntent);
        else
            super.doExport(extraIntent);
	}

    /**
     * Targets ExportActivity and is built on the activity held by the base class.
     */
    @Override
    protected Intent createExportIntent() {
        return new Intent(activity, ExportActivity.class);
    }
}
