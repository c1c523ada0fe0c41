/*
 * Turns a style type (common, sheet, slide or PDF) into drawable or color resource IDs, or applies
 * such a resource straight to a View or CheckBox. Callers first get a StyleType, either from the
 * enum or from an int through getStyleTypeFromType (the enum's own codes) or
 * getStyleTypeFromDocType (a separate set of document codes), then pass it to a getter or apply
 * method. The get* methods fall back to the common resource when no case matches. The apply*
 * methods instead leave the view as it is and return false, and several of them have no common
 * case at all. Every method is static and no state is kept between calls.
 */
package com.privenex.common.control;

import android.view.View;
import android.widget.CheckBox;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;

public class GUIStyleInfo {
    /**
     * The four visual styles; each constant carries an int code that getInt exposes and
     * getStyleTypeFromType maps back, e.g. eSheet gives 2 and 2 gives eSheet again.
     */
    public enum StyleType {
        eCOMMON(4),
        eSheet(2),
        eSlide(3),
        ePDF(5);

        /**
         * The 4 initializer is always replaced by the constructor argument, since every constant
         * passes its own code.
         */
        private int docType = 4;

        StyleType(int docType) {
            this.docType = docType;
        }

        /**
         * These are the codes that applyCheckBoxSelectorByDocType and
         * applyCheckBoxCompoundDrawable expect; they are not the codes getStyleTypeFromDocType
         * reads.
         */
        public int getInt() {
            return this.docType;
        }
    }

    // Maps a StyleType value (see getInt()) back to its StyleType.
    public static StyleType getStyleTypeFromType(int docType) {
        // Starts from eCOMMON so any code without a case, including 4 and unknown values such as 0
        // or 99, yields the common style; e.g. 3 gives eSlide and 5 gives ePDF.
        StyleType style = StyleType.eCOMMON;

        switch (docType) {
            case 2:
                style = StyleType.eSheet;
                break;
            case 3:
                style = StyleType.eSlide;
                break;
            case 5:
                style = StyleType.ePDF;
                break;
        }
        return style;
    }

    // Maps a document type code to its StyleType.
    public static StyleType getStyleTypeFromDocType(int docType) {
        // Reads a different numbering from getInt: here 3 gives eSheet, while
        // getStyleTypeFromType(3) gives eSlide, so handing a StyleType code to this method selects
        // a different style.
        StyleType style = StyleType.eCOMMON;

        switch (docType) {
            // Four document codes share the sheet style; any code not listed in this switch, such
            // as 1 or 7, falls back to eCOMMON.
            case 3:
            case 4:
            case 9:
            case 10:
                style = StyleType.eSheet;
                break;
            // Two document codes map to the slide style.
            case 5:
            case 6:
                style = StyleType.eSlide;
                break;
            // Only code 15 selects the PDF style.
            case 15:
                style = StyleType.ePDF;
                break;
        }

        return style;
    }

    /**
     * Returns a drawable ID for every non-null style; a null styleType throws NullPointerException
     * when the switch reads it, which holds for every switch on StyleType in this class.
     */
    public static int getTextFieldSelector(StyleType styleType) {
        int resId;
        switch (styleType) {
            case eCOMMON:
                resId = DrawableRes.textfield_selector_common;
                break;
            case eSheet:
                resId = DrawableRes.textfield_selector_sheet;
                break;
            case eSlide:
                resId = DrawableRes.textfield_selector_slide;
                break;
            case ePDF:
                resId = DrawableRes.textfield_selector_pdf;
                break;
            // No current constant reaches this branch, since all four have cases; it keeps the
            // result on the common drawable if a constant is added without a case here.
            default:
                resId = DrawableRes.textfield_selector_common;
                break;
        }

        return resId;
    }

    /**
     * Same shape as getTextFieldSelector, with the common drawable as fallback.
     */
    public static int getCheckBoxSelector(StyleType styleType) {
        int resId;
        switch (styleType) {
            case eCOMMON:
                // The common entry carries a cm_ prefix unlike the other three, so the name_style
                // pattern does not hold for eCOMMON.
                resId = DrawableRes.cm_checkbox_selector_common;
                break;
            case eSheet:
                resId = DrawableRes.checkbox_selector_sheet;
                break;
            case eSlide:
                resId = DrawableRes.checkbox_selector_slide;
                break;
            case ePDF:
                resId = DrawableRes.checkbox_selector_pdf;
                break;
            default:
                resId = DrawableRes.cm_checkbox_selector_common;
                break;
        }

        return resId;
    }

