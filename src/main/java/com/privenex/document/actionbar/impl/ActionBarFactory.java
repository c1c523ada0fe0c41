package com.privenex.document.actionbar.impl;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.extension.actionbar.FreeDrawToolbar;
import com.privenex.document.extension.actionbar.PenToolbar;
import com.privenex.document.hwp.HwpActionBarView;
import com.privenex.document.hwp.HwpDocumentView;
import com.privenex.document.hwp.HwpWordFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfFindActionBar;
import com.privenex.document.pdf.PdfActionBar;
import com.privenex.document.sheet.SheetActionBar;
import com.privenex.document.sheet.SheetFindReplaceActionBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.OptionPopupWindow;
import com.privenex.document.slide.PptMainFragment;
import com.privenex.document.slide.SlideFindReplaceActionBar;
import com.privenex.document.slide.SlideShowActionBar;
import com.privenex.document.viewer.AccessibleActionBar;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.viewer.ViewerActionBar;
import com.privenex.document.viewer.SimpleViewerFragment;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.WordActionBar;
import com.privenex.document.word.WordFindReplaceActionBar;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.document.word.WordToolbarController;
import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * 문서 화면별 액션바를 생성하는 팩토리.
 */
public class ActionBarFactory extends DocumentActionBar3 {

    /**
     * 액션 팩토리 클래스 생성자.
     * @param fragment 호출한 프래그먼트(PptMainFragment)
     * @param path     작업중인 문서 Path
     */
    public ActionBarFactory(PptMainFragment fragment, String path)
    {
        super(fragment, path);
    }

    /**
     * 액션 팩토리 클래스 생성자.
     * @param fragment 호출한 프래그먼트(SheetEditorFragment)
     * @param path     작업중인 문서 Path
     */
    public ActionBarFactory(SheetEditorFragment fragment, String path)
    {
        super(fragment, path);
    }

    /**
     * 액션 팩토리 클래스 생성자.
     * @param fragment 호출한 프래그먼트(PdfEditorFragment)
     * @param path     작업중인 문서 Path
     */
    public ActionBarFactory(PdfEditorFragment fragment, String path)
    {
        super(fragment, path);
    }

    /**
     * 뷰어 액션바 팩토리 클래스 생성자.
     * @param fragment 호출한 프래그먼트(ViewerFragment)
     * @param path     작업중인 문서 Path
     */
    public ActionBarFactory(ViewerFragment fragment, String path)
    {
        super(fragment, path);
    }

    /**
     * Simple 뷰어 액션바 팩토리 클래스 생성자.
     * @param fragment 호출한 프래그먼트(SimpleViewerFragment)
     * @param path     작업중인 문서 Path
     */
    public ActionBarFactory(SimpleViewerFragment fragment, String path)
    {
        super(fragment, path);
    }

    /**
     * The PDF viewer bar receives this factory along with the fragment and the path.
     */
    @Override
    protected PdfActionBar createPdfViewerBar(PdfEditorFragment fragment, String path) {
        return new PdfActionBar(fragment, this, path);
    }

    /**
     * The PDF toolbar needs only the fragment and takes no path.
     */
    @Override
    protected PdfFindActionBar createPdfToolbar(PdfEditorFragment fragment){
        return new PdfFindActionBar(fragment);
    }

    /**
     * The free-draw bar for PDF is a FragmentActionBar, whose menu popup is an ActionHolder.
     */
    @Override
    protected FreeDrawToolbar createPdfActionBar(PdfEditorFragment fragment) {
        return new FragmentActionBar(fragment);
    }

    /**
     * Accepts any document fragment. Each PenActionBar registers its four toolbar items on
     * construction, so every call registers them on the fragment again.
     */
    @Override
    protected PenToolbar createMenuBar(DocumentFragment fragment) {
        return new PenActionBar(fragment);
    }

    /**
     * 뷰어 액션바를 생성한다.
     * @param activity 액션바를 사용할 프래그먼트
     * @param path     작업중인 path
     */
    @Override
    protected ViewerActionBar createViewerActionBar(ViewerFragment activity, String path)
    {
        // Passes this factory to the viewer bar so it is built with the same factory that created
        // it.
        return new ViewerActionBar(activity, this, path);
    }

    /**
     * 시트 액션바를 생성한다.
     * @param activity 액션바를 사용할 프래그먼트
     * @param path     작업중인 path
     */
    @Override
    protected SheetActionBar createSheetActionBar(SheetEditorFragment activity, String path) {
        return new SheetActionBar(activity, this, path);
    }

    /**
     * The sheet toolbar needs only the fragment and takes no path.
     */
    @Override
    protected SheetFindReplaceActionBar createSheetToolbar(SheetEditorFragment fragment) {
        return new SheetFindReplaceActionBar(fragment);
    }

    /**
     * 슬라이드 액션바를 생성한다.
     * @param fragment 액션바를 사용할 프래그먼트
     * @param path     작업중인 path
     */
    @Override
    protected OptionPopupWindow createSlideActionBar(PptMainFragment fragment, String path) {
        // The slide bar is a SlideShowActionBar returned as an OptionPopupWindow, and it receives
        // this factory and the path.
        return new SlideShowActionBar(fragment, this, path);
    }
    /**
     * The slide toolbar is the find/replace bar.
     */
    @Override
    protected SlideFindReplaceActionBar createSlideToolbar(PptMainFragment fragment) {
        return new SlideFindReplaceActionBar(fragment);
    }

    /**
     * 액션바를 생성해서 리턴한다.
     * @param activity 액션바를 사용할 프래그먼트
     * @param path     작업중인 path
     * @return         액션바
     */
    @Override
    protected WordActionBar createWordActionBar(WordDocumentFragment activity, String path) {
        // The word action bar is a WordToolbarController, which receives this factory and the
        // path.
        return new WordToolbarController(activity, this, path);
    }

    /**
     * Takes any EvBaseViewerFragment, not only word fragments.
     */
    @Override
    protected WordFindReplaceActionBar createCommonToolbar(EvBaseViewerFragment fragment) {
        return new WordFindReplaceActionBar(fragment);
    }

    /**
     * Document view 액션바를 생성해서 리턴한다.
     * @param activity 액션바를 사용할 프래그먼트
     * @param path     작업중인 path
     * @return         액션바
     */
    @Override
    protected HwpDocumentView createHwpActionBar(HwpWordFragment activity, String path) {
        // The HWP bar is an HwpActionBarView returned as an HwpDocumentView.
        return new HwpActionBarView(activity, this, path);
    }

    /**
     * The simple viewer uses an AccessibleActionBar.
     */
    @Override
    protected DocumentActionBar createSimpleViewerBar(SimpleViewerFragment fragment, String path) {
        return new AccessibleActionBar(fragment, this, path);
    }
}
