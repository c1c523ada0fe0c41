/*
 * Builds and drives a tabbed panel for a selected shape's effects: shadow, reflection, neon, 3D
 * format (solid) and 3D rotation. initWith inflates the root layout, wires the tab buttons that
 * the panel type calls for and builds the first tab. Every other tab's contents are inflated from
 * a ViewStub only the first time they are needed. Button clicks, the "none" check boxes and wheel
 * messages write presets and values to the engine singletons. showTab and the refresh methods read
 * the engine back into button selection, check state and alpha. setStyleType and
 * createWheelHandler must run before the tabs are built, because the style and the handler are
 * copied into widgets at build time.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectAPI.Object3dFormat;
import com.privenex.engine.api.property.ObjectAPI.Object3dRotation;
import com.privenex.engine.api.property.ObjectAPI.ObjectAngleInfo;
import com.privenex.engine.api.property.ObjectAPI.ObjectGeometry;
import com.privenex.engine.api.property.ObjectAPI.ObjectReflection;
import com.privenex.engine.api.property.ObjectAPI.ObjectShadow;
import com.privenex.engine.api.property.ObjectProperty;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

import java.util.ArrayList;

/**
 * The expected call order is: construct from XML, then setStyleType and createWheelHandler, then
 * initWith. Until initWith runs, the tab fields are null and documentFragment is unset, so the
 * public show and refresh methods would dereference null.
 */
public class ShapeEffectButton extends LinearLayout implements EvConstants.EV_SHAPE_FORMAT_SELECTOR, EvConstants.EV_SHAPE_SHADOW_PRESET, EvConstants.EV_SHAPE_REFLECTION_PRESET, EvConstants.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, EvConstants.EV_SHAPE_3DROTATION_PRESET{
    /**
     * This is the inflating context. The ensure methods cast it to Activity to reach a
     * LayoutInflater, so a context that is not an Activity makes them throw ClassCastException.
     */
    private Context context;
    private Activity activity;

    /**
     * Set by initWith. The ensure methods and updateShowShadowIn read the document extension type
     * from it, and updateTabEnabledState casts it to EvBaseViewerFragment to reach the gesture
     * processor.
     */
    private DocumentFragment documentFragment = null;

    /**
     * Called after a user toggles a none box, and after solid or rotation state is reloaded from
     * the engine, so the owner can react to effect changes.
     */
    public interface PanelEffectListener {
        void onEffectChanged();
    }
    PanelEffectListener panelListener = null;

    /**
     * Tab header buttons. setupTabButtons or initTabs fills only the ones the panel type shows, so
     * any of them may stay null; most uses check for that.
     */
    private LinearLayout shadowTabButton = null;
    private LinearLayout reflectTabButton = null;
    private LinearLayout neonTabButton = null;
    private LinearLayout solidTabButton = null;
    private LinearLayout rotationTabButton = null;

    /**
     * Containers that the ensure methods inflate from ViewStubs. A null value means the tab has
     * never been built, which is how the ensure methods, switchTab and onTabSelected tell built
     * tabs apart.
     */
    private LinearLayout shadowContents = null;
    private LinearLayout reflectContents = null;
    private LinearLayout neonContents = null;
    private LinearLayout solidContents = null;
    private LinearLayout rotationContents = null;

    // shadow
    private LinearLayout shadowMainLayout = null;
    private CheckBox shadowNoneCheckBox = null;
    /**
     * Every button in these three lists carries an Integer tag equal to the key that
     * shadowClickListener computes: 1-9 for outer, 10-18 for inner and 19-23 for perspective.
     * setShadowPreset relies on these tags to select a button from an engine value.
     */
    private ArrayList<ImageButton> shadowOuterButtons = null;// outter
    private ArrayList<ImageButton> shadowInnerButtons = null;// inner
    private ArrayList<ImageButton> perspectiveButtons = null;// perspective

    /**
     * Starts true and is only ever cleared, by updateShowShadowIn. When it is false,
     * shadowInnerButtons is never built and every loop over inner buttons is skipped.
     */
    private boolean showShadowIn = true;
    /**
     * These hold the number of outer and perspective buttons in the chosen shadow layout.
     * ensureShadowTab resets them to 9 and 5 on every build and then lowers them per layout.
     * setShadowNone loops by these counts rather than by list size.
     */
    private int shadowOuterCount = 9;//9 | 8 | 4
    private int perspectiveCount = 5;//5 | 4 | 0

    private LinearLayout reflectMainLayout = null;
    private LinearLayout reflectOptionListLayout = null;
    private ArrayList<ImageButton> reflectOptionButtons = null;// reflect
    private WheelButton reflectTransWheel = null;// reflect alpha
    private WheelButton reflectSizeWheel = null;// reflect size
    /**
     * Used only as the initial capacity of reflectOptionButtons. The list can still end up shorter
     * if some ids are missing from the layout.
     */
    private int reflectOptionCount = 6;

    private LinearLayout neonMainLayout;
    private CommonPanelColor neonColorPanel = null;// neon color
    private WheelButton neonSizeWheel = null;// neon size

    private LinearLayout solidMainLayout = null;
    private CheckBox solidNoneCheckBox = null;
    private ArrayList<ImageButton> solidButtons = null;
    /**
     * The last 3D format chosen by the user or read from the engine. It is kept while the none box
     * is checked, so unchecking can reapply it; it falls back to CIRCLE when it is NONE.
     */
    private Object3dFormat solidFormat = Object3dFormat.NONE;
    private WheelButton solidDepthWheel = null;

    private LinearLayout rotationMainLayout = null;
    private CheckBox rotationNoneCheckBox = null;
    private ArrayList<ImageButton> rotationButtons = null;
    /**
     * The last rotation preset chosen or read. Unchecking the rotation none box reapplies it, with
     * AXIS_2_LEFT as the fallback when it is NONE.
     */
    private Object3dRotation rotationPreset = Object3dRotation.NONE;

    /**
     * Panel id passed to initWith. Specific values (2, 3, 4, 9, 10, 16, 19) decide which tab
     * buttons exist, which shadow layout loads, whether the reflect preset list shows and whether
     * some updates are skipped.
     */
    private int panelType = 0;
    /**
     * Id of the chosen tab. It defaults to the first tab, which initWith builds and shows through
     * switchTab.
     */
    private int selectedTab = R.id.effrect_tab1;// 기본 탭
    /**
     * When false, initTabs wires only the first tab, initWith hides the header, and
     * ensureShadowTab picks the header-less shadow layouts.
     */
    private boolean showTabHeader = true;
    /**
     * Copied into wheels, the color panel and button backgrounds when each tab is built, so it
     * must be set before initWith.
     */
    protected StyleType styleType = StyleType.eCOMMON;

    /**
     * Only stores the context. No child views exist until initWith inflates the layout into this
     * view.
     */
    public ShapeEffectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //--------------------------------------------------------------------------------------------//
    //  about actions
    //--------------------------------------------------------------------------------------------//
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Shared by the three none boxes. Checking a box turns that effect off in the engine and
        // greys out its buttons. Unchecking turns the effect back on with a preset: key 1 for
        // shadow, the remembered format for solid, and the remembered rotation for rotation. Code
        // that changes a box programmatically detaches this listener first, so only user toggles
        // reach the engine.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked)
            {
                if(buttonView.getId() == R.id.shadowNone)
                {
                    // The engine is updated first, then setShadowNone updates the widgets. Its
                    // setChecked(true) on a box that is already checked fires no second change
                    // event.
                    ShapePropertyAPI.getInstance().setShadow(ObjectShadow.NONE);
                    setShadowNone();
                }
                else if (buttonView.getId() == R.id.solidNone)
                {
                    ShapeAPI.getInstance().set3dFormat(Object3dFormat.NONE);
                    setSolidChecked(false);
                }
                else if(buttonView.getId() == R.id.rotationNone)
                {
                    ShapeAPI.getInstance().set3dRotation(Object3dRotation.NONE);
                    rotationPreset = Object3dRotation.NONE;
                    updateRotationSelection();
                }
            }
            else
            {
                if(buttonView.getId() == R.id.shadowNone)
                {
                    // Unchecking brings back a visible shadow with key 1, OFFSET_LEFT_TOP.
                    // setShadowPreset(1) re-enables all shadow buttons and selects the one tagged
                    // 1.
                    ShapePropertyAPI.getInstance().setShadow(ObjectShadow.OFFSET_LEFT_TOP);
                    setShadowPreset(1);
                }
                else if (buttonView.getId() == R.id.solidNone)
                {
                    // Example: if solidFormat is NONE, the engine receives CIRCLE and solidFormat
                    // keeps CIRCLE. If SLOPE was remembered from an earlier choice, SLOPE is
                    // reapplied.
                    if(solidFormat == Object3dFormat.NONE)
                        solidFormat = Object3dFormat.CIRCLE;
                    ShapeAPI.getInstance().set3dFormat(solidFormat);
                    setSolidChecked(true);
                }
                else if(buttonView.getId() == R.id.rotationNone)
                {
                    // The same rule as solid: a remembered rotation is reapplied, and NONE becomes
                    // AXIS_2_LEFT before it is sent and shown.
                    if(rotationPreset == Object3dRotation.NONE)
                        rotationPreset = Object3dRotation.AXIS_2_LEFT;
                    ShapeAPI.getInstance().set3dRotation(rotationPreset);
                    updateRotationSelection();
                }
            }

            // Runs after every toggle, on either branch, so tab enablement and the owner's
            // listener both see the new state.
            refreshEnabledState();

