/*
 * Gallery insert that, when the gallery app is disabled, first starts a popup activity with
 * request code 63 and only afterwards opens the picker. popupLaunched links the two steps:
 * startExport sets it, and the next doExport treats that result as the popup's answer rather than
 * as a picked image, whatever the result holds.
 */
package com.privenex.document.function.insert;

import android.content.Intent;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.StringIds;
import app.core.util.DisplayUtil;

@Deprecated
public class LegacyGalleryInsertCommand extends GalleryImageInsertCommand {
	
	// 갤러리 권한 팝업을 띄운 뒤 결과를 기다리는 중인지 여부.
	private boolean popupLaunched;

	public LegacyGalleryInsertCommand(DocumentFragment docFragment) {
		super(docFragment);
	}

	@Override
	public void doExport(Intent data) {
		// With no popup pending, results are handled as normal gallery picks.
		if (!popupLaunched) {
			super.doExport(data);
			return;
		}
		
		popupLaunched = false;
		// 갤러리를 사용할 수 있을 때만 Gallery 실행.
		if (DisplayUtil.isGalleryEnabled(activity.getPackageManager())) {
			super.startExport(0, isFrontCamera);
		}
	}

	@Override
	public boolean startExport(Object... status) {
		// 갤러리를 사용할 수 없으면 권한 팝업을 호출한다.
		if (DisplayUtil.isGalleryEnabled(activity.getPackageManager())) {
			return super.startExport(status);			
		}

		boolean isInstalled = DisplayUtil.isPackageInstalled(activity, getPopupReceiverPackage());
		boolean isGalleryInstalled = DisplayUtil.isPackageInstalled(activity, getGalleryCheckPackageName());
		// The popup starts only when both the popup receiver package and the gallery package are
		// installed; otherwise a toast says no picture can be imported.
		if (isInstalled && isGalleryInstalled) {
			popupLaunched = true;
			Intent intent = new Intent();
			intent.setClassName(getPopupAppPackage(), getPopupDisableActivityName());
			intent.putExtra(getPackageExtraKey(), getGalleryPackageName());
			fragment.startActivityForResult(intent, 63);
		} else {
			ToastManager.instance.showRes(activity, StringIds.toastpopup_cannot_picture_import);
		}
		return true;
	}

	//////////////////////////// gallery import methods ///////////////////////////////
	private String getPackageExtraKey() {
	    return "app_package_name";
	}
	
	private String getPopupReceiverPackage() {
	    return "com.sec.android.app.popupuireceiver";
	}
	
	private String getGalleryPackageName() {
	    return "com.sec.android.gallery3d";
	}
	
	private String getGalleryCheckPackageName() {
	    return "com.sec.android.gallery3d";
	}
	
	private String getPopupDisableActivityName() {
	    return "com.sec.android.app.popupuireceiver.DisableApp";
	}
	
	private String getPopupAppPackage() {
	    return "com.sec.android.app.popupuireceiver";
	}
}
