/*
 * Closes and prints a document screen for one DocumentFragment. The constructor caches the
 * fragment's document info and the shared PrintController. It also refreshes the static ready flag
 * from a feature flag, so each new instance overwrites the value isReady returns for all callers.
 * close and releaseView both leave full-screen mode and clear the suspended state. close also sets
 * the engine heap size to 0 first.
 */
package com.privenex.document.command.layout;

import app.fileutil.MediaUtils;
import app.core.util.DisplayUtil;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.DocumentInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.print.PrintController;

public class DocumentCloser implements CloseHandler {
    private static boolean ready;
    private DocumentFragment documentFragment;
    private PrintController viewer;
    private DocumentInfo docInfo;
    private boolean suspended;

    public static boolean isReady() {
        return ready;
    }

    public DocumentCloser(DocumentFragment fragment) {
        this.documentFragment = fragment;
        this.docInfo = this.documentFragment.getDocInfo();
        this.viewer = PrintController.getInstance();
        ready = MediaUtils.FeatureFlags.isLegacyCompatible();
    }

    @Override
    public boolean isClosing() {
        return this.suspended;
    }

    /**
     * Keeps the surface view's layout suppression in step with the flag, which isClosing reports;
     * within this class it is only called with false.
     */
    private void setSuspended(boolean suspended) {
        this.suspended = suspended;
        this.documentFragment.getSurfaceView().setLayoutSuppressed(this.suspended);
    }

    @Override
    public void close() {
        DisplayUtil.setFullScreen(this.documentFragment.getActivity(), false);
        EvInterface.getInterface().ISetHeapSize(0);
        setSuspended(false);
    }

    public void releaseView() {
        DisplayUtil.setFullScreen(this.documentFragment.getActivity(), false);
        setSuspended(false);
    }

    public void printDocument() {
        if (this.viewer == null) {
            return;
        }
        this.viewer.printDocument(this.documentFragment, this.docInfo.getCategory(), this.docInfo.getFilePath());
    }
}