    /**
     * 메뉴 하단버튼 배경
     */
    public static boolean applyMultiBottomBackground(View v, StyleType styleType) {
        // Returns true after setting the background; the default branch, reached by no current
        // constant, leaves the view's background unchanged and returns false.
        boolean result = true;
        switch (styleType) {
            case eCOMMON:
                v.setBackgroundResource(DrawableRes.btn_multi_bottom_selector_common);
                break;
            case eSheet:
                v.setBackgroundResource(DrawableRes.btn_multi_bottom_selector_sheet);
                break;
            case eSlide:
                v.setBackgroundResource(DrawableRes.btn_multi_bottom_selector_slide);
                break;
            case ePDF:
                v.setBackgroundResource(DrawableRes.btn_multi_bottom_selector_pdf);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 메뉴 가운데 버튼 배경
     */
    public static boolean applyMultiCenterBackground(View v, StyleType styleType) {
        // Has no eCOMMON case, so for the common style nothing is set and false comes back, unlike
        // getMultiCenterButtonSelector, which does return a common drawable that can be applied
        // with setBackgroundResource.
        boolean result = true;
        switch (styleType) {
            case eSheet:
                v.setBackgroundResource(DrawableRes.btn_multi_center_selector_sheet);
                break;
            case eSlide:
                v.setBackgroundResource(DrawableRes.btn_multi_center_selector_slide);
                break;
            case ePDF:
                v.setBackgroundResource(DrawableRes.btn_multi_center_selector_pdf);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 메뉴 좌측 버튼 배경
     */
    public static boolean applyMultiLeftBackground(View v, StyleType styleType) {
        // As in the center variant, eCOMMON falls to default: no background is applied and the
        // result is false; getMultiLeftButtonSelector has a common drawable.
        boolean result = true;
        switch (styleType) {
            case eSheet:
                v.setBackgroundResource(DrawableRes.btn_multi_left_selector_sheet);
                break;
            case eSlide:
                v.setBackgroundResource(DrawableRes.btn_multi_left_selector_slide);
                break;
            case ePDF:
                v.setBackgroundResource(DrawableRes.btn_multi_left_selector_pdf);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 메뉴 중간(middle) 버튼 배경
     */
    public static boolean applyMultiMiddleBackground(View v, StyleType styleType) {
        // Covers all four styles, so a non-null style always gets a background and true is
        // returned.
        boolean result = true;
        switch (styleType) {
            case eCOMMON:
                v.setBackgroundResource(DrawableRes.btn_multi_middle_selector_common);
                break;
            case eSheet:
                v.setBackgroundResource(DrawableRes.btn_multi_middle_selector_sheet);
                break;
            case eSlide:
                v.setBackgroundResource(DrawableRes.btn_multi_middle_selector_slide);
                break;
            case ePDF:
                v.setBackgroundResource(DrawableRes.btn_multi_middle_selector_pdf);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 메뉴 우측 버튼 배경
     */
    public static boolean applyMultiRightBackground(View v, StyleType styleType) {
        // eCOMMON is not handled: the view keeps its current background and false is returned;
        // getMultiRightButtonSelector does return a common ID.
        boolean result = true;
        switch (styleType) {
            case eSheet:
                v.setBackgroundResource(DrawableRes.btn_multi_right_selector_sheet);
                break;
            case eSlide:
                v.setBackgroundResource(DrawableRes.btn_multi_right_selector_slide);
                break;
            case ePDF:
                v.setBackgroundResource(DrawableRes.btn_multi_right_selector_pdf);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 메뉴상단 버튼 배경
     */
    public static boolean applyMultiTopBackground(View v, StyleType styleType) {
        // All four styles have a top drawable, so a non-null style always sets one and returns
        // true.
        boolean result = true;
        switch (styleType) {
            case eCOMMON:
                v.setBackgroundResource(DrawableRes.btn_multi_top_selector_common);
                break;
            case eSheet:
                v.setBackgroundResource(DrawableRes.btn_multi_top_selector_sheet);
                break;
            case eSlide:
                v.setBackgroundResource(DrawableRes.btn_multi_top_selector_slide);
                break;
            case ePDF:
                v.setBackgroundResource(DrawableRes.btn_multi_top_selector_pdf);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 체크박스 이미지 적용; docType은 StyleType.getInt() 값 (2: sheet, 3: slide, 5: pdf)
     */
    public static boolean applyCheckBoxSelectorByDocType(CheckBox checkBox, int docType) {
        // Takes getInt codes rather than a StyleType: 5 sets the PDF box, 2 the sheet box and 3
        // the slide box; 4 (eCOMMON) and any other value leave the checkbox untouched and return
        // false.
        boolean result = true;
        switch (docType) {
            case 5:
                checkBox.setButtonDrawable(DrawableRes.checkbox_selector_pdf);
                break;
            case 2:
                checkBox.setButtonDrawable(DrawableRes.checkbox_selector_sheet);
                break;
            case 3:
                checkBox.setButtonDrawable(DrawableRes.checkbox_selector_slide);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 체크박스 이미지 적용;
     */
    public static boolean applyCheckBoxSelector(CheckBox checkBox, StyleType styleType) {
        // Uses the same three drawables as the int overload, keyed by enum; eCOMMON returns false
        // without changing the button drawable, even though getCheckBoxSelector offers a common
        // drawable.
        boolean result = true;
        switch (styleType) {
            case ePDF:
                checkBox.setButtonDrawable(DrawableRes.checkbox_selector_pdf);
                break;
            case eSheet:
                checkBox.setButtonDrawable(DrawableRes.checkbox_selector_sheet);
                break;
            case eSlide:
                checkBox.setButtonDrawable(DrawableRes.checkbox_selector_slide);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 체크박스 이미지 적용; docType은 StyleType.getInt() 값 (2: sheet, 3: slide, 5: pdf)
     */
    public static boolean applyCheckBoxCompoundDrawable(CheckBox checkBox, int docType) {
        // Puts the selector on the left as a compound drawable, with 0 for top, right and bottom
        // meaning no drawable there, instead of replacing the checkbox button; codes follow
        // applyCheckBoxSelectorByDocType, so 4 or any other value returns false.
        boolean result = true;
        switch (docType) {
            case 5:
                checkBox.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.checkbox_selector_pdf, 0, 0, 0);
                break;
            case 2:
                checkBox.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.checkbox_selector_sheet, 0, 0, 0);
                break;
            case 3:
                checkBox.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.checkbox_selector_slide, 0, 0, 0);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Only the sheet, slide and PDF styles have a title background; eCOMMON leaves the view as it
     * is and returns false.
     */
    public static boolean applyTitleBackground(View v, StyleType styletype) {
        boolean result = true;
        switch (styletype) {
            case eSheet:
                v.setBackgroundResource(DrawableRes.title_bg_xlsx);
                break;
            case eSlide:
                v.setBackgroundResource(DrawableRes.title_bg_pptx);
                break;
            case ePDF:
                v.setBackgroundResource(DrawableRes.title_bg_pdf);
                break;
            default:
                result = false;
                break;
        }
        return result;

    }

    /**
     * style type에 따른 panel(Tab) 색상 selector 반환.
     */
    public static int getPanelTabColorSelector(StyleType styleType) {
        // Returns a ColorRes ID rather than a drawable; -1 comes back only if a style without a
        // case reaches the empty default, which no current constant does.
        int color = -1;
        switch (styleType) {
            case eCOMMON:
                color = ColorRes.panel_tab_tcolor_selector_common;
                break;
            case eSheet:
                color = ColorRes.panel_tab_tcolor_selector_sheet;
                break;
            case eSlide:
                color = ColorRes.panel_tab_tcolor_selector_slide;
                break;
            case ePDF:
                color = ColorRes.panel_tab_tcolor_selector_pdf;
                break;
            default:
                break;
        }

        return color;
    }

    public static int getSpinTextColorSelector(StyleType styleType) {
        // Same shape as getPanelTabColorSelector: one ColorRes ID per style, with -1 kept only for
        // an unmapped style.
        int color = -1;
        switch (styleType) {
            case eCOMMON:
                color = ColorRes.spin_tcolor_n_common;
                break;
            case eSheet:
                color = ColorRes.spin_tcolor_n_sheet;
                break;
            case eSlide:
                color = ColorRes.spin_tcolor_n_slide;
                break;
            case ePDF:
                color = ColorRes.spin_tcolor_n_pdf;
                break;
            default:
                break;
        }

        return color;
    }

    public static int getRadioSelector(StyleType styleType) {
        // Unlike the color getters, the default here yields the common drawable rather than a
        // sentinel, so the starting 0 is always overwritten.
        int SELECTOR = 0;

        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.radio_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.radio_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.radio_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.radio_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.radio_selector_common;
                break;
        }

        return SELECTOR;
    }

    /**
     * Picks the popover background selector; any unmatched style gets the common one, so the
     * starting 0 is always overwritten.
     */
    public static int getPopoverBackgroundSelector(StyleType styleType) {
        int SELECTOR = 0;

        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.popover_bg_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.popover_bg_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.popover_bg_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.popover_bg_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.popover_bg_selector_common;
                break;
        }

        return SELECTOR;
    }

    /**
     * Pairs with getMarkerThicknessProgressSelector, which covers the same four styles with the
     * same common fallback.
     */
    public static int getMarkerThicknessThumbSelector(StyleType styleType) {
        int SELECTOR = 0;

        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.marker_thickness_thumb_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.marker_thickness_thumb_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.marker_thickness_thumb_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.marker_thickness_thumb_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.marker_thickness_thumb_selector_common;
                break;
        }

        return SELECTOR;
    }

    /**
     * Progress counterpart of the thumb getter above; an unmatched style gets the common progress
     * drawable.
     */
    public static int getMarkerThicknessProgressSelector(StyleType styleType) {
        int SELECTOR = 0;

        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.marker_thickness_progress_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.marker_thickness_progress_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.marker_thickness_progress_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.marker_thickness_progress_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.marker_thickness_progress_selector_common;
                break;
        }

        return SELECTOR;
    }

    /**
     * Builds a new six-element array on each call; index i holds the selector for pen size i + 1,
     * e.g. drawable[0] is size 1 and drawable[5] is size 6.
     */
    public static int[] getPenDrawingSizeSelectors(StyleType styleType) {
        int[] drawable = new int[6];

        switch (styleType) {
            case eCOMMON:
                drawable[0] = DrawableRes.pendrawing_size_1_selector_common;
                drawable[1] = DrawableRes.pendrawing_size_2_selector_common;
                drawable[2] = DrawableRes.pendrawing_size_3_selector_common;
                drawable[3] = DrawableRes.pendrawing_size_4_selector_common;
                drawable[4] = DrawableRes.pendrawing_size_5_selector_common;
                drawable[5] = DrawableRes.pendrawing_size_6_selector_common;
                break;
            case eSheet:
                drawable[0] = DrawableRes.pendrawing_size_1_selector_sheet;
                drawable[1] = DrawableRes.pendrawing_size_2_selector_sheet;
                drawable[2] = DrawableRes.pendrawing_size_3_selector_sheet;
                drawable[3] = DrawableRes.pendrawing_size_4_selector_sheet;
                drawable[4] = DrawableRes.pendrawing_size_5_selector_sheet;
                drawable[5] = DrawableRes.pendrawing_size_6_selector_sheet;
                break;
            case eSlide:
                drawable[0] = DrawableRes.pendrawing_size_1_selector_slide;
                drawable[1] = DrawableRes.pendrawing_size_2_selector_slide;
                drawable[2] = DrawableRes.pendrawing_size_3_selector_slide;
                drawable[3] = DrawableRes.pendrawing_size_4_selector_slide;
                drawable[4] = DrawableRes.pendrawing_size_5_selector_slide;
                drawable[5] = DrawableRes.pendrawing_size_6_selector_slide;
                break;
            case ePDF:
                drawable[0] = DrawableRes.pendrawing_size_1_selector_pdf;
                drawable[1] = DrawableRes.pendrawing_size_2_selector_pdf;
                drawable[2] = DrawableRes.pendrawing_size_3_selector_pdf;
                drawable[3] = DrawableRes.pendrawing_size_4_selector_pdf;
                drawable[4] = DrawableRes.pendrawing_size_5_selector_pdf;
                drawable[5] = DrawableRes.pendrawing_size_6_selector_pdf;
                break;
            // Repeats the eCOMMON set so an unmapped style still gets all six entries filled
            // rather than six zeros.
            default:
                drawable[0] = DrawableRes.pendrawing_size_1_selector_common;
                drawable[1] = DrawableRes.pendrawing_size_2_selector_common;
                drawable[2] = DrawableRes.pendrawing_size_3_selector_common;
                drawable[3] = DrawableRes.pendrawing_size_4_selector_common;
                drawable[4] = DrawableRes.pendrawing_size_5_selector_common;
                drawable[5] = DrawableRes.pendrawing_size_6_selector_common;
                break;
        }

        return drawable;
    }

    /**
     * Background selector for panel items, with the common drawable as fallback.
     */
    public static int getPanelItemBackgroundSelector(StyleType styleType) {
        int SELECTOR = 0;

        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.panel_item_bg_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.panel_item_bg_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.panel_item_bg_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.panel_item_bg_selector_pdf;
                break;

            default:
                SELECTOR = DrawableRes.panel_item_bg_selector_common;
                break;
        }

        return SELECTOR;
    }

    /**
     * Unlike applyMultiRightBackground, this getter includes a common drawable, so it also serves
     * eCOMMON.
     */
    public static int getMultiRightButtonSelector(StyleType styleType) {
        int SELECTOR = 0;

        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.btn_multi_right_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.btn_multi_right_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.btn_multi_right_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.btn_multi_right_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.btn_multi_right_selector_common;
                break;
        }

        return SELECTOR;
    }

    /**
     * Unlike applyMultiLeftBackground, eCOMMON gets a drawable here too.
     */
    public static int getMultiLeftButtonSelector(StyleType styleType) {
        int SELECTOR = 0;

        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.btn_multi_left_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.btn_multi_left_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.btn_multi_left_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.btn_multi_left_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.btn_multi_left_selector_common;
                break;
        }
        return SELECTOR;
    }

    /**
     * Unlike applyMultiCenterBackground, eCOMMON gets a drawable here too; the default also
     * returns the common one.
     */
    public static int getMultiCenterButtonSelector(StyleType styleType) {
        int SELECTOR = 0;
        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.btn_multi_center_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.btn_multi_center_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.btn_multi_center_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.btn_multi_center_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.btn_multi_center_selector_common;
                break;
        }
        return SELECTOR;
    }

    /**
     * Focus highlight selector per style; any unmatched style falls back to common.
     */
    public static int getFocusDefaultSelector(StyleType styleType) {
        int SELECTOR = 0;
        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.focus_default_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.focus_default_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.focus_default_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.focus_default_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.focus_default_selector_common;
                break;
        }
        return SELECTOR;
    }

    /**
     * Default button selector per style, with the same common fallback as the other getters.
     */
    public static int getDefaultButtonSelector(StyleType styleType) {
        int SELECTOR = 0;
        switch (styleType) {
            case eCOMMON:
                SELECTOR = DrawableRes.btn_default_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.btn_default_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.btn_default_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.btn_default_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.btn_default_selector_common;
                break;
        }
        return SELECTOR;
    }

    /**
     * More-button selector per style; the default mirrors the eCOMMON case.
     */
    public static int getMoreButtonSelector(StyleType styletype) {
        int SELECTOR = 0;
        switch (styletype) {
            case eCOMMON:
                SELECTOR = DrawableRes.btn_more_selector_common;
                break;
            case eSheet:
                SELECTOR = DrawableRes.btn_more_selector_sheet;
                break;
            case eSlide:
                SELECTOR = DrawableRes.btn_more_selector_slide;
                break;
            case ePDF:
                SELECTOR = DrawableRes.btn_more_selector_pdf;
                break;
            default:
                SELECTOR = DrawableRes.btn_more_selector_common;
                break;
        }
        return SELECTOR;
    }


    /**
     * Left and right wheel buttons use parallel tables, so a style added to one switch needs the
     * same case in getWheelButtonRightSelector.
     */
    public static int getWheelButtonLeftSelector(StyleType styleType) {
        int btnSelectorId = 0;

        switch (styleType) {
            case eCOMMON:
                btnSelectorId = DrawableRes.wheel_btn_left_selector_common;
                break;
            case eSheet:
                btnSelectorId = DrawableRes.wheel_btn_left_selector_sheet;
                break;
            case eSlide:
                btnSelectorId = DrawableRes.wheel_btn_left_selector_slide;
                break;
            case ePDF:
                btnSelectorId = DrawableRes.wheel_btn_left_selector_pdf;
                break;
            default:
                btnSelectorId = DrawableRes.wheel_btn_left_selector_common;
                break;
        }
        return btnSelectorId;
    }

    /**
     * Right-hand partner of getWheelButtonLeftSelector, with the same four cases and common
     * fallback.
     */
    public static int getWheelButtonRightSelector(StyleType styleType) {
        int btnSelectorId = 0;

        switch (styleType) {
            case eCOMMON:
                btnSelectorId = DrawableRes.wheel_btn_right_selector_common;
                break;
            case eSheet:
                btnSelectorId = DrawableRes.wheel_btn_right_selector_sheet;
                break;
            case eSlide:
                btnSelectorId = DrawableRes.wheel_btn_right_selector_slide;
                break;
            case ePDF:
                btnSelectorId = DrawableRes.wheel_btn_right_selector_pdf;
                break;
            default:
                btnSelectorId = DrawableRes.wheel_btn_right_selector_common;
                break;
        }
        return btnSelectorId;
    }
}
