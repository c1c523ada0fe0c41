/*
 * Lets the user choose page margins, paper size, orientation, column layout and the range a change
 * applies to, then returns those choices to the calling screen as Intent extras. onCreate reads
 * the current layout from the PageLayoutEngine singleton into fields through loadPageLayoutInfo.
 * restoreSelections then mirrors those fields onto the radio buttons and margin wheels, and later
 * taps and wheel messages rewrite the same fields. Two panels share the screen, presets and custom
 * margins, and they are swapped by visibility; the custom wheels report through wheelHandler with
 * codes 2 to 5 for top, bottom, left and right. onAction compares the fields with a fresh engine
 * snapshot, builds a change mask and finishes with RESULT_OK, while a separate column screen
 * handles uneven column widths and its result is read back into the column fields.
 */
package com.privenex.document.word;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.dialog.DialogThemes.ThemedDialogBuilder;
import com.privenex.common.message.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.WheelScroll;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.pagelayout.PageLayoutEngine;
import com.privenex.engine.api.pagelayout.PageLayoutEngine.PageLayoutInfo;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.PageLayoutRadioButton;
import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils;
import app.ui.AppLog;
import app.ui.ToolbarActivity;

import java.math.BigDecimal;

/**
 * The activity is itself the listener for action bar commands, margin-button clicks, radio-group
 * changes and wheel scroll start and stop, so every UI event lands in the fields below and no
 * separate controller holds state.
 */
public class PageLayoutActivity extends ToolbarActivity implements EvConstants, ActionBarView.ActionBarListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, EvConstants.EV_PAGELAYOUT_SCOPE, EvConstants.EV_PAGEBREAK_TYPE, WheelScroll.ScrollStateListener {

    private TextView topText;

    private TextView bottomText;

    private TextView rightText;

    private TextView leftText;

    private TextView applyText;

    /**
     * Set false at the start of restoreSelections and true at its end; applyColumnEqual writes
     * columnEqual only while this is true, so nothing replayed during restoreSelections can reset
     * it.
     */
    private boolean initializing;

    /**
     * Read from the key_filename int extra in initViews, which gives 0 when the extra is absent;
     * selectMargin compares it with 6.
     */
    private int fileKey;

    /**
     * Returned as PAPER_MenuType_TYPE. onCreate sets 1 after loading, any radio-group change sets
     * 1, and a column-group change or a column-screen result sets 3, so the kind of the latest
     * edit decides the value.
     */
    private int menuType;

    /**
     * Engine paper-size code. The four size buttons map to 35, 13, 14 and 15; any other code read
     * from the engine selects no size button and makes getUsableWidth fall back to the engine's
     * own paper width.
     */
    private int paperSize;

    /**
     * Engine margin code: 1, 2 and 4 match the default, narrow and wide buttons and 0 means the
     * custom wheel values. getUsableWidth also handles 5 and 6, which restoreSelections turns into
     * custom (0).
     */
    private int marginType;

    /**
     * 0 is portrait and 1 is landscape; getUsableWidth takes the paper's height entry instead of
     * its width whenever this is not 0.
     */
    private int orientation2;

    /**
     * Set to 1, 2 or 3 by the column buttons; restoreSelections selects a button only for those
     * three values.
     */
    private int columnCount;

    /**
     * The four margin fields hold centimetres or inches according to useInch, rounded to two
     * decimals when loaded from the engine. onAction converts them to twips, and in centimetre
     * mode the wheels are given one tenth of each value.
     */
    private float topMargin;

    private float leftMargin;

    private float bottomMargin;

    private float rightMargin;

    /**
     * 3 in portrait and 2 otherwise; onCreate and applyOrientation set it before initViews passes
     * it to each WheelButton.configure.
     */
    private int wheelRange;

    /**
     * Equal-width flag for columns. When false and there is more than one column, onAction checks
     * the custom widths against getUsableWidth and sends column type 5.
     */
    private boolean columnEqual;

    /**
     * Whether a line is drawn between columns; onAction derives columnBorderStyle from it.
     */
    private boolean columnBorder;

    /**
     * Per-column widths from the engine or the column screen. onAction sums them with columnSpaces
     * against the usable width in twips and copies them element by element into the engine
     * snapshot.
     */
    private int[] columnWidths;

    /**
     * Gaps between columns; summed and copied together with columnWidths.
     */
    private int[] columnSpaces;

    private int getColumnCount() {
        return this.columnCount;
    }

    private  TextView marginsLabel;
    private  TextView sizeLabel;
    private  TextView orientationLabel;
    private  TextView columnLabel;
    private  PageLayoutRadioButton marginDefaultRadio                           = null;
    private  PageLayoutRadioButton marginNarrowRadio                            = null;
    private  PageLayoutRadioButton marginWideRadio                              = null;
    private  PageLayoutRadioButton marginCustomRadio                            = null;
    private  PageLayoutRadioButton sizeLetterRadio                              = null;
    private  PageLayoutRadioButton sizeA3Radio                                  = null;
    private  PageLayoutRadioButton sizeA4Radio                                  = null;
    private  PageLayoutRadioButton sizeA5Radio                                  = null;
    private  PageLayoutRadioButton orientationPortraitRadio                     = null;
    private  PageLayoutRadioButton orientationLandscapeRadio                    = null;
    private  PageLayoutRadioButton columns1Radio                                = null;
    private  PageLayoutRadioButton columns2Radio                                = null;
    private  PageLayoutRadioButton columns3Radio                                = null;
    private  Button                columnsCustomButton                          = null;
    private  RadioButton currentPageRadio                                       = null;
    private  RadioButton currentSectionRadio                                    = null;
    private  RadioButton allPagesRadio                                          = null;
    private RadioGroup sizeGroup = null;
    private RadioGroup orientationGroup = null;
    private RadioGroup columnGroup = null;
    private RadioGroup applyGroup = null;
    private LinearLayout presetLayer = null;
    private LinearLayout customLayer = null;
    private WheelButton topSpin = null;
    private WheelButton bottomSpin = null;
    private WheelButton leftSpin = null;
    private WheelButton rightSpin = null;
    /**
     * Guards the four pending flags below, which record which wheels are mid-scroll so the action
     * bar buttons are re-enabled only once all four wheels are idle.
     */
    private Object pendingLock = new Object();
    private boolean topPending = false;
    private boolean leftPending = false;
    private boolean rightPending = false;
    private boolean bottomPending = false;
    /**
     * Apply range: 1 current section, 2 current page, 3 all pages. It starts at 3, and in onAction
     * a value of 3 makes every comparison true, so each field is written and each mask bit is set.
     */
    private int applyRange = 3;

    /**
     * True while the custom-margin panel is open; saved under mIsStyle so a recreated activity
     * reopens that panel with the saved margins.
     */
    private boolean customStyle = false;

    /**
     * Set when the custom panel opens with every wheel non-zero; onAction then refuses to finish
     * while any wheel reads 0 and shows showZeroMarginsDialog instead.
     */
    boolean customMarginsRequired = false;

    /**
     * Wheel code (2 to 5) and value of the latest non-zero wheel message; the zero-margin dialog's
     * cancel button uses them to put that wheel back.
     */
    int lastWheelCmd = 0;

    float lastWheelValue = 0;
    /**
     * True for a US locale according to MediaUtils.FeatureFlags, which selects inches over
     * centimetres for every conversion, wheel range and label. It must be set before initViews and
     * loadPageLayoutInfo, which both read it.
     */
    private boolean useInch = false;

    /**
     * Receives wheel changes with msg.what as the wheel code and msg.arg1 as an integer value. The
     * button-enable and disable tasks and clearScrollingTask are also posted to it, so they run on
     * the same thread as these messages.
     */
    Handler wheelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages arriving while the custom panel is hidden are dropped, so the wheels cannot
            // overwrite margins while a preset is shown.
            if (PageLayoutActivity.this.customLayer.getVisibility() == View.GONE)
                return;
            AppLog.logDebug("PageLayoutActivity", "msg.what:" + msg.what + ", msg.arg1:" + msg.arg1);

