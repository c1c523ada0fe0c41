/*
 * Shares PDF documents, sending the original file as it is unless it has changes or the
 * configuration needs a separate copy. In that case, the first doShare() asks the engine to save a
 * copy under the same name in the share folder and returns false. The overridden share methods
 * then show progress, and a later call with mSaved set shares that copy. Inside a secure
 * container, the file is registered and the container is initialised instead of opening a chooser.
 */
package com.privenex.document.command;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import app.core.util.DisplayUtil;

import java.io.File;

/*
 * 조건 1: 수정된 문서가 아닌 경우에는 원본 그대로 읽어서 공유
 * 조건 2: 수정된 문서는 공유 폴더에 저장해서 공유
 * 조건 3: IPDFUpdated가 있는 경우에는 저장 후에 공유
 */
public class PdfShare extends FileShare {
	private int exportMode = 1;

	///////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////
	public PdfShare(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	public boolean shareFile() {
		// super.shareFile() calls back into this class's doShare(false); false means a save has
		// started, so save progress is shown.
		boolean discardMode = super.shareFile();
		if (!discardMode) {
			mSaved = true;
			fragment.getDocInfo().setSharing(true);
			fragment.showProgress2(ProgressViewType.SAVE, false);
		}

		return discardMode;
	}

	/**
	 * A copy is needed when the document is modified, is type 7 with PDF updates reported by the
	 * engine, or has subtype 1, 2 or 3.
	 */
	private boolean needsExport(int eDocumentType) {
		int docKind=fragment.getDocInfo().getSubType();
		return EditAPI.getInstance().isModified()
				|| (eDocumentType == 7 && EvInterface.getInterface().IPDFUpdated())
				|| (docKind==1)
				|| (docKind==2)
				|| (docKind==3);
	}

	@Override
	public boolean shareAsPdf(boolean version) {
		// Set before the base call because saveToShareFolder() reads this field to pick the engine
		// save mode.
		exporting = version;

		if (!super.shareAsPdf(version)) {
			mSaved = true;
			fragment.getDocInfo().setSharing(true);
			DisplayUtil.setProcessing(fragment.getActivity(), true);
			fragment.showProgress2(ProgressViewType.PDF_EXPORT, fragment.getDocInfo(), exportMode);
		}
		// Always returns true, whatever the base call reported.
		return true;
	}

	@TargetApi(29)
	@Override
	protected boolean doShare(boolean exporting){
		if (TextUtils.isEmpty(mOriginFilePath)) {
			DalvavioTrace.e(mTag, "[start] mOriginFilePath is empty.");
			return true;
		}

		PLFile originFile = new PLFile(mOriginFilePath);

		if (exporting)
			return saveToShareFolder(originFile);

		int docType = fragment.getDocInfo().getDocType();

		// 공유파일 생성체크
		if (needsExport(docType) || B2BConfig.useCopyFile() || (DisplayUtil.isScopedStorage() && !originFile.canRead())){
			// Only the first call saves; once mSaved or mSharedFilePath is set, the method falls
			// through to share that copy.
			if (!mSaved && mSharedFilePath == null) {
				mSaved = true;
				mSharedFilePath = mShareFolder.getAbsolutePath() + File.separator + originFile.getName();

				if (B2BConfig.isSecureContainer())
					B2BConfig.registerSharedFile(mSharedFilePath, B2BConfig.getConfigStringAlt());

				EvInterface.getInterface().ISaveDocument(mSharedFilePath, 3);

				if ( B2BConfig.useCopyFile() ) {
					boolean thumbnailLoaded = false;
					int docKind = fragment.getDocInfo().getOpenType();
					// For managed-file documents, the engine's file data is loaded, read and saved
					// back to the original path, and the copy hook then gets the original path
					// rather than the shared copy.
					if ( ( B2BConfig.isManagedFileBuild() && docType == 14 )
							|| (docKind==8)
							|| (docKind==10)
							|| (docKind==12) ) {
						thumbnailLoaded = true;
						EvInterface.getInterface().ILoadMFileData(mOriginFilePath);
						long hmFile = EvInterface.getInterface().IOpenMFile(mOriginFilePath, "r");
						int length = EvInterface.getInterface().IGetLengthMFile(hmFile);
						byte myFileData[] = new byte[length];
						EvInterface.getInterface().IReadMFile(hmFile, myFileData);
						EvInterface.getInterface().ICloseMFile(hmFile);
						EvInterface.getInterface().ISaveMFile(mOriginFilePath, false);
					}
					if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU)
						SdkSettingsHolder.getInstance().getConfig().copyFile.copyForActivity(fragment.getActivity(), thumbnailLoaded ? mOriginFilePath : mSharedFilePath);
					else
						SdkSettingsHolder.getInstance().getConfig().copyFile.copy(thumbnailLoaded ? mOriginFilePath : mSharedFilePath);
				}

				// Marks later work as exporting and returns false so shareFile() shows progress
				// while the engine saves.
				this.exporting = true;
				return false;
			}
		} else if (B2BConfig.isSecureContainer() && !mSaved) {
			B2BConfig.registerSharedFile(mOriginFilePath, B2BConfig.getConfigStringAlt());
		}

		// Inside a secure container no chooser opens here, and none opens when the copy-file hook
		// is enabled either.
		if (B2BConfig.isSecureContainer())
			B2BConfig.initFromContext(fragment.getActivity());

		else if ( ! B2BConfig.useCopyFile() ) {
			if (mSaved && mSharedFilePath != null)
				originFile = new PLFile(mSharedFilePath);

			if (!originFile.exists()) {
				DalvavioTrace.e(mTag, originFile.getAbsolutePath() + " does not exist.");
				return true;
			}

			startShareActivity(originFile);
		}

		return true;
	}
}