            if (panelListener != null) {
                panelListener.onEffectChanged();
            }
        }
    };

    /**
     * Called once from ensureSolidTab after the widgets exist. It dereferences solidNoneCheckBox
     * and solidButtons without null checks.
     */
    protected void applySolidStyle() {
        int checkBoxSelector = GUIStyleInfo.getCheckBoxSelector(styleType);
        solidNoneCheckBox.setCompoundDrawablesWithIntrinsicBounds(checkBoxSelector, 0, 0, 0);

        int bg = GUIStyleInfo.getPanelItemBackgroundSelector(styleType);
        for (ImageButton button : solidButtons) {
            button.setBackgroundResource(bg);
        }
    }

    /**
     * Called once from ensureRotationTab. It gives the none box the style's check box drawable and
     * each of the ten buttons the style's item background.
     */
    protected void applyRotationStyle() {
        int checkBoxSelector = GUIStyleInfo.getCheckBoxSelector(styleType);
        rotationNoneCheckBox.setCompoundDrawablesWithIntrinsicBounds(checkBoxSelector, 0, 0, 0);

        int bg = GUIStyleInfo.getPanelItemBackgroundSelector(styleType);
        for (ImageButton button : rotationButtons) {
            button.setBackgroundResource(bg);
        }
    }

    /**
     * Called from ensureReflectTab after the buttons that were found are collected, so it styles
     * only those buttons.
     */
    protected void applyReflectStyle() {
        int bg = GUIStyleInfo.getPanelItemBackgroundSelector(styleType);
        for (ImageButton button : reflectOptionButtons) {
            button.setBackgroundResource(bg);
        }
    }

    /**
     * The null checks here are needed: the inner list does not exist when showShadowIn is false,
     * and the perspective list does not exist when perspectiveCount is 0.
     */
    protected void applyShadowStyle() {
        int bg = GUIStyleInfo.getPanelItemBackgroundSelector(styleType);
        if (shadowOuterButtons != null) {
            for (ImageButton button : shadowOuterButtons) {
                button.setBackgroundResource(bg);
            }
        }

        if (shadowInnerButtons != null) {
            for (ImageButton button : shadowInnerButtons) {
                button.setBackgroundResource(bg);
            }
        }

        if (perspectiveButtons != null) {
            for (ImageButton button : perspectiveButtons) {
                button.setBackgroundResource(bg);
            }
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        // onTabSelected, which builds contents lazily, runs only when the tab actually changes.
        // After that, selectedTab is stored, updateTabVisibility re-shows the selected tab, and
        // showTab reloads its values from the engine. Clicking the current tab again therefore
        // refreshes it without rebuilding anything.
        @Override
        public void onClick(View v) {

            if (selectedTab != v.getId()) {
                onTabSelected(v.getId());
            }

            selectedTab = v.getId();

            updateTabVisibility();
            showTab(selectedTab);
        }
    };

    private View.OnClickListener shadowClickListener = new View.OnClickListener()
    {
        // Maps the clicked view id to the same key that is stored in the button tags: shadowOut1-9
        // give 1-9, shadowIn1-9 give 10-18, and pers1-5 give 19-23. An unknown id leaves 0, which
        // toShadowPreset turns into NONE. Example: shadowIn3 gives 12, which is sent as
        // INSIDE_RIGHT_TOP.
        @Override
        public void onClick(View v)
        {

            int selectKey = 0;
            if(v.getId() == R.id.shadowOut1)
                selectKey = 1;
            else if(v.getId() == R.id.shadowOut2)
                selectKey = 2;
            else if(v.getId() == R.id.shadowOut3)
                selectKey = 3;
            else if(v.getId() == R.id.shadowOut4)
                selectKey = 4;
            else if(v.getId() == R.id.shadowOut5)
                selectKey = 5;
            else if(v.getId() == R.id.shadowOut6)
                selectKey = 6;
            else if(v.getId() == R.id.shadowOut7)
                selectKey = 7;
            else if(v.getId() == R.id.shadowOut8)
                selectKey = 8;
            else if(v.getId() == R.id.shadowOut9)
                selectKey = 9;
            else if(v.getId() == R.id.shadowIn1)
                selectKey = 10;
            else if(v.getId() == R.id.shadowIn2)
                selectKey = 11;
            else if(v.getId() == R.id.shadowIn3)
                selectKey = 12;
            else if(v.getId() == R.id.shadowIn4)
                selectKey = 13;
            else if(v.getId() == R.id.shadowIn5)
                selectKey = 14;
            else if(v.getId() == R.id.shadowIn6)
                selectKey = 15;
            else if(v.getId() == R.id.shadowIn7)
                selectKey = 16;
            else if(v.getId() == R.id.shadowIn8)
                selectKey = 17;
            else if(v.getId() == R.id.shadowIn9)
                selectKey = 18;
            else if(v.getId() == R.id.pers1)
                selectKey = 19;
            else if(v.getId() == R.id.pers2)
                selectKey = 20;
            else if(v.getId() == R.id.pers3)
                selectKey = 21;
            else if(v.getId() == R.id.pers4)
                selectKey = 22;
            else if(v.getId() == R.id.pers5)
                selectKey = 23;

            // Clears the selection in all three groups before marking the clicked button. The
            // inner group is skipped when showShadowIn is false, because its list may not exist.
            if (shadowOuterButtons != null) {
                for(int i=0;i<shadowOuterButtons.size();i++)
                {
                    shadowOuterButtons.get(i).setSelected(false);
                }
            }
            if (showShadowIn && shadowInnerButtons != null) {
                for(int i=0;i<shadowInnerButtons.size();i++)
                {
                    shadowInnerButtons.get(i).setSelected(false);
                }
            }
            if (perspectiveButtons != null) {
                for(int i=0;i<perspectiveButtons.size();i++)
                {
                    perspectiveButtons.get(i).setSelected(false);
                }
            }

            v.setSelected(true);
            // The listener stays attached here. If the box was checked, unchecking it fires
            // checkedChangeListener's unchecked branch, and that branch runs before the clicked
            // preset is sent on the line after the alpha reset.
            shadowNoneCheckBox.setChecked(false);
            shadowMainLayout.setAlpha((float) 1.0);
            ShapePropertyAPI.getInstance().setShadow(toShadowPreset(selectKey));
        }
    };


    private View.OnClickListener reflectClickListener = new View.OnClickListener()
    {
        // Maps reflectoption1-6 to 1-6 and leaves only the clicked button selected. It then sends
        // the matching ObjectReflection through ObjectProperty and calls showTab with the second
        // tab id, which reloads the selection and the wheel values from the engine.
        @Override
        public void onClick(View v)
        {

            int reflectOption = 0;
            if(v.getId() == R.id.reflectoption1)
                reflectOption = 1;
            else if(v.getId() == R.id.reflectoption2)
                reflectOption = 2;
            else if(v.getId() == R.id.reflectoption3)
                reflectOption = 3;
            else if(v.getId() == R.id.reflectoption4)
                reflectOption = 4;
            else if(v.getId() == R.id.reflectoption5)
                reflectOption = 5;
            else if(v.getId() == R.id.reflectoption6)
                reflectOption = 6;

            // The null check covers a click arriving before the list exists. The list holds only
            // the option buttons that ensureReflectTab found.
            if (reflectOptionButtons != null) {
                for(int i=0;i<reflectOptionButtons.size();i++)
                {
                    reflectOptionButtons.get(i).setSelected(false);
                }
            }
            v.setSelected(true);

            ObjectProperty.getInstance().setReflection(toReflectionPreset(reflectOption));
            showTab(R.id.effrect_tab2);
        }
    };

    private View.OnClickListener solidClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(v.getId() == R.id.solid1)
                solidFormat = Object3dFormat.CIRCLE;
            else if(v.getId() == R.id.solid2)
                solidFormat = Object3dFormat.RELAXED_INSERT;
            else if(v.getId() == R.id.solid3)
                solidFormat = Object3dFormat.CROSS;
            else if(v.getId() == R.id.solid4)
                solidFormat = Object3dFormat.COOL_SLANT;
            else if(v.getId() == R.id.solid5)
                solidFormat = Object3dFormat.ANGLE;
            else if(v.getId() == R.id.solid6)
                solidFormat = Object3dFormat.SOFT_ROUND;
            else if(v.getId() == R.id.solid7)
                solidFormat = Object3dFormat.CONVEX;
            else if(v.getId() == R.id.solid8)
                solidFormat = Object3dFormat.SLOPE;
            else if(v.getId() == R.id.solid9)
                solidFormat = Object3dFormat.DIVOT;
            else if(v.getId() == R.id.solid10)
                solidFormat = Object3dFormat.RIBLET;
            else if(v.getId() == R.id.solid11)
                solidFormat = Object3dFormat.HARD_EDGE;
            else if(v.getId() == R.id.solid12)
                solidFormat = Object3dFormat.ART_DECO;

            resetSolid();
            v.setSelected(true);

            ShapeAPI.getInstance().set3dFormat(solidFormat);
        }
    };

    private View.OnClickListener rotationClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(v.getId() == R.id.ddde1)
                rotationPreset = Object3dRotation.AXIS_2_LEFT;
            else if(v.getId() == R.id.ddde2)
                rotationPreset = Object3dRotation.AXIS_1_RIGHT;
            else if(v.getId() == R.id.ddde3)
                rotationPreset = Object3dRotation.ISOMETRIC_LEFT_DOWN;
            else if(v.getId() == R.id.ddde4)
                rotationPreset = Object3dRotation.ISOMETRIC_RIGHT_UP;
            else if(v.getId() == R.id.ddde5)
                rotationPreset = Object3dRotation.AXIS_1_LEFT;
            else if(v.getId() == R.id.ddde6)
                rotationPreset = Object3dRotation.AXIS_2_RIGHT;
            else if(v.getId() == R.id.ddde7)
                rotationPreset = Object3dRotation.ISOMETRIC_TOP_UP;
            else if(v.getId() == R.id.ddde8)
                rotationPreset = Object3dRotation.ISOMETRIC_BOTTOM_DOWN;
            else if(v.getId() == R.id.ddde9)
                rotationPreset = Object3dRotation.AXIS_2_TOP;
            else if(v.getId() == R.id.ddde10)
                rotationPreset = Object3dRotation.AXIS_1_TOP;

            resetRotation();
            v.setSelected(true);

            ShapeAPI.getInstance().set3dRotation(rotationPreset);
        }
    };

    /**
     * Reloads the solid tab from the engine. It is skipped for panel types 2 and 19, because
     * setupTabButtons hides the solid tab for them.
     */
    private void updateSolidSelection()
    {
        if(panelType == 2 || panelType == 19)
            return;

        // Setting NONE and calling resetSolid wipes the previous selection before the engine value
        // is read, so no stale button stays selected.
        solidFormat = Object3dFormat.NONE;
        resetSolid();

        // update from engine
        if (solidDepthWheel != null )
        {
            solidDepthWheel.setAlwaysReport(true);
        }

        solidFormat = ShapeAPI.getInstance().get3dFormat();

        if (solidDepthWheel != null )
        {
            // The depth wheel shows the engine's getAlpha value. This is the same property that
            // FONT_3D_DEPTH messages and onWheelChanged case 32 write with setAlpha.
            solidDepthWheel.setIntValue((int)(ShapeAPI.getInstance().getAlpha()), false);
        }

        // The listener is detached around refreshSolid so that its setChecked calls do not write
        // back to the engine. The detach is needed again because resetSolid above reattached it.
        // refreshEnabledState and the owner callback also run while it is detached.
        solidNoneCheckBox.setOnCheckedChangeListener(null);
        refreshSolid();
        refreshEnabledState();
        if (panelListener != null) {
            panelListener.onEffectChanged();
        }
        solidNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Mirrors solidFormat into the widgets. NONE checks the box, greys the group to 0.3 alpha and
     * disables all twelve buttons; any other format unchecks the box, enables the buttons and
     * selects one.
     */
    private void refreshSolid()
    {

        if (solidFormat == Object3dFormat.NONE)
        {
            solidNoneCheckBox.setChecked(true);
            solidMainLayout.setAlpha((float) 0.3);
            for(int i=0;i<12;i++)
            {
                solidButtons.get(i).setSelected(false);
                solidButtons.get(i).setEnabled(false);
            }
        }
        else
        {

            solidNoneCheckBox.setChecked(false);
            solidMainLayout.setAlpha((float) 1.0);
            for(int i=0;i<12;i++)
            {
                solidButtons.get(i).setEnabled(true);
            }
            // Example: a format with ordinal 3 selects list index 2, which is solid3. This relies
            // on the constants after NONE following the same order as solid1..solid12.
            solidButtons.get(solidFormat.ordinal() - 1).setSelected(true);
        }
    }

    /**
     * Unlike refreshSolid, the true branch does nothing when solidFormat is NONE. Both branches
     * run with the listener attached. setChecked fires only on a real state change, so the box the
     * user just toggled produces no extra event.
     */
    private void setSolidChecked(boolean isChecked) {

        if (!isChecked) {
            // none 체크
            solidNoneCheckBox.setChecked(true);
            solidMainLayout.setAlpha((float) 0.3);
            for (int i = 0; i < 12; i++) {
                solidButtons.get(i).setSelected(false);
                solidButtons.get(i).setEnabled(false);

            }
        } else {
            if (solidFormat != Object3dFormat.NONE) {
                solidNoneCheckBox.setChecked(false);
                solidMainLayout.setAlpha((float) 1.0);
                for (int i = 0; i < 12; i++) {
                    solidButtons.get(i).setEnabled(true);

                }
                solidButtons.get(solidFormat.ordinal() - 1).setSelected(true);
            }
        }

    }

    /**
     * Unchecks the none box silently, restores full alpha and clears every selection, but leaves
     * the enabled state untouched. Callers then either select a button or call refreshSolid.
     */
    private void resetSolid()
    {
        solidNoneCheckBox.setOnCheckedChangeListener(null);
        solidNoneCheckBox.setChecked(false);
        solidNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        solidMainLayout.setAlpha((float) 1.0);
        for(int i=0;i<12;i++)
        {
            solidButtons.get(i).setSelected(false);
        }

    }

    /**
     * Reads the engine rotation, clears the group and rebuilds the selection with the listener
     * detached. updateRotationSelection reattaches the listener when it finishes, so
     * refreshEnabledState and the owner callback run with it attached.
     */
    private void refreshRotation()
    {
        rotationPreset = ShapeAPI.getInstance().get3dRotation();
        resetRotation();
        rotationNoneCheckBox.setOnCheckedChangeListener(null);
        updateRotationSelection();
        refreshEnabledState();
        if (panelListener != null) {
            panelListener.onEffectChanged();
        }
        rotationNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * NONE greys the group and disables its ten buttons. Any other preset enables them and selects
     * the index given by get3DRotationButtonIndex. This method always marks the rotation tab
     * button selected, and it always ends by attaching checkedChangeListener, whoever called it.
     */
    private void updateRotationSelection()
    {
        if (rotationPreset == Object3dRotation.NONE)
        {
            rotationNoneCheckBox.setChecked(true);
            rotationMainLayout.setAlpha((float) 0.3);
            for(int i=0;i<10;i++)
            {
                rotationButtons.get(i).setSelected(false);
                rotationButtons.get(i).setEnabled(false);
            }

        }
        else
        {

            for(int i=0;i<10;i++)
            {
                rotationButtons.get(i).setEnabled(true);

            }
            rotationButtons.get(get3DRotationButtonIndex()).setSelected(true);
            rotationMainLayout.setAlpha((float) 1.0);

        }

        rotationTabButton.setSelected(true);

        rotationNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Unchecks the rotation none box silently, restores full alpha and deselects all ten buttons.
     * It does not change their enabled state.
     */
    private void resetRotation()
    {
        rotationNoneCheckBox.setOnCheckedChangeListener(null);
        rotationNoneCheckBox.setChecked(false);
        rotationNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        rotationMainLayout.setAlpha((float) 1.0);
        for(int i=0;i<10;i++)
        {
            rotationButtons.get(i).setSelected(false);
        }

    }

    /**
     * Builds the solid tab once and returns false if it already exists. Otherwise it inflates the
     * stub, locates tab4_contents and inflates the solid layout into it. The stub check matters
     * because findViewById no longer finds a stub after it has been inflated. It returns true
     * after wiring twelve buttons and the depth wheel.
     */
    private boolean ensureSolidTab() {
        if (solidContents != null) {
            return false;
        }
                ViewStub stub = (ViewStub) findViewById(R.id.stub_tab4_contents);
        if(stub != null)
            stub.inflate();
                solidContents = (LinearLayout)findViewById(R.id.tab4_contents);

        ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_solid, solidContents, true);
        solidMainLayout = (LinearLayout)solidContents.findViewById(R.id.solidMain);
        solidNoneCheckBox = (CheckBox)solidContents.findViewById(R.id.solidNone);		// solid none
        solidNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // The list order is solid1..solid12. refreshSolid and setSolidChecked index this list by
        // format ordinal minus one and loop over exactly twelve entries.
        solidButtons = new ArrayList<ImageButton>(12);
        solidButtons.add((ImageButton) solidContents.findViewById(R.id.solid1));	// solid1
        solidButtons.add((ImageButton)solidContents.findViewById(R.id.solid2));	// solid2
        solidButtons.add((ImageButton) solidContents.findViewById(R.id.solid3));	// solid3
        solidButtons.add((ImageButton)solidContents.findViewById(R.id.solid4));	// solid4
        solidButtons.add((ImageButton) solidContents.findViewById(R.id.solid5));	// solid5
        solidButtons.add((ImageButton)solidContents.findViewById(R.id.solid6));	// solid6
        solidButtons.add((ImageButton) solidContents.findViewById(R.id.solid7));	// solid7
        solidButtons.add((ImageButton)solidContents.findViewById(R.id.solid8));	// solid8
        solidButtons.add((ImageButton) solidContents.findViewById(R.id.solid9));	// solid9
        solidButtons.add((ImageButton)solidContents.findViewById(R.id.solid10));	// solid10
        solidButtons.add((ImageButton) solidContents.findViewById(R.id.solid11));	// solid11
        solidButtons.add((ImageButton)solidContents.findViewById(R.id.solid12));	// solid12
        for(int i=0;i<12;i++)
        {
            solidButtons.get(i).setOnClickListener(solidClickListener);

        }
        // solid depth
        solidDepthWheel = (WheelButton)solidContents.findViewById(R.id.solid_depth);
        solidDepthWheel.setStyleType(styleType);
        // The value 32 passed here is also the case that onWheelChanged uses for this wheel.
        solidDepthWheel.configure(getContext(), 4, 32);
        solidDepthWheel.setIntRange(0, 200, 201, 1, 5.0, 10, R.string.dm_depth_pt, true);
        // setHandler receives wheelHandler's value at this moment. If createWheelHandler has not
        // run yet, null is passed, and a handler created later is not handed to this wheel.
        solidDepthWheel.setHandler(wheelHandler, FONT_3D_DEPTH);
        solidDepthWheel.resetGallery();
        // The wheel starts at 0 until updateSolidSelection reads the engine depth.
        solidDepthWheel.setIntValue(0, false);
        applySolidStyle();
        return true;
    }
    /**
     * Builds the rotation tab once, with the same stub and inflate steps as ensureSolidTab, and
     * returns false if it is already built.
     */
    private boolean ensureRotationTab() {
        if (rotationContents != null) {
            return false;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.stub_tab5_contents);
        if(stub != null)
            stub.inflate();
        rotationContents = (LinearLayout)findViewById(R.id.tab5_contents);

        ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_rotation, rotationContents, true);
        rotationMainLayout = (LinearLayout)rotationContents.findViewById(R.id.rotationMain);
        rotationNoneCheckBox = (CheckBox)rotationContents.findViewById(R.id.rotationNone);		// rotation none
        rotationNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // The list order is the ten rotation ids in sequence. updateRotationSelection loops over
        // exactly ten entries and selects by get3DRotationButtonIndex.
        rotationButtons = new ArrayList<ImageButton>(10);
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde1));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde2));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde3));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde4));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde5));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde6));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde7));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde8));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde9));
        rotationButtons.add((ImageButton)rotationContents.findViewById(R.id.ddde10));
        for(int i=0;i<10;i++)
        {
            rotationButtons.get(i).setOnClickListener(rotationClickListener);

        }

        applyRotationStyle();

        return true;
    }

    /**
     * Builds the neon tab once. The color panel gets the fragment, type 16 (which updateNeonColor
     * compares against), an initial color passed without notifying, and the style.
     */
    private boolean ensureNeonTab() {
        if (neonContents != null) {
            return false;
        }
                ViewStub stub = (ViewStub) findViewById(R.id.stub_tab3_contents);
        if(stub != null)
            stub.inflate();
        neonContents = (LinearLayout)findViewById(R.id.tab3_contents);

        ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_neon, neonContents, true);
        neonMainLayout = (LinearLayout)neonContents.findViewById(R.id.neonMain);
        // neon color
        neonColorPanel = (CommonPanelColor)neonContents.findViewById(R.id.neonColor);
        neonColorPanel.setFragment(documentFragment);
        neonColorPanel.setType(16);
        neonColorPanel.setColor(-1L, false);
        neonColorPanel.setStyleType(styleType);
        // Runs on every color change. A color of 0 resets the size wheel to 1 and disables it. Any
        // other color enables the wheel and resends its current size through setOffsetX. The
        // message's arg1 is always written with setOpacity, whichever branch runs.
        neonColorPanel.setOnChangeColorHandler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                if (neonColorPanel.getColor() == 0)
                {
                    neonSizeWheel.setIntValue(1, false);
                    neonSizeWheel.setUIEnable(false);
                }
                else
                {
                    neonSizeWheel.setUIEnable(true);
                    ShapePropertyAPI.getInstance().setOffsetX(neonSizeWheel.getIntData());
                }
                ShapePropertyAPI.getInstance().setOpacity(msg.arg1);
                return true;
            }
        });

        neonSizeWheel = (WheelButton)neonContents.findViewById(R.id.neonSize);
        neonSizeWheel.setStyleType(styleType);
        // The value 18 here matches the case that onWheelChanged handles for the neon size wheel.
        // Size messages reach wheelHandler as FONT_NEON_WIDTH.
        neonSizeWheel.configure(getContext(), 4, 18);
        neonSizeWheel.setIntRange(1, 100, 100, 1, 1.0, 10, R.string.dm_size_pt, true);
        neonSizeWheel.setHandler(wheelHandler, FONT_NEON_WIDTH);
        neonSizeWheel.resetGallery();
        return true;
    }

    /**
     * Builds the reflection tab once. The preset button list is shown only for panel type 16, but
     * the buttons are collected and wired for every type.
     */
    private boolean ensureReflectTab() {
        if (reflectContents != null) {
            return false;
        }
                ViewStub stub = (ViewStub) findViewById(R.id.stub_tab2_contents);
        if(stub != null)
            stub.inflate();
        reflectContents = (LinearLayout)findViewById(R.id.tab2_contents);

        ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_reflect, reflectContents, true);
        reflectOptionListLayout = (LinearLayout)reflectContents.findViewById(R.id.reflectoptionlist);
        reflectMainLayout = (LinearLayout)reflectContents.findViewById(R.id.reflectMain);

        if(16 == panelType){
            reflectOptionListLayout.setVisibility(View.VISIBLE);
        }else{
            reflectOptionListLayout.setVisibility(View.GONE);
        }

        reflectTransWheel = (WheelButton)reflectContents.findViewById(R.id.reflectTrans);// reflect alpha
        reflectTransWheel.setStyleType(styleType);
        // Opacity wheel: the value 16 matches onWheelChanged, and its messages go to wheelHandler
        // as LAYER_INDEX.
        reflectTransWheel.configure(getContext(), 4, 16);
        reflectTransWheel.setIntRangeWithStep(0, 100, 101, 1, 0, 10, R.string.dm_opaticy_per);
        reflectTransWheel.setHandler(wheelHandler, LAYER_INDEX);
        reflectTransWheel.resetGallery();
        reflectSizeWheel = (WheelButton)reflectContents.findViewById(R.id.reflectSize);// reflect size
        reflectSizeWheel.setStyleType(styleType);
        // Size wheel: the value 17 matches onWheelChanged, and its messages go to wheelHandler as
        // BORDER_WIDTH.
        reflectSizeWheel.configure(getContext(), 4, 17);
        reflectSizeWheel.setIntRange(0, 100, 101, 1, 0.0, 10, R.string.dm_size_per, true);
        reflectSizeWheel.setHandler(wheelHandler, BORDER_WIDTH);
        reflectSizeWheel.resetGallery();

        reflectOptionButtons = new ArrayList<ImageButton>(reflectOptionCount);
        // Each option button gets its number 1-6 as a tag. Ids missing from the layout are
        // skipped, so the list can hold fewer than six buttons.
        ImageButton reflectOption1 = (ImageButton) reflectContents.findViewById(R.id.reflectoption1);
        if (reflectOption1 != null) {
            reflectOption1.setTag(1);
            reflectOptionButtons.add(reflectOption1);
        }
        ImageButton reflectOption2 = (ImageButton) reflectContents.findViewById(R.id.reflectoption2);
        if (reflectOption2 != null) {
            reflectOption2.setTag(2);
            reflectOptionButtons.add(reflectOption2);
        }
        ImageButton reflectOption3 = (ImageButton) reflectContents.findViewById(R.id.reflectoption3);
        if (reflectOption3 != null) {
            reflectOption3.setTag(3);
            reflectOptionButtons.add(reflectOption3);
        }
        ImageButton reflectOption4 = (ImageButton) reflectContents.findViewById(R.id.reflectoption4);
        if (reflectOption4 != null) {
            reflectOption4.setTag(4);
            reflectOptionButtons.add(reflectOption4);
        }
        ImageButton reflectOption5 = (ImageButton) reflectContents.findViewById(R.id.reflectoption5);
        if (reflectOption5 != null) {
            reflectOption5.setTag(5);
            reflectOptionButtons.add(reflectOption5);
        }
        ImageButton reflectOption6 = (ImageButton) reflectContents.findViewById(R.id.reflectoption6);
        if (reflectOption6 != null) {
            reflectOption6.setTag(6);
            reflectOptionButtons.add(reflectOption6);
        }
        for(int i=0;i<reflectOptionButtons.size();i++)
        {
            reflectOptionButtons.get(i).setOnClickListener(reflectClickListener);

        }
        applyReflectStyle();
        return true;
    }

    /**
     * Builds the shadow tab once. It picks one of four shadow layouts from the panel type, the
     * header flag and the document extension type, sets the button counts to match, and then
     * collects the buttons whose ids the chosen layout contains.
     */
    private boolean ensureShadowTab() {
        if (shadowContents != null) {
            return false;
        }
                ViewStub stub = (ViewStub) findViewById(R.id.stub_tab1_contents);
        if(stub != null)
            stub.inflate();
        shadowContents = (LinearLayout)findViewById(R.id.tab1_contents);

        // This must run before the layout and lists are chosen, so the inner buttons are collected
        // only when showShadowIn allows them.
        updateShowShadowIn();

        // set default count
        shadowOuterCount = 9;
        // The defaults are reset on every build. Example: with the header off and a document type
        // other than 29, the 2003 layout is used with 4 outer buttons and 4 perspective buttons.
        // Perspective drops to 0 for panel type 16 or 2, and that hides the perspective section
        // below.
        perspectiveCount = 5;

        //! show also tab header
        if(showTabHeader)
        {
            // With a header, panel type 16 gets the video layout, document type 29 gets the odt
            // layout with 8 outer and 4 perspective buttons, and all others get the default layout
            // with 9 and 5.
            if(panelType == 16)
                ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_video_shadow, shadowContents, true);
            else if(documentFragment.getDocInfo().getDocExtType() == 29)
            {
                ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_odt_shadow, shadowContents, true);
                shadowOuterCount = 8;
                perspectiveCount = 4;
            }
            else
                ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_shadow, shadowContents, true);//inflate xml into shadowContensts
        }
        //! or just show shape/effect contents
        else
        {
            // set outer/perspective count layout
            if(documentFragment.getDocInfo().getDocExtType() == 29)
            {
                ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_odt_shadow, shadowContents, true);
                shadowOuterCount = 8;
            }
            else
            {
                ((Activity)context).getLayoutInflater().inflate(R.layout.edit_panel_kit_shape_effect_2003_shadow, shadowContents, true);
                shadowOuterCount = 4;
            }

            // set perspective layout
            perspectiveCount = 4;
            if(panelType == 16 || panelType == 2)
                perspectiveCount = 0;
        }

        // initialize shadowContensts
        shadowMainLayout = (LinearLayout)shadowContents.findViewById(R.id.shadowMain);
        shadowNoneCheckBox = (CheckBox)shadowContents.findViewById(R.id.shadowNone);		// shadow none
        // The none box's drawable is chosen from the document extension type, not from styleType.
        GUIStyleInfo.applyCheckBoxCompoundDrawable(shadowNoneCheckBox, documentFragment.getDocInfo().getDocExtType());
        shadowNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        // shadow outer initialize---------------------------------------------------------------
        shadowOuterButtons = new ArrayList<ImageButton>(shadowOuterCount);
        // Each button that is found gets an Integer tag equal to its key, and ids missing from the
        // chosen layout are skipped. The list can therefore be shorter than shadowOuterCount
        // claims.
        ImageButton shadowOut1 = (ImageButton) shadowContents.findViewById(R.id.shadowOut1);
        if (shadowOut1 != null)
        {
            shadowOut1.setTag(1);
            shadowOuterButtons.add(shadowOut1);
        }
        ImageButton shadowOut2 = (ImageButton) shadowContents.findViewById(R.id.shadowOut2);
        if (shadowOut2 != null)
        {
            shadowOut2.setTag(2);
            shadowOuterButtons.add(shadowOut2);
        }
        ImageButton shadowOut3 = (ImageButton) shadowContents.findViewById(R.id.shadowOut3);
        if (shadowOut3 != null)
        {
            shadowOut3.setTag(3);
            shadowOuterButtons.add(shadowOut3);
        }
        ImageButton shadowOut4 = (ImageButton) shadowContents.findViewById(R.id.shadowOut4);
        if (shadowOut4 != null)
        {
            shadowOut4.setTag(4);
            shadowOuterButtons.add(shadowOut4);
        }
        ImageButton shadowOut5 = (ImageButton) shadowContents.findViewById(R.id.shadowOut5);
        if (shadowOut5 != null)
        {
            shadowOut5.setTag(5);
            shadowOuterButtons.add(shadowOut5);
        }
        ImageButton shadowOut6 = (ImageButton) shadowContents.findViewById(R.id.shadowOut6);
        if (shadowOut6 != null)
        {
            shadowOut6.setTag(6);
            shadowOuterButtons.add(shadowOut6);
        }
        ImageButton shadowOut7 = (ImageButton) shadowContents.findViewById(R.id.shadowOut7);
        if (shadowOut7 != null)
        {
            shadowOut7.setTag(7);
            shadowOuterButtons.add(shadowOut7);
        }
        ImageButton shadowOut8 = (ImageButton) shadowContents.findViewById(R.id.shadowOut8);
        if (shadowOut8 != null)
        {
            shadowOut8.setTag(8);
            shadowOuterButtons.add(shadowOut8);
        }
        ImageButton shadowOut9 = (ImageButton) shadowContents.findViewById(R.id.shadowOut9);
        if (shadowOut9 != null)
        {
            shadowOut9.setTag(9);
            shadowOuterButtons.add(shadowOut9);
        }

        for(int i=0;i<shadowOuterButtons.size();i++)
        {
            shadowOuterButtons.get(i).setOnClickListener(shadowClickListener);
        }

        // shadow inner initialize----------------------------------
        if(showShadowIn)
        {
            // Inner buttons are tagged 10-18, which matches the keys that shadowClickListener and
            // refreshShadow use for the INSIDE presets.
            shadowInnerButtons = new ArrayList<ImageButton>(9);
            ImageButton shadowIn1 = (ImageButton) shadowContents.findViewById(R.id.shadowIn1);
            if (shadowIn1 != null)
            {
                shadowIn1.setTag(10);
                shadowInnerButtons.add(shadowIn1);
            }
            ImageButton shadowIn2 = (ImageButton) shadowContents.findViewById(R.id.shadowIn2);
            if (shadowIn2 != null)
            {
                shadowIn2.setTag(11);
                shadowInnerButtons.add(shadowIn2);
            }
            ImageButton shadowIn3 = (ImageButton) shadowContents.findViewById(R.id.shadowIn3);
            if (shadowIn3 != null)
            {
                shadowIn3.setTag(12);
                shadowInnerButtons.add(shadowIn3);
            }
            ImageButton shadowIn4 = (ImageButton) shadowContents.findViewById(R.id.shadowIn4);
            if (shadowIn4 != null)
            {
                shadowIn4.setTag(13);
                shadowInnerButtons.add(shadowIn4);
            }
            ImageButton shadowIn5 = (ImageButton) shadowContents.findViewById(R.id.shadowIn5);
            if (shadowIn5 != null)
            {
                shadowIn5.setTag(14);
                shadowInnerButtons.add(shadowIn5);
            }
            ImageButton shadowIn6 = (ImageButton) shadowContents.findViewById(R.id.shadowIn6);
            if (shadowIn6 != null)
            {
                shadowIn6.setTag(15);
                shadowInnerButtons.add(shadowIn6);
            }
            ImageButton shadowIn7 = (ImageButton) shadowContents.findViewById(R.id.shadowIn7);
            if (shadowIn7 != null)
            {
                shadowIn7.setTag(16);
                shadowInnerButtons.add(shadowIn7);
            }
            ImageButton shadowIn8 = (ImageButton) shadowContents.findViewById(R.id.shadowIn8);
            if (shadowIn8 != null)
            {
                shadowIn8.setTag(17);
                shadowInnerButtons.add(shadowIn8);
            }
            ImageButton shadowIn9 = (ImageButton) shadowContents.findViewById(R.id.shadowIn9);
            if (shadowIn9 != null)
            {
                shadowIn9.setTag(18);
                shadowInnerButtons.add(shadowIn9);
            }

            for(int i=0;i<shadowInnerButtons.size();i++)
            {
                shadowInnerButtons.get(i).setOnClickListener(shadowClickListener);
            }
        }

        // With no perspective buttons, the label and the perspective_shadow_2003 container are
        // hidden when present, and perspectiveButtons stays null.
        if(perspectiveCount == 0)
        {
            TextView perText = (TextView) shadowContents.findViewById(R.id.perspective_tv);
            if(perText != null)
                perText.setVisibility(View.GONE);

            LinearLayout perLayout = (LinearLayout) shadowContents.findViewById(R.id.perspective_shadow_2003);
            if(perLayout != null)
                perLayout.setVisibility(View.GONE);
        }
        else
        {
            // shadow pers initialize----------------------------------
            perspectiveButtons = new ArrayList<ImageButton>(perspectiveCount);
            // Perspective buttons are tagged 19-23, which matches the PERSPECTIVE keys in
            // toShadowPreset and refreshShadow.
            ImageButton pers1 = (ImageButton) shadowContents.findViewById(R.id.pers1);
            if (pers1 != null)
            {
                pers1.setTag(19);
                perspectiveButtons.add(pers1);
            }
            ImageButton pers2 = (ImageButton) shadowContents.findViewById(R.id.pers2);
            if (pers2 != null)
            {
                pers2.setTag(20);
                perspectiveButtons.add(pers2);
            }
            ImageButton pers3 = (ImageButton) shadowContents.findViewById(R.id.pers3);
            if (pers3 != null)
            {
                pers3.setTag(21);
                perspectiveButtons.add(pers3);
            }
            ImageButton pers4 = (ImageButton) shadowContents.findViewById(R.id.pers4);
            if (pers4 != null)
            {
                pers4.setTag(22);
                perspectiveButtons.add(pers4);
            }
            ImageButton pers5 = (ImageButton) shadowContents.findViewById(R.id.pers5);
            if (pers5 != null)
            {
                pers5.setTag(23);
                perspectiveButtons.add(pers5);
            }

            for(int i=0;i<perspectiveButtons.size();i++)
            {
                perspectiveButtons.get(i).setOnClickListener(shadowClickListener);
            }
        }

        applyShadowStyle();

        return true;
    }

    /**
     * A geometry with flags 0 shows neon as off: size 0, wheel disabled and color 0. Otherwise its
     * scale field feeds the size wheel and its length field feeds the color, both truncated to int
     * and set without notifying. The neon tab must already be built.
     */
    private void refreshNeon()
    {
        ObjectGeometry objectGeometry = ShapeAPI.getInstance().getGeometry();
        if (objectGeometry.flags == 0)
        {
            neonSizeWheel.setIntValue(0, false);
            neonSizeWheel.setUIEnable(false);
            neonColorPanel.setColor(0L, false);
        }
        else
        {
            neonSizeWheel.setUIEnable(true);
            neonSizeWheel.setIntValue((int)objectGeometry.scale, false);
            neonColorPanel.setColor((int)objectGeometry.length, false);
        }
    }

    /**
     * For every tab button that exists, this deselects the button and hides its contents if built.
     * If the contents are not built, they are built only when index equals the id tested in that
     * block. The final branch then reloads the chosen tab from the engine and shows it.
     */
    private void switchTab(int index) {
        selectedTab = index;

        if (shadowTabButton != null) {
            shadowTabButton.setSelected(false);

            if (shadowContents != null) {
                shadowContents.setVisibility(View.GONE);
            } else {
                if (index == R.id.effrect_tab1) {
                    ensureShadowTab();
                }
            }
        }

        if (neonTabButton != null) {
            neonTabButton.setSelected(false);

            if (neonContents != null) {
                neonContents.setVisibility(View.GONE);
            } else {
                if (index == R.id.effrect_tab2) {
                    ensureNeonTab();
                }
            }
        }

        if (reflectTabButton != null) {
            reflectTabButton.setSelected(false);

            if (reflectContents != null) {
                reflectContents.setVisibility(View.GONE);
            } else {
                if (index == R.id.effrect_tab3) {
                    ensureReflectTab();
                }
            }
        }

        if (solidTabButton != null) {
            solidTabButton.setSelected(false);

            if (solidContents != null) {
                solidContents.setVisibility(View.GONE);
            } else {
                if (index == R.id.effrect_tab4) {
                    ensureSolidTab();
                }
            }
        }

        if (rotationTabButton != null) {
            rotationTabButton.setSelected(false);

            if (rotationContents != null) {
                rotationContents.setVisibility(View.GONE);
            } else {
                if (index == R.id.effrect_tab5) {
                    ensureRotationTab();
                }
            }
        }

        // Only the branch matching index refreshes and shows its contents. The solid and rotation
        // branches also re-run refreshEnabledState, which may disable the tab button that was just
        // selected.
        if (index == R.id.effrect_tab1) {

            refreshShadow();

            shadowTabButton.setSelected(true);
            shadowContents.setVisibility(View.VISIBLE);
        } else if (index == R.id.effrect_tab2) {

            refreshReflect();

            reflectTabButton.setSelected(true);
            reflectContents.setVisibility(View.VISIBLE);
        } else if (index == R.id.effrect_tab3) {

            refreshNeon();

            neonTabButton.setSelected(true);
            neonContents.setVisibility(View.VISIBLE);
        } else if (index == R.id.effrect_tab4) {

            updateSolidSelection();

            solidTabButton.setSelected(true);
            solidContents.setVisibility(View.VISIBLE);

            refreshEnabledState();
        } else if (index == R.id.effrect_tab5) {

            refreshRotation();

            rotationTabButton.setSelected(true);
            rotationContents.setVisibility(View.VISIBLE);

            refreshEnabledState();
        }
    }

    /**
     * reflectIndex starts at 0, so an engine value outside the six styles leaves every button
     * deselected.
     */
    private void refreshReflect()
    {
        int reflectIndex = 0;
        switch (ShapeAPI.getInstance().getReflection())
        {
        case SHAPE_REFLECT_STYLE1:
            reflectIndex = R.id.reflectoption1;
            break;

        case SHAPE_REFLECT_STYLE2:
            reflectIndex = R.id.reflectoption2;
            break;

        case SHAPE_REFLECT_STYLE3:
            reflectIndex = R.id.reflectoption3;
           break;

        case SHAPE_REFLECT_STYLE4:
            reflectIndex = R.id.reflectoption4;
            break;

        case SHAPE_REFLECT_STYLE5:
            reflectIndex = R.id.reflectoption5;
            break;

        case SHAPE_REFLECT_STYLE6:
            reflectIndex = R.id.reflectoption6;
            break;

        default:
            break;
        }
        if (reflectOptionButtons != null) {
            for (int i = 0; i < reflectOptionButtons.size(); i++) {
                ImageButton buttonTest = reflectOptionButtons.get(i);
                if (buttonTest.getId() == reflectIndex) {
                    buttonTest.setSelected(true);
                } else {
                    buttonTest.setSelected(false);
                }
            }
        }

        // The angle field of the angle info goes to the opacity wheel, and its ratio, truncated,
        // goes to the size wheel.
        ObjectAngleInfo angleInfo = ShapeAPI.getInstance().getAngleInfo();
        setReflectValues(angleInfo.angle, (int)angleInfo.ratio);
    }

    /**
     * Always restores full alpha and enables both wheels, whatever the values are. It dereferences
     * the reflection widgets, so the reflection tab must be built.
     */
    private void setReflectValues(int alpha, int blur)
    {
        reflectMainLayout.setAlpha((float) 1.0);

        reflectTransWheel.setIntValue(alpha, false);
        reflectSizeWheel.setIntValue(blur, false);

        reflectTransWheel.setEnabled(true);
        reflectSizeWheel.setEnabled(true);
    }

    // select the reflect preset whose values match the wheels
    private void updateReflectOptionSelection()
    {
        if (reflectOptionButtons == null)
            return;

        for(int i=0;i<reflectOptionButtons.size();i++)
        {
            reflectOptionButtons.get(i).setSelected(false);
        }

        int trans = reflectTransWheel != null ? reflectTransWheel.getIntData() : 0;
        int size = reflectSizeWheel != null ? reflectSizeWheel.getIntData() : 0;

        // Only an opacity of 50 can match a preset. The six presets differ only by size, in steps
        // of 15, so size 45 selects the third button. Any other pair leaves nothing selected.
        // Indexes are list positions, so all six buttons must have been found.
        if (trans == 50)
        {
            if (size == 15)
                reflectOptionButtons.get(0).setSelected(true);
            else if (size == 30)
                reflectOptionButtons.get(1).setSelected(true);
            else if (size == 45)
                reflectOptionButtons.get(2).setSelected(true);
            else if (size == 60)
                reflectOptionButtons.get(3).setSelected(true);
            else if (size == 75)
                reflectOptionButtons.get(4).setSelected(true);
            else if (size == 90)
                reflectOptionButtons.get(5).setSelected(true);
        }
    }

    /**
     * Returns null for any value other than 1-6, for example the 0 that reflectClickListener keeps
     * when the id matches none of the six.
     */
    private ObjectReflection toReflectionPreset(int n)
    {
        ObjectReflection opt = null;

        switch(n)
        {
            case 1:
                opt = ObjectReflection.SHAPE_REFLECT_STYLE1;
                break;
            case 2:
                opt = ObjectReflection.SHAPE_REFLECT_STYLE2;
                break;
            case 3:
                opt = ObjectReflection.SHAPE_REFLECT_STYLE3;
                break;
            case 4:
                opt = ObjectReflection.SHAPE_REFLECT_STYLE4;
                break;
            case 5:
                opt = ObjectReflection.SHAPE_REFLECT_STYLE5;
                break;
            case 6:
                opt = ObjectReflection.SHAPE_REFLECT_STYLE6;
                break;
            default:
                break;
        }
        return opt;
    }

    /**
     * The loops run to shadowOuterCount, to nine inner buttons and to perspectiveCount rather than
     * to the list sizes, so each list must hold at least that many buttons.
     */
    private void setShadowNone()
    {
        shadowNoneCheckBox.setChecked(true);
        shadowMainLayout.setAlpha((float) 0.3);
        for(int i=0;i<shadowOuterCount;i++)
        {
            shadowOuterButtons.get(i).setSelected(false);
            shadowOuterButtons.get(i).setEnabled(false);
        }
        if(showShadowIn)
        {
            for(int i=0;i<9;i++)
            {
                shadowInnerButtons.get(i).setSelected(false);
                shadowInnerButtons.get(i).setEnabled(false);
            }
        }
        for(int i=0;i<perspectiveCount;i++)
        {
            perspectiveButtons.get(i).setSelected(false);
            perspectiveButtons.get(i).setEnabled(false);
        }

    }

    /**
     * Unchecks the none box, restores full alpha, re-enables every button and selects the one
     * whose tag equals selectKey. Key 0, or a key with no button in the current layout, leaves
     * nothing selected.
     */
    private void setShadowPreset(int selectKey)
    {
        shadowNoneCheckBox.setChecked(false);
        shadowMainLayout.setAlpha((float) 1.0);
        for(int i=0;i<shadowOuterButtons.size();i++)
        {
            ImageButton tempButton = shadowOuterButtons.get(i);
            tempButton.setSelected(false);
            tempButton.setEnabled(true);
            if(tempButton.getTag() != null)
            {
                if(tempButton.getTag() instanceof Integer)
                {
                    if(((Integer)tempButton.getTag()).intValue() == selectKey)
                        tempButton.setSelected(true);
                }
            }
        }
        if(showShadowIn)
        {
            for(int i=0;i<shadowInnerButtons.size();i++)
            {
                ImageButton tempButton = shadowInnerButtons.get(i);
                shadowInnerButtons.get(i).setSelected(false);
                shadowInnerButtons.get(i).setEnabled(true);
                if(tempButton.getTag() != null)
                {
                    if(tempButton.getTag() instanceof Integer)
                    {
                        if(((Integer)tempButton.getTag()).intValue() == selectKey)
                            tempButton.setSelected(true);
                    }
                }
            }
        }
        for(int i=0;i<perspectiveCount;i++)
        {
            ImageButton tempButton = perspectiveButtons.get(i);
            tempButton.setSelected(false);
            tempButton.setEnabled(true);

            if(tempButton.getTag() != null)
            {
                if(tempButton.getTag() instanceof Integer)
                {
                    if(((Integer)tempButton.getTag()).intValue() == selectKey)
                        tempButton.setSelected(true);
                }
            }
        }
    }

    /**
     * Only ever clears the flag: panel type 16, a missing header or extension type 29 each turn
     * inner shadows off. Nothing sets the flag back to true.
     */
    private void updateShowShadowIn()
    {
        if (panelType == 16) {
            showShadowIn = false;
        }
        if (!showTabHeader) {
            showShadowIn = false;
        }

        // odt 인 경우 inner 가 없다.
        if(documentFragment.getDocInfo().getDocExtType() == 29)
            showShadowIn = false;
    }

    /**
     * The inverse of rotationClickListener's mapping. NONE and any unlisted value fall to index 0,
     * and updateRotationSelection never asks for NONE because it handles that case separately.
     */
    private int get3DRotationButtonIndex()
    {
        int buttonIndex = 0;
        switch (rotationPreset) {
            case AXIS_2_LEFT:
                buttonIndex = 0;
                break;
            case AXIS_1_RIGHT:
                buttonIndex = 1;
                break;
            case ISOMETRIC_LEFT_DOWN:
                buttonIndex = 2;
                break;
            case ISOMETRIC_RIGHT_UP:
                buttonIndex = 3;
                break;
            case AXIS_1_LEFT:
                buttonIndex = 4;
                break;
            case AXIS_2_RIGHT:
                buttonIndex = 5;
                break;
            case ISOMETRIC_TOP_UP:
                buttonIndex = 6;
                break;
            case ISOMETRIC_BOTTOM_DOWN:
                buttonIndex = 7;
                break;
            case AXIS_2_TOP:
                buttonIndex = 8;
                break;
            case AXIS_1_TOP:
                buttonIndex = 9;
                break;
            default:
                break;
        }

        return buttonIndex;
    }

    /**
     * Turns a key into an engine preset, as the inverse of refreshShadow. 0 and any value above 23
     * give NONE. Example: 20 gives PERSPECTIVE_UPPER_RIGHT.
     */
    private ObjectShadow toShadowPreset(int n)
    {
        ObjectShadow opt = ObjectShadow.NONE;

        switch(n)
        {
            case 1:
                opt = ObjectShadow.OFFSET_LEFT_TOP;
                break;
            case 2:
                opt = ObjectShadow.OFFSET_TOP;
                break;
            case 3:
                opt = ObjectShadow.OFFSET_RIGHT_TOP;
                break;
            case 4:
                opt = ObjectShadow.OFFSET_LEFT;
                break;
            case 5:
                opt = ObjectShadow.OFFSET_CENTER;
                break;
            case 6:
                opt = ObjectShadow.OFFSET_RIGHT;
                break;
            case 7:
                opt = ObjectShadow.OFFSET_LEFT_BOTTOM;
                break;
            case 8:
                opt = ObjectShadow.OFFSET_BOTTOM;
                break;
            case 9:
                opt = ObjectShadow.OFFSET_RIGHT_BOTTOM;
                break;

            case 10:
                opt = ObjectShadow.INSIDE_LEFT_TOP;
                break;
            case 11:
                opt = ObjectShadow.INSIDE_TOP;
                break;
            case 12:
                opt = ObjectShadow.INSIDE_RIGHT_TOP;
                break;
            case 13:
                opt = ObjectShadow.INSIDE_LEFT;
                break;
            case 14:
                opt = ObjectShadow.INSIDE_CENTER;
                break;
            case 15:
                opt = ObjectShadow.INSIDE_RIGHT;
                break;
            case 16:
                opt = ObjectShadow.INSIDE_LEFT_BOTTOM;
                break;
            case 17:
                opt = ObjectShadow.INSIDE_BOTTOM;
                break;
            case 18:
                opt = ObjectShadow.INSIDE_RIGHT_BOTTOM;
                break;

            case 19:
                opt = ObjectShadow.PERSPECTIVE_UPPER_LEFT;
                break;
            case 20:
                opt = ObjectShadow.PERSPECTIVE_UPPER_RIGHT;
                break;
            case 21:
                opt = ObjectShadow.PERSPECTIVE_BOTTOM;
                break;
            case 22:
                opt = ObjectShadow.PERSPECTIVE_LOWER_LEFT;
                break;
            case 23:
                opt = ObjectShadow.PERSPECTIVE_LOWER_RIGHT;
                break;

            default:
                break;
        }
        return opt;
    }

    /**
     * Turns the engine shadow into a key and then updates the widgets. selKey 0, from NONE or an
     * unlisted value, shows the none state. Before the shadow tab is built, shadowNoneCheckBox is
     * null and nothing happens.
     */
    private void refreshShadow()
    {
        int selKey = 0;
        switch(ShapeAPI.getInstance().getShadow())
        {
            case OFFSET_LEFT_TOP:
                selKey = 1;
                break;
            case OFFSET_TOP:
                selKey = 2;
                break;
            case OFFSET_RIGHT_TOP:
                selKey = 3;
                break;
            case OFFSET_LEFT:
                selKey = 4;
                break;
            case OFFSET_CENTER:
                selKey = 5;
                break;
            case OFFSET_RIGHT:
                selKey = 6;
                break;
            case OFFSET_LEFT_BOTTOM:
                selKey = 7;
                break;
            case OFFSET_BOTTOM:
                selKey = 8;
                break;
            case OFFSET_RIGHT_BOTTOM:
                selKey = 9;
                break;
            //inner
            case INSIDE_LEFT_TOP:
                selKey = 10;
                break;
            case INSIDE_TOP:
                selKey = 11;
                break;
            case INSIDE_RIGHT_TOP:
                selKey = 12;
                break;
            case INSIDE_LEFT:
                selKey = 13;
                break;
            case INSIDE_CENTER:
                selKey = 14;
                break;
            case INSIDE_RIGHT:
                selKey = 15;
                break;
            case INSIDE_LEFT_BOTTOM:
                selKey = 16;
                break;
            case INSIDE_BOTTOM:
                selKey = 17;
                break;
            case INSIDE_RIGHT_BOTTOM:
                selKey = 18;
                break;
            // perspective
            case PERSPECTIVE_UPPER_LEFT:
                selKey = 19;
                break;
            case PERSPECTIVE_UPPER_RIGHT:
                selKey = 20;
                break;
            case PERSPECTIVE_BOTTOM:
                selKey = 21;
                break;
            case PERSPECTIVE_LOWER_LEFT:
                selKey = 22;
                break;
            case PERSPECTIVE_LOWER_RIGHT:
                selKey = 23;
                break;
            default:
                break;
        }

        // apply checked changed listener ----------------------------
        if(shadowNoneCheckBox != null && checkedChangeListener != null)
        {
            // Detached so that the setChecked calls inside setShadowNone and setShadowPreset do
            // not write the shadow back to the engine.
            shadowNoneCheckBox.setOnCheckedChangeListener(null);
            if(selKey == 0)
                setShadowNone();
            else
                setShadowPreset(selKey);

            shadowNoneCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * Panel type 9 skips the update entirely, so its tab enablement never changes here.
     */
    public void refreshEnabledState() {
        if(panelType == 9)
            return;
        updateTabEnabledState();
    }

    /**
     * Enables or disables the rotation and solid tabs from what the gesture processor allows and
     * from the document type. The rotation and solid widgets are touched only when their tab
     * button exists and their none box has been built.
     */
    public void updateTabEnabledState()
    {
        try {
            // Rotation needs canApply3dRotation and a document type other than 29. Solid
            // additionally needs canApply3dFormat, so solid is never enabled while rotation is
            // not.
            if (((GestureProcessor) ((EvBaseViewerFragment) documentFragment).getBaseView().getGestureProc()).canApply3dRotation()
			&& documentFragment.getDocInfo().getDocExtType() != 29) {
                if (rotationTabButton != null) {
                    rotationTabButton.setEnabled(true);
                    rotationTabButton.setAlpha((float) 1.0);
                    if (rotationNoneCheckBox != null) {
                        rotationNoneCheckBox.setEnabled(true);
                        rotationNoneCheckBox.setAlpha((float) 1.0);
                        // The main layout is re-enabled only while the none box is unchecked, so
                        // an effect that is turned off stays greyed.
                        if (!rotationNoneCheckBox.isChecked()) {
                            rotationMainLayout.setEnabled(true);
                            rotationMainLayout.setAlpha((float) 1.0);
                        }
                    }
                }
                if (((GestureProcessor) ((EvBaseViewerFragment) documentFragment).getBaseView().getGestureProc()).canApply3dFormat()) {
                    if (solidTabButton != null) {
                        solidTabButton.setEnabled(true);
                        solidTabButton.setAlpha((float) 1.0);
                        if (solidNoneCheckBox != null) {
                            solidNoneCheckBox.setEnabled(true);
                            solidNoneCheckBox.setAlpha((float) 1.0);
                            if (!solidNoneCheckBox.isChecked()) {
                                solidMainLayout.setEnabled(true);
                                solidMainLayout.setAlpha((float) 1.0);
                                solidDepthWheel.setUIEnable(true);
                            } else {
                                solidDepthWheel.setUIEnable(false);
                            }
                        }
                    }
                } else {
                    if (solidTabButton != null) {
                        // A disabled tab also loses its selected state, so no disabled tab appears
                        // chosen.
                        if (solidTabButton.isSelected()) {
                            solidTabButton.setSelected(false);
                        }
                        solidTabButton.setEnabled(false);
                        if (solidNoneCheckBox != null) {
                            solidNoneCheckBox.setEnabled(false);
                            solidNoneCheckBox.setAlpha((float) 0.3);
                            solidMainLayout.setEnabled(false);
                            solidMainLayout.setAlpha((float) 0.3);
                            solidDepthWheel.setUIEnable(false);
                        }
                    }
                }
            } else {
                if (rotationTabButton != null) {
                    if (rotationTabButton.isSelected()) {
                        rotationTabButton.setSelected(false);
                    }
                    rotationTabButton.setEnabled(false);
                    if (rotationNoneCheckBox != null) {
                        rotationNoneCheckBox.setEnabled(false);
                        rotationNoneCheckBox.setAlpha((float) 0.3);
                        rotationMainLayout.setEnabled(false);
                        rotationMainLayout.setAlpha((float) 0.3);
                    }
                }
                if (solidTabButton != null) {
                    if (solidTabButton.isSelected()) {
                        solidTabButton.setSelected(false);
                    }
                    solidTabButton.setEnabled(false);
                    if (solidNoneCheckBox != null) {
                        solidNoneCheckBox.setEnabled(false);
                        solidNoneCheckBox.setAlpha((float) 0.3);
                        solidMainLayout.setEnabled(false);
                        solidMainLayout.setAlpha((float) 0.3);
                        solidDepthWheel.setUIEnable(false);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the current tab from the engine, for example after the selection in the document
     * changes.
     */
    public void refreshCurrentTab() {
        showTab(selectedTab);
    }

    /**
     * Always reloads the given tab's values, but shows and selects it only when it is also
     * selectedTab, so refreshing a background tab changes no visibility. The reflect, neon, solid
     * and rotation refreshes dereference their widgets, so those tabs must already be built. Only
     * refreshShadow returns early when its tab is unbuilt.
     */
    public void showTab(int index)
    {
        if(index == R.id.effrect_tab1)
        {
            refreshShadow();
            if(selectedTab == index)
            {
                shadowTabButton.setSelected(true);
                shadowContents.setVisibility(View.VISIBLE);
            }
        }
        else if(index == R.id.effrect_tab2)
        {

            refreshReflect();
            if(selectedTab == index)
            {
                reflectTabButton.setSelected(true);
                reflectContents.setVisibility(View.VISIBLE);
            }
        }
        else if(index == R.id.effrect_tab3)
        {

            refreshNeon();

            if(selectedTab == index)
            {
                neonTabButton.setSelected(true);
                neonContents.setVisibility(View.VISIBLE);
            }
        }
        else if(index == R.id.effrect_tab4)
        {

            updateSolidSelection();

            if(selectedTab == index)
            {
                solidTabButton.setSelected(true);
                solidContents.setVisibility(View.VISIBLE);
            }
        }
        else if(index == R.id.effrect_tab5)
        {
            refreshRotation();

            if(selectedTab == index)
            {
                rotationTabButton.setSelected(true);
                rotationContents.setVisibility(View.VISIBLE);
            }
        }

        refreshEnabledState();
    }

    /**
     * Stores the fragment, panel id and header flag, inflates the root layout into this view, and
     * wires the tab buttons. It then builds and shows the default tab, hides the header when
     * asked, and disables tabs for document type 29.
     */
    public void initWith(DocumentFragment fragment, EditPanelCommand command, int panelId, boolean hasTab)
    {
        this.documentFragment = fragment;
        this.activity = fragment.getActivity();
        this.panelType = panelId;
        this.showTabHeader = hasTab;

        LayoutInflater infService = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infService.inflate(R.layout.edit_panel_kit_shape_effect, this, true);

        // initTabs needs panelType and showTabHeader from the lines above. switchTab then builds
        // the default first tab, which reads documentFragment.
        initTabs();
        switchTab(selectedTab);

        // if there is no header, hide header
        if(!showTabHeader)
        {
            findViewById(R.id.effrect_head).setVisibility(View.GONE);
        }

        disableTabsForDocument();
    }

    /**
     * For document type 29, the shadow, reflection and neon tab buttons are disabled. The tab
     * contents stay as they are.
     */
    private void disableTabsForDocument() {
        if (documentFragment.getDocInfo().getDocExtType() == 29) {

            if (shadowTabButton != null) {
                shadowTabButton.setEnabled(false);
            }
            if (reflectTabButton != null) {
                reflectTabButton.setEnabled(false);
            }
            if (neonTabButton != null) {
                neonTabButton.setEnabled(false);
            }
        }
    }

    /**
     * Hides all built contents, deselects all tab buttons, and builds the requested tab if needed
     * before showing it. It does not read the engine; tabClickListener follows it with showTab for
     * that.
     */
    public void onTabSelected(int index)
    {
        if(shadowContents != null)
        {
            shadowContents.setVisibility(View.GONE);
        }
        if(reflectContents != null)
        {
            reflectContents.setVisibility(View.GONE);
        }
        if(neonContents != null)
        {
            neonContents.setVisibility(View.GONE);
        }
        if(solidContents != null)
        {
            solidContents.setVisibility(View.GONE);
        }
        if(rotationContents != null)
        {
            rotationContents.setVisibility(View.GONE);
        }
        if(shadowTabButton != null)
        {
            shadowTabButton.setSelected(false);
        }
        if(reflectTabButton != null)
        {
            reflectTabButton.setSelected(false);
        }
        if(neonTabButton != null)
        {
            neonTabButton.setSelected(false);
        }
        if(solidTabButton != null)
        {
            solidTabButton.setSelected(false);
        }
        if(rotationTabButton != null)
        {
            rotationTabButton.setSelected(false);
        }
        if(index == R.id.effrect_tab1)
        {
            if(shadowContents == null)
                ensureShadowTab();
            shadowTabButton.setSelected(true);
            shadowContents.setVisibility(View.VISIBLE);
        }
        else if(index == R.id.effrect_tab2)
        {
            if(reflectContents == null)
                ensureReflectTab();
            reflectTabButton.setSelected(true);
            reflectContents.setVisibility(View.VISIBLE);
        }
        else if(index == R.id.effrect_tab3)
        {
            if(neonContents == null)
                ensureNeonTab();
            neonTabButton.setSelected(true);
            neonContents.setVisibility(View.VISIBLE);
        }
        else if(index == R.id.effrect_tab4)
        {
            if(solidContents == null)
                ensureSolidTab();
            solidTabButton.setSelected(true);
            solidContents.setVisibility(View.VISIBLE);
        }
        else if(index == R.id.effrect_tab5)
        {
            if(rotationContents == null)
                ensureRotationTab();
            rotationTabButton.setSelected(true);
            rotationContents.setVisibility(View.VISIBLE);
        }
        refreshEnabledState();
    }

    /**
     * Reapplies the tab titles, check box labels and wheel titles from resources. shadowMainLayout
     * is read without a null check, so the shadow tab must be built; the other tabs' views are
     * checked for null.
     */
    public void applyTexts()
    {
        TextView tab1Text = (TextView) findViewById(R.id.effrect_tab1_text);
        if(tab1Text != null)
            tab1Text.setText(R.string.dm_shadow);

        if(shadowNoneCheckBox != null)
            shadowNoneCheckBox.setText(R.string.dm_shadow_none);

        TextView tabText2 = (TextView) shadowMainLayout.findViewById(R.id.outter_tv);
        if(tabText2 != null)
            tabText2.setText(R.string.dm_outter);

        TextView tabText3 = (TextView) shadowMainLayout.findViewById(R.id.inner_tv);
        if(tabText3 != null)
            tabText3.setText(R.string.dm_inner);

        TextView tabText4 = (TextView) shadowMainLayout.findViewById(R.id.perspective_tv);
        if(tabText4 != null)
            tabText4.setText(R.string.dm_perspective);

        TextView tab2Text = (TextView) findViewById(R.id.effrect_tab2_text);
        if(tab2Text != null)
            tab2Text.setText(R.string.dm_reflect);

        if(reflectTransWheel != null)
            reflectTransWheel.refreshTitle();
        if(reflectSizeWheel != null)
            reflectSizeWheel.refreshTitle();

        TextView tab3Text = (TextView) findViewById(R.id.effrect_tab3_text);
        if(tab3Text != null)
            tab3Text.setText(R.string.dm_neon);

        if(neonSizeWheel != null)
            neonSizeWheel.refreshTitle();

        TextView tab4Text = (TextView) findViewById(R.id.effrect_tab4_text);
        if(tab4Text != null)
            tab4Text.setText(R.string.dm_solid);

        if(solidNoneCheckBox != null)
            solidNoneCheckBox.setText(R.string.dm_solid_none);

        if(solidDepthWheel != null)
            solidDepthWheel.refreshTitle();

        TextView tab5Text = (TextView) findViewById(R.id.effrect_tab5_text);
        if(tab5Text != null)
            tab5Text.setText(R.string.dm_3d_rotate);

        if(rotationNoneCheckBox != null)
            rotationNoneCheckBox.setText(R.string.dm_3drotation_none);
    }

    // wheel handler message ids
    private static final int LAYER_INDEX = 1;
    /**
     * These are the message what values the wheels send: LAYER_INDEX from the reflect opacity
     * wheel, BORDER_WIDTH from the reflect size wheel, FONT_NEON_WIDTH from the neon size wheel
     * and FONT_3D_DEPTH from the solid depth wheel. Each is assigned through setHandler in its
     * tab's ensure method.
     */
    private static final int BORDER_WIDTH = 2;
    private static final int FONT_NEON_WIDTH = 4;
    private static final int FONT_3D_DEPTH = 5;

    /**
     * Null until createWheelHandler runs. Every wheel receives this field's value at the moment
     * its tab is built.
     */
    Handler wheelHandler;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper. This method must
     * therefore run on a thread that has one, normally the main thread, and before any tab is
     * built.
     */
    public void createWheelHandler() {

        wheelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The reflect messages write through ShapePropertyAPI and then re-match the preset
                // buttons against the wheels. The neon and depth messages write the value and then
                // call showTab, which reloads that tab from the engine.
                switch(msg.what) {
                    case LAYER_INDEX:
                        ShapePropertyAPI.getInstance().setLayerIndex(msg.arg1);
                        updateReflectOptionSelection();
                        break;
                    case BORDER_WIDTH:
                        ShapePropertyAPI.getInstance().setBorderWidth(msg.arg1);
                        updateReflectOptionSelection();
                        break;
                    case FONT_NEON_WIDTH:
                        ShapePropertyAPI.getInstance().setOffsetX(msg.arg1);
                        showTab(R.id.effrect_tab3);
                        break;
                    case FONT_3D_DEPTH:
                        ShapeAPI.getInstance().setAlpha(msg.arg1);
                        showTab(R.id.effrect_tab4);
                        break;
                }
            }
        };
    }

    /**
     * Hides the built shadow, reflect, neon and rotation contents and deselects their buttons,
     * then shows the contents for selectedTab. The selected tab must already be built, because its
     * button and contents are dereferenced without checks.
     */
    public void updateTabVisibility() {
        if (shadowTabButton != null && shadowContents != null) {
            shadowTabButton.setSelected(false);
            shadowContents.setVisibility(View.GONE);
        }
        if (reflectTabButton != null && reflectContents != null) {
            reflectTabButton.setSelected(false);
            reflectContents.setVisibility(View.GONE);
        }
        if (neonTabButton != null && neonContents != null) {
            neonTabButton.setSelected(false);
            neonContents.setVisibility(View.GONE);
        }
        if (rotationTabButton != null && rotationContents != null) {
            rotationTabButton.setSelected(false);
            rotationContents.setVisibility(View.GONE);
        }

        if (selectedTab == R.id.effrect_tab1) {
            shadowTabButton.setSelected(true);
            shadowContents.setVisibility(View.VISIBLE);
        } else if (selectedTab == R.id.effrect_tab2) {
            reflectTabButton.setSelected(true);
            reflectContents.setVisibility(View.VISIBLE);
        } else if (selectedTab == R.id.effrect_tab3) {
            neonTabButton.setSelected(true);
            neonContents.setVisibility(View.VISIBLE);
        } else if (selectedTab == R.id.effrect_tab4) {
            solidTabButton.setSelected(true);
            solidContents.setVisibility(View.VISIBLE);
        } else if (selectedTab == R.id.effrect_tab5) {
            rotationTabButton.setSelected(true);
            rotationContents.setVisibility(View.VISIBLE);
        }

        refreshEnabledState();
    }

    /**
     * Reports whether inner shadows are offered. It is meaningful only after ensureShadowTab has
     * run updateShowShadowIn.
     */
    public boolean getShowShadowIn() {
        return showShadowIn;
    }

    /**
     * Panel types 3, 4 and 10 get all five tabs, with left, center and right backgrounds by
     * position. Any other panel type leaves the tab button fields null.
     */
    public void setupTabButtons() {
        if (panelType == 3 || panelType == 4 || panelType == 10) {
            shadowTabButton = (LinearLayout)findViewById(R.id.effrect_tab1);
            GUIStyleInfo.applyMultiLeftBackground(shadowTabButton, styleType);
            shadowTabButton.setOnClickListener(tabClickListener);
            reflectTabButton = (LinearLayout)findViewById(R.id.effrect_tab2);
            GUIStyleInfo.applyMultiCenterBackground(reflectTabButton, styleType);
            reflectTabButton.setOnClickListener(tabClickListener);
            neonTabButton = (LinearLayout)findViewById(R.id.effrect_tab3);
            GUIStyleInfo.applyMultiCenterBackground(neonTabButton, styleType);
            neonTabButton.setOnClickListener(tabClickListener);
            solidTabButton = (LinearLayout)findViewById(R.id.effrect_tab4);
            GUIStyleInfo.applyMultiCenterBackground(solidTabButton, styleType);
            solidTabButton.setOnClickListener(tabClickListener);
            rotationTabButton = (LinearLayout)findViewById(R.id.effrect_tab5);
            GUIStyleInfo.applyMultiRightBackground(rotationTabButton, styleType);
            rotationTabButton.setOnClickListener(tabClickListener);
        } else if (panelType == 9 || panelType == 16) {
            shadowTabButton = (LinearLayout)findViewById(R.id.effrect_tab1);
            GUIStyleInfo.applyMultiLeftBackground(shadowTabButton, styleType);
            shadowTabButton.setOnClickListener(tabClickListener);
            reflectTabButton = (LinearLayout)findViewById(R.id.effrect_tab2);
            GUIStyleInfo.applyMultiCenterBackground(reflectTabButton, styleType);
            reflectTabButton.setOnClickListener(tabClickListener);
            neonTabButton = (LinearLayout)findViewById(R.id.effrect_tab3);
            GUIStyleInfo.applyMultiRightBackground(neonTabButton, styleType);
            neonTabButton.setOnClickListener(tabClickListener);
            findViewById(R.id.effrect_tab4).setVisibility(View.GONE);
            findViewById(R.id.effrect_tab5).setVisibility(View.GONE);
        } else if (panelType == 2 || panelType == 19) {
            shadowTabButton = (LinearLayout)findViewById(R.id.effrect_tab1);
            GUIStyleInfo.applyMultiLeftBackground(shadowTabButton, styleType);
            shadowTabButton.setOnClickListener(tabClickListener);
            reflectTabButton = (LinearLayout)findViewById(R.id.effrect_tab2);
            GUIStyleInfo.applyMultiCenterBackground(reflectTabButton, styleType);
            reflectTabButton.setOnClickListener(tabClickListener);
            neonTabButton = (LinearLayout)findViewById(R.id.effrect_tab3);
            GUIStyleInfo.applyMultiCenterBackground(neonTabButton, styleType);
            neonTabButton.setOnClickListener(tabClickListener);
            findViewById(R.id.effrect_tab4).setVisibility(View.GONE);
            rotationTabButton = (LinearLayout)findViewById(R.id.effrect_tab5);
            GUIStyleInfo.applyMultiRightBackground(rotationTabButton, styleType);
            rotationTabButton.setOnClickListener(tabClickListener);
        }
    }

    /**
     * Does nothing before the neon tab is built. An optional reset runs first. The color is then
     * applied, with true as the second argument, only when type equals the panel's type of 16 set
     * in ensureNeonTab.
     */
    public void updateNeonColor(boolean reset, int type, int color) {
        if(neonColorPanel != null) {
            if(reset)
                neonColorPanel.resetColor();

            if(type == neonColorPanel.getType())
                neonColorPanel.setColor(color, true);
        }
    }

    /**
     * The type numbers match the values passed to each wheel's configure: 32 for depth, 16 for
     * reflect opacity, 17 for reflect size and 18 for neon size. Each case updates the wheel
     * silently, then writes through ShapeAPI, whereas wheelHandler uses ShapePropertyAPI. The
     * matching tab must already be built, and other types are ignored.
     */
    public void onWheelChanged(int type, int value) {
        switch(type) {
            case 32:
                solidDepthWheel.setIntValue(value, false);
                ShapeAPI.getInstance().setAlpha(value);
                break;

            case 16:
                reflectTransWheel.setIntValue(value, false);
                ShapeAPI.getInstance().setLayerIndex(value);
                break;

            case 17:
                reflectSizeWheel.setIntValue(value, false);
                ShapeAPI.getInstance().setBorderWidth(value);
                break;

            case 18:
                neonSizeWheel.setIntValue(value, false);
                ShapeAPI.getInstance().setOffsetX(value);
                break;
        }
    }

    /**
     * Replaces any earlier listener. null turns the notifications off, because every call site
     * checks for it.
     */
    public void setPanelEffectButtonListener(PanelEffectListener l) {
        panelListener = l;
    }

    /**
     * Only stores the style. Widgets that are already built keep their old style, so this must be
     * called before initWith.
     */
    public void setStyleType(StyleType sType) {
        styleType = sType;
    }

    /**
     * Without a header, only the first tab button is wired and the other four are hidden, so the
     * panel shows the shadow tab alone.
     */
    public void initTabs() {
        if (showTabHeader) {
            setupTabButtons();
        } else {
            shadowTabButton = (LinearLayout)findViewById(R.id.effrect_tab1);
            shadowTabButton.setOnClickListener(tabClickListener);
            findViewById(R.id.effrect_tab2).setVisibility(View.GONE);
            findViewById(R.id.effrect_tab3).setVisibility(View.GONE);
            findViewById(R.id.effrect_tab4).setVisibility(View.GONE);
            findViewById(R.id.effrect_tab5).setVisibility(View.GONE);
        }
    }
}
