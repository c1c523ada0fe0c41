/*
 * Extends the document view function with thumbnail generation, auto-save timing, sync-result
 * handling and clipboard feedback, and receives engine callbacks as an EngineViewExtListener. A
 * thumbnail request stores a temp directory in thumbnailPath and posts a delayed engine call. The
 * engine later calls onDrawGetPageThumbnail, which reads the PNG from that same directory, saves
 * it with summary data, and only then lets a pending save-as finish. The auto-save manager is
 * started in the constructor or after loading, paused and resumed by recovery messages, and
 * stopped in release. A sync result stores its details on the DocumentSession and triggers a fresh
 * thumbnail.
 */
package com.privenex.document.command;

import android.content.Intent;
import android.os.Handler;

import com.privenex.common.message.ToastManager;
import com.privenex.common.preference.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.ClipboardHelper;
import com.privenex.document.function.save.AutoSaveManager;
import com.privenex.document.function.save.ExitSaveHelper;
import com.privenex.document.function.save.SyncSaveFunction;
import com.privenex.filemanager.data.db.FileManagerHelper;
import com.privenex.office.DocumentSession;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;

import app.core.AppInitApplication;
import app.ui.AppLog;
import app.model.ThumbnailManager;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

import java.io.FileInputStream;
import java.io.IOException;

public class DocViewExtFunction extends DocViewFunction implements EvListener.EngineViewExtListener {
    /**
     * Set by scheduleThumbnail and read back by onDrawGetPageThumbnail, so it must hold the
     * directory before the engine callback arrives.
     */
    private String thumbnailPath;

    /**
     * Both helpers are created before the editable check below, so restartAutoSave can already run
     * inside the constructor.
     */
    private AutoSaveManager autoSaveTimer;
    private ExitSaveHelper saveStateHandler;

    public DocViewExtFunction(DocumentFragment fragment) {
        super(fragment);

        autoSaveTimer = new AutoSaveManager(fragment);
        saveStateHandler = new ExitSaveHelper(fragment);

        // Auto-save starts at construction only for a LocalDocumentView that reports itself
        // editable. Documents that are not from a local source restart it again in
        // onTotalLoadComplete.
        if ( docInfo instanceof LocalDocumentView && ( (LocalDocumentView) docInfo).isEditable() == true )
            autoSaveTimer.restartAutoSave();

        if (!B2BConfig.customBrandingEnabled && docInfo instanceof LocalDocumentView) {
            // When custom branding is off and the document is a LocalDocumentView, the application
            // slot records this fragment with its native handle and engine handle.
            final int evHandle = ((LocalDocumentView) docInfo).getEngineHandle();
            ((AppInitApplication)this.fragment.getHostApplication()).putSlot(this.fragment, getNativeHandle(), evHandle);
        }
    }

    @Override
    public void release() {
        // Stops the auto-save timer first, then lets the base class release everything else.
        autoSaveTimer.stopAutoSave();

        super.release();
    }

    @Override
    protected void initEngineHandle() {
        // Java 단에서 생성
        if (EvInterface.getInterface().getNativeInterfaceHandle() == 0 ) {
            long handle = EvInterface.getInterface().IInitInterfaceHandleAddress();
            EvInterface.getInterface().setNativeInterfaceHandle(handle);
        }
    }

    @Override
    protected void initHelpers() {
        docHelper = new ClipboardHelper(activity, docInfo);
        saveFunction = new SyncSaveFunction(fragment);
    }

    @Override
    protected void handleFunction(CmdFunction id, Object... args) {
        // GET_PAGE_THUMBNAIL goes through createPageThumbnail's checks, while the pen and
        // DOC_BITMAP commands skip the modification check. Every other command falls through to
        // the base class.
        switch (id) {
            case GET_PAGE_THUMBNAIL:
                createPageThumbnail();
                break;
            case GET_PAGE_THUMBNAIL_WITH_PEN:
                scheduleThumbnail(true);
                break;
            case DOC_BITMAP:
                refreshThumbnailIfNeeded();
                break;
            default:
                super.handleFunction(id, args);
        }
    }

    private String getThumbnailFileName() {
        return "thumb_img001.png";
    }

    private float getThumbnailSize() {
        return 212f;
    }