            // Only non-zero values are remembered, so the dialog's cancel path restores the latest
            // usable margin rather than the zero that caused the dialog.
            if(msg.arg1 != 0) {
                lastWheelCmd = msg.what;
                // arg1 is read as hundredths in inch mode and as tenths in centimetre mode; for
                // example arg1 = 125 gives 1.25 in inch mode and arg1 = 25 gives 2.5 in centimetre
                // mode.
                if(useInch){
                    lastWheelValue = (float)msg.arg1/(float)100;
                }
                else {
                    lastWheelValue = (float)msg.arg1/(float)10;
                }
            }
            // Codes 2 to 5 are the ids given to setHandler in initViews; the matching margin field
            // gets the same scaled value as above, and any other code changes no margin.
            switch (msg.what) {
                case 2: // top
                    if(useInch){
                        topMargin = (msg.arg1) / (float)100;
                    }
                    else{
                        topMargin = (msg.arg1) / (float)10;
                    }
                    break;
                case 3: // bottom
                    if(useInch){
                        bottomMargin = (msg.arg1) / (float)100;
                    }
                    else{
                        bottomMargin = (msg.arg1) / (float)10;
                    }
                    break;
                case 4: // left
                    if(useInch){
                        leftMargin = (msg.arg1) / (float)100;
                    }
                    else{
                        leftMargin = (msg.arg1) / (float)10;
                    }
                    break;
                case 5: // right
                    if(useInch){
                        rightMargin = (msg.arg1) / (float)100;
                    }
                    else{
                        rightMargin = (msg.arg1) / (float)10;
                    }
                    break;
            }
        }
    };

    /** 휠 미사용시 버튼 다시활성화 **/
    private Runnable enableButtonTask = new Runnable() {
        @Override
        public void run() {
            if (!wheelScrolling) {
                // Posted with a 100 ms delay by onWheelScrollStopped and removed by
                // onWheelScrollStarted, so a wheel that starts again within that time keeps the
                // buttons disabled.
                actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_ENABLE);
            }
        }
    };

    /** 휠 사용중 버튼 비활성화 **/
    private Runnable disableButtonTask = new Runnable() {
        @Override
        public void run() {
            if (!wheelScrolling) {
                // Posted at once by onWheelScrollStarted whenever any wheel is pending.
                actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_DISABLE);
            }
        }
    };

    /** 화면 회전 직후에는 버튼 활성/비활성 변경을 하지 않는다 **/
    boolean wheelScrolling = false;
    /**
     * Posted by applyOrientation with a delay of twice getWheelDelay, 200 ms, which closes the
     * window in which both button tasks do nothing.
     */
    private Runnable clearScrollingTask = new Runnable() {
        @Override
        public void run() {
            // Clears the flag that applyOrientation sets to true.
            wheelScrolling = false;
        }
    };

    // 용지 너비에서 좌우 여백을 뺀 값
    private int getUsableWidth() {

        // The paper width comes from the PAPER table for the four known size codes, using the
        // height entry when orientation2 is not 0, and from the engine snapshot otherwise; the
        // result is in twips.
        int paperWidth;

        switch (paperSize) {
            case 35:
                paperWidth = (orientation2 == 0) ? PAPER.LETTER_WIDTH.GET() : PAPER.LETTER_HEIGHT.GET();
                break;
            case 13:
                paperWidth = (orientation2 == 0) ? PAPER.A3_WIDTH.GET() : PAPER.A3_HEIGHT.GET();
                break;
            case 14:
                paperWidth = (orientation2 == 0) ? PAPER.A4_WIDTH.GET() : PAPER.A4_HEIGHT.GET();
                break;
            case 15:
                paperWidth = (orientation2 == 0) ? PAPER.A5_WIDTH.GET() : PAPER.A5_HEIGHT.GET();
                break;
            default: {
                // Unknown size codes use the engine's paperWidth as it is, with no orientation
                // swap.
                PageLayoutInfo pageLayoutInfo = PageLayoutEngine.getInstance().getPageLayoutInfo();
                paperWidth = pageLayoutInfo.paperWidth;
            }
            break;
        }

        // Margin sums are in twips to match the paper widths. Preset codes use fixed left plus
        // right totals, and codes not listed leave 0, so the full width is returned. Example: A4
        // (14) in portrait with code 2 gives 11906 - 1440 = 10466.
        int marginSize = 0;

        switch (marginType) {
            case 1:
                marginSize = 2880;
                break;
            case 2:
                marginSize = 1440;
                break;
            case 4:
                marginSize = 5760;
                break;
            case 0:
                // Converts the current left and right fields in the unit chosen by useInch, so the
                // fields must already hold that unit.
                marginSize = useInch ? DisplayUtil.inchToTwips(leftMargin) + DisplayUtil.inchToTwips(rightMargin)
                        : DisplayUtil.cmToTwips(leftMargin) + DisplayUtil.cmToTwips(rightMargin);
                break;

            case 5:
                marginSize = DisplayUtil.cmToTwips(10) + DisplayUtil.cmToTwips(10);
                break;

            case 6:
                marginSize = DisplayUtil.cmToTwips(40) + DisplayUtil.cmToTwips(40);
                break;
        }

        return paperWidth - marginSize;
    }

    /**
     * 엔진에서 현재 페이지 레이아웃 정보를 읽어 온다.
     */
    private void loadPageLayoutInfo() {
        PageLayoutInfo pageLayoutInfo = PageLayoutEngine.getInstance().getPageLayoutInfo();

        // The log line indexes columnWidths[0] and [1], so the engine's array needs at least two
        // entries whenever this runs.
        AppLog.logDebug(
                "#####",
                "getPaperInfoEngin: nPaperMargin: " + pageLayoutInfo.paperMargin + ", a_pPaper.nPaperSize: "
                        + pageLayoutInfo.paperSize + ", a_pPaper.nDirection: " + pageLayoutInfo.direction + ", a_pPaper.nColNum: "
                        + pageLayoutInfo.columnCount + ", a_pPaper.nTop: " + pageLayoutInfo.top + ", a_pPaper.nLeft:" + pageLayoutInfo.left
                        + ", a_pPaper.nRight:" + pageLayoutInfo.right + ", a_pPaper.nBottom:" + pageLayoutInfo.bottom + ", a_pPaper.nHeader:"
                        + pageLayoutInfo.header + ", a_pPaper.nFooter:" + pageLayoutInfo.footer + ", a_pPaper.bEqualWidth:"
                        + pageLayoutInfo.equalWidth + ", a_pPaper.nColWid[0]:" + pageLayoutInfo.columnWidths[0] + ", a_pPaper.nColWid[1]:"
                        + pageLayoutInfo.columnWidths[1]);

        // These four codes only take effect on screen after restoreSelections runs, which is why
        // reloadFromEngine calls the two in that order.
        this.marginType = pageLayoutInfo.paperMargin;
        this.paperSize = pageLayoutInfo.paperSize;
        this.orientation2 = pageLayoutInfo.direction;
        this.columnCount = pageLayoutInfo.columnCount;

        // Engine margins are twips; they are turned into the display unit here, so useInch must be
        // set before this method.
        if(useInch){
            topMargin = DisplayUtil.twipsToInch(pageLayoutInfo.top);
            leftMargin = DisplayUtil.twipsToInch(pageLayoutInfo.left);
            bottomMargin = DisplayUtil.twipsToInch(pageLayoutInfo.bottom);
            rightMargin = DisplayUtil.twipsToInch(pageLayoutInfo.right);
        }
        else{
            topMargin = DisplayUtil.twipsToCm(pageLayoutInfo.top);
            leftMargin = DisplayUtil.twipsToCm(pageLayoutInfo.left);
            bottomMargin = DisplayUtil.twipsToCm(pageLayoutInfo.bottom);
            rightMargin = DisplayUtil.twipsToCm(pageLayoutInfo.right);
        }

        // Each margin is rounded half-up to two decimals, for example 1.236 becomes 1.24, so the
        // fields never carry more precision than the wheels show.
        topMargin = new BigDecimal(topMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        leftMargin = new BigDecimal(leftMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        bottomMargin = new BigDecimal(bottomMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        rightMargin = new BigDecimal(rightMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        this.columnEqual = pageLayoutInfo.equalWidth;
        this.columnBorder = pageLayoutInfo.columnBorder;
        this.columnWidths = pageLayoutInfo.columnWidths;
        this.columnSpaces = pageLayoutInfo.columnSpaces;
    }

    /**
     * GUI컨트롤들을 초기화 한다.
     */
    private void initViews() {
        // ActionBar 설정
        actionBarHelper = new DocumentActionBar3(this, this, ActionBarType.PAGE_LAYOUT);
        // initViews runs again after each rotation from applyOrientation, so the action bar helper
        // is rebuilt and every view reference is replaced by one from the new layout.
        actionBarHelper.showBar();

        marginsLabel = (TextView)findViewById(IdRes.word_pagelayout_margins);
        sizeLabel = (TextView)findViewById(IdRes.word_pagelayout_size);
        orientationLabel = (TextView)findViewById(IdRes.word_pagelayout_orientation);
        columnLabel = (TextView)findViewById(IdRes.word_pagelayout_column);
        marginDefaultRadio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_margins_default);
        marginNarrowRadio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_margins_narrow);
        marginWideRadio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_margins_wide);
        marginCustomRadio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_margins_custom);
        sizeLetterRadio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_size_letter);
        sizeA3Radio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_size_a3);
        sizeA4Radio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_size_a4);
        sizeA5Radio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_size_a5);
        orientationPortraitRadio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_orientation_vertical);
        orientationLandscapeRadio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_orientation_horizontal);
        columns1Radio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_columns_1);
        columns2Radio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_columns_2);
        columns3Radio = (PageLayoutRadioButton)findViewById(IdRes.pagelayout_columns_3);
        columnsCustomButton = (Button)findViewById(IdRes.pagelayout_columns_custom);
        currentSectionRadio = (RadioButton)findViewById(IdRes.pagelayout_button_current_section);
        currentPageRadio = (RadioButton)findViewById(IdRes.pagelayout_button_current_page);
        allPagesRadio = (RadioButton)findViewById(IdRes.pagelayout_button_all_page);

        bindClickListeners();

        // With no sections the section choice is hidden and the page button takes the top-of-list
        // background, keeping the list's first item styled as the top.
        if (PageLayoutEngine.getInstance().getSectionCount() == 0) {
            currentSectionRadio.setVisibility(View.GONE);
            currentPageRadio.setBackgroundResource(DrawableRes.cm_selection_list_top_selector);
        }
        currentSectionRadio.setPadding(0, 0, 20, 0);
        currentPageRadio.setPadding(0, 0, 20, 0);
        allPagesRadio.setPadding(0, 0, 20, 0);


        sizeGroup = (RadioGroup)findViewById(IdRes.rg_size);
        sizeGroup.setOnCheckedChangeListener(this);
        orientationGroup = (RadioGroup)findViewById(IdRes.rg_orientation);
        orientationGroup.setOnCheckedChangeListener(this);
        columnGroup = (RadioGroup)findViewById(IdRes.rg_column);
        columnGroup.setOnCheckedChangeListener(this);
        applyGroup = (RadioGroup)findViewById(IdRes.rg_apply_group);
        applyGroup.setOnCheckedChangeListener(this);
        presetLayer = (LinearLayout)findViewById(IdRes.pagelayout_layer);
        customLayer = (LinearLayout)findViewById(IdRes.pagelayout_custom_layer);

        topText = (TextView)findViewById(IdRes.pagelayout_custom_top_text);
        topSpin = (WheelButton)findViewById(IdRes.pagelayout_custom_top_spin);

        // Each wheel gets one code (2 top, 3 bottom, 4 left, 5 right) for configure, its handler
        // and its scroll listener; wheelHandler, the pending flags and lastWheelCmd all rely on
        // the same numbering.
        topSpin.configure(this, wheelRange, 2);
        topSpin.setHandler(this.wheelHandler, 2);
        topSpin.resetGallery();
        topSpin.getGallery().setScrollStateListener(this, 2);

        bottomText = (TextView)findViewById(IdRes.pagelayout_custom_bottom_text);
        bottomSpin = (WheelButton)findViewById(IdRes.pagelayout_custom_bottom_spin);

        bottomSpin.configure(this, wheelRange, 3);
        bottomSpin.setHandler(this.wheelHandler, 3);
        bottomSpin.resetGallery();
        bottomSpin.getGallery().setScrollStateListener(this, 3);

        leftText = (TextView)findViewById(IdRes.pagelayout_custom_left_text);
        leftSpin = (WheelButton)findViewById(IdRes.pagelayout_custom_left_spin);

        leftSpin.configure(this, wheelRange, 4);
        leftSpin.setHandler(this.wheelHandler, 4);
        leftSpin.resetGallery();
        leftSpin.getGallery().setScrollStateListener(this, 4);

        rightText = (TextView)findViewById(IdRes.pagelayout_custom_right_text);
        rightSpin = (WheelButton)findViewById(IdRes.pagelayout_custom_right_spin);

        rightSpin.configure(this, wheelRange, 5);
        rightSpin.setHandler(this.wheelHandler, 5);
        rightSpin.resetGallery();
        rightSpin.getGallery().setScrollStateListener(this, 5);


        // customStyle can already be true when applyOrientation rebuilds the views, in which case
        // the custom panel stays open with the custom title.
        if (customStyle) {
            this.actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);
            this.presetLayer.setVisibility(View.GONE);
            this.customLayer.setVisibility(View.VISIBLE);
        } else {
            this.presetLayer.setVisibility(View.VISIBLE);
            this.customLayer.setVisibility(View.GONE);
        }
        float wheelValue;
        if(useInch){
            // In inch mode the upper bound is the constant truncated to two decimals with
            // ROUND_DOWN, 2.16, with a step of 0.04; centimetre mode uses 5.5 with a step of 0.1
            // and is given one tenth of each margin.
            wheelValue = new BigDecimal(2.1653543307086616).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
            topSpin.setFloatRange(0, wheelValue, 56, 0.04f, this.topMargin, -1, true);
            bottomSpin.setFloatRange(0, wheelValue, 56, 0.04f, this.bottomMargin, -1, true);
            leftSpin.setFloatRange(0, wheelValue, 56, 0.04f, this.leftMargin, -1, true);
            rightSpin.setFloatRange(0, wheelValue, 56, 0.04f, this.rightMargin, -1, true);
        }
        else {
            topSpin.setFloatRange(0, 5.5f, 56, 0.1f, this.topMargin / 10, -1, true);
            bottomSpin.setFloatRange(0, 5.5f, 56, 0.1f, this.bottomMargin / 10, -1, true);
            leftSpin.setFloatRange(0, 5.5f, 56, 0.1f, this.leftMargin / 10, -1, true);
            rightSpin.setFloatRange(0, 5.5f, 56, 0.1f, this.rightMargin / 10, -1, true);
        }
        String topString = getResources().getString(StringIds.dm_top);
        String bottomString = getResources().getString(StringIds.dm_bottom);
        String leftString = getResources().getString(StringIds.dm_left);
        String rightString = getResources().getString(StringIds.dm_right);

        if(useInch){
            // Each label format takes the unit name as its single argument; the inch name is
            // lower-cased and the centimetre abbreviation is used unchanged.
            topText.setText(String.format(topString, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
            bottomText.setText(String.format(bottomString, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
            leftText.setText(String.format(leftString, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
            rightText.setText(String.format(rightString, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
        }
        else{
            topText.setText(String.format(topString, getResources().getString(StringIds.str_unit_cm_ab)));
            bottomText.setText(String.format(bottomString, getResources().getString(StringIds.str_unit_cm_ab)));
            leftText.setText(String.format(leftString, getResources().getString(StringIds.str_unit_cm_ab)));
            rightText.setText(String.format(rightString, getResources().getString(StringIds.str_unit_cm_ab)));
        }

        topSpin.setTitle(StringIds.dm_top, View.GONE);
        bottomSpin.setTitle(StringIds.dm_bottom, View.GONE);
        leftSpin.setTitle(StringIds.dm_left, View.GONE);
        rightSpin.setTitle(StringIds.dm_right, View.GONE);

        // The wheels are set from the stored margins here only when the custom panel is open;
        // otherwise restoreSelections sets them later through syncWheelValues.
        if (this.customStyle) {
            setWheelValues(topMargin, leftMargin, rightMargin, bottomMargin);
        }
        applyText = (TextView)findViewById(IdRes.word_pagelayout_apply);
        // When the layout contains the horizontal scroll view, every wheel's gallery is given it
        // as its horizontal parent view.
        HorizontalScrollView scrollV = (HorizontalScrollView)findViewById(IdRes.hori_scrollview);
        if(scrollV != null){
            topSpin.getGallery().setHorizontalParentView(scrollV);
            bottomSpin.getGallery().setHorizontalParentView(scrollV);
            leftSpin.getGallery().setHorizontalParentView(scrollV);
            rightSpin.getGallery().setHorizontalParentView(scrollV);
        }
        Intent intent = getIntent();
        // fileKey is 0 when the intent has no key_filename extra.
        fileKey = intent.getIntExtra("key_filename", 0);

        Intent intent2 = getIntent();
        intent2.getIntExtra("docexttype", 0);
    }

    /**
     * Custom -> Columns 설정으로 넘어간다.
     */
    private void startColumnActivity() {

        // INTCMD is forwarded from this screen's own intent, -1 if missing. The column screen also
        // gets the usable width in twips from getUsableWidth, the current count, both column flags
        // and both arrays; request code 70 is matched in onActivityResult.
        Intent parentIntent = getIntent();
        int pageBreakFlag = parentIntent.getIntExtra("INTCMD", -1);

        Intent intent = new Intent(this, PageColumnActivity.class);

        intent.putExtra("INTCMD", pageBreakFlag);
        intent.putExtra("PageSizeWidth", this.getUsableWidth());
        intent.putExtra("PageColumns", getColumnCount());
        intent.putExtra("column_equal", columnEqual);
        intent.putExtra("column_border", columnBorder);
        intent.putExtra("page_column_widths", columnWidths);
        intent.putExtra("page_column_spaces", columnSpaces);

        startActivityForResult(intent, 70);
    }

    /**
     * Column설정 하고 나오는 값들을 받아 처리한다.
     * @param pData
     */
    private void readColumnResult(Intent pData) {

        // Missing flags fall back to equal width and no border, and missing arrays leave the
        // fields null. The copy step in onAction checks for null, but its width check needs both
        // arrays whenever columnEqual is false and columnCount is above 1.
        this.columnEqual = pData.getBooleanExtra("page_column_equal", true);
        this.columnBorder = pData.getBooleanExtra("page_column_border", false);
        this.columnWidths = pData.getIntArrayExtra("page_column_widths");
        this.columnSpaces = pData.getIntArrayExtra("page_column_spaces");

        // Marks the returned result as a column edit.
        this.menuType = 3;
    }

    /**
     * 클릭 리스너 설정
     */
    private void bindClickListeners() {
        // Only the four margin buttons and the custom column button go through onClick; size,
        // orientation, column and range choices arrive through the radio groups' onCheckedChanged.
        marginDefaultRadio.setOnClickListener(this);
        marginNarrowRadio.setOnClickListener(this);
        marginWideRadio.setOnClickListener(this);
        marginCustomRadio.setOnClickListener(this);
        columnsCustomButton.setOnClickListener(this);
    }

    /**
     * 컬럼 너비가 같은지 여부 설정
     * @param equalWidth
     */
    private void applyColumnEqual(boolean equalWidth) {
        // Called from onCheckedChanged; while restoreSelections runs the flag is false, so only
        // choices made after it finishes reset columnEqual.
        if (this.initializing)
            this.columnEqual = equalWidth;
    }

    /**
     * 적용 범위 설정
     * @param selected
     */
    private void selectApplyRange(View selected) {
        // Clears all three buttons, checks the given one, then reads the state back to set
        // applyRange to 1, 2 or 3; a view outside the three leaves applyRange unchanged, and the
        // view must be a RadioButton for the cast.
        this.currentSectionRadio.setChecked(false);
        this.currentPageRadio.setChecked(false);
        this.allPagesRadio.setChecked(false);
        ((RadioButton)selected).setChecked(true);

        if (this.currentSectionRadio.isChecked()) {
            this.applyRange = 1;
        } else if (this.currentPageRadio.isChecked()) {
            this.applyRange = 2;
        } else if (this.allPagesRadio.isChecked()) {
            this.applyRange = 3;
        }
    }

    /**
     * 컬럼 사용자 설정 버튼 사용 여부 설정
     * @param enabled
     */
    private void setColumnCustomEnabled(boolean enabled) {
        // setEnabled is called only when the state actually differs.
        if (this.columnsCustomButton.isEnabled() != enabled)
            this.columnsCustomButton.setEnabled(enabled);
    }

    /**
     * 컬럼 갯수 설정 버튼
     * @param selected
     */
    private void selectColumnCount(View selected) {
        // Same clear, check and read-back pattern as selectApplyRange; columnCount becomes 1, 2 or
        // 3, and a view outside the three leaves it unchanged.
        this.columns1Radio.setChecked(false);
        this.columns2Radio.setChecked(false);
        this.columns3Radio.setChecked(false);
        ((PageLayoutRadioButton)selected).setChecked(true);

        if (this.columns1Radio.isChecked()) {
            this.columnCount = 1;
        } else if (this.columns2Radio.isChecked()) {
            this.columnCount = 2;
        } else if (this.columns3Radio.isChecked()) {
            this.columnCount = 3;
        }

    }

    /**
     * 현재 여백 값을 단위(센티미터 or 인치)에 맞게 휠에 설정
     */
    private void  syncWheelValues() {
        // Centimetre wheels get one tenth of each stored margin, matching the range set in
        // initViews; onConfigurationChanged multiplies by 10 to reverse this.
        if(useInch){
            this.topSpin.setFloatValue(this.topMargin, false);
            this.leftSpin.setFloatValue(this.leftMargin, false);
            this.rightSpin.setFloatValue(this.rightMargin, false);
            this.bottomSpin.setFloatValue(this.bottomMargin, false);
        }
        else{
            this.topSpin.setFloatValue(this.topMargin / 10, false);
            this.leftSpin.setFloatValue(this.leftMargin / 10, false);
            this.rightSpin.setFloatValue(this.rightMargin / 10, false);
            this.bottomSpin.setFloatValue(this.bottomMargin / 10, false);
        }
    }

    /**
     * 주어진 여백 값으로 휠을 설정
     * @param top
     * @param left
     * @param right
     * @param bottom
     */
    private void setWheelValues(float top, float left, float right, float bottom) {
        // Same scaling as syncWheelValues, applied to the given values; onRestoreInstanceState and
        // initViews pass the restored or loaded margins.
        if(useInch){
            this.topSpin.setFloatValue(top, false);
            this.leftSpin.setFloatValue(left, false);
            this.rightSpin.setFloatValue(right, false);
            this.bottomSpin.setFloatValue(bottom, false);
        }
        else{
            this.topSpin.setFloatValue(top / 10, false);
            this.leftSpin.setFloatValue(left / 10, false);
            this.rightSpin.setFloatValue(right / 10, false);
            this.bottomSpin.setFloatValue(bottom / 10, false);
        }
    }

    /**
     * 마진 설정 함수
     * @param selected
     */
    private void selectMargin(View selected) {
        // A preset button reloads the engine's margins into the four fields before setting its
        // code, which replaces any wheel edits held there; the custom button only sets code 0 and
        // keeps the fields.
        this.marginDefaultRadio.setChecked(false);
        this.marginNarrowRadio.setChecked(false);
        this.marginWideRadio.setChecked(false);
        this.marginCustomRadio.setChecked(false);
        ((PageLayoutRadioButton)selected).setChecked(true);

        if (this.marginDefaultRadio.isChecked()) {
            loadMarginsFromEngine();
            if (fileKey == 6) {
                this.marginType = 1;
            } else {
                this.marginType = 1;
            }
        } else if (this.marginNarrowRadio.isChecked()) {
            loadMarginsFromEngine();
            if (fileKey == 6) {
                this.marginType = 2;
            } else {
                this.marginType = 2;
            }
        } else if (this.marginWideRadio.isChecked()) {
            loadMarginsFromEngine();
            if (fileKey == 6) {
                this.marginType = 4;
            } else {
                this.marginType = 4;
            }
        } else if (this.marginCustomRadio.isChecked()) {
            this.marginType = 0;
        }
    }

    private void loadMarginsFromEngine() {
        // Same twips conversion and two-decimal rounding as loadPageLayoutInfo, limited to the
        // four margin fields.
        PageLayoutInfo pageLayoutInfo = PageLayoutEngine.getInstance().getPageLayoutInfo();

        if(useInch){
            this.topMargin = DisplayUtil.twipsToInch(pageLayoutInfo.top);
            this.leftMargin = DisplayUtil.twipsToInch(pageLayoutInfo.left);
            this.bottomMargin = DisplayUtil.twipsToInch(pageLayoutInfo.bottom);
            this.rightMargin = DisplayUtil.twipsToInch(pageLayoutInfo.right);
        }
        else{
            this.topMargin = DisplayUtil.twipsToCm(pageLayoutInfo.top);
            this.leftMargin = DisplayUtil.twipsToCm(pageLayoutInfo.left);
            this.bottomMargin = DisplayUtil.twipsToCm(pageLayoutInfo.bottom);
            this.rightMargin = DisplayUtil.twipsToCm(pageLayoutInfo.right);
        }

        topMargin = new BigDecimal(topMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        leftMargin = new BigDecimal(leftMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        bottomMargin = new BigDecimal(bottomMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        rightMargin = new BigDecimal(rightMargin).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 방향 설정 함수
     * @param selected
     */
    private void selectOrientation(View selected) {
        // Every view other than the portrait button ends up as landscape (1), because the else
        // branch covers all other cases.
        this.orientationPortraitRadio.setChecked(false);
        this.orientationLandscapeRadio.setChecked(false);
        ((PageLayoutRadioButton)selected).setChecked(true);

        if (this.orientationPortraitRadio.isChecked()) {
            this.orientation2 = 0;
        } else
            this.orientation2 = 1;
    }

    /**
     * 사이즈 설정 함수
     * @param selected
     */
    private void selectPaperSize(View selected) {
        // Codes are letter 35, A3 13, A4 14 and A5 15; a view outside these four leaves paperSize
        // unchanged.
        this.sizeLetterRadio.setChecked(false);
        this.sizeA3Radio.setChecked(false);
        this.sizeA4Radio.setChecked(false);
        this.sizeA5Radio.setChecked(false);
        ((PageLayoutRadioButton)selected).setChecked(true);

        if (this.sizeLetterRadio.isChecked()) {
            this.paperSize = 35;
        } else if (this.sizeA3Radio.isChecked()) {
            this.paperSize = 13;
        } else if (this.sizeA4Radio.isChecked()) {
            this.paperSize = 14;
        } else if (this.sizeA5Radio.isChecked()) {
            this.paperSize = 15;
        }

    }

    /**
     * 엔진으로 부터 받아온 데이터를 설정
     */
    public void restoreSelections() {

        // The flag stays false until every selection below has been replayed from the fields.
        this.initializing = false;

        // Codes other than 1, 2 and 4 select the custom button, which sets marginType to 0; for
        // example a loaded code 5 becomes 0 here.
        switch (this.marginType) {
            case 1:
                selectMargin(this.marginDefaultRadio);
                break;
            case 2:
                selectMargin(this.marginNarrowRadio);
                break;
            case 4:
                selectMargin(this.marginWideRadio);
                break;
            default:
                selectMargin(this.marginCustomRadio);
                break;
        }

        // Unknown size codes select no button and keep paperSize as loaded.
        switch (this.paperSize) {
            case 35:
                selectPaperSize(this.sizeLetterRadio);
                break;
            case 13:
                selectPaperSize(this.sizeA3Radio);
                break;
            case 14:
                selectPaperSize(this.sizeA4Radio);
                break;
            case 15:
                selectPaperSize(this.sizeA5Radio);
        }

        switch (this.orientation2) {
            case 0:
                selectOrientation(this.orientationPortraitRadio);
                break;
            case 1:
                selectOrientation(this.orientationLandscapeRadio);
        }

        // The custom column button is enabled only for two or three columns.
        switch (this.columnCount) {
            case 1:
                selectColumnCount(this.columns1Radio);
                setColumnCustomEnabled(false);
                break;
            case 2:
                selectColumnCount(this.columns2Radio);
                setColumnCustomEnabled(true);
                break;
            case 3:
                selectColumnCount(this.columns3Radio);
                setColumnCustomEnabled(true);
        }

        // applyRange is a plain field, so it keeps its value across rotation; its initial 3
        // selects all pages on first load.
        switch (this.applyRange) {
            case 1:
                selectApplyRange(this.currentSectionRadio);
                break;
            case 2:
                selectApplyRange(this.currentPageRadio);
                break;
            case 3:
                selectApplyRange(this.allPagesRadio);
                break;
        }

        // The wheels are synced last, after selectMargin may have reloaded the margin fields.
        syncWheelValues();
        this.initializing = true;
    }

    // 현재 값으로 화면을 갱신한다.
    public void refreshUi() {
        // Replays the current fields without reading the engine; applyOrientation uses it so
        // unsaved choices survive the rebuilt layout.
        restoreSelections();
    }

    public void reloadFromEngine() {
        // The engine must be read first; replaying before loading would show fields that are not
        // yet loaded.
        loadPageLayoutInfo();
        restoreSelections();
    }

    public void OnClickCustom(View clickedView){

        // Opens the custom panel in the same way as onClick's custom branch, but leaves
        // customMarginsRequired as it is.
        selectMargin((PageLayoutRadioButton) clickedView);
        this.actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);
        this.presetLayer.setVisibility(View.GONE);
        this.customLayer.setVisibility(View.VISIBLE);
        syncWheelValues();
        this.customStyle = true;
    }

    public void showZeroMarginsDialog() {
        // Done clears customMarginsRequired and calls onAction again, which then accepts the zero
        // margins. Cancel puts the latest non-zero value back on the wheel that sent it, using a
        // tenth of it in centimetre mode.
        ThemedDialogBuilder builder = new ThemedDialogBuilder(this, DialogThemes.getDefaultTheme());

        builder.setMessage(getResources().getString(StringIds.po_msg_pagelayout_custom_maring_all_zero));
        builder.setTitle(getResources().getString(StringIds.dm_custom));
        builder.setPositiveButton(StringIds.cm_btn_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customMarginsRequired = false;
                onAction(0);
            }
        }).setNeutralButton(StringIds.cm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // If no non-zero wheel message has arrived yet, lastWheelCmd is 0 and no wheel is
                // changed.
                float wheelValue = useInch ? lastWheelValue : lastWheelValue / 10;
                switch (lastWheelCmd) {
                    case 2: // top
                        topSpin.setFloatValue(wheelValue, false);
                        break;
                    case 3: // bottom
                        bottomSpin.setFloatValue(wheelValue, false);
                        break;
                    case 4: // left
                        leftSpin.setFloatValue(wheelValue, false);
                        break;
                    case 5: // right
                        rightSpin.setFloatValue(wheelValue, false);
                        break;
                }
            }
        }).show();
    }


    private int getPageDivideType(){
        // Sent as the PAGE_DIVDING extra; the method returns 0 in every case.
        return 0;
    }



    /**
     * 휠 스크롤 시작/종료 리스너
     *
     * @param idx
     */
    @Override
    public void onWheelScrollStarted(int idx) {
        // Marks the wheel by its code; while any wheel is pending, a queued enable task is removed
        // and the disable task is posted to wheelHandler.
        synchronized (this.pendingLock) {
            switch (idx) {
                case 2:
                    this.topPending = true;
                    break;
                case 3:
                    this.bottomPending = true;
                    break;
                case 4:
                    this.leftPending = true;
                    break;
                case 5:
                    this.rightPending = true;
                    break;
            }
            if ((this.topPending) || (this.leftPending) || (this.rightPending) || (this.bottomPending)) {
                wheelHandler.removeCallbacks(this.enableButtonTask);
                wheelHandler.post(this.disableButtonTask);
            }
        }
    }

    @Override
    public void onWheelScrollStopped(int idx) {
        synchronized (this.pendingLock) {
            switch (idx) {
                case 2:
                    this.topPending = false;
                    break;
                case 3:
                    this.bottomPending = false;
                    break;
                case 4:
                    this.leftPending = false;
                    break;
                case 5:
                    this.rightPending = false;
                    break;
            }
            if ((!this.topPending) && (!this.leftPending) && (!this.rightPending) && (!this.bottomPending)) {
                // The enable task is posted only when all four wheels are idle, after
                // getWheelDelay (100 ms); a new start within that time removes it again.
                wheelHandler.postDelayed(this.enableButtonTask, getWheelDelay());
            }
        }
    }

    private int getWheelDelay() {
        return 100;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // customStyle is cleared for every result, cancelled ones included, before the result code
        // is checked.
        super.onActivityResult(requestCode, resultCode, data);

        this.customStyle = false;

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 70:
                readColumnResult(data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the custom panel returns to the presets instead of leaving, and keeps the
        // custom margin button selected so marginType stays 0.
        if (this.customLayer.getVisibility() == View.VISIBLE) {
            this.customLayer.setVisibility(View.GONE);
            this.presetLayer.setVisibility(View.VISIBLE);
            this.actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringIds.dm_page_layout);
            this.customStyle = false;
            selectMargin(this.marginCustomRadio);
        } else
            super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every group change first sets menuType to 1; only the column group raises it to 3 at the
        // end.
        this.menuType = 1;

        if (group == this.sizeGroup) {
            // All size buttons are cleared and the one matching the id is checked again; an
            // unknown id leaves all four unchecked and paperSize as it was.
            this.sizeLetterRadio.setChecked(false);
            this.sizeA3Radio.setChecked(false);
            this.sizeA4Radio.setChecked(false);
            this.sizeA5Radio.setChecked(false);

            if (checkedId == IdRes.pagelayout_size_letter) {
                this.paperSize = 35;
                this.sizeLetterRadio.setChecked(true);
            } else if (checkedId == IdRes.pagelayout_size_a3) {
                this.paperSize = 13;
                this.sizeA3Radio.setChecked(true);
            } else if (checkedId == IdRes.pagelayout_size_a4) {
                this.paperSize = 14;
                this.sizeA4Radio.setChecked(true);
            } else if (checkedId == IdRes.pagelayout_size_a5) {
                this.paperSize = 15;
                this.sizeA5Radio.setChecked(true);
            }
        } else if (group == this.orientationGroup) {
            // Any id other than the portrait one is treated as landscape.
            if (checkedId == IdRes.pagelayout_orientation_vertical) {
                this.orientation2 = 0;
                this.orientationPortraitRadio.setChecked(true);
                this.orientationLandscapeRadio.setChecked(false);
            } else {
                this.orientation2 = 1;
                this.orientationPortraitRadio.setChecked(false);
                this.orientationLandscapeRadio.setChecked(true);
            }
        } else if (group == this.columnGroup) {
            this.columns1Radio.setChecked(false);
            this.columns2Radio.setChecked(false);
            this.columns3Radio.setChecked(false);

            if (checkedId == IdRes.pagelayout_columns_1) {
                this.columnCount = 1;
                // Each count choice asks applyColumnEqual to reset to equal width; for example
                // choosing 2 after loading uneven widths sets columnEqual to true once
                // initializing is true.
                applyColumnEqual(true);
                setColumnCustomEnabled(false);
                this.columns1Radio.setChecked(true);
            } else if (checkedId == IdRes.pagelayout_columns_2) {
                this.columnCount = 2;
                applyColumnEqual(true);
                setColumnCustomEnabled(true);
                this.columns2Radio.setChecked(true);
            } else if (checkedId == IdRes.pagelayout_columns_3) {
                this.columnCount = 3;
                applyColumnEqual(true);
                setColumnCustomEnabled(true);
                this.columns3Radio.setChecked(true);
            }
            this.menuType = 3;
        } else if (group == this.applyGroup) {
            // Ids map to 1 section, 2 page and 3 all pages; any other id leaves applyRange as it
            // was.
            if (checkedId == IdRes.pagelayout_button_current_section) {
                this.applyRange = 1;
            } else if (checkedId == IdRes.pagelayout_button_current_page) {
                this.applyRange = 2;
            } else if (checkedId == IdRes.pagelayout_button_all_page)
                this.applyRange = 3;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Preset margins only change the selection and, through selectMargin, reload the margin
        // fields.
        if ((viewId == IdRes.pagelayout_margins_default) || (viewId == IdRes.pagelayout_margins_narrow) || (viewId == IdRes.pagelayout_margins_wide)) {
            selectMargin((PageLayoutRadioButton) v);

        } else if (viewId == IdRes.pagelayout_margins_custom) {
            selectMargin((PageLayoutRadioButton) v);
            this.actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);
            this.presetLayer.setVisibility(View.GONE);
            this.customLayer.setVisibility(View.VISIBLE);
            syncWheelValues();
            this.customStyle = true;
            // Zero-margin protection is armed only if no wheel already reads 0 when the panel
            // opens; for example top at 0 with the rest non-zero leaves it false, so onAction
            // accepts the zero.
            this.customMarginsRequired = true;
            if (this.topSpin.getFloatData() == 0) this.customMarginsRequired = false;
            else if (this.leftSpin.getFloatData() == 0) this.customMarginsRequired = false;
            else if (this.bottomSpin.getFloatData() == 0) this.customMarginsRequired = false;
            else if (this.rightSpin.getFloatData() == 0) this.customMarginsRequired = false;

        } else if (viewId == IdRes.pagelayout_columns_custom) {
            startColumnActivity();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 설정상에 나눠졌던 값들로 다시 채워 놓는다..나중에 복원할때 쓰기 위하여.
        if(useInch){
            // Wheel values are copied back into the margin fields before the base class handles
            // the change, so a later syncWheelValues shows the same margins; centimetre wheels
            // hold a tenth, so their data is multiplied by 10.
            this.topMargin = this.topSpin.getFloatData();
            this.leftMargin = this.leftSpin.getFloatData();
            this.rightMargin = this.rightSpin.getFloatData();
            this.bottomMargin = this.bottomSpin.getFloatData();
        }
        else{
            this.topMargin = (this.topSpin.getFloatData() * 10);
            this.leftMargin = (this.leftSpin.getFloatData() * 10);
            this.rightMargin = (this.rightSpin.getFloatData() * 10);
            this.bottomMargin = (this.bottomSpin.getFloatData() * 10);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // wheelRange must be set before initViews reads it, and useInch before both initViews and
        // reloadFromEngine.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
            wheelRange = 3;
        else
            wheelRange = 2;

        setContentView(LayoutIds.word_pagelayout);

        useInch = MediaUtils.FeatureFlags.isUsLocale(getApplicationContext());
        initViews();
        reloadFromEngine();
        // Set after reloadFromEngine, so the first value is 1 whatever the replay did.
        this.menuType = 1;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the custom-panel flag and margins under the same keys onSaveInstanceState writes;
        // in custom mode the wheels get these values directly.
        this.customStyle = savedInstanceState.getBoolean("mIsStyle");
        this.topMargin = savedInstanceState.getFloat("m_nCustomTop");
        this.rightMargin = savedInstanceState.getFloat("m_nCustomRight");
        this.leftMargin = savedInstanceState.getFloat("m_nCustomLeft");
        this.bottomMargin = savedInstanceState.getFloat("m_nCustomBottom");

        if (this.customStyle) {
            this.actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);
            this.presetLayer.setVisibility(View.GONE);
            this.customLayer.setVisibility(View.VISIBLE);
            setWheelValues(this.topMargin, this.leftMargin, this.rightMargin, this.bottomMargin);
        } else {
            this.presetLayer.setVisibility(View.VISIBLE);
            this.customLayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the panel flag and the four margins are saved; the other choices are read again
        // from the engine when the activity is created.
        outState.putBoolean("mIsStyle", this.customStyle);
        outState.putFloat("m_nCustomTop", this.topMargin);
        outState.putFloat("m_nCustomRight", this.rightMargin);
        outState.putFloat("m_nCustomLeft", this.leftMargin);
        outState.putFloat("m_nCustomBottom", this.bottomMargin);
    }

    @Override
    protected void onPageChanged(int page) {
        // Reapplies every translatable text and reads useInch again, so the margin labels follow
        // the current unit setting.
        if (this.customLayer.getVisibility() == View.VISIBLE)
            this.actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringIds.dm_custom);
        else
            this.actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringIds.dm_page_layout);
        setTitle(StringIds.dm_columns);

        marginsLabel.setText(StringIds.dm_word_pagelayout_margins);
        sizeLabel.setText(StringIds.dm_size);
        orientationLabel.setText(StringIds.dm_word_pagelayout_orientation);
        columnLabel.setText(StringIds.dm_columns);

        marginCustomRadio.setText(StringIds.dm_custom);

        useInch = MediaUtils.FeatureFlags.isUsLocale(getApplicationContext());

        String topString = getResources().getString(StringIds.dm_top);
        String bottomString = getResources().getString(StringIds.dm_bottom);
        String leftString = getResources().getString(StringIds.dm_left);
        String rightString = getResources().getString(StringIds.dm_right);

        if(useInch){
            topText.setText(String.format(topString, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
            bottomText.setText(String.format(bottomString, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
            leftText.setText(String.format(leftString, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
            rightText.setText(String.format(rightString, getResources().getString(StringIds.str_unit_inch).toLowerCase()));
        }
        else{
            topText.setText(String.format(topString, getResources().getString(StringIds.str_unit_cm_ab)));
            bottomText.setText(String.format(bottomString, getResources().getString(StringIds.str_unit_cm_ab)));
            leftText.setText(String.format(leftString, getResources().getString(StringIds.str_unit_cm_ab)));
            rightText.setText(String.format(rightString, getResources().getString(StringIds.str_unit_cm_ab)));
        }

        // The section button's text is set only when that button is shown.
        if (currentSectionRadio.getVisibility() == View.VISIBLE)
            currentSectionRadio.setText(StringIds.dm_current_section);
        currentPageRadio.setText(StringIds.dm_current_page);
        allPagesRadio.setText(StringIds.dm_all_pages);
        columnsCustomButton.setText(StringIds.dm_word_pagebackground_outline_applies_to_options);
        applyText.setText(StringIds.dm_wrod_pagelayout_apply_range);
    }

    @Override
    protected void applyOrientation(int orientation)
    {
        // Before the rebuild, records which wheel has its number-input popup open and that popup's
        // value; if several are open, the last check wins.
        int wheelValue = 0;
        int lastFocusId = 0;
        if(this.customLayer.getVisibility() == View.VISIBLE){
            // wheelScrolling blocks both button tasks for 200 ms while views are replaced.
            wheelScrolling =  true;
            wheelHandler.postDelayed(clearScrollingTask, getWheelDelay() * 2);

            // 팝업 상태 체크
            if(topSpin != null && topSpin.isPopupShowing()){
                wheelValue  = topSpin.getValuePopupWindow();
                lastFocusId = 1;
            }
            if(bottomSpin != null && bottomSpin.isPopupShowing()){
                wheelValue  = bottomSpin.getValuePopupWindow();
                lastFocusId = 2;
            }
            if(leftSpin != null  && leftSpin.isPopupShowing()){
                wheelValue  = leftSpin.getValuePopupWindow();
                lastFocusId = 3;
            }
            if(rightSpin != null && rightSpin.isPopupShowing()){
                wheelValue  = rightSpin.getValuePopupWindow();
                lastFocusId = 4;
            }
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            wheelRange = 3;
        }
        else
        {
            wheelRange = 2;
        }
        // The layout is inflated again, and initViews and refreshUi replay the fields without
        // touching the engine, so unsaved choices survive the rotation.
        setContentView(LayoutIds.word_pagelayout);
        initViews();
        refreshUi();

        // Reopens the popup on the same wheel with its recorded value; when no popup was open, the
        // shared popup is dismissed.
        switch(lastFocusId){
            // 상
            case 1:
                topSpin.onItemClicked(0);
                topSpin.setValuePopupWindow(wheelValue);
                break;
            // 하
            case 2:
                bottomSpin.onItemClicked(0);
                bottomSpin.setIntValue(wheelValue, false);
                break;
            case 3:
                leftSpin.onItemClicked(0);
                leftSpin.setIntValue(wheelValue, false);
                break;
            case 4:
                rightSpin.onItemClicked(0);
                rightSpin.setIntValue(wheelValue, false);
                break;
            default:
                CommonNumberInputPopupWindow.dismissPopup();
                break;
        }

        super.applyOrientation(orientation);
    }

    /**
     * 완료 처리: 입력값을 확인하고 결과를 돌려준다.
     */
    @Override
    public void onAction(int nActionType) {

        // Completion is blocked while zero-margin protection is armed and any wheel's integer data
        // is 0; the dialog's done button disarms it and calls this again.
        if ((this.customMarginsRequired) && ((this.topSpin.getIntData() == 0) || (this.leftSpin.getIntData() == 0) || (this.bottomSpin.getIntData() == 0) || (this.rightSpin.getIntData() == 0))){
            showZeroMarginsDialog();
            return;
        }

        // On the custom panel, the done action only returns to the presets with custom selected; a
        // second done from the presets builds the result.
        if (this.customLayer.getVisibility() == View.VISIBLE) {
            this.customLayer.setVisibility(View.GONE);
            this.presetLayer.setVisibility(View.VISIBLE);

			this.customStyle = false;
            this.actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringIds.dm_page_layout);
            selectMargin(this.marginCustomRadio);
            return;
        }

        //Column MessageCheck
        if (!this.columnEqual && this.columnCount > 1) {
            //PageSize체크
            int valuecolumns = 0;

            // With uneven columns, widths plus spaces must fit the usable width. Example: A4
            // portrait with code 2 gives 10466; widths 4000 and 4000 with a 720 space sum to 8720
            // and pass, while 6000 and 4000 with 720 sum to 10720 and show the toast.
            for (int value : columnWidths)
                valuecolumns += value;

            for (int value : columnSpaces)
                valuecolumns += value;

            if (getUsableWidth() < valuecolumns) {
                ToastManager.instance.showText(this, getString(StringIds.toastpopup_pagelayout_size_error));
                return;
            }
        }

        // Result mask bits: 2 margins, 1 size, 4 orientation, 8 columns, 256 border style. It
        // starts at 2 and drops to 0 when the margins match the engine.
        int isMask = 2; // 여백 변경 시 2
        PageLayoutInfo pageLayoutInfo = PageLayoutEngine.getInstance().getPageLayoutInfo();
        // A fresh engine snapshot is the baseline; its fields are overwritten with the new values,
        // and it is also the source of every extra below.
        pageLayoutInfo.pageApply = this.applyRange;

        if (this.marginType == 0) {
            float top;
            float bottom;
            float left;
            float right;

            if(useInch){
                // Custom margins are converted to twips plus 1 before being compared with the
                // engine's values, then cast to int when written.
                top = DisplayUtil.inchToTwips(this.topMargin) + 1;
                left = DisplayUtil.inchToTwips(this.leftMargin) + 1;
                bottom = DisplayUtil.inchToTwips(this.bottomMargin) + 1;
                right = DisplayUtil.inchToTwips(this.rightMargin) + 1;
            }
            else{
                top =  DisplayUtil.cmToTwips(this.topMargin) + 1;
                left =  DisplayUtil.cmToTwips(this.leftMargin) + 1;
                bottom =  DisplayUtil.cmToTwips(this.bottomMargin) + 1;
                right =  DisplayUtil.cmToTwips(this.rightMargin) + 1;
            }


            // All-pages scope (3) always writes the margins; otherwise a write happens if any side
            // differs from the engine.
            if ((pageLayoutInfo.pageApply == 3) || (pageLayoutInfo.top != top) || (pageLayoutInfo.left != left) || (pageLayoutInfo.bottom != bottom)
                    || (pageLayoutInfo.right != right)) {
                pageLayoutInfo.paperMargin = 0;
                pageLayoutInfo.top = ((int) top);
                pageLayoutInfo.left = ((int) left);
                pageLayoutInfo.bottom = ((int) bottom);
                pageLayoutInfo.right = ((int) right);
            } else {
                isMask = 0;
            }

        } else {
            // Preset margins are written only when the code differs or the scope is all pages;
            // otherwise the margin bit is cleared.
            if ((pageLayoutInfo.paperMargin != this.marginType) || (pageLayoutInfo.pageApply == 3)) {
                pageLayoutInfo.paperMargin = this.marginType;
            } else
                isMask = 0;
        }

        // Each block below writes its value and sets its bit when it differs or the scope is 3.
        // With scope 3 the mask ends as 2|1|4|8|256 = 271; with scope 2, unchanged margins and
        // columns, border style 0 and A4 to A3, it ends as 1.
        if ((pageLayoutInfo.paperSize != this.paperSize) || (pageLayoutInfo.pageApply == 3)) {
            pageLayoutInfo.paperSize = this.paperSize;
            isMask |= 1;
        }

        if ((pageLayoutInfo.direction != this.orientation2) || (pageLayoutInfo.pageApply == 3)) {
            pageLayoutInfo.direction = this.orientation2;
            isMask |= 4;
        }

        if ((pageLayoutInfo.columnCount != this.columnCount) || (pageLayoutInfo.pageApply == 3)) {
            pageLayoutInfo.columnCount = this.columnCount;

            // Column changes also set bit 8 in the snapshot's own paperMask, which is returned as
            // PAPER_MASK next to MASK.
            pageLayoutInfo.paperMask |= 8;
            isMask |= 8;
        }

        if ((pageLayoutInfo.equalWidth != this.columnEqual) || (pageLayoutInfo.pageApply == 3)) {
            // Uneven widths use column type 5, equal widths use columnCount - 1, e.g. 3 columns
            // give 2; columnCount was written above, so the new count is used.
            if (!this.columnEqual) {
                pageLayoutInfo.equalWidth = this.columnEqual;
                pageLayoutInfo.columnType = 5;
            } else {
                pageLayoutInfo.equalWidth = this.columnEqual;
                pageLayoutInfo.columnType = pageLayoutInfo.columnCount - 1;
            }

            pageLayoutInfo.paperMask |= 8;
            isMask |= 8;
        }

        if ((pageLayoutInfo.columnBorder != this.columnBorder) || (pageLayoutInfo.pageApply == 3)) {
            pageLayoutInfo.columnBorder = this.columnBorder;

            pageLayoutInfo.paperMask |= 8;
            isMask |= 8;
        }

        // Runs when the engine already has a non-zero border style or the scope is 3; the style
        // follows columnBorder, becoming 1 with paperMask bit 256, or 0.
        if ((pageLayoutInfo.columnBorderStyle != 0) || (pageLayoutInfo.pageApply == 3)) {
            if (pageLayoutInfo.columnBorder) {
                pageLayoutInfo.columnBorderStyle = 1;
                pageLayoutInfo.paperMask |= 256;
            } else {
                pageLayoutInfo.columnBorderStyle = 0;
            }

            isMask |= 256;
        }

        // Arrays are copied element by element only for uneven widths or all-pages scope, and the
        // snapshot's arrays must be at least as long as these. Any changed element sets bit 8.
        if ((this.columnWidths != null) && (this.columnSpaces != null)) {
            boolean bValueChanged = false;

            if ((!pageLayoutInfo.equalWidth) || (pageLayoutInfo.pageApply == 3)) {
                for (int i = 0; i < this.columnWidths.length; i++) {
                    if (pageLayoutInfo.columnWidths[i] != this.columnWidths[i]) {
                        pageLayoutInfo.columnWidths[i] = this.columnWidths[i];
                        bValueChanged = true;
                    }
                }

                for (int i = 0; i < this.columnSpaces.length; i++) {
                    if (pageLayoutInfo.columnSpaces[i] != this.columnSpaces[i]) {
                        pageLayoutInfo.columnSpaces[i] = this.columnSpaces[i];
                        bValueChanged = true;
                    }

                }

                if (bValueChanged) {
                    pageLayoutInfo.paperMask |= 8;
                    isMask |= 8;
                }
            }
        }

        AppLog.logDebug(
                "#####",
                "ISetPaperInfo: "
                        + "mask : " + isMask + ", oPageLayoutInfo.nPaperMask : " + pageLayoutInfo.paperMask
                        + ", oPageLayoutInfo.nPaperMargin :"

                        + pageLayoutInfo.paperMargin + ", oPageLayoutInfo.nPaperSize:" + pageLayoutInfo.paperSize

                        + ", oPageLayoutInfo.nDirection:" + pageLayoutInfo.direction + ", oPageLayoutInfo.nColNum:" + pageLayoutInfo.columnCount
                        + ", oPageLayoutInfo.nPageApply:" + pageLayoutInfo.pageApply + ", oPageLayoutInfo.nHeader:" + pageLayoutInfo.header
                        + ", oPageLayoutInfo.nFooter:" + pageLayoutInfo.footer

                        + ", oPageLayoutInfo.nColWid:" + pageLayoutInfo.columnWidths[0] + ", oPageLayoutInfo.nColSpace:"
                        + pageLayoutInfo.columnSpaces[0]);

        // Each value is read from the updated snapshot rather than from the activity fields, so
        // unchanged values come back exactly as the engine reported them.
        Intent data = new Intent();

        data.putExtra("MASK", isMask);
        data.putExtra("PAPER_BOTTOM", pageLayoutInfo.bottom);
        data.putExtra("PAPER_LEFT",  pageLayoutInfo.left);
        data.putExtra("PAPER_MARGINTYPE", pageLayoutInfo.paperMargin);
        data.putExtra("PAPER_ORIENTATIONTYPE", pageLayoutInfo.direction);
        data.putExtra("PAPER_RIGHT", pageLayoutInfo.right);
        data.putExtra("PAPER_SIZETYPE", pageLayoutInfo.paperSize);
        data.putExtra("PAPER_TOP", pageLayoutInfo.top);
        data.putExtra("PAPER_ALLPAGE", pageLayoutInfo.pageApply);
        data.putExtra("PAPER_MASK", pageLayoutInfo.paperMask);
        data.putExtra("PAPER_COLUMN", pageLayoutInfo.columnCount);
        data.putExtra("PAPER_COLUMN_EQUAL", pageLayoutInfo.equalWidth);
        data.putExtra("PAPER_COLUMN_BORDER", pageLayoutInfo.columnBorder);
        data.putExtra("PAPER_COLUMN_WIDTH", pageLayoutInfo.columnWidths);
        data.putExtra("PAPER_COLUMN_SPACE", pageLayoutInfo.columnSpaces);
        data.putExtra("PAPER_COLUMN_TYPE", pageLayoutInfo.columnType);
        data.putExtra("PAGE_DIVDING", getPageDivideType());
        data.putExtra("PAPER_MenuType_TYPE", this.menuType);

        // The calling screen receives RESULT_OK only from this path; back presses and the dialog's
        // cancel never set a result here.
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * Paper width and height per size in twips, the same unit as the margin sums subtracted in
     * getUsableWidth, which reads this table. The A3 width equals the A4 height and the A5 height
     * equals the A4 width.
     */
    enum PAPER{
        A3_WIDTH (16838),
        A3_HEIGHT (23811),
        A4_WIDTH (11906),
        A4_HEIGHT (16838),
        A5_WIDTH (8391),
        A5_HEIGHT (11906),
        LETTER_WIDTH (12246),
        LETTER_HEIGHT (15817),
        ;

        final int value;

        PAPER(int i) {
            value = i;
        }

        int GET(){
            return value;
        }

    }

}
