/*
 * Shows a row of icon buttons in a PopupWindow next to the document selection, plus a second popup
 * (subPopup) that opens from the button with id 5. A caller asks for it with requestShow, which
 * hides anything open and posts showPopup to a Handler. showPopup resets state, lets the subclass
 * add button ids through addButton, sizes subPopup, maps the mark rectangle to screen coordinates
 * and calls populateAndShow. Placement works from two shared rectangles, selectionRect and
 * visibleRect: computeInlinePosition places the row and computePopupPosition places subPopup, and
 * refresh reruns them to move a popup that is already open. Clicks go through onButtonClick, and
 * dismiss cancels any pending show and clears the per-show state.
 */
package com.privenex.polarisoffice6.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils;

import com.privenex.common.message.ToastManager;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.SelectionOverlay;
import com.privenex.office.docview.popup.DocViewCallback;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

/**
 * Base class for the inline popup shown on a selection; subclasses implement the abstract part.
 */

public abstract class InlineContextPopup extends PopupWindow implements EvConstants.EV_EDIT_OBJECT_TYPE,
EvConstants.EV_EDIT_OBJECT_BASE_TYPE, EvConstants.EV_EDIT_CURSOR_MODE, EvConstants.EV_STATUS,
EvConstants.EV_STATUS_EX, EvConstants.EV_DOCTYPE, DocViewCallback {

    //해당 클래스는 텍스트 선택시 명령어들을 노출하기 위한 팝업이다.
    // SubPopup(선택영역 용 액션바 편집 팝업)에서 처리하지 않는 명령어를 처리한다.
    //  - 복사
    //  - 잘라내기
    //  - 붙여넣기
    //  - 삭제
    //  - 모두선택
    //  - 하이퍼링크이동

    abstract public boolean canShow();
    /**
     * Called by showPopup right after reset, so the subclass always adds its ids to an empty list
     * through addButton.
     */
    abstract protected void addButtons();
    /**
     * Checked by showPopup after the bounds are updated; returning false leaves both popups
     * hidden, and refresh also skips repositioning.
     */
    abstract protected boolean shouldShow();
    /**
     * Called by onButtonClick before any action when the editor's doc-function check returns
     * false, except for button 5.
     */
    abstract protected void clearSelection();
    /**
     * Hook with an empty default body, called by onButtonClick on the button 1 path.
     */
    protected void onCopy() {}

    /**
     * Taken from editorFrame in the constructor and set to null by release; requestShow returns
     * early once it is null.
     */
    Activity activity = null;
    EvBaseViewerFragment editorFrame = null;
    /**
     * Separate PopupWindow opened by button 5 or by populateAndShow when no buttons were added;
     * its item count decides whether button 5 is added.
     */
    InlineSubPopup subPopup = null;
    Rect selectionRect = new Rect(0,0,0,0); // type 에 따라 selection 영역으로 사용되고나 inline popup width, height 를 포함하여 계산 사용

    /**
     * View the popups are shown over; its global visible rect gives both the coordinate offset and
     * visibleRect.
     */
    View anchorView = null;
    /**
     * Screen-space bounds of anchorView's visible part, written by updateAnchorBounds and used to
     * keep both popups inside it.
     */
    Rect visibleRect = new Rect(0,0,0,0);
    LinearLayout buttonLayout = null;
    HorizontalScrollView scrollView = null;
    FrameLayout rootLayout = null;
    /**
     * Number of valid entries in buttonIds; addButton stops at 10 to match the array length.
     */
    int buttonCount = 0;
    /**
     * Set to 0 by reset; the value 1 makes both position routines reserve the caret height below
     * the selection.
     */
    int anchorMode = 0;
    /**
     * Button ids in the order they were added, which is also their left-to-right order in the row.
     */
    int[] buttonIds = new int[10];

    //지연 팝업 처리
    Handler handler = null;
    /**
     * Created once by requestShow and reused, so removeCallbacks can always find a pending post.
     */
    Runnable showRunnable = null;

    //팝업의 크기와 반영 여부를 확인하기 위해 state 사용
    class Size{
        /**
         * Filled by createSizeInfo from subPopup's size, and left at 0 when no layout pass was
         * requested.
         */
        int width;
        int height;
        int getWidth()   { return width; }
        int getHeight()  { return height; }
    }
    /**
     * Read once in the constructor; 1 adds a caret status check before actions 1 and 2, 5 skips
     * the reshow after select-all, and 7 keeps subPopup focusable.
     */
    int docType = 0;

    /**
     * Supplied through setDocViewState; it must be set before requestShow will do anything, and it
     * provides the object type, mark, caret and rotate state used for placement.
     */
    protected SelectionOverlay docViewState = null;
    protected boolean needsRefresh;
    /**
     * Result of createSizeInfo; populateAndShow uses it only for the subPopup-only path.
     */
    public Size layout;
    /**
     * Category passed to createSizeInfo; reset zeroes it before showPopup reads it, so only
     * addButtons can make it nonzero for that pass.
     */
    public int pendingMode = 0;
    public boolean forceShow = false;


    /**
     * Builds the view tree rootLayout > scrollView > buttonLayout once; later shows only refill
     * buttonLayout. editorFrame must already be attached to an activity and have doc info.
     */
    public InlineContextPopup(EvBaseViewerFragment editorFrame, View anchorView) {
        super(editorFrame.getActivity());

        this.handler = new Handler();
        this.activity = editorFrame.getActivity();
        this.editorFrame = editorFrame;

        this.docType = editorFrame.getDocInfo().getDocType();
        this.anchorView = anchorView;
        this.subPopup = new InlineSubPopup(this.activity);
        //구성 - FrameLayout 안에 ScrollView 가 사용되며 다수의 Button 이 포함된다.
        this.setOutsideTouchable(true);
        // Not focusable, so showing the row does not take input focus away from the editor window.
        this.setFocusable(false);

        this.scrollView = new HorizontalScrollView(this.activity);     //다수의 Button 을 담기 위한 ScrollView (최대 10개)
        this.scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        this.buttonLayout = new LinearLayout(this.activity);
        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.buttonLayout.setGravity(Gravity.CENTER);
        this.rootLayout = new FrameLayout( this.activity );
        this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // With outside touches enabled, the root view receives ACTION_OUTSIDE for taps beyond the
        // popup, and those dismiss it.
        this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
		         // 팝업 바깥 터치 시 숨김
				if( event.getAction() == MotionEvent.ACTION_OUTSIDE )
		        {
		            dismiss();
		        }
		        // Returns false so the touch is not consumed and still reaches the underlying
		        // views.
		        return false;
			}
		});

        // The buttons sit in a horizontal scroll view, so a row wider than the popup can still
        // scroll.
        this.scrollView.addView(this.buttonLayout);
        this.scrollView.setBackgroundResource(android.R.color.transparent);
        this.setOutsideTouchable(true);
        this.rootLayout.addView( this.scrollView );

        this.setBackgroundDrawable(null); //anchorView Touch 처리를 위해 outdside Touch 처리하도록 설정.

        this.setContentView(this.rootLayout);

        //if App uses the accessibility, can talk the context
        this.rootLayout.setContentDescription(" ");
        this.scrollView.setContentDescription(" ");
        this.buttonLayout.setContentDescription(" ");
    }

    /**
     * Maps a button id to its icon drawable; ids with no case keep the initial copy icon, and ids
     * 3 and 14 share the delete icon.
     */
    private int getIconResource(int iconId) {
        int iconResource = DrawableRes.ico_inline_copy_selector;

        switch (iconId) {
            case 1:
                iconResource = DrawableRes.ico_inline_copy_selector;
                break;

            case 2:
                iconResource = DrawableRes.ico_inline_cut_selector;
                break;

            case 4:
                iconResource = DrawableRes.ico_inline_paste_selector;
                break;

            case 3:
                iconResource = DrawableRes.ico_inline_delete_selector;
                break;

            case 14:
                iconResource = DrawableRes.ico_inline_delete_selector;
                break;

            case 5:
                iconResource = DrawableRes.ico_inline_more_selector;
                break;

            case 12:
                iconResource = DrawableRes.ico_inline_sticky_selector;
                break;

            case 100:
                iconResource = DrawableRes.ico_inline_slide_reproduce_n;
                break;

            case 16:
                iconResource = DrawableRes.ico_inline_allselect_selector;
                break;

            case 18:
                iconResource = DrawableRes.ico_inline_hyperlink_selector;
                break;

            case 21:
                iconResource = DrawableRes.ico_inline_memo_view_selector;
                break;

            case 17:
                iconResource = DrawableRes.ico_inline_editmemo_n;
                break;

            case 19:
                iconResource = DrawableRes.ico_inline_memo_selector;
                break;

            case 20:
                iconResource = DrawableRes.ico_inline_add_bookmark_selector;
                break;
        }

        return iconResource;
    }

    //Return Coordinate on Text Selection.
    private Point computeInlinePosition(int width, int height) {
        // Places the button row: the space around the selection is split into bands above, beside
        // and below it, and the first band tall or wide enough for the row wins. Widths and
        // heights are in pixels, and the result is the popup's top-left corner in screen
        // coordinates.
        Point p = new Point(0,0);

        int margin = DisplayUtil.dpToPx(activity, 6.0F);

        // Default position centred in the visible area; only the -1 case below keeps this x.
        p.x = (visibleRect.left + visibleRect.right - width) / 2;
        p.y = (visibleRect.top + visibleRect.bottom - height)/ 2;

        // Clamps the shared selectionRect to the visible area in place, so later calls, including
        // computePopupPosition, see the clamped values.
        if( selectionRect.left < visibleRect.left)
           selectionRect.left = visibleRect.left;
        if( selectionRect.top < visibleRect.top)
           selectionRect.top = visibleRect.top;
        if( selectionRect.right > visibleRect.right)
           selectionRect.right = visibleRect.right;
        if( selectionRect.bottom > visibleRect.bottom)
           selectionRect.bottom = visibleRect.bottom;

        Rect topRect = new Rect();
        Rect botRect = new Rect();
        Rect midRect = new Rect();
        Rect leftRect = new Rect();
        Rect centerRect = new Rect();
        Rect rightRect = new Rect();
        // For object type 3 the top and bottom bands also leave one mark height clear. For
        // example, selection top 300, mark height 50 and margin 18 give a top band bottom of 232.
        if( docViewState.getObjectType() == 3) {
            Rect mark = docViewState.getTextMarkState().markRect;
            int nTextHeight = mark.height();
            topRect.set(visibleRect.left + margin, visibleRect.top + margin, visibleRect.right - margin, selectionRect.top - nTextHeight - margin);
            midRect.set(visibleRect.left + margin, selectionRect.top+margin, visibleRect.right - margin, selectionRect.bottom - margin);
            botRect.set(visibleRect.left + margin, selectionRect.bottom+nTextHeight+margin, visibleRect.right - margin, visibleRect.bottom - margin);
            leftRect.set(visibleRect.left+margin, visibleRect.top + margin, selectionRect.left - margin, visibleRect.bottom-margin);
            centerRect.set(selectionRect.left+margin, visibleRect.top + margin, selectionRect.right - margin, visibleRect.bottom-margin);
            rightRect.set(selectionRect.right+margin, visibleRect.top + margin, visibleRect.right-margin, visibleRect.bottom-margin);

        }
        else if( anchorMode == 1 ) {
            // Caret mode leaves the caret height as extra clearance below the selection only.
            int nTextHeight = docViewState.getCaretState().caretSize.y;
            topRect.set(visibleRect.left + margin, visibleRect.top + margin, visibleRect.right - margin, selectionRect.top - margin);
            midRect.set(visibleRect.left + margin, selectionRect.top+margin, visibleRect.right - margin, selectionRect.bottom - margin);
            botRect.set(visibleRect.left + margin, selectionRect.bottom+nTextHeight+margin, visibleRect.right - margin, visibleRect.bottom - margin);
            leftRect.set(visibleRect.left+margin, visibleRect.top + margin, selectionRect.left - margin, visibleRect.bottom-margin);
            centerRect.set(selectionRect.left+margin, visibleRect.top + margin, selectionRect.right - margin, visibleRect.bottom-margin);
            rightRect.set(selectionRect.right+margin, visibleRect.top + margin, visibleRect.right-margin, visibleRect.bottom-margin);
        }
        else {
            double di = 0;
            int nRotateHeight = 0;
            // When rotate points exist, the distance from point 5 to point 9 becomes extra
            // clearance. Points (100,100) and (100,160) give sqrt(0 + 3600) = 60 px. This needs at
            // least 10 points in the array.
            if( docViewState.getRotateState().pointCount != 0) {
                // 회전 핸들 사이의 거리만큼 여백을 더 둔다
                Point[] points = docViewState.getRotateState().points;
                di = Math.pow(points[5].x - points[9].x, 2.0) + Math.pow(points[5].y - points[9].y, 2.0);
                nRotateHeight = (int) Math.sqrt(di);
            }

            // Object selections use a doubled margin, and the rotate clearance widens the gaps at
            // the top and middle.
            topRect.set(visibleRect.left + margin, visibleRect.top + margin, visibleRect.right - margin, selectionRect.top - margin*2 - nRotateHeight);
            midRect.set(visibleRect.left + margin, selectionRect.top+margin*2 + nRotateHeight, visibleRect.right - margin, selectionRect.bottom - margin*2);
            botRect.set(visibleRect.left + margin, selectionRect.bottom+margin*2, visibleRect.right - margin, visibleRect.bottom - margin);
            leftRect.set(visibleRect.left+margin, visibleRect.top + margin, selectionRect.left -margin*2, visibleRect.bottom-margin - nRotateHeight);
            centerRect.set(selectionRect.left+margin*2, visibleRect.top + margin + nRotateHeight, selectionRect.right - margin*2, visibleRect.bottom-margin);
            rightRect.set(selectionRect.right+margin*2, visibleRect.top + margin, visibleRect.right-margin, visibleRect.bottom-margin);
        }

        // A band that the selection overlaps turns inverted; this clamp collapses it to zero size
        // so its height or width test fails. The middle and centre bands collapse onto their
        // midpoint.
        if( topRect.bottom < topRect.top)
            topRect.bottom = topRect.top;
        if( midRect.bottom < midRect.top)
            midRect.bottom = midRect.top = (midRect.top + midRect.bottom)/2;

        if( leftRect.right < leftRect.left)
            leftRect.right = leftRect.left;
        if( centerRect.right < centerRect.left)
            centerRect.right = centerRect.left = (centerRect.left + centerRect.right) / 2;
        if( rightRect.left > rightRect.right)
            rightRect.left = rightRect.right;

        int nPos = 0;
        // Order of choice: above, then below, then over the middle. Only when none of the three
        // horizontal bands is tall enough are the left, right and centre bands tried, and -1 is
        // chosen when any of them is shorter than the row.
        if( topRect.height() < height && midRect.height() < height && botRect.height() < height ) {
            if( leftRect.height() < height || centerRect.height() < height || rightRect.height() < height ) {
                nPos = -1;
            }
            else {
                if (leftRect.width() < width || leftRect.height() < height ) {
                    if (rightRect.width() < width || rightRect.height() < height ) {
                        if( centerRect.width() < width || centerRect.height() < height )
                            nPos = -1;
                        else
                            nPos = 4;
                    } else
                        nPos = 5;
                } else
                    nPos = 3;
            }
        }
        else if( topRect.height() >= height ) {
            nPos = 0;
        }
        else if( botRect.height() >= height) {
            nPos = 2;
        }
        else
            nPos = 1;

        switch (nPos) {
            case -1:
                // Fallback: the x stays centred in the visible area and the top sits at the start
                // of the bottom band.
                p.y = botRect.top;
                break;

            case 0:
                // Sits just above the selection, centred on it. For example, a selection spanning
                // x 200 to 600 with a width of 330 gives x = 400 - 165 = 235, then the x is kept
                // one margin inside the visible edges.
                p.y = topRect.bottom - height;
                p.x = (selectionRect.left + selectionRect.right) / 2 - width / 2;
                if( p.x < margin)
                    p.x = margin;
                if( p.x + width > visibleRect.right - margin)
                    p.x = visibleRect.right - margin - width;
                // For object type 18 all three vertical choices put the row below the selection.
                if( docViewState.getObjectType() == 18 )
                    p.y = botRect.top;
                break;

            case 1:
                p.y = (midRect.top + midRect.bottom - height)/2;
                p.x = (selectionRect.left + selectionRect.right) / 2 - width / 2;
                if( p.x < margin)
                    p.x = margin;
                if( p.x + width > visibleRect.right - margin)
                    p.x = visibleRect.right - margin - width;
                if( docViewState.getObjectType() == 18 )
                    p.y = botRect.top;
                break;

            case 2:
                p.y = botRect.top;
                p.x = (selectionRect.left + selectionRect.right) / 2 - width / 2;
                if( p.x < margin)
                    p.x = margin;
                if( p.x + width > visibleRect.right - margin)
                    p.x = visibleRect.right - margin - width;
                if( docViewState.getObjectType() == 18 )
                    p.y = botRect.top;
                break;

            case 3:
                // To the left of the selection, flush against it and vertically centred on it,
                // with the y kept one margin inside the visible bottom and at least one margin
                // from the top.
                p.x = leftRect.right - width;
                p.y = (selectionRect.top + selectionRect.bottom) / 2 - height / 2;
                if( p.y < margin)
                    p.y = margin;
                if( p.y + height > visibleRect.bottom - margin)
                    p.y = visibleRect.bottom - margin - height;
                break;

            case 4:
                p.x = (centerRect.left + centerRect.right - width)/2;
                p.y = (selectionRect.top + selectionRect.bottom) / 2 - height / 2;
                if( p.y < margin)
                    p.y = margin;
                if( p.y + height > visibleRect.bottom - margin)
                    p.y = visibleRect.bottom - margin - height;
                break;

            case 5:
                p.x = rightRect.left;
                p.y = (selectionRect.top + selectionRect.bottom) / 2 - height / 2;
                if( p.y < margin)
                    p.y = margin;
                if( p.y + height > visibleRect.bottom - margin)
                    p.y = visibleRect.bottom - margin - height;
                break;
        }

        return p;
    }

    //Return Button Description
    private String getButtonDescription(int btnId) {
        // Text for accessibility; ids 17, 18, 19, 20 and 21 have no case and get an empty
        // description.
        String btnDescription = "";
        Resources res = anchorView.getContext().getResources();

        switch (btnId) {
            case 1:
                btnDescription = res.getString(StringIds.cm_btn_copy);
                break;
            case 2:
                btnDescription = res.getString(StringIds.dm_cut);
                break;
            case 4:
               btnDescription = res.getString(StringIds.string_contextmenu_object_paste);
                break;
            case 3:
                btnDescription = res.getString(StringIds.cm_btn_delete);
                break;
            case 14:
                btnDescription = res.getString(StringIds.cm_btn_delete);
                break;
            case 5:
                btnDescription = res.getString(StringIds.cm_action_bar_menu);
                break;
            case 12:
                btnDescription = res.getString(StringIds.cm_action_bar_sticky_note);
                break;
            case 100:
                btnDescription = res.getString(StringIds.dm_duplicate_slide);
                break;
            case 16:
                btnDescription = res.getString(StringIds.dm_select_all);
                break;
        }

        return btnDescription;
    }

    /**
     * Converts a rectangle in anchorView coordinates to screen coordinates and stores it in
     * selectionRect. For example, an offset of (0,200) turns (100,50,400,90) into
     * (100,250,400,290). It returns false when the anchor is not visible or the rectangle lies
     * wholly outside it, and in the second case both rects are still updated.
     */
    protected boolean updateAnchorBounds(int left, int top, int right, int bottom) {
        Rect outRect = new Rect();
        Point offset = new Point();
        if (anchorView.getGlobalVisibleRect(outRect, offset)) {
            selectionRect.left = left + offset.x;
            selectionRect.top = top + offset.y;
            selectionRect.right = right + offset.x;
            selectionRect.bottom = bottom + offset.y;

            visibleRect.set(outRect);

            if (selectionRect.right <= outRect.left || selectionRect.left >= outRect.right)
                return false;
            if (selectionRect.top >= outRect.bottom || selectionRect.bottom <= outRect.top)
                return false;

            return true;
        }
        return false;
    }

    /**
     * Builds and shows one pass of the popup; requestShow calls it on the Handler after hiding the
     * old one.
     */
    public void showPopup() {
        if (!canShow())
            return;

        reset();
        addButtons();
        // reset has just set needsRefresh, so subPopup is always laid out here and layout holds
        // its current size.
        layout = createSizeInfo(pendingMode);
        // Adds button 5 last when subPopup has items, and stops when no button survived the
        // filters.
        if (!prepareButtons())
            return;

        // the anchor's visible area and the selection, which populateAndShow places the row by
        Rect mark = docViewState.getTextMarkState().markRect;
        updateAnchorBounds(mark.left, mark.top, mark.right, mark.bottom);
        if (shouldShow())
            populateAndShow();
    }

    /**
     * Appends an id unless a config flag, the document state or the 10-slot limit rules it out;
     * rejected ids are dropped silently, and duplicates are not checked.
     */
    protected void addButton(int id) {

        // Id 1 is dropped while isBusy returns true, unless copy is forced on by configuration.
        if( isBusy() && (!B2BConfig.isCopyAlwaysEnabled()) && id == 1 )
            return;

        // Ids 1, 2, 4 and 16 need the clipboard to be enabled and not restricted.
        if( !(!B2BConfig.isClipboardRestricted() && B2BConfig.isClipboardEnabled()) && (id == 1 ||
                id == 2 || id == 4 ||
                id == 16) )
            return;

        if( (!B2BConfig.isMemoEnabled()) && (id == 17 || id == 21
                || id == 19 ) )
            return;

        if( (!B2BConfig.isStickyNoteEnabled()) && (id == 12 || id == 14))
            return;

        if( (!B2BConfig.isBookmarkEnabled())	&& (id == 20))
            return;

        // Id 18 is kept only when the isNotRestricted flag is false, the recent-files flag is on
        // and hyperlinks are not disabled.
        if( id == 18 &&
                (MediaUtils.FeatureFlags.isNotRestricted()) )
            return;

        if( ((!MediaUtils.FeatureFlags.isRecentFilesEnabled()) || B2BConfig.isHyperlinkDisabled()) && id == 18)
            return;

        // Read-only documents lose ids 2, 3 and 4.
        if( (editorFrame.getDocInfo().isReadOnly()) && (id == 2 ||
           id == 3 || id == 4) ) //ReadOnly 문서 처리
            return;

        if( buttonCount == 10)
            return;

        buttonIds[buttonCount] = id;
        buttonCount ++;
    }

    // ***************************************************************************
    // Button 이벤트 처리
    // 복사 후 처리는 onCopy 를 오버라이딩하여 구현
    // ***************************************************************************
    protected void onButtonClick(int btnId) {

        // Button 5 only opens subPopup, so it skips this clearSelection call.
        if(editorFrame.isDocFunctionReady() == false && btnId != 5 ) {
            clearSelection();
        }

        switch (btnId) {
            case 1:
                int nObjTypeCopy = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;
                // For object types 197 to 199 the action is skipped, and a toast appears only when
                // the configured company matches one listed entry.
                if(!B2BConfig.isDisabledByDefault() && (nObjTypeCopy == 197 || nObjTypeCopy == 198 || nObjTypeCopy == 199))
                {
                    if(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.company)
                        ToastManager.instance.showText(activity, "No copy/paste support for smart art");
                }
                else
                {
                    // In docType 1 the action runs only when a bit of the caret status is set;
                    // otherwise a toast is shown instead.
                    if( docType == 1 ) {
                        if( (EditAPI.getInstance().getCaretState().statusOp & 0x400000) != 0 ) {
                            EditAPI.getInstance().undo();
                            this.onCopy();
                        }
                        else {
                            ToastManager.instance.showText(activity, activity.getString(StringIds.word_cannot_copy));
                        }
                    }
                    else {
                        EditAPI.getInstance().undo();
                        this.onCopy();
                    }
                }

                break;
            case 2:
                int nObjTypeCut = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;
                if(!B2BConfig.isDisabledByDefault() && (nObjTypeCut == 197 || nObjTypeCut == 198 || nObjTypeCut == 199))
                {
                    if(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.company)
                        ToastManager.instance.showText(activity, "No copy/paste support for smart art");
                }
                else
                {
                    // Same structure as the id 1 branch, using a different status bit and toast,
                    // and then key input is turned back on through restoreKeyInput.
                    if( docType == 1 ) {
                        if( (EditAPI.getInstance().getCaretState().statusOp & 0x800000) != 0 ) {
                            EditAPI.getInstance().redo();
                            this.restoreKeyInput();
                        }
                        else {
                            ToastManager.instance.showText(activity, activity.getString(StringIds.word_cannot_cut));
                        }
                    }
                    else {
                        EditAPI.getInstance().redo();
                        this.restoreKeyInput();
                    }
                }
                break;
            case 3:
                // Deletes the selection; the dismiss after the switch then closes the row.
                EditAPI.getInstance().deleteSelection();
                break;
            case 17:
                // Ids 17 and 21 send the same view event to the frame.
                editorFrame.onViewEvent(15, 0, 0, 0, 0, null);
                break;
            case 21:
                editorFrame.onViewEvent(15, 0, 0, 0, 0, null);
                break;
            case 18:
                // The recent-files flag is checked again at click time, since addButton checked it
                // only when the button was added.
                if(MediaUtils.FeatureFlags.isRecentFilesEnabled())
                    openHyperlink();
                break;
            case 5:
                // hide the edit panel and show the sub popup
                editorFrame.onActivityMessage(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
                // subPopup is placed with computePopupPosition at its current size and shown only
                // if it has items; the keyboard is hidden first. The dismiss after the switch
                // closes only this row, not subPopup.
                if( subPopup != null ) {
                    if( subPopup.itemCount > 0 ) {
                        Point pt = computePopupPosition(subPopup.getWidth(),subPopup.getHeight());
                        View curFocus = this.activity.getCurrentFocus();
                        if(curFocus != null)
                        {
                            TouchTextHelper.hideKeyboard(this.activity, curFocus.getWindowToken());
                        }
                        subPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, pt.x, pt.y);
                    }
                }
                break;
            case 16:
                // Returns instead of breaking because onDeleteAction may post a new show, and a
                // second dismiss would cancel that pending post.
                this.dismiss();
                onDeleteAction();
                return;
            default:
            	// Any other id, such as 4, 12, 14, 19, 20 or 100, is passed to the frame's
            	// showSearchDialog.
            	editorFrame.showSearchDialog(btnId);
        }

        this.dismiss();
    }

    protected void onDeleteAction( ) {
        // Selects all and, except in docType 5, requests a fresh popup for the new selection.
        EditAPI.getInstance().selectAll();
        if( !(docType == 5) ) {
            requestShow();
        }
    }

    protected boolean isBusy( ) {
        return editorFrame.isDocFunctionReady();
    }

    @Override
    public boolean isShowing() {
        // Counts as showing while subPopup is open, even when the row itself is closed; refresh
        // uses super.isShowing to tell the two apart.
        if( subPopup != null ) {
            if(subPopup.isShowing())
                return true;
        }

        return super.isShowing();
    }

    /**
     * Clears per-show state: the suspension, anchor mode, selection, buttons and pending mode.
     * visibleRect is kept.
     */
    public void reset() {

        suspended = false;
        anchorMode = 0;
        this.selectionRect.bottom = this.selectionRect.top =
            this.selectionRect.right = this.selectionRect.left = 0;

        this.buttonCount = 0;
        if (buttonLayout != null)
            buttonLayout.removeAllViews();

        pendingMode = 0;

        // Makes the next createSizeInfo call lay out subPopup again.
        this.needsRefresh = true;     //subpopup위치 변동시 재계산 활성화
    }

    /**
     * Lays out subPopup for the selection and category and copies its size; with no refresh
     * pending and category 0 it returns a 0 by 0 Size without touching subPopup.
     */
    protected Size createSizeInfo(int category) {
        Size size = new Size();
        if ( (needsRefresh || category != 0)  )
        {
            this.subPopup.layoutFor(this.docViewState, category);
            size.width = this.subPopup.getWidth();
            size.height = this.subPopup.getHeight();
        }

        return size;
    }

    public void hideSubPopup()
    {
        if (this.subPopup != null) {
            if (this.subPopup.isShowing())
                this.subPopup.dismiss();
        }
    }

    /**
     * Creates one ImageView per id in buttonIds, measures the row, sizes this window to fit, and
     * then shows either the row or, when there are no buttons, subPopup.
     */
    public void populateAndShow() {
        int width = layout.getWidth();
        int height = layout.getHeight();
        Context context = anchorView.getContext();
        float density = DisplayUtil.dpToPxFloat(context, 1.0F);
        int visibleWidth = visibleRect.width();
        int visibleHeight = visibleRect.height();
        // An empty visible area means there is nowhere to place the popup.
        if (visibleWidth == 0 && visibleHeight == 0)
            return;

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view.getId());
            }
        };

        int bgLeft = DrawableRes.inlinepopup_bg_left_selector_common;
        int bgCenter = DrawableRes.inlinepopup_bg_center_selector_common;
        int bgRight = DrawableRes.inlinepopup_bg_right_selector_common;
        // With one button the single-piece background replaces the left piece; otherwise the first
        // button gets the left piece, the last the right piece and the rest the centre piece.
        if (buttonCount == 1)
            bgLeft = DrawableRes.inlinepopup_bg_selector_common;

        for (int i = 0; i < buttonCount; i++) {
            int iconResource = getIconResource(buttonIds[i]);
            ImageView button = new ImageView(context);
            button.setId(buttonIds[i]);
            button.setImageResource(iconResource);
            button.setContentDescription(getButtonDescription(buttonIds[i]));
            button.setClickable(true);
            button.setBackgroundResource(i == 0 ? bgLeft : i == buttonCount - 1 ? bgRight : bgCenter);
            if (buttonIds[i] == 5) {
                // Button 5 is 47.33 dp wide and the others 55 dp, all 40 dp tall. At density 3,
                // three buttons plus button 5 measure 165 * 3 + 141 = 636 px.
                button.setLayoutParams(new LinearLayout.LayoutParams((int) (47.33F * density), (int) (40.0F * density)));
            } else {
                button.setLayoutParams(new LinearLayout.LayoutParams((int) (55.0F * density), (int) (40.0F * density)));
            }
            button.setOnClickListener(clickListener);
            buttonLayout.addView(button);
        }

        // measure(0, 0) passes UNSPECIFIED specs, so the row takes the size of its children
        // without limits.
        buttonLayout.measure(0, 0);
        int measuredWidth = buttonLayout.getMeasuredWidth();
        int measuredHeight = buttonLayout.getMeasuredHeight();
        int horizontalPadding = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
        int verticalPadding = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        int popupWidth = measuredWidth + horizontalPadding;
        int popupHeight = measuredHeight + verticalPadding;
        // The size is set even when suspended, so a later refresh or show uses the current width
        // and height.
        setWidth(popupWidth);
        setHeight(popupHeight);

        // A suspended popup is prepared but not shown; reset clears the suspension.
        if (suspended)
            return;

        if (buttonCount > 0) {
            Point pt = computeInlinePosition(popupWidth, popupHeight);
            showAtLocation(anchorView, Gravity.NO_GRAVITY, pt.x, pt.y);
        }
        else {
            // Outside docType 7 subPopup is made non-focusable before it is shown on its own.
            if (docType != 7)
                subPopup.setFocusable(false);
            Point pt = computePopupPosition(width, height);
            subPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, pt.x, pt.y);
        }
        // Reported only after a popup was actually shown.
        editorFrame.getUiStateListener().notifyShown(onUiStateListener.UiType.inline);
    }

    /**
     * Set through setVisible, cleared by requestShow and returned by isVisible; the popup code
     * itself does not read it.
     */
    private boolean visible = false;

    // 지연 후 팝업 표시
    @Override
    public void requestShow() {
    	// Schedules a show on the Handler. Nothing happens unless anchorView, activity and
    	// docViewState are set, which also makes it a no-op after release.
    	visible = false;
        if (  this.anchorView == null
            		|| this.activity == null
            		|| this.docViewState == null)
        {
            return;
        }

        // Closes both popups first; through dismiss this also cancels the pending post and clears
        // the suspension.
        hide();
        if (!  canShow())
            return;

        // Only one runnable exists, and any queued copy is removed before posting again, so
        // repeated requests give at most one pending show.
        if (this.showRunnable == null) {
            this.showRunnable = new Runnable() {
                @Override
                public void run() {
                	// Skips the show when the frame's engine interface is gone by the time the
                	// post runs.
                	if(editorFrame.evInterface == null){
                		return;
                	}
                    showPopup();
                }
            };
            handler.post(this.showRunnable);
        }
        else {
            handler.removeCallbacks(this.showRunnable);
            handler.post(this.showRunnable);
        }
    }

    /**
     * 즉시 숨김
     */
    @Override
    public void hide()
    {
        hideSubPopup();
        dismiss();
    }

    @Override
    public boolean isVisible() {
    	return visible;
    }

    @Override
    public void setForceShow( boolean bForce ) {
        forceShow = bForce;
    }


    //지연 팝업 처리 실패시 Show를 또 할 경우가 있으므로
    //핸들러 처리 부분 dismiss에 적용한다.
    @Override
    public void dismiss() {

        // Cancels a queued show so that it cannot reopen the popup after this dismiss.
        if( handler != null && showRunnable != null ) {
            handler.removeCallbacks( showRunnable );
        }
        // Clearing the state here means the next show always starts from an empty button list.
        this.reset();
        super.dismiss();
        this.editorFrame.getUiStateListener().notifyHidden(onUiStateListener.UiType.inline);
    }

    private boolean suspended = false;
    @Override
    public void suspend() {
        // Cancels any queued show and marks the popup as suspended, so populateAndShow still sizes
        // the row but does not show it until unfix or reset clears the flag.
        if (showRunnable != null)
            handler.removeCallbacks( showRunnable );
        suspended = true;
    }

    @Override
    public boolean isFixed() { return suspended; }

    @Override
    public void unfix() { suspended = false; }

    @Override
    public void setVisible( boolean flag)
    {
        visible = flag;
    }

    @Override
    public void setDocViewState(SelectionOverlay docViewState) {
        this.docViewState = docViewState;
    }


    /**
     * Called after addButtons, so button 5 always ends up last and gets the right-end background.
     */
    public boolean    prepareButtons() {
        if( this.subPopup.itemCount != 0 )
        {
            this.addButton(5);
        }

        if( this.buttonCount == 0 )
            return false;

        return true;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
    	super.showAsDropDown(anchor, xoff, yoff);
    }

    protected Point computePopupPosition(int width, int height) {
        // Places subPopup: it tries above, below, then over the middle of the selection, and if
        // none is tall enough it picks a side. On that path it may shrink subPopup's height to fit
        // the screen.
        Point p = new Point(0,0);

        int margin = DisplayUtil.dpToPx(activity, 6.0F);

        p.x = (visibleRect.left + visibleRect.right - width) / 2;
        p.y = (visibleRect.top + visibleRect.bottom - height)/ 2;

        if( selectionRect.left < visibleRect.left)
           selectionRect.left = visibleRect.left;
        if( selectionRect.top < visibleRect.top)
           selectionRect.top = visibleRect.top;
        if( selectionRect.right > visibleRect.right)
           selectionRect.right = visibleRect.right;
        if( selectionRect.bottom > visibleRect.bottom)
           selectionRect.bottom = visibleRect.bottom;

        Rect topRect = new Rect();
        Rect botRect = new Rect();
        Rect midRect = new Rect();
        Rect leftRect = new Rect();
        Rect centerRect = new Rect();
        Rect rightRect = new Rect();
        if( docViewState.getObjectType() == 3) {
            Rect mark = docViewState.getTextMarkState().markRect;
            int nTextHeight = mark.height();
            topRect.set(visibleRect.left + margin, visibleRect.top + margin, visibleRect.right - margin, selectionRect.top - nTextHeight - margin);
            midRect.set(visibleRect.left + margin, selectionRect.top+margin, visibleRect.right - margin, selectionRect.bottom - margin);
            botRect.set(visibleRect.left + margin, selectionRect.bottom+nTextHeight+margin, visibleRect.right - margin, visibleRect.bottom - margin);
            leftRect.set(visibleRect.left+margin, visibleRect.top + margin, selectionRect.left - margin, visibleRect.bottom-margin);
            centerRect.set(selectionRect.left+margin, visibleRect.top + margin, selectionRect.right - margin, visibleRect.bottom-margin);
            rightRect.set(selectionRect.right+margin, visibleRect.top + margin, visibleRect.right-margin, visibleRect.bottom-margin);

        }
        else if( anchorMode == 1 ) {
            int nTextHeight = docViewState.getCaretState().caretSize.y;
            topRect.set(visibleRect.left + margin, visibleRect.top + margin, visibleRect.right - margin, selectionRect.top - margin);
            midRect.set(visibleRect.left + margin, selectionRect.top+margin, visibleRect.right - margin, selectionRect.bottom - margin);
            botRect.set(visibleRect.left + margin, selectionRect.bottom+nTextHeight+margin, visibleRect.right - margin, visibleRect.bottom - margin);
            leftRect.set(visibleRect.left+margin, visibleRect.top + margin, selectionRect.left - margin, visibleRect.bottom-margin);
            centerRect.set(selectionRect.left+margin, visibleRect.top + margin, selectionRect.right - margin, visibleRect.bottom-margin);
            rightRect.set(selectionRect.right+margin, visibleRect.top + margin, visibleRect.right-margin, visibleRect.bottom-margin);
        }
        else {
            // Same bands as the row, but without any rotate-handle clearance.
            topRect.set(visibleRect.left + margin, visibleRect.top + margin, visibleRect.right - margin, selectionRect.top - margin*2);
            midRect.set(visibleRect.left + margin, selectionRect.top+margin*2, visibleRect.right - margin, selectionRect.bottom - margin*2);
            botRect.set(visibleRect.left + margin, selectionRect.bottom+margin*2, visibleRect.right - margin, visibleRect.bottom - margin);
            leftRect.set(visibleRect.left+margin, visibleRect.top + margin, selectionRect.left -margin*2, visibleRect.bottom-margin);
            centerRect.set(selectionRect.left+margin*2, visibleRect.top + margin, selectionRect.right - margin*2, visibleRect.bottom-margin);
            rightRect.set(selectionRect.right+margin*2, visibleRect.top + margin, visibleRect.right-margin, visibleRect.bottom-margin);
        }

        if( topRect.bottom < topRect.top)
            topRect.bottom = topRect.top;
        if( midRect.bottom < midRect.top)
            midRect.bottom = midRect.top = (midRect.top + midRect.bottom)/2;
        // Unlike computeInlinePosition, this also collapses an inverted bottom band, so
        // botRect.top never passes its bottom.
        if( botRect.top > botRect.bottom)
            botRect.top = botRect.bottom;

        if( leftRect.right < leftRect.left)
            leftRect.right = leftRect.left;
        if( centerRect.right < centerRect.left)
            centerRect.right = centerRect.left = (centerRect.left + centerRect.right) / 2;
        if( rightRect.left > rightRect.right)
            rightRect.left = rightRect.right;

        int nPos = 0;
        if( topRect.height() < height && midRect.height() < height && botRect.height() < height )
            nPos = -1;
        else if( topRect.height() >= height ) {
            nPos = 0;
        }
        else if( botRect.height() >= height) {
            nPos = 2;
        }
        else
            nPos = 1;

        if( nPos != -1 ) {
            switch (nPos) {
                case 0:
                    p.y = topRect.bottom - height;
                    break;

                case 1:
                    p.y = (midRect.top + midRect.bottom - height)/2;
                    break;

                case 2:
                    p.y = botRect.top;
                    break;
            }

            // x is centred on the selection and kept one margin inside the visible edges,
            // whichever vertical band was chosen.
            p.x = ((selectionRect.left + selectionRect.right) - width) / 2;
            if( p.x < margin)
                p.x = margin;
            if( p.x + width > visibleRect.right - margin)
                p.x = visibleRect.right - margin - width;

            return p;
        }

        // 위/가운데/아래에 놓을 수 없으면 좌(0)/가운데(1)/우(2) 중에서 고른다
        int nSide;
        // Picks the widest side band, except that when the centre is widest, the right side wins
        // only if it is at least as wide as the left and fits the popup. For example, widths left
        // 300, centre 100, right 500 give side 2.
        if( leftRect.width() >= centerRect.width()) {
             if( leftRect.width() >= rightRect.width() )
                 nSide = 0;
             else
                 nSide = 2;
        }
        else {
            if (rightRect.width() < centerRect.width() ) {
                if( rightRect.width() >= leftRect.width() ) {
                    if( rightRect.width() >= width )
                        nSide = 2;
                    else
                        nSide = 1;
                }
                else {
                    if (leftRect.width() >= width )
                        nSide = 1;
                    else
                        nSide = 1;
                }
            }
            else
                nSide = 2;
        }

        // 화면 높이를 넘지 않도록 서브 팝업 높이와 세로 위치를 제한
        Point screenSize = new Point();
        // The limit uses the full display height rather than visibleRect.bottom. With screen
        // height 1920, visible top 200 and margin 18, the height is capped at 1684.
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int screenHeight = screenSize.y;
        int visibleTop = this.visibleRect.top;
        int maxHeight = screenHeight - visibleTop - margin * 2;
        if( height > maxHeight ) {
            // Changes subPopup's own height, so the shrunk size also applies when it is shown or
            // updated.
            subPopup.setHeight(maxHeight);
            height = maxHeight;
        }

        // Centred vertically on the selection, then kept between one margin below the visible top
        // and one margin above the screen bottom.
        p.y = (selectionRect.top + selectionRect.bottom - height) / 2;
        if( p.y < visibleTop + margin)
            p.y = visibleTop + margin;
        if( p.y + height > screenHeight - margin)
            p.y = screenHeight - margin - height;

        switch (nSide) {
            case 0:
                // Left side: the right edge touches the band's right edge, and x is pushed back
                // inside if it passes the visible left margin.
                p.x = leftRect.right - width;
                if( p.x < visibleRect.left + margin)
                    p.x = visibleRect.left + margin;
                break;

            case 1:
                p.x = (centerRect.left + centerRect.right - width)/2;
                if( p.x < visibleRect.left + margin)
                    p.x = visibleRect.left + margin;
                else if( p.x + width > visibleRect.right - margin)
                    p.x = visibleRect.right - margin - width;
                break;

            case 2:
                p.x = rightRect.left;
                if( p.x + width > visibleRect.right - margin)
                    p.x = visibleRect.right - margin - width;
                break;
        }

        return p;
    }

    /**
     * Turns key input back on through the base view's key handler, except in docType 2, and only
     * when that handler exists.
     */
    protected void restoreKeyInput() {
        if (this.activity != null && this.editorFrame.getDocInfo().getDocType() != 2) {
            if (this.editorFrame.getBaseView().getInputOnKeyProc() != null) {
                this.editorFrame.getBaseView().getInputOnKeyProc().setKeyInputEnabled(true, true);
            }
        }
    }

    /**
     * Opens the engine's current hyperlink, if there is one and it is valid.
     */
    protected void openHyperlink() {
        HyperLinkAPI.HyperLinkInfo linkInfo = null;
        linkInfo = HyperLinkAPI.getInstance().getCurrentLink();
        if( linkInfo == null ) return ;
        if( linkInfo.valid ) {
            String hyperlink = linkInfo.url;

            if(hyperlink.startsWith("HTTP") || hyperlink.startsWith("Http")) {
                hyperlink = hyperlink.replaceFirst("H(TTP|ttp)", "http"); // scheme 을 소문자로 바꾼다
            }
	        HyperLinkAPI.getInstance().openLink(activity, hyperlink);
        }
    }

    /**
     * Cancels the pending show and drops views and references. Afterwards requestShow returns
     * early because anchorView and activity are null, so the popup cannot be shown again.
     */
    public void release() {

        if( handler != null ) {
            if( this.showRunnable != null)
                handler.removeCallbacks( this.showRunnable );
        }

        showRunnable = null;
        // A null handler makes dismiss skip removeCallbacks instead of failing.
        handler = null;

        if(subPopup != null) {
            subPopup.release();
        }
        subPopup = null;

        if(scrollView != null) {
            scrollView.removeAllViews();
        }

        if(rootLayout != null) {
            rootLayout.removeAllViews();
        }

        activity = null;
        docViewState = null;
        anchorView = null;
        buttonLayout = null;
        scrollView = null;
        rootLayout = null;
        visibleRect = null;
        buttonIds = null;
    }

    @Override
    public void refresh() {
        Point pt;
        int width, height;

        // Moves whichever popup is open, checking subPopup first, to a newly computed position at
        // its current size, and only while shouldShow still returns true.
        if( subPopup != null && subPopup.isShowing() ) {
            if( this.shouldShow() ) {
                width   = subPopup.getWidth();
                height  = subPopup.getHeight();
                pt = computePopupPosition(width,height);
                subPopup.update( pt.x, pt.y, width, height );
            }
        }
        else if( super.isShowing() ){
            if( this.shouldShow() ) {
                width   = this.getWidth();
                height  = this.getHeight();
                pt = computeInlinePosition(width,height);
                this.update( pt.x, pt.y, width, height );
            }
        }
    }
}
