/*
 * Shows a three-tab fill editor for the selected shape: a solid color tab, a gradient tab with 18
 * variant buttons and a color panel, and an 8-button pattern tab. It reads and writes the fill
 * through the ShapeAPI singleton. Each tab body sits in a ViewStub that is inflated the first time
 * selectTab opens it, so the fields for those views stay null until then and many methods
 * null-check them. The constructor inflates the frame, and initWithFragment must follow to bind
 * the tab headers and the activity before selectTab or refreshTab can run. Gradient state lives in
 * gradientMode, gradientIndex and the start and end color fields: updateGradientDirection and
 * setDefaultGradationType fill it from the engine, and setGradationInfo writes it back. User
 * changes are reported through FillListener.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.AppLog;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

import java.util.ArrayList;

/**
 * A LinearLayout that is itself the panel root, so the inflated frame and every lazily inflated
 * tab body become its children.
 */
public class PanelKitFill extends LinearLayout
        implements E.EV_SHAPE_FILL_SELECTOR, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_TYPE, E.EV_SHAPE_GRADIENT_DIRECTION, E.EV_DOCTYPE
{
    /**
     * Tab header views, set once by initTabs. selectTab uses them without null checks, so
     * initWithFragment has to run before any tab is selected.
     */
    private LinearLayout     colorTabButton = null;
    private LinearLayout     gradationTabButton = null;
    private LinearLayout     patternTabButton = null;

    /**
     * Tab body containers, each null until its ViewStub is inflated on the first visit to that
     * tab. selectTab treats a non-null value as the sign that the tab is already built.
     */
    private LinearLayout     colorContents = null;
    private LinearLayout     gradationContents = null;
    /**
     * lightContents and darkContents are the two button rows of the gradient tab, and
     * gradationCenter sits between them. updateGradientLayout toggles all three together, so they
     * are assigned in the same place.
     */
    private LinearLayout     lightContents = null;
    private LinearLayout     darkContents = null;
    private View             gradationCenter = null;
    private LinearLayout     patternContents = null;

    /**
     * Built once, in view order. gradientButtons holds ids 01-06, 11-16 and 21-26 at positions
     * 0-17; patternButtons holds ids 01-08 at positions 0-7.
     */
    private ArrayList<CommonGradientRadioButton>    gradientButtons;
    private ArrayList<CommonImageRadioButton>       patternButtons;

    /**
     * Assigned only at the end of selectTab, or just before it in refreshTab, so while selectTab
     * runs it still names the tab shown before. setDefaultGradationType relies on this to tell an
     * arrival from another tab apart from a refresh of the gradient tab.
     */
    private int              currentTabId = IdRes.tab1;
    /**
     * 1 shows both gradient rows, 2 and 4 show only the light row, and 3 shows only the dark row.
     * 4 is set when the shape already carries an engine gradient.
     */
    private int              gradientMode = 1;
    /**
     * One-based pattern choice, with 0 meaning none; the matching position in patternButtons is
     * patternIndex - 1.
     */
    private int              patternIndex = 0;
    /**
     * Zero, or the number in the chosen gradient button id (1-6, 11-16, 21-26).
     * applyGradientDirection maps it to a direction.
     */
    private int              gradientIndex = 0;
    private DocumentFragment fragment = null;
    private Activity         activity = null;
    /**
     * Chooses the variant of the buttons at positions 7 and 10, and the way
     * getDefaultGradientDirection reads the engine gradient.
     */
    private boolean          isCommonPanel = true;

    /**
     * Optional; every notification site checks it for null.
     */
    PanelKitFill.FillListener fillListener = null;

    /**
     * Read when the tabs and color panels are set up, so setStyleType takes effect only if it is
     * called before initWithFragment and before the tabs are first opened.
     */
    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    public void setStyleType(GUIStyleInfo.StyleType style)
    {
        styleType = style;
    }

    public PanelKitFill(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        currentTabId = IdRes.tab1;
        // Kept for the resource lookup made later in initSolidPanel.
        context_ = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated frame directly under this layout. The tab bodies stay as ViewStubs
        // until selectTab needs them.
        inflater.inflate(LayoutIds.edit_panel_kit_fill, this, true);
    }

    private Context context_;

    public void initWithFragment(DocumentFragment pFragment, boolean isCommon)
    {
        fragment = pFragment;
        // The activity is cached because applyPatternBitmap decodes its resources through it.
        activity = fragment.getActivity();
        isCommonPanel = isCommon;
        // Tabs are wired last, so a styleType set before this call is applied to their
        // backgrounds.
        initTabs();
    }

    public void updateTabTexts()
    {
        // Each label is optional in the layout, and a missing view is skipped.
        TextView colorText = (TextView)this.findViewById(IdRes.tab1_text);
        if( null != colorText ) {
            colorText.setText(StringIds.dm_color);
        }

        TextView gradationText = (TextView)this.findViewById(IdRes.tab2_text);
        if( null != gradationText ) {
            gradationText.setText(StringIds.dm_fill_gradition);
        }

        TextView patternText = (TextView)this.findViewById(IdRes.effrect_tab3_text);
        if( null != patternText ) {
            patternText.setText(StringIds.dm_fill_pattern);
        }
    }

    public void setPanelFillListener(PanelKitFill.FillListener fillListener)
    {
        // Replaces any previous listener; passing null stops notifications.
        this.fillListener = fillListener;
    }

    private void initTabs()
    {
        // The three headers get the left, center and right variants of the multi-part background
        // for styleType. They share tabClickListener, which tells them apart by view id.
        LinearLayout linearLayout = (LinearLayout)this.findViewById(IdRes.tab1);
        GUIStyleInfo.applyMultiLeftBackground(linearLayout, styleType);
        colorTabButton = linearLayout;
        colorTabButton.setOnClickListener(tabClickListener);

        linearLayout = (LinearLayout)this.findViewById(IdRes.tab2);
        GUIStyleInfo.applyMultiCenterBackground(linearLayout, styleType);
        gradationTabButton = linearLayout;
        gradationTabButton.setOnClickListener(tabClickListener);

        linearLayout = (LinearLayout)this.findViewById(IdRes.tab3);
        GUIStyleInfo.applyMultiRightBackground(linearLayout, styleType);
        patternTabButton = linearLayout;
        patternTabButton.setOnClickListener(tabClickListener);
    }

    private void updateGradientLayout()
    {
        // Does nothing before the gradient tab is inflated. gradationCenter is not checked because
        // it is looked up together with the two rows. A mode outside 1-4 leaves visibility as it
        // was.
        if (lightContents != null && darkContents != null) {
            switch (gradientMode) {
            case 1:
                lightContents.setVisibility(View.VISIBLE);
                darkContents.setVisibility(View.VISIBLE);
                gradationCenter.setVisibility(View.VISIBLE);
                break;

            case 2:
            case 4:
                lightContents.setVisibility(View.VISIBLE);
                darkContents.setVisibility(View.GONE);
                gradationCenter.setVisibility(View.GONE);
                break;

            case 3:
                lightContents.setVisibility(View.GONE);
                darkContents.setVisibility(View.VISIBLE);
                gradationCenter.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * solidColorPanel lives in the color tab with type 19, and gradientColorPanel in the gradient
     * tab with type 20. updateColor routes a picked color by comparing against these types.
     */
    private CommonPanelColor solidColorPanel;
    private CommonPanelColor gradientColorPanel;
    /**
     * Working gradient colors, used to paint the button previews and to write the gradient.
     */
    private long startColor;
    private long endColor;
    /**
     * Light-row colors kept aside because, in mode 1, the dark-row pass overwrites startColor and
     * endColor. setGradationInfo uses this pair for light-row buttons.
     */
    private long savedStartColor;
    private long savedEndColor;

    /**
     * Derives preview colors for the light and dark button rows from a base color, and sets
     * gradientMode from the rows that are available. It returns true only on the solid fallback
     * path, where it has already re-synced to the solid color and switched to the color tab.
     * Callers take false to mean the fill stays a gradient and should be written out.
     */
    private boolean updateGradientDirection(boolean bCommonPanelColor, long nColor)
    {
        AppLog.logDebug("updateGradientDirectionCtrl", "bCommonPanelColor = " + bCommonPanelColor);

        // Only the low 32 bits decide. For example, the fixed default passed by
        // setDefaultGradationType is non-zero, so it always takes this branch.
        if ((int)nColor != 0) {
            // First query: with useTexture set and the base color given, the engine reports
            // through tile whether a light variant exists, and through textureScale and offsetX
            // its start and end colors.
            ShapeAPI.ShapeFillOptions options = ShapeAPI.getInstance().copyFillOptions(null);
            options.useTexture = true;
            options.colorValue = nColor;
            // lastAngle keeps this base color so that selectTab can reselect it in the gradient
            // color panel.
            lastAngle = (int)nColor;
            ShapeAPI.ShapeFillOptions stShapeFillOptions1 = ShapeAPI.getInstance().copyFillOptions(options);

            boolean hasLight = stShapeFillOptions1.tile;
            if (hasLight) {
                // Light colors go into both the working fields and the saved pair.
                startColor = savedStartColor = stShapeFillOptions1.textureScale;
                endColor = savedEndColor = stShapeFillOptions1.offsetX;
                applyGradientColors(true);
            }

            // Second query: with the texture and tile fields cleared, the dark variant is read
            // back the same way.
            stShapeFillOptions1.textureScale = 0;
            stShapeFillOptions1.offsetY = 0;
            stShapeFillOptions1.offsetX = 0;
            stShapeFillOptions1.useTexture = false;
            stShapeFillOptions1.tile = false;
            ShapeAPI.ShapeFillOptions stShapeFillOptions2 = ShapeAPI.getInstance().copyFillOptions(stShapeFillOptions1);

            boolean hasDark = stShapeFillOptions2.tile;
            if (hasDark) {
                // Dark colors overwrite only the working fields, which leaves savedStartColor and
                // savedEndColor holding the light pair.
                startColor = stShapeFillOptions2.textureScale;
                endColor = stShapeFillOptions2.offsetX;
                applyGradientColors(false);
            }

            // Both variants give mode 1, light only gives 2, and dark only gives 3; with neither,
            // gradientMode keeps its earlier value. Example: hasLight true and hasDark false gives
            // 2, so updateGradientLayout hides the dark row and the center.
            if(hasLight && hasDark)
                gradientMode = 1;
            else if(hasLight && !hasDark)
                gradientMode = 2;
            else if(!hasLight && hasDark)
                gradientMode = 3;
            updateGradientLayout();
        }
        else if (bCommonPanelColor && solidColorPanel != null) {
            // A zero color from the gradient panel falls back to solid fill. The gradient
            // highlight is dropped and the shape gets the solid panel's color. Previews are
            // rebuilt from the new handle with bCommonPanelColor false, so a zero handle stops
            // there instead of recursing again. Then the color tab is shown.
            clearGradientSelection();
            ShapeAPI.getInstance().setHandle(solidColorPanel.getColor());
            updateGradientDirection(false, (int) ShapeAPI.getInstance().getHandle());
            selectTab(IdRes.tab1);
            return true;
        }

        // A zero color with no solid panel, or from a caller passing false, changes nothing.
        return false;
    }

    private void initPatternButtons()
    {
        // After the first inflate the stub is gone from the hierarchy, so later calls find null
        // and skip it.
        ViewStub stub = (ViewStub)this.findViewById(IdRes.stub_tab3_contents);
        if( null != stub ) {
            stub.inflate();
        }

        patternContents = (LinearLayout)this.findViewById(IdRes.tab3_contents);
        // Buttons are collected and configured once. Lookups are scoped to patternContents because
        // the gradient tab reuses the same button ids.
        if (patternButtons == null) {
            patternButtons = new ArrayList<CommonImageRadioButton>(8);
            patternButtons.add((CommonImageRadioButton)patternContents.findViewById(IdRes.button_01));
            patternButtons.add((CommonImageRadioButton)patternContents.findViewById(IdRes.button_02));
            patternButtons.add((CommonImageRadioButton)patternContents.findViewById(IdRes.button_03));
            patternButtons.add((CommonImageRadioButton)patternContents.findViewById(IdRes.button_04));
            patternButtons.add((CommonImageRadioButton)patternContents.findViewById(IdRes.button_05));
            patternButtons.add((CommonImageRadioButton)patternContents.findViewById(IdRes.button_06));
            patternButtons.add((CommonImageRadioButton)patternContents.findViewById(IdRes.button_07));
            patternButtons.add((CommonImageRadioButton)patternContents.findViewById(IdRes.button_08));

            for (int i = 0; i < 8; i++) {
                patternButtons.get(i).setOnClickListener(patternClickListener);
            }

            // Each button takes two drawables, in the same order that applyPatternBitmap maps
            // indices: 1 is grid and 8 is wood.
            patternButtons.get(0).setImageResources(DrawableRes.panel_ico_pattern_grid, DrawableRes.panel_ico_pattern_grid_land);
            patternButtons.get(1).setImageResources(DrawableRes.panel_ico_pattern_wall, DrawableRes.panel_ico_pattern_wall_land);
            patternButtons.get(2).setImageResources(DrawableRes.panel_ico_pattern_paper, DrawableRes.panel_ico_pattern_paper_land);
            patternButtons.get(3).setImageResources(DrawableRes.panel_ico_pattern_stripes, DrawableRes.panel_ico_pattern_stripes_land);
            patternButtons.get(4).setImageResources(DrawableRes.panel_ico_pattern_light, DrawableRes.panel_ico_pattern_light_land);
            patternButtons.get(5).setImageResources(DrawableRes.panel_ico_pattern_dark, DrawableRes.panel_ico_pattern_dark_land);
            patternButtons.get(6).setImageResources(DrawableRes.panel_ico_pattern_fabric, DrawableRes.panel_ico_pattern_fabric_land);
            patternButtons.get(7).setImageResources(DrawableRes.panel_ico_pattern_wood, DrawableRes.panel_ico_pattern_wood_land);
        }
    }

    private void uncheckPattern()
    {
        // patternIndex is one-based, so index 3 clears position 2; 0 means there is nothing to
        // clear.
        if (patternIndex > 0) {
            patternButtons.get(patternIndex - 1).setChecked(false);
            patternButtons.get(patternIndex - 1).setSelected(false);
        }
    }

    /**
     * Decodes the bitmap for patternIndex 1-8 and hands it to the engine as the shape's picture.
     * For 0 or any other value no case matches and null is passed. Needs initWithFragment first,
     * for activity.
     */
    public void applyPatternBitmap()
    {
        Bitmap bitmap = null;
        switch (patternIndex)
        {
            case 1:
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.color_pattern_grid);
                break;

            case 2:
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.color_pattern_wall);
                break;

            case 3:
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.color_pattern_paper);
                break;

            case 4:
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.color_pattern_stripes);
                break;

            case 5:
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.color_pattern_light);
                break;

            case 6:
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.color_pattern_dark);
                break;

            case 7:
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.color_pattern_fabric);
                break;

            case 8:
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.color_pattern_wood);
                break;
        }
        ShapeAPI.getInstance().setPicture(bitmap);
    }

    /**
     * Returns the result of setDefaultGradationType, which selectTab uses to decide whether to
     * read the fill type again.
     */
    private boolean initGradationPanel()
    {
        ViewStub stub = (ViewStub)this.findViewById(IdRes.stub_tab2_contents);
        if( null != stub ) {
            stub.inflate();
        }

        gradationContents = (LinearLayout)this.findViewById(IdRes.tab2_contents);
        lightContents = (LinearLayout)gradationContents.findViewById(IdRes.light);
        darkContents = (LinearLayout)gradationContents.findViewById(IdRes.dark);
        gradationCenter = gradationContents.findViewById(IdRes.gradation_center);

        // The buttons must exist before setDefaultGradationType runs, because its paths call
        // applyGradientColors on them.
        if (gradientButtons == null) {
            initGradientButtons();
        }

        // On the first visit gradientColorPanel is still null at this point, which is why
        // setDefaultGradationType null-checks it.
        boolean gradientApplied = setDefaultGradationType();
        gradientColorPanel = (CommonPanelColor)gradationContents.findViewById(IdRes.gradationColor);
        gradientColorPanel.setFragment(fragment);
        gradientColorPanel.setType(20);
        gradientColorPanel.setStyleType(styleType);

        // A pick in the gradient panel drops any pattern choice and re-highlights the current
        // gradient button. It then rebuilds the previews from the picked color and, unless that
        // fell back to solid fill, writes the gradient to the shape with default-button selection
        // enabled.
        gradientColorPanel.setOnChangeColorHandler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                patternIndex = 0;
                selectGradientButton();
                if (true != updateGradientDirection(true, gradientColorPanel.selectedColor)) {
                    setShapeInfo(false);
                }

                return true;
            }
        });

        return gradientApplied;
    }

    private void setShapeInfo(boolean isInit)
    {
        // Only the gradient tab writes gradient info; on other tabs this call does nothing.
        if (currentTabId == IdRes.tab2) {
            setGradationInfo(isInit);
        }
    }

    /**
     * Seeds gradient state from the shape's current fill and returns whether it did so. It is
     * called while currentTabId still holds the previous tab.
     */
    private boolean setDefaultGradationType()
    {
        // Fill details come from the engine's shape info list; its gradient stops supply the start
        // and end colors.
        EV.SHAPE_FILL stShapeFill = (EV.SHAPE_FILL)EvShapeInterfaceUtil.getShapeInfo(2).get(2);

        AppLog.logDebug("setDefaultGradationType", "mCurTapId = " + currentTabId + " tapId =  R.id.tab2");

        // Arriving from the color or pattern tab: every fill type is turned into preview colors,
        // so this branch always returns true.
        if (currentTabId == IdRes.tab1 || currentTabId == IdRes.tab3) {
            switch (ShapeAPI.getInstance().getFillType()) {
                case SOLID:
                    // Solid fill: previews derive from the solid color. A zero color changes
                    // nothing here because bCommonPanelColor is false.
                    updateGradientDirection(false, (int) ShapeAPI.getInstance().getHandle());
                    return true;
                case GRADIENT:
                    // Start is the first stop. End is the first later stop at location 100, or
                    // else the stop just before the first later stop whose color is 0. Example:
                    // stops at 0, 50 and 100 give the first and third colors. If stop 2 has color
                    // 0 before any location of 100, stop 1 gives the end. If neither case occurs,
                    // endColor keeps its earlier value.
                    startColor = stShapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    for (int i = 1; i < stShapeFill.stGradientFill.stGradientStop.length; i++) {
                        if (stShapeFill.stGradientFill.stGradientStop[i].nGradientStopLocation == 100) {
                            endColor = stShapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                            break;
                        } else if(stShapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == 0) {
                            endColor = stShapeFill.stGradientFill.stGradientStop[i-1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                    // Mode 4 shows only the light row, which is the row applyGradientColors(true)
                    // paints.
                    gradientMode = 4;
                    applyGradientColors(true);
                    updateGradientLayout();
                    return true;
                default:
                    // No usable fill: previews are built from this fixed default base color.
                    updateGradientDirection(true, 0x4F81BD);
                    return true;
            }
        } else if (currentTabId == IdRes.tab2) {
            if (ShapeAPI.getInstance().getFillType() == ObjectAPI.ObjectFillSelector.GRADIENT) {
                // Needs at least two stops. When both of the first two stop colors are -1, the
                // colors come from the engine query instead of the stops.
                if (stShapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor == -1
                        && stShapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor == -1) {
                    ShapeAPI.ShapeFillOptions options = ShapeAPI.getInstance().copyFillOptions(null);
                    options.useTexture = false;
                    options.colorValue = stShapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    ShapeAPI.ShapeFillOptions stShapeFillOptions = ShapeAPI.getInstance().copyFillOptions(options);
                    startColor = stShapeFillOptions.textureScale;
                    endColor = stShapeFillOptions.offsetX;
                } else {
                    // Null on the first visit, before initGradationPanel has looked the panel up.
                    if (gradientColorPanel != null) {
                        gradientColorPanel.clearSelection();
                    }

                    startColor = stShapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    for (int i = 1; i < stShapeFill.stGradientFill.stGradientStop.length; i++) {
                        if (stShapeFill.stGradientFill.stGradientStop[i].nGradientStopLocation == 100) {
                            endColor = stShapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                            break;
                        } else if(stShapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == 0) {
                            endColor = stShapeFill.stGradientFill.stGradientStop[i-1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                }
                gradientMode = 4;
                applyGradientColors(true);
                updateGradientLayout();
                return true;
            }
        }

        return false;
    }

    private void initGradientButtons()
    {
        // The order here fixes the list positions (ids 01-06 at 0-5, 11-16 at 6-11, 21-26 at
        // 12-17) that selectGradientButton and applyGradientColors assume.
        gradientButtons = new ArrayList<>(18);
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_01));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_02));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_03));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_04));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_05));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_06));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_11));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_12));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_13));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_14));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_15));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_16));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_21));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_22));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_23));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_24));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_25));
        gradientButtons.add((CommonGradientRadioButton)gradationContents.findViewById(IdRes.button_26));

        // All gradient buttons share one click listener, which tells them apart by id.
        for (int i = 0; i < 18; i++) {
            gradientButtons.get(i).setOnClickListener(gradientClickListener);
        }

        // Each light-row button at position p gets the same arguments as the dark-row button at p
        // + 3; for example, positions 0 and 3 both get 0 and 5.
        gradientButtons.get(0).setGradientType(0, 5);
        gradientButtons.get(1).setGradientType(0, 1);
        gradientButtons.get(2).setGradientType(0, 6);
        gradientButtons.get(3).setGradientType(0, 5);
        gradientButtons.get(4).setGradientType(0, 1);
        gradientButtons.get(5).setGradientType(0, 6);
        gradientButtons.get(6).setGradientType(0, 4);
        // Positions 7 and 10, ids 12 and 15, take a first argument of 1 on the common panel and 2
        // otherwise.
        if (isCommonPanel) {
            gradientButtons.get(7).setGradientType(1, 9);
        } else {
            gradientButtons.get(7).setGradientType(2, 9);
        }
        gradientButtons.get(8).setGradientType(0, 3);
        gradientButtons.get(9).setGradientType(0, 4);
        if (isCommonPanel) {
            gradientButtons.get(10).setGradientType(1, 9);
        } else {
            gradientButtons.get(10).setGradientType(2, 9);
        }
        gradientButtons.get(11).setGradientType(0, 3);
        gradientButtons.get(12).setGradientType(0, 7);
        gradientButtons.get(13).setGradientType(0, 2);
        gradientButtons.get(14).setGradientType(0, 8);
        gradientButtons.get(15).setGradientType(0, 7);
        gradientButtons.get(16).setGradientType(0, 2);
        gradientButtons.get(17).setGradientType(0, 8);
    }

    private void initSolidPanel()
    {
        ViewStub stub = (ViewStub)this.findViewById(IdRes.stub_tab1_contents);
        if( null != stub ) {
            stub.inflate();
        }

        colorContents = (LinearLayout)this.findViewById(IdRes.tab1_contents);
        solidColorPanel = (CommonPanelColor)colorContents.findViewById(IdRes.color);
        solidColorPanel.setStyleType(styleType);
        solidColorPanel.setFragment(fragment);
        // Type 19 lets updateColor route picks to this panel. White is preselected until selectTab
        // syncs the panel with the shape.
        solidColorPanel.setType(19);
        solidColorPanel.selectColor(context_.getResources().getColor(ColorRes.color_white), false);

        // A solid pick clears both the pattern and gradient choices, writes the color to the
        // shape, and reports that color itself to the listener.
        solidColorPanel.setOnChangeColorHandler(new Handler.Callback() {
            public boolean handleMessage(Message arg0) {
                patternIndex = 0;
                gradientIndex = 0;
                ShapeAPI.getInstance().setHandle(solidColorPanel.getColor());
                if (null != fillListener) {
                    fillListener.onFillChanged(solidColorPanel.getColor());
                }
                return true;
            }
        });
    }

    private OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Clicks on the tab already shown are ignored, so its contents are not reset.
            if (currentTabId != v.getId()) {
                AppLog.logDebug("changeCurTap", "mCurTapId = " + currentTabId + " tapId =  R.id.tab2");
                selectTab(v.getId());
            }
        }
    };

    private OnClickListener gradientClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Choosing a gradient drops any pattern choice.
            patternIndex = 0 ;

            for (int i = 0; i < 18; i++) {
                gradientButtons.get(i).setSelected(false);
                gradientButtons.get(i).setChecked(false);
            }

            int id = v.getId();
            // The index takes the number in the id. For example, button_14 gives 14, which
            // applyGradientDirection maps to RIGHT and selectGradientButton maps to position 9.
            if (id == IdRes.button_01) gradientIndex = 1;
            else if (id == IdRes.button_02) gradientIndex = 2;
            else if (id == IdRes.button_03) gradientIndex = 3;
            else if (id == IdRes.button_04) gradientIndex = 4;
            else if (id == IdRes.button_05) gradientIndex = 5;
            else if (id == IdRes.button_06) gradientIndex = 6;
            else if (id == IdRes.button_11) gradientIndex = 11;
            else if (id == IdRes.button_12) gradientIndex = 12;
            else if (id == IdRes.button_13) gradientIndex = 13;
            else if (id == IdRes.button_14) gradientIndex = 14;
            else if (id == IdRes.button_15) gradientIndex = 15;
            else if (id == IdRes.button_16) gradientIndex = 16;
            else if (id == IdRes.button_21) gradientIndex = 21;
            else if (id == IdRes.button_22) gradientIndex = 22;
            else if (id == IdRes.button_23) gradientIndex = 23;
            else if (id == IdRes.button_24) gradientIndex = 24;
            else if (id == IdRes.button_25) gradientIndex = 25;
            else if (id == IdRes.button_26) gradientIndex = 26;

            // The chosen gradient button is marked by its selected state, while its checked state
            // is kept false.
            v.setSelected(true);
            ((CommonGradientRadioButton)v).setChecked(false);

            // Passing true makes setGradationInfo skip selectDefaultGradient, so the clicked
            // button stays chosen instead of being replaced by a default.
            setShapeInfo(true);

            if(null != fillListener) {
                fillListener.onFillChanged(9999999L);
            }
        }
    };

    private OnClickListener patternClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Choosing a pattern drops any gradient choice and clears the previously checked
            // pattern button.
            gradientIndex = 0;

            if (patternIndex > 0) {
                patternButtons.get(patternIndex - 1).setChecked(false);
                patternButtons.get(patternIndex - 1).setSelected(false);
            }

            int id = v.getId();
            // Ids 01-08 become patternIndex 1-8, one more than the list position.
            if (id == IdRes.button_01) patternIndex = 1;
            else if (id == IdRes.button_02) patternIndex = 2;
            else if (id == IdRes.button_03) patternIndex = 3;
            else if (id == IdRes.button_04) patternIndex = 4;
            else if (id == IdRes.button_05) patternIndex = 5;
            else if (id == IdRes.button_06) patternIndex = 6;
            else if (id == IdRes.button_07) patternIndex = 7;
            else if (id == IdRes.button_08) patternIndex = 8;

            ((CompoundButton)v).setChecked(true);
            v.setSelected(true);

            // The picture is written before the notification, so the shape already holds the new
            // fill when the listener runs.
            applyPatternBitmap();

            if(null != fillListener) {
                fillListener.onFillChanged(9999999L);
            }
        }
    };

    /**
     * Holds the last non-zero base color passed to updateGradientDirection; selectTab reselects it
     * in the gradient color panel.
     */
    private int lastAngle = 0;
    /**
     * Returns the gradientButtons position that matches the shape's current gradient, for
     * selectTab to highlight. Every value it returns lies within 0-14.
     */
    public int getDefaultGradientDirection() {
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        ShapeAPI.ShapeGradientInfo gradientInfo = shapeApi.getGradient();

        int type = 7;
        if (isCommonPanel) {
            // For example, angle 90 gives position 1 (button_02, DOWN in applyGradientDirection),
            // and angle 270 gives 13 (button_22, UP). Angles not listed give 0.
            switch (gradientInfo.gradientAngle) {
                case 0:
                    type = 6;
                    break;

                case 45:
                    type = 0;
                    break;

                case 90:
                    type = 1;
                    break;

                case 135:
                    type = 2;
                    break;

                case 180:
                    type = 8;
                    break;

                case 225:
                    type = 14;
                    break;

                case 270:
                    type = 13;
                    break;

                case 315:
                    type = 12;
                    break;

                default:
                    type = 0;
                    break;
            }

            // A from-center gradient overrides the angle and maps to position 7, which is
            // button_12.
            if (gradientInfo.direction == ShapeAPI.GradientDirection.FROM_CENTER) { // GRADIENT_DIRECTION_FROM_CENTER
                type = 7;
            }
        } else {
            // With no direction, the first button is used.
            if (gradientInfo.direction == null) {
                return  0;
            }
            switch (gradientInfo.direction) {
                case TOP_LEFT_TO_BOTTOM_RIGHT:
                    type = 0;
                    break;

                case DOWN:
                    type = 1;
                    break;

                case TOP_RIGHT_TO_BOTTOM_LEFT:
                    type = 2;
                    break;

                case RIGHT:
                    type = 6;
                    break;

                case LEFT:
                    type = 8;
                    break;

                // From-center maps to 7 only with three stops, as checked below; otherwise it
                // falls back to 0.
                case FROM_CENTER:
                    type = 0;
                    break;

                case BOTTOM_LEFT_TO_TOP_RIGHT:
                    type = 12;
                    break;

                case UP:
                    type = 13;
                    break;

                case BOTTOM_RIGHT_TO_TOP_LEFT:
                    type = 14;
                    break;

                default:
                    type = 0;
                    break;
            }

            if(gradientInfo.stopCount == 3 && gradientInfo.direction == ShapeAPI.GradientDirection.FROM_CENTER) {
                type = 7;
            }
        }

        return type;
    }

    /**
     * Shows one tab, building its contents on first use and syncing them with the shape's current
     * fill, then records the tab and refreshes the enabled state. An id other than the three tabs
     * hides every body but is still stored in currentTabId.
     */
    public void selectTab(int tapId) {
        colorTabButton.setSelected(false);
        gradationTabButton.setSelected(false);
        patternTabButton.setSelected(false);

        // Every body is hidden first, so only the requested one becomes visible.
        if( null != colorContents )
            colorContents.setVisibility(GONE);
        if( null != gradationContents )
            gradationContents.setVisibility(GONE);
        if( null != patternContents )
            patternContents.setVisibility(GONE);

        boolean impossibleGradation = false;
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        ObjectAPI.ObjectFillSelector fillType = shapeApi.getFillType();

        if (tapId == IdRes.tab1) {
            if (colorContents == null) {
                initSolidPanel();
            }

            // Solid fill selects the shape's color, picture or gradient fill clears the selection,
            // and any other fill selects 0.
            if( fillType == ObjectAPI.ObjectFillSelector.SOLID ) {
                solidColorPanel.selectColor((int) shapeApi.getHandle(), false);
            } else if( fillType == ObjectAPI.ObjectFillSelector.PICTURE || fillType == ObjectAPI.ObjectFillSelector.GRADIENT) {
                solidColorPanel.clearSelection();
            } else {
                solidColorPanel.selectColor(0, false);
            }
            solidColorPanel.updateColorView();
            colorTabButton.setSelected(true);
            colorContents.setVisibility(VISIBLE);
        } else if (tapId == IdRes.tab2) {
            if(gradationContents == null) {
                // Holds the result of setDefaultGradationType, which is true whenever it seeded
                // gradient state.
                impossibleGradation = initGradationPanel();
            } else {
                impossibleGradation = setDefaultGradationType();
            }
            if (impossibleGradation) {
                // The fill type is read again because the seeding above went through the engine.
                fillType = shapeApi.getFillType();
            }

            // Only an existing gradient gets a highlighted button, taken from
            // getDefaultGradientDirection, and the panel then reselects lastAngle.
            if( fillType == ObjectAPI.ObjectFillSelector.GRADIENT ) {
                for (int i = 0; i < 18; i++) {
                    gradientButtons.get(i).setSelected(false);
                    gradientButtons.get(i).setChecked(false);
                }
                int defaultGradientDirection = getDefaultGradientDirection();
                gradientButtons.get(defaultGradientDirection).setSelected(true);
                gradientButtons.get(defaultGradientDirection).setChecked(false);
                gradientColorPanel.updateColorView();
                gradientColorPanel.selectColor(lastAngle, true);
            } else {
                gradientColorPanel.clearSelection();
                clearGradientSelection();
            }
            gradationTabButton.setSelected(true);
            gradationContents.setVisibility(VISIBLE);
        } else if (tapId == IdRes.tab3) {
            if(patternContents == null) {
                initPatternButtons();
            }
            patternTabButton.setSelected(true);
            patternContents.setVisibility(VISIBLE);
            // Pattern buttons are reset each time this tab is shown, and the listener is told if
            // the shape has a fill.
            clearPatternSelection();
        }

        // Stored only now, after the branches above have read the previous value.
        currentTabId = tapId;
        updateEnabledState();
    }

    /**
     * Disables the gradient and pattern tabs and dims them to alpha 0.3 when the gesture processor
     * reports those fills as disabled. The fragment must be an EvBaseViewerFragment.
     */
    public void updateEnabledState() {
        if (((GestureProcessor)((EvBaseViewerFragment) fragment).getBaseView().getGestureProc())
                .isGradientFillDisabled()) {
            // Each header and body is changed only once it exists. gradientColorPanel and
            // gradientButtons are set in the same call that sets gradationContents.
            if (gradationTabButton != null) {
                gradationTabButton.setEnabled(false);
                gradationTabButton.setAlpha(0.3f);

                if (gradationContents != null) {
                    gradationContents.setEnabled(false);
                    gradationContents.setAlpha(0.3f);

                    gradientColorPanel.setEnabled(false);

                    for (int i = 0; i < 18; i++) {
                        gradientButtons.get(i).setEnabled(false);
                    }
                }
            }

            // The pattern flag is read only when gradient fill is disabled. In the else branch
            // below, the pattern tab is enabled without checking it.
            if (((GestureProcessor)((EvBaseViewerFragment) fragment).getBaseView().getGestureProc())
                    .isPatternFillDisabled()) {
                if (patternTabButton != null) {
                    patternTabButton.setEnabled(false);
                    patternTabButton.setAlpha(0.3f);

                    if (patternContents != null) {
                        patternContents.setEnabled(false);
                        patternContents.setAlpha(0.3f);

                        for (int i = 0; i < 8; i++) {
                            patternButtons.get(i).setEnabled(false);
                        }
                    }
                }
            } else {
                if (patternTabButton != null) {
                    patternTabButton.setEnabled(true);
                    patternTabButton.setAlpha(1.0f);

                    if (patternContents != null) {
                        patternContents.setEnabled(true);
                        patternContents.setAlpha(1.0f);

                        for (int i = 0; i < 8; i++) {
                            patternButtons.get(i).setEnabled(true);
                        }
                    }
                }
            }
        } else {
            if (gradationTabButton != null) {
                gradationTabButton.setEnabled(true);
                gradationTabButton.setAlpha(1.0f);

                if (gradationContents != null) {
                    gradationContents.setEnabled(true);
                    gradationContents.setAlpha(1.0f);

                    gradientColorPanel.setEnabled(true);

                    for (int i = 0; i < 18; i++) {
                        gradientButtons.get(i).setEnabled(true);
                    }
                }
            }

            if (patternTabButton != null) {
                patternTabButton.setEnabled(true);
                patternTabButton.setAlpha(1.0f);

                if (patternContents != null) {
                    patternContents.setEnabled(true);
                    patternContents.setAlpha(1.0f);

                    for (int i = 0; i < 8; i++) {
                        patternButtons.get(i).setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Writes the gradient for the current button to the shape, then picks a default button unless
     * bgainter is true.
     */
    public void setGradationInfo(boolean bgainter) {
        long startColor;
        long endColor;

        // In mode 1 the working colors hold the dark pair, so light-row buttons (ids 1-3, 11-13,
        // 21-23) use the saved light pair instead. Example: mode 1 with gradientIndex 12 uses
        // savedStartColor and savedEndColor, while gradientIndex 15 uses startColor and endColor.
        if (gradientMode == 1
                && (gradientIndex == 1 || gradientIndex == 2
                || gradientIndex == 3 || gradientIndex == 11
                || gradientIndex == 12 || gradientIndex == 13
                || gradientIndex == 21 || gradientIndex == 22
                || gradientIndex == 23)) {
            startColor = savedStartColor;
            endColor = savedEndColor;
        } else {
            startColor = this.startColor;
            endColor = this.endColor;
        }

        // The direction is written from the current gradientIndex before selectDefaultGradient may
        // change that index.
        applyGradientDirection(startColor, endColor);

        selectDefaultGradient(bgainter);
    }

    // Button ids 1-6, 11-16 and 21-26 map to list positions 0-17.
    private void selectGradientButton() {
        // There is nothing to highlight when no gradient is chosen.
        if (gradientIndex == 0) {
            return;
        }

        for (int i = 0; i < 18; i++) {
            this.gradientButtons.get(i).setSelected(false);
            this.gradientButtons.get(i).setChecked(false);
        }
        // Subtract 1, 5 or 9 according to the range: id 3 gives position 2, id 14 gives 9, and id
        // 23 gives 14.
        if (gradientIndex < 7) {
            if (!this.gradientButtons.get(gradientIndex - 1).isSelected()) {
                this.gradientButtons.get(gradientIndex - 1).setSelected(true);
                this.gradientButtons.get(gradientIndex - 1).setChecked(false);
            }
        } else if (gradientIndex < 17) {
            if (!this.gradientButtons.get(gradientIndex - 5).isSelected()) {
                this.gradientButtons.get(gradientIndex - 5).setSelected(true);
                this.gradientButtons.get(gradientIndex - 5).setChecked(false);
            }
        } else {
            if (!this.gradientButtons.get(gradientIndex - 9).isSelected()) {
                this.gradientButtons.get(gradientIndex - 9).setSelected(true);
                this.gradientButtons.get(gradientIndex - 9).setChecked(false);
            }
        }
    }

    /**
     * Replaces index 0, 2 or 5 with a default button: id 5 (position 4) when the dark row is in
     * use (mode 1 or 3), otherwise id 2 (position 1). Any other index, and any call with bgainter
     * true, changes nothing.
     */
    public void selectDefaultGradient(boolean bgainter) {
        if (bgainter) {
            return;
        }

        // Indices 0, 2 and 5 all map to DOWN in applyGradientDirection, so switching among them
        // here leaves the gradient already written unchanged.
        switch (this.gradientIndex) {
            case 0:
            case 2:
                clearGradientSelection();
                // Unlike on the click path, the default button is also set checked.
                if (this.gradientMode == 1 || this.gradientMode == 3) {
                    this.gradientIndex = 5;
                    this.gradientButtons.get(4).setSelected(true);
                    this.gradientButtons.get(4).setChecked(true);
                } else {
                    this.gradientIndex = 2;
                    this.gradientButtons.get(1).setSelected(true);
                    this.gradientButtons.get(1).setChecked(true);
                }
                break;
            case 5:
                clearGradientSelection();
                if (gradientMode == 1 || gradientMode == 3) {
                    this.gradientIndex = 5;
                    this.gradientButtons.get(4).setSelected(true);
                    this.gradientButtons.get(4).setChecked(true);
                } else {
                    this.gradientIndex = 2;
                    this.gradientButtons.get(1).setSelected(true);
                    this.gradientButtons.get(1).setChecked(true);
                }
                break;
        }
    }

    /**
     * Paints preview colors onto one row: light covers positions 0-2, 6-8 and 12-14, and dark
     * covers 3-5, 9-11 and 15-17. The long fields are cut to int color values. Does nothing before
     * the gradient tab is inflated.
     */
    private void applyGradientColors(boolean light) {
        if (lightContents != null && darkContents != null) {
            if (light) {
                this.gradientButtons.get(0).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(1).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(2).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(6).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(7).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(8).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(12).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(13).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(14).setGradientColors((int)startColor, (int)endColor);
            } else {
                this.gradientButtons.get(3).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(4).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(5).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(9).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(10).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(11).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(15).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(16).setGradientColors((int)startColor, (int)endColor);
                this.gradientButtons.get(17).setGradientColors((int)startColor, (int)endColor);
            }
        }
    }

    public void applyGradientDirection(long startColor, long endColor)
    {
        // Ids in the same column of each row share a direction, such as 1 and 4. Index 0 falls
        // back to DOWN, and any value not listed leaves INVALID.
        ShapeAPI.GradientDirection direction = ShapeAPI.GradientDirection.INVALID;
        switch (this.gradientIndex) {
            case 0:
                direction = ShapeAPI.GradientDirection.DOWN;
                break;
            case 1:
            case 4:
                direction = ShapeAPI.GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT;
                break;
            case 2:
            case 5:
                direction = ShapeAPI.GradientDirection.DOWN;
                break;
            case 3:
            case 6:
                direction = ShapeAPI.GradientDirection.TOP_RIGHT_TO_BOTTOM_LEFT;
                break;
            case 11:
            case 14:
                direction = ShapeAPI.GradientDirection.RIGHT;
                break;
            case 12:
            case 15:
                direction = ShapeAPI.GradientDirection.FROM_CENTER;
                break;
            case 13:
            case 16:
                direction = ShapeAPI.GradientDirection.LEFT;
                break;
            case 21:
            case 24:
                direction = ShapeAPI.GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT;
                break;
            case 22:
            case 25:
                direction = ShapeAPI.GradientDirection.UP;
                break;
            case 23:
            case 26:
                direction = ShapeAPI.GradientDirection.BOTTOM_RIGHT_TO_TOP_LEFT;
                break;
        }

        ShapeAPI shapeApi = ShapeAPI.getInstance();
        // The engine's current gradient is read, only the direction and both colors are replaced,
        // and it is written back, so its other fields keep their values.
        ShapeAPI.ShapeGradientInfo gradientInfo = shapeApi.getGradient();

        gradientInfo.direction = direction;
        gradientInfo.startColor = startColor;
        gradientInfo.endColor = endColor;

        ShapeAPI.getInstance().setGradient(gradientInfo);
    }

    /**
     * Also resets gradientIndex, so selectGradientButton and selectDefaultGradient then treat the
     * gradient as unchosen. Needs gradientButtons to be built.
     */
    public void clearGradientSelection() {
        for (int i = 0; i < 18; i++) {
            this.gradientButtons.get(i).setSelected(false);
            this.gradientButtons.get(i).setChecked(false);
        }
        this.gradientIndex = 0;
    }

    /**
     * Resets every pattern button and notifies the listener only when the shape reports a fill.
     * patternIndex itself is left unchanged.
     */
    public void clearPatternSelection() {
        if (patternIndex > 0) {
            patternButtons.get(patternIndex - 1).setSelected(false);
        }

        for (int i = 0; i < 8; i++) {
            patternButtons.get(i).setSelected(false);
            patternButtons.get(i).setChecked(false);
        }

        if(!ShapeAPI.getInstance().isFilled()) {
            return;
        }

        if (null != fillListener) {
            fillListener.onFillChanged(9999999L);
        }
    }

    /**
     * Routes a color picked elsewhere to the visible tab's panel when colorType matches that
     * panel's type (19 for solid, 20 for gradient). On the gradient tab the gradient is then
     * rebuilt from the panel's selected color, even when the type did not match.
     */
    public void updateColor(boolean clearSelection, int colorType, int clickedColor) {
        if( currentTabId == IdRes.tab1 && null != solidColorPanel ) {
            if (clearSelection) {
                solidColorPanel.updateColorView();
            }

            if (colorType == solidColorPanel.getType()) {
                solidColorPanel.selectColor(clickedColor, true);
            }
        } else if (currentTabId == IdRes.tab2 && null != gradientColorPanel) {
            if (clearSelection) {
                gradientColorPanel.updateColorView();
            }

            if (colorType == gradientColorPanel.getType()) {
                gradientColorPanel.selectColor(clickedColor, true);
            }

            // Same follow-up as the gradient panel's own callback: false means the fill is still a
            // gradient, so it is written with default-button selection.
            if (true != updateGradientDirection(true, gradientColorPanel.selectedColor)) {
                setShapeInfo(false);
            }
        }
    }

    /**
     * Opens the tab that matches the shape's fill and drops any pattern choice. currentTabId is
     * set before selectTab, so for a gradient fill setDefaultGradationType takes its refresh
     * branch.
     */
    public void refreshTab() {
        ObjectAPI.ObjectFillSelector fillType = ShapeAPI.getInstance().getFillType();
        if ((fillType == ObjectAPI.ObjectFillSelector.GRADIENT)) {
            currentTabId = IdRes.tab2;
            patternIndex = 0;
        } else if (fillType == ObjectAPI.ObjectFillSelector.PICTURE) {
            currentTabId = IdRes.tab3;
            // Unchecks the previous pattern button while patternIndex still points at it.
            uncheckPattern();
            patternIndex = 0;
        } else {
            currentTabId = IdRes.tab1;
            patternIndex = 0;
        }

        selectTab(currentTabId);
    }

    //*************************************************************************
    // Internal class & Interface
    //*************************************************************************

    public interface FillListener
    {
        /**
         * fillColor is either the solid color or the fixed value 9999999 sent for gradient and pattern
         * changes.
         */
        public void onFillChanged(long fillColor);
    }
}