    /**
     * Requests a thumbnail only when thumbnails are enabled, ThumbnailManager reports the file
     * path as modified, the document is not remote, and its state is -1 or 0. A modified local
     * file in any other state is skipped without logging; only the unmodified or remote case is
     * logged.
     */
    private void createPageThumbnail() {
        if ( !B2BConfig.isThumbnailEnabled() )
            return;

        boolean isCreatable = true;
        ThumbnailManager manager = ThumbnailManager.getInstance(activity);
        isCreatable = manager.isModified(docInfo.getFilePath());

        if ( isCreatable && !docInfo.isRemote() ) {
            int mode = docInfo.getState();
            if ( mode == -1 || mode == 0 )
                scheduleThumbnail(false);
        } else
            AppLog.logError("PhDocViewExtFunction", "[getPageThumbnail] can not create thumbnail.");
    }

    /**
     * Start and end are both 1, so only the first page is rendered.
     */
    private static final int CONST_THUMBNAIL_START_PAGE = 1;
    private static final int CONST_THUMBNAIL_END_PAGE = 1;
    private void scheduleThumbnail(boolean alwaysUpdate) {
        // With thumbnails disabled, onDrawGetPageThumbnail never runs, so a requested save-as has
        // to be finished here instead. It is not finished when saving happens only on close.
        if (!B2BConfig.isThumbnailEnabled()) {
            // if save as was requested
            // -> proceed without thumbnail generation
            if (!fragment.isSaveAsRequested() || B2BConfig.shouldOnlySaveOnClose())
                return;
            saveFunction.onFinish();
            return;
        }

        // The directory is derived from the native handle, and the callback reads the thumbnail
        // file from this same field.
        thumbnailPath = FileUtil.getTempDirPath(getNativeHandle());

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( fragment.isFinishing() )
                    return;

                // The 212 size goes through DisplayUtil.dipToPixel, and the same value is used for
                // width and height, so the request is square.
                int nSize = DisplayUtil.dipToPixel(activity, getThumbnailSize());

                // Thumbnail 이미지 생성을 요청한다.
                // Thumbnail Event callback 리스너로 Native이미지가 만들어진 시점에 발생된다.
                EvInterface.getInterface().IGetPageThumbnail(CONST_THUMBNAIL_START_PAGE, CONST_THUMBNAIL_END_PAGE, nSize, nSize, thumbnailPath);
            }

        },100);
    }

    /**
     * Path under the app cache used to recognize sessions opened from a template.
     */
    private String getTemplateDir() { return activity.getApplicationContext().getCacheDir().getPath() + "/template"; }

    /**
     * Result code 4098 copies the sync details from the intent into the DocumentSession, schedules
     * a new thumbnail and records the file in the file manager database. Codes 4099 and 4100 pick
     * a toast message. Any other code leaves stringId at 0, so no toast appears.
     */
    private void handleSyncResult(Intent intent, int resultCode) {
        int stringId = 0;
        DocumentSession sessionInfo = (DocumentSession)docInfo;
        switch ( resultCode ) {
            case 4098:
                String currentFile = intent.getStringExtra("key_sync_current_file");
                String syncFilePath = intent.getStringExtra("key_sync_file_path");
                String targetId = intent.getStringExtra("key_sync_target_id");
                String syncFileId = intent.getStringExtra("key_sync_file_id");
                String storageId = intent.getStringExtra("key_sync_storage_id");
                String syncContentSrc = intent.getStringExtra("key_contentsrc");
                // Missing extras fall back to 0 for update time and size and to -1 for service
                // type, and these defaults are stored as they are.
                long updateTime = intent.getLongExtra("key_sync_updatetime", 0);
                int serviceType = intent.getIntExtra("key_sync_service_type", -1);
                long fileSize = intent.getLongExtra("key_sync_size", 0);

                sessionInfo.setCurrentFile(currentFile);
                sessionInfo.setSyncFilePath(syncFilePath);
                sessionInfo.setTargetId(targetId);
                sessionInfo.setStorageId(storageId);
                sessionInfo.setSyncFileId(syncFileId);
                sessionInfo.setContentSource(syncContentSrc);
                sessionInfo.setServiceType(serviceType);
                sessionInfo.setSyncSize(fileSize);
                sessionInfo.setSyncUpdateTime(updateTime);

                scheduleThumbnail(false);
                FileManagerHelper.getInstance().updateSyncFile(activity, currentFile, fileSize, updateTime,
                        serviceType, storageId, syncFileId, targetId, syncContentSrc);
                break;
            case 4099:
                stringId = StringIds.fm_err_canceled_by_user;
                break;
            case 4100:
                stringId = StringIds.fm_err_unknown;
                break;

        }

        if ( stringId > 0) {
            ToastManager.instance.showRes(activity, stringId);
        }
    }

    /**
     * Acts only after a completed sync. For category 2 the sync-done flag is left set, so
     * onDrawGetPageThumbnail can see it, re-apply the zoom and clear it there; other categories
     * clear it here.
     */
    private void refreshThumbnailIfNeeded() {
        DocumentSession sessionInfo = (DocumentSession)docInfo;
        if (sessionInfo.isSyncDone()) {
            if (docInfo.getCategory() != 2)
                sessionInfo.setSyncDone(false);
            scheduleThumbnail(true);
        }
    }

    @Override
    protected void onActivityResultCmd(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Request code 50 is treated as a sync result; every other request code goes to the
            // base class.
            case 50: {
                handleSyncResult(intent, resultCode);
                break;
            }

            default: {
                super.onActivityResultCmd(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * True only when a preference exists under the original path and its text equals the current
     * file path. For example, a stored "/a/b.docx" with file path "/a/b.docx" gives true, and a
     * missing entry gives false.
     */
    protected boolean isDocumentUnchanged() {
        String lastModified = AppPreferences.getInstance().getString(activity, docInfo.getOriginalPath(), null);
        return lastModified != null && lastModified.contentEquals(docInfo.getFilePath());
    }

    /**
     * Reads the generated thumbnail file and stores it with the document summary.
     */
    @Override
    public void onDrawGetPageThumbnail(int nPageNum) {
        AppLog.logDebug("PhDocViewExtFunction", "[onDrawGetPageThumbnail] nPageNum : " + nPageNum);

        DocumentSession sessionInfo = (DocumentSession)docInfo;
        // A session path inside the template cache directory is replaced by the document's file
        // path and written back to the session, so the thumbnail is stored under the file rather
        // than under the template copy.
        String sessionFilePath = sessionInfo.getSessionFilePath();
        if (sessionFilePath.startsWith(getTemplateDir())) {
            sessionFilePath = docInfo.getFilePath();
            sessionInfo.setSessionFilePath(sessionFilePath);
        }

        PLFile file = new PLFile(thumbnailPath, getThumbnailFileName());
        if ( file.exists() ) {
            /* PNG이므로 바이트 변환 적용 */
            FileInputStream in = null;
            byte[] byteArrayBuffer = null;
            try
            {
                in	= new PLFileInputStream(file);
                // The buffer is sized from available() and filled with a single read. On an
                // IOException it is set to null, and saveThumbnail still runs with null image
                // bytes.
                byteArrayBuffer = new byte[in.available()];
                in.read(byteArrayBuffer);
            }
            catch (IOException ex)	{ AppLog.logStackTrace(ex.getStackTrace()); byteArrayBuffer = null; }
            finally
            {
                try
                {
                    // The stream is closed whether or not the read succeeded.
                    if( in != null )
                        in.close();
                }
                catch (IOException e)	{ AppLog.logStackTrace(e.getStackTrace()); }
            }

            // With custom branding, the temp thumbnail directory is deleted right after the image
            // is read.
            if (B2BConfig.customBrandingEnabled) {
                FileUtil.deleteFile(thumbnailPath, true);
            }

            String title = "", author = "", lastAuthor = "";
            int pages = 0, words = 0;
            // Category 5 takes only title and author from the PDF calls, turning null into an
            // empty string, and leaves lastAuthor empty and pages and words at 0. Other categories
            // take all five values from the engine summary.
            if ( docInfo.getCategory() != 5 ) {
                EV.SUMMARY_DATA data = EvInterface.getInterface().IGetSummaryData();
                title = data.szTitle;
                author = data.szAuthor;
                lastAuthor = data.szModifiedBy;
                pages = data.nPage;
                words = data.nWords;
            } else {
                title = EvInterface.getInterface().IGetPDFTitle();
                if ( title == null )
                    title = "";
                author = EvInterface.getInterface().IGetPDFAuthor();
                if ( author == null )
                    author = "";
            }
            ThumbnailManager.getInstance(activity).saveThumbnail(sessionFilePath, byteArrayBuffer, title, author, lastAuthor, pages, words);
        } else {
            // When the file is missing nothing is saved, but the zoom and save-as steps below
            // still run.
            AppLog.logError("PhDocViewExtFunction", "[onDrawGetPageThumbnail] " + file.getAbsolutePath() + " does not exist.");
        }
        // after a sync, re-apply the current zoom to a sheet document
        if ( docInfo.getCategory() == 2 && ( (DocumentSession)docInfo).isSyncDone() && fragment.isSaveAsRequested() == false ) {
            ( (DocumentSession)docInfo).setSyncDone(false);
            EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
            EvInterface.getInterface().ISetZoom(0, config.nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }

        // if save as was requested
        // -> proceed after thumbnail generation and view optimization
        if (fragment.isSaveAsRequested() && !B2BConfig.shouldOnlySaveOnClose())
            saveFunction.onFinish();
    }

    @Override
    public void onEditCopyCut(int event, int nChangedLeft, int nChangedRight,
                              String pText, String pHTMLData, int selectedType) {
        // Null or empty text produces neither a toast nor a clipboard update.
        if ( pText == null || pText.length() == 0 )
            return;

        // Type 1 shows the copy toast and 0 the cut toast. Type 2 shows the paste toast and
        // returns before onCopy. Any other value skips the toast but still reaches onCopy.
        switch (selectedType) {
            case 1:
                ToastManager.instance.showRes(activity, StringIds.copy_has_done);
                break;
            case 0:
                ToastManager.instance.showRes(activity, StringIds.cut_has_done);
                break;
            case 2:
                ToastManager.instance.showRes(activity, StringIds.paste_has_done);
                // 아무 작업 안함
                return;
        }

        docHelper.onCopy(event, nChangedLeft, nChangedRight, pText, pHTMLData);
    }

    @Override
    public void onSaveDoc(final int result, final String savePath) {
        // Base save handling runs first; the auto-save manager then gets the same result code.
        super.onSaveDoc(result, savePath);

        autoSaveTimer.saveIfModified(result);

        // For local-source documents saveStateHandler.onSaveFailed is called after every save
        // callback, whatever the result value.
        if ( docInfo.isLocalSource() )
            saveStateHandler.onSaveFailed();
    }

    @Override
    public void onTotalLoadComplete() {
        super.onTotalLoadComplete();

        // When isDocumentUnchanged holds, the engine is told to mark the document as modified.
        if ( isDocumentUnchanged() )
            EvInterface.getInterface().ISetForceDocumentModified(true);

        // Local-source documents hand off to the exit-save helper; all others restart the
        // auto-save timer.
        if ( docInfo.isLocalSource() )
            saveStateHandler.startExitSave();
        else
            autoSaveTimer.restartAutoSave();
    }

    @Override
    protected void dispatchActionBarEvent(int id, Object... args) {

        switch ( id ) {
            // Action id 326 creates a PdfShare, keeps it in shareHelper and starts sharing.
            case 326:
                (shareHelper = new PdfShare(fragment)).shareFile();
                break;

            default:
                super.dispatchActionBarEvent(id, args);
        }
    }

    @Override
    protected void dispatchActivityEvent(ActivityMsg msg, Object... args) {
        // The three recovery messages map one to one onto the timer's start, pause and resume
        // calls.
        switch ( msg ) {
            case ON_RECOVERY_RESET_TIMER:
                autoSaveTimer.startAutoSave();
                break;
            case ON_RECOVERY_PAUSE_TIMER:
                autoSaveTimer.pauseAutoSave();
                break;
            case ON_RECOVERY_RESUME_TIMER:
                autoSaveTimer.resumeAutoSave();
                break;
            default:
                super.dispatchActivityEvent(msg, args);
        }
    }
}
