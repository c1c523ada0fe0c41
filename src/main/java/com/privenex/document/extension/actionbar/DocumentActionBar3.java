/*
 * Builds and coordinates the action bars of one document screen. Each fragment-typed constructor
 * uses overridable factory methods to pick the main bar, find bar, page control, pen or annotation
 * toolbar and move dialog for its document type. The activity-typed constructors only pass their
 * arguments on, and the createBar hooks install a plain ActionBarView. Toggles, back handling,
 * commands, page changes and layout changes go first to the PDF annotation toolbar or the bottom
 * pen toolbar, then fall through to the inherited manager. The fields bar, findBar, pageControl,
 * moveDialog, fragment and activity are inherited and shared with that manager.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

import app.ui.ToolbarActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.hwp.HwpDocumentView;
import com.privenex.document.hwp.HwpWordFragment;
import com.privenex.document.pdf.PdfActionBar;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfFindActionBar;
import com.privenex.document.pdf.PdfMoveDialog;
import com.privenex.document.sheet.SheetActionBar;
import com.privenex.document.sheet.SheetFindReplaceActionBar;
import com.privenex.document.sheet.SheetPageControlBar;
import com.privenex.document.sheet.SheetPenToolbar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.dialog.SheetMoveDialog;
import com.privenex.document.slide.OptionPopupWindow;
import com.privenex.document.slide.PptMainFragment;
import com.privenex.document.slide.SlideDrawActionBar;
import com.privenex.document.slide.SlideFindReplaceActionBar;
import com.privenex.document.slide.SlideMoveDialog;
import com.privenex.document.slide.SlidePageControlBar;
import com.privenex.document.viewer.SimpleViewerFragment;
import com.privenex.document.viewer.ViewerActionBar;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.WordActionBar;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.document.word.WordFindReplaceActionBar;
import com.privenex.document.word.WordMoveDialog;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.ole.OleViewerFragment;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSettingsHolder;
import com.privenex.sdk.UIMenu;
import com.privenex.sdk.SdkEventListener;

public class DocumentActionBar3 extends ActionBarManager implements ActionBarOwner {

    /**
     * Floating annotation toolbar, set only by the PdfEditorFragment constructor and null for
     * every other screen. The null checks below keep non-PDF screens out of annotation handling.
     */
    private FreeDrawToolbar floatingBar;
    /**
     * Bottom pen toolbar, set for word, HWP, sheet and slide screens; sheet and slide get their
     * own subclasses. It stays null for PDF and viewer screens.
     */
    private PenToolbar bottomBar;

    /**
     * Word is the only setup that uses the plain PageControlBar; the HWP constructor below sets no
     * page control.
     */
    public DocumentActionBar3(WordDocumentFragment main, String type) {
        super(main, type);

        bar = createWordActionBar(main, type);

        findBar = createCommonToolbar(main);

        pageControl = new PageControlBar(main);

        bottomBar = createMenuBar(main);

        moveDialog = new WordMoveDialog(main);
    }

    public DocumentActionBar3(HwpWordFragment main, String type) {
        super(main, type);

        bar = createHwpActionBar(main, type);

        findBar = createCommonToolbar(main);

        bottomBar = createMenuBar(main);

        moveDialog = new WordMoveDialog(main);
    }

    public DocumentActionBar3(SheetEditorFragment main, String type) {
        super(main, type);

        bar = createSheetActionBar(main, type);

        findBar = createSheetToolbar(main);

        pageControl = createSheetExtra(main);

        bottomBar = createSheetMenu(main);

        moveDialog = new SheetMoveDialog(main);
    }

    public DocumentActionBar3(PptMainFragment main, String type) {
        super(main, type);

        bar = createSlideActionBar(main, type);

        findBar = createSlideToolbar(main);

        pageControl = createSlideExtra(main);

        bottomBar = createSlideMenu(main);

        moveDialog = new SlideMoveDialog(main);
    }

    /**
     * PDF gets a floating annotation toolbar instead of a bottom pen toolbar, and no page control.
     * This is what sends draw1 toggles and annotation commands to floatingBar.
     */
    public DocumentActionBar3(PdfEditorFragment main, String type) {
        super(main, type);

        bar = createPdfViewerBar(main, type);

        findBar = createPdfToolbar(main);

        floatingBar = createPdfActionBar(main);

        moveDialog = new PdfMoveDialog(main);
    }

    /**
     * Viewer and OLE screens get only a main bar, the common find bar and a move dialog. With no
     * toolbars, their draw toggles go straight to the inherited handler.
     */
    public DocumentActionBar3(ViewerFragment main, String type) {
        super(main, type);

        bar = createViewerActionBar(main, type);

        findBar = createCommonToolbar(main);

        moveDialog = new WordMoveDialog(main);
    }

    public DocumentActionBar3(OleViewerFragment main, String type) {
        super(main, type);

        bar = new ViewerActionBar(main, this, type);

        findBar = createCommonToolbar(main);

        moveDialog = new WordMoveDialog(main);
    }

    /**
     * The simple viewer sets no find bar here, and restoreDefaultBar depends on findBar being set.
     */
    public DocumentActionBar3(SimpleViewerFragment main, String type) {
        super(main, type);

        bar = createSimpleViewerBar(main, type);

        moveDialog = new WordMoveDialog(main);
    }

    /**
     * The four activity-based constructors create none of the document bars, so floatingBar and
     * bottomBar stay null and every toolbar branch below is skipped.
     */
    public DocumentActionBar3(ToolbarActivity act, ActionBarView.ActionBarListener listner, ActionBarDefine.ActionBarType defaultType) {
        super(act, listner, defaultType);
    }

    public DocumentActionBar3(Activity act, ActionBarView.ActionBarListener listner, ActionBarDefine.ActionBarType defaultType) {
        super(act, listner, defaultType);
    }

    public DocumentActionBar3(ToolbarActivity act, ActionBarView.ActionBarListener listner, ActionBarDefine.ActionBarType defaultType, GUIStyleInfo.StyleType styleType) {
        super(act, listner, defaultType, styleType);
    }

    public DocumentActionBar3(Activity act, ActionBarView.ActionBarListener listner, ActionBarDefine.ActionBarType defaultType, GUIStyleInfo.StyleType styleType) {
        super(act, listner, defaultType, styleType);
    }

    /**
     * The factory methods are protected so a subclass can substitute its own bar for any document
     * type; each constructor calls the ones it needs once.
     */
    protected WordActionBar createWordActionBar(WordDocumentFragment main, String type) {
        return new WordActionBar(main, this, type);
    }

    protected WordFindReplaceActionBar createCommonToolbar(EvBaseViewerFragment main) {
        return new WordFindReplaceActionBar(main);
    }

    protected HwpDocumentView createHwpActionBar(com.privenex.document.hwp.HwpWordFragment main, String type) {
        return new HwpDocumentView(main, this, type);
    }

    protected PdfActionBar createPdfViewerBar(PdfEditorFragment main, String type) {
        return new PdfActionBar(main, this, type);
    }

    protected PdfFindActionBar createPdfToolbar(PdfEditorFragment main) {
        return new PdfFindActionBar(main);
    }

    protected FreeDrawToolbar createPdfActionBar(PdfEditorFragment main) {
        return new FreeDrawToolbar(main);
    }

    protected PenToolbar createMenuBar(DocumentFragment main) {
        return new PenToolbar(main);
    }

    protected ViewerActionBar createViewerActionBar(ViewerFragment main, String type) {
        return new ViewerActionBar(main, this, type);
    }

    protected DocumentActionBar createSimpleViewerBar(SimpleViewerFragment main, String type) {
        return new DocumentActionBar(main, this, type);
    }

    protected SheetActionBar createSheetActionBar(SheetEditorFragment main, String type) {
        return new SheetActionBar(main, this, type);
    }

    protected SheetFindReplaceActionBar createSheetToolbar(SheetEditorFragment main) {
        return new SheetFindReplaceActionBar(main);
    }

    protected PenToolbar createSheetMenu(DocumentFragment main) {
        return new SheetPenToolbar(main);
    }

    protected PageControlBar createSheetExtra(DocumentFragment main) {
        return new SheetPageControlBar(main);
    }

    protected OptionPopupWindow createSlideActionBar(PptMainFragment main, String type) {
        return new OptionPopupWindow(main, this, type);
    }

    protected SlideFindReplaceActionBar createSlideToolbar(PptMainFragment main) {
        return new SlideFindReplaceActionBar(main);
    }

    protected PenToolbar createSlideMenu(DocumentFragment main) {
        return new SlideDrawActionBar(main);
    }

    protected PageControlBar createSlideExtra(DocumentFragment main) {
        return new SlidePageControlBar(main);
    }

    /** The document's functions are in edit mode. */
    public boolean isEditMode() {
        // The chain is null-safe: it returns false, rather than throwing, when there is no
        // fragment or no doc function.
        return fragment != null && fragment.getDocFunction() != null && fragment.getDocFunction().isEditMode();
    }

    public boolean isViewMode() {
        return fragment != null && fragment.isViewMode();
    }

    public int getCurrentPage() {
        return ((DocumentActionBar) bar).getTopInset();
    }

    @Override
    public DocumentActionBar getActionBar() {
        // The cast assumes the bar built by the constructor is a DocumentActionBar.
        return (DocumentActionBar) bar;
    }

    @Override
    public void onItemToggled(int resId, boolean bCheck) {

        // Only the two draw toggles can be blocked, and only in the JISU company build. A true
        // return from handleMenuEvent drops the toggle entirely, so the superclass handler is
        // skipped as well.
        if (resId == IdRes.actionbar_draw1 || resId == IdRes.actionbar_draw2) {
            // SDK 이벤트 리스너가 필기 모드 진입을 차단할 수 있음
            if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {
                SdkConfig config = SdkSettingsHolder.getInstance().getConfig();
                if (config != null) {
                    SdkEventListener eventInterface = config.eventListener;
                    if (eventInterface != null) {
                        if (eventInterface.handleMenuEvent(UIMenu.FREE_DRAW)) {
                            return;
                        }
                    }
                }
            }
        }

        // draw1 is handled only when an annotation toolbar exists, which means PDF. The surface is
        // told its background changed before the bar opens or closes, and this branch returns
        // without calling the superclass.
        if (resId == IdRes.actionbar_draw1 && floatingBar != null) {
            fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            if (bCheck) {
                // showAnnotationBar is posted so it runs after the current event; the null check is repeated
                // because it runs later. The Handler binds to the calling thread's looper.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (floatingBar != null) {
                            floatingBar.showAnnotationBar();
                        }
                    }
                });

                // Showing the annotation bar also turns annotations on if the PDF currently hides
                // them. Turning the toggle off does not hide them again.
                if (fragment instanceof PdfEditorFragment) {
                    PdfEditorFragment editor = (PdfEditorFragment) fragment;

                    if (!editor.isAnnotationShown()) {
                        editor.toggleAnnotations();
                    }
                }
            } else {
                floatingBar.dismissAnnotationBar();
            }

            return;
        }

        // draw2 opens the bottom pen toolbar after hiding the soft keyboard, and closes it through
        // the toolbar's own onBackPressed. Unlike draw1, control then continues to the superclass
        // handler.
        if (resId == IdRes.actionbar_draw2 && bottomBar != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            if (bCheck) {
                bottomBar.showToolbar();
            } else {
                bottomBar.onBackPressed();
            }
        }
        // Reached for every id except a handled draw1 and an SDK-blocked draw toggle.
        super.onItemToggled(resId, bCheck);
    }

    @Override
    public void stopPageControl() {
        // The background notice is sent on every call, even when nothing ends up closed.
        fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

        // Closes one layer per call, in this order: pen toolbar, annotation bar, find bar, then
        // the inherited handling. Each step stops at the first component that reports it closed
        // something. With both the pen toolbar and the find bar open, two calls are needed.
        if (bottomBar != null) {
            if (bottomBar.onBackPressed()) {
                return;
            }
        }

        if (floatingBar != null) {
            if (floatingBar.dismissAnnotationBar()) {
                return;
            }
        }

        if (findBar != null) {
            if (findBar.close(false)) {
                // With the find bar closed, the viewport listener is detached and the main bar
                // slides back in (hide() shows a hidden bar).
                fragment.setViewportListener(null);
                bar.hide();
                return;
            }
        }
        super.stopPageControl();
    }

    @Override
    public boolean isSearchActive() {
        // Returns true when the pen toolbar or the annotation toolbar is visible, or when the
        // inherited search check holds. For example, a visible pen toolbar counts as active even
        // with no find bar shown.
        if ((bottomBar == null || !bottomBar.isToolbarVisible()) && (floatingBar == null || !floatingBar.isToolbarVisible()) && !super.isSearchActive()) {
            return false;
        }
        return true;
    }

    public boolean isLocked() {
        // Reports pen toolbar visibility. bottomBar must be non-null, which holds on word, HWP,
        // sheet and slide screens.
        return bottomBar.isToolbarVisible();
    }

    @Override
    public boolean isBarShowing() {
        return bar.isShowing();
    }

    @Override
    public void executeCommand(ActionBarDefine.ActionBarCmd nCmd, Object... params) {

        switch (nCmd) {
            // The cast holds only when bar was built as an OptionPopupWindow, which the
            // PptMainFragment constructor does.
            case UPDATE_ACTIONBAR_MASTER:
                ((OptionPopupWindow) bar).updateMasterMode();
                break;
            // params[0] must be a boxed Integer tool state, which is restored on the annotation
            // toolbar that PDF screens create.
            case UPDATE_ANNO_PEN_MODE:
                floatingBar.restoreToolState((Integer) params[0]);
                break;
            // params[0] must be a Boolean. When the sheet becomes protected the pen toolbar is
            // closed first, then the inherited handler still processes the command. Unprotecting
            // leaves the toolbar as it is.
            case SET_SHEET_PROTECT_STATUS:
                if (bottomBar != null) {
                    boolean bProtect = (Boolean) params[0];

                    if (bProtect) {
                        bottomBar.onBackPressed();
                    }
                }
                super.executeCommand(nCmd, params);
                break;

            default:
                super.executeCommand(nCmd, params);
                break;
        }
    }

    @Override
    public void onPageChanged(int page) {
        // The inherited handler runs first, then the pen toolbar refreshes its state for the new
        // page number.
        super.onPageChanged(page);

        if (bottomBar != null) {
            bottomBar.onStateChanged(page);
        }
    }

    @Override
    public void onLayoutModeChanged(int layout) {
        // Only layout value 2 counts as tablet; any other value sizes both toolbars as non-tablet.
        // Open popups and pen options are closed so that none stays sized for the old layout.
        boolean isTablet = layout == 2;
        if (floatingBar != null) {
            floatingBar.updateToolbarSizes(isTablet);
            floatingBar.dismissPopup();
            floatingBar.hidePenOptions();
        }
        if (bottomBar != null) {
            bottomBar.setToolbarSize(isTablet);
            bottomBar.hidePenOptions();
        }

        super.onLayoutModeChanged(layout);
    }

    /**
     * These four hooks differ only in the activity type and whether a style is passed. Each
     * installs an ActionBarView as bar and attaches the listener after construction.
     */
    @Override
    protected void createBar(Activity act, ActionBarView.ActionBarListener listner, ActionBarDefine.ActionBarType defaultType) {
        // The cast is needed because bar is declared with a wider type than ActionBarView.
        bar = new ActionBarView(act, defaultType);
        ((ActionBarView) bar).setListener(listner);
    }

    @Override
    protected void createBarWithStyle(Activity act, ActionBarView.ActionBarListener listner, ActionBarDefine.ActionBarType defaultType,
                                      GUIStyleInfo.StyleType styleType) {
        bar = new ActionBarView(act, defaultType, styleType);
        ((ActionBarView) bar).setListener(listner);
    }

    @Override
    protected void createBarForView(ToolbarActivity act, ActionBarView.ActionBarListener listner, ActionBarDefine.ActionBarType defaultType) {
        bar = new ActionBarView(act, defaultType);
        ((ActionBarView) bar).setListener(listner);
    }

    @Override
    protected void createBarForViewWithStyle(ToolbarActivity act, ActionBarView.ActionBarListener listner, ActionBarDefine.ActionBarType defaultType,
                                             GUIStyleInfo.StyleType styleType) {
        bar = new ActionBarView(act, defaultType, styleType);
        ((ActionBarView) bar).setListener(listner);
    }

    public void restoreDefaultBar() {
        // A showing page control is hidden with a duration of 20, and the duration is then set
        // back to 200. This makes the swap to the find bar quick while later hides keep the usual
        // duration.
        if (pageControl != null) {
            if (pageControl.isShowing()) {
                pageControl.setDuration(20);
                pageControl.hide();
                pageControl.setDuration(200);
            }
        }

        // The find bar becomes the viewport listener, is shown and takes focus. stopPageControl
        // undoes the listener when the find bar reports it closed.
        fragment.setViewportListener(findBar);
        findBar.show(true, false);
        findBar.requestFindFocus();
    }
}
