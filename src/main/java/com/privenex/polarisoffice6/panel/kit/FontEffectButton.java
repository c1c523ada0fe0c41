/*
 * Builds and drives a font-effect panel whose buttons send caps, underline, strikeline, outline,
 * shadow, script and case-change requests to TextAPI, with a different layout for each of four
 * panel types. The caller needs a fixed order of calls. setExtType picks panelType, the mode
 * flags, color availability and style. setFragment and then setPanelInfo inflate and bind the
 * buttons. createHandlers wires the buttons to the two message handlers. From then on,
 * applyFontEffect pushes the engine's style bitmask back into the button selections. A separate
 * underline bar slides in and out with translate animations whenever underlining is switched on or
 * off.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.FragmentHolder;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.panel.PanelFontInfo;

/**
 * Also acts as a FragmentHolder, so the underline color panel can be given the same Fragment that
 * setFragment stores.
 */
public class FontEffectButton extends LinearLayout implements FragmentHolder {
	
	/**
	 * Both animations are created lazily the first time they are needed and then reused, so each
	 * keeps the offset it was built with.
	 */
	private TranslateAnimation showAnimation = null;
	private TranslateAnimation hideAnimation = null;
	
	/**
	 * Which layout view each of these fields points to depends on panelType and extType. Any of
	 * them can stay null for a given panel, for example sheetUnderlineButton outside the sheet
	 * panel, or sizeEffectButton2 in the doc panel when extType is 29.
	 */
	private PanelButtonImage sizeEffectButton1 = null;
	private PanelButtonImage sizeEffectButton2 = null;
	private PanelButtonImage sizeEffectButton3 = null;
	private PanelButtonImage sizeEffectButton4 = null;
	private PanelButtonImage sheetUnderlineButton = null;
	
	/**
	 * underlineParent is the container that is shown and hidden, while underlineLayout is the
	 * child the slide animations run on.
	 */
	private FrameLayout underlineParent = null;
	private LinearLayout underlineLayout = null;
	private CommonPanelColor underlineColorPanel = null;
	private PanelButtonImage underlineButton1 = null;
	private PanelButtonImage underlineButton2 = null;
	
	/**
	 * The mode flags and colorEnabled are set only by setExtType and are read by initViews and
	 * applyFontEffect.
	 */
	private boolean sheetMode = false;
	private boolean slideMode = false;
	private boolean colorEnabled = true;
	private boolean hasUpperCase = false;
	private boolean hasLowerCase = false;

	/**
	 * Holds the negative height of the underline bar, used as the animation's vertical travel.
	 * Zero means the height is not yet known.
	 */
	private int slideOffset = 0;
	/**
	 * Ranges from 1 to 4 (sheet, slide 2003, slide new, doc) and is derived from extType in
	 * setExtType, which decides which buttons initViews binds.
	 */
	private int panelType;
	private int extType;
	
	protected GUIStyleInfo.StyleType	styleType   = GUIStyleInfo.StyleType.eCOMMON;
	
    private Context context = null;
    private PanelFontInfo fontSource;
    
    /**
     * These stay null until createHandlers runs. Buttons bound in initViews before that receive a
     * null handler until attachHandlers sets it again.
     */
    Handler underlineHandler;
    Handler effectHandler;
	
	/**
	 * The stored context is used later by setPanelInfo, which inflates the layout through
	 * initViews.
	 */
	public FontEffectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Shows or hides the underline bar and syncs its buttons and color panel. When it shows the
	 * bar with enable set, the first underline style and the given color are preselected;
	 * otherwise any selection is cleared. On hide, every underline control is also disabled.
	 */
	private void updateState(boolean animate, boolean visible, boolean enable, long color) {
		if (visible)
		{
			// Makes the bar visible before the buttons are changed, so with animate false the bar
			// appears at once.
			showUnderlineBar(animate);
			
			if (enable)
			{
				underlineButton1.setSelection(0);
				if (underlineButton2 != null)
					underlineButton2.clearSelection();
				if (underlineColorPanel != null)
					underlineColorPanel.updateColor(color, false);
			}
			else
			{
				underlineButton1.clearSelection();
				if (underlineButton2 != null)
					underlineButton2.clearSelection();
				if (underlineColorPanel != null)
					underlineColorPanel.clearColor();
			}
			
			underlineParent.setEnabled(true);
			underlineButton1.setAllEnable(true);
			if (underlineButton2 != null)
				underlineButton2.setAllEnable(true);
			if (underlineColorPanel != null)
				underlineColorPanel.setEnabled(true);
		}
		else
		{
			// The hide runs asynchronously when animated: the parent becomes GONE only when the
			// animation ends, while the buttons below are cleared and disabled straight away.
			animateUnderlineBar(animate);
			underlineButton1.clearSelection();
			if (underlineButton2 != null)
				underlineButton2.clearSelection();
			
			underlineParent.setEnabled(false);
			underlineButton1.setAllEnable(false);
			if (underlineButton2 != null)
				underlineButton2.setAllEnable(false);
			
			if (underlineColorPanel != null)
				underlineColorPanel.setEnabled(false);
		}
	}
	
	// 패널 종류에 따라 각 버튼에 메시지 핸들러를 연결한다.
	private void attachHandlers() {
		// The message codes set here are the msg.what values that the switch statements in
		// createHandlers dispatch on. Changing a code here means changing the matching case there.
		switch (panelType) {
		case 1: //sheet
			sizeEffectButton1.setMessageHandler(effectHandler, 3);
			sizeEffectButton2.setMessageHandler(effectHandler, 24);
			sizeEffectButton3.setMessageHandler(effectHandler, 25);
			sheetUnderlineButton.setMessageHandler(underlineHandler, 33);
			break;
		case 2: //slide 2003
			sizeEffectButton1.setMessageHandler(effectHandler, 26);
			sizeEffectButton2.setMessageHandler(effectHandler, 27);
			sizeEffectButton3.setMessageHandler(effectHandler, 28);
			break;
		case 3: //slide new 
			sizeEffectButton1.setMessageHandler(effectHandler, 1);
			sizeEffectButton2.setMessageHandler(effectHandler, 24);
			sizeEffectButton3.setMessageHandler(effectHandler, 25);
			underlineButton1.setMessageHandler(underlineHandler, 31);
			underlineButton2.setMessageHandler(underlineHandler, 32);
			break;
			
		case 4://doc
			sizeEffectButton1.setMessageHandler(effectHandler, 1);
			
			// In the doc panel with extType 29, initViews leaves sizeEffectButton2 unbound, so it
			// must not be wired here.
			if(extType != 29)
				sizeEffectButton2.setMessageHandler(effectHandler, 21);
			
			sizeEffectButton3.setMessageHandler(effectHandler, 22);
			sizeEffectButton4.setMessageHandler(effectHandler, 23);
			underlineButton1.setMessageHandler(underlineHandler, 31);
			underlineButton2.setMessageHandler(underlineHandler, 32);
			break;
		}
	}
	
	/**
	 * Needs setExtType to have run first, because panelType, extType, styleType and colorEnabled
	 * choose the layout. fontSource must also be set when colorEnabled is true. setPanelInfo
	 * covers the second of these by storing fontSource before it calls this method.
	 */
	public void initViews(final Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.edit_panel_kit_font_effect, this, true);
		
		underlineParent = (FrameLayout)findViewById(IdRes.fontUnderlineParent);
		underlineLayout = (LinearLayout)findViewById(IdRes.fontUnderline);
		
		// Every panel shares one inflated layout. Each case binds its own subset of views and
		// makes the optional ones visible, while views that are not bound keep their layout
		// defaults.
		switch (panelType) {
		case 1: //sheet
			sizeEffectButton1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
			sizeEffectButton1.setStyleType(styleType);
			sizeEffectButton1.initSimple(3, false, ArrayIds.fonteffect_sheet_01);
			
			sizeEffectButton2 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
	        sizeEffectButton2.setStyleType(styleType);
	        sizeEffectButton2.initSimple(2, false, ArrayIds.fonteffect_slide_sheet_02);
			
			sizeEffectButton3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
			sizeEffectButton3.setStyleType(styleType);
			sizeEffectButton3.initSimple(2, false, ArrayIds.fonteffect_slide_sheet_03);
			sizeEffectButton3.setVisibility(VISIBLE);
			
			findViewById(IdRes.fontUnderlineSheetParent).setVisibility(VISIBLE);
			sheetUnderlineButton = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_5);
			sheetUnderlineButton.setStyleType(styleType);
			sheetUnderlineButton.initBasic(2, false, ArrayIds.underline_sheet, true);
			
			// The sheet panel uses the single sheetUnderlineButton instead of the sliding bar, so
			// the bar's container is removed from the layout.
			underlineParent.setVisibility(GONE);
			findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(VISIBLE);
			break;
			
		case 2: //slide 2003
			sizeEffectButton1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
			sizeEffectButton1.setStyleType(styleType);
			sizeEffectButton1.initSimple(3, false, ArrayIds.fonteffect_slide2003);
			
			sizeEffectButton2 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
			sizeEffectButton2.setStyleType(styleType);
			sizeEffectButton2.initSimple(2, false, ArrayIds.fonteffect_slide2003_2);
			
			sizeEffectButton3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
			sizeEffectButton3.setStyleType(styleType);
			sizeEffectButton3.initSimple(2, false, ArrayIds.fonteffect_slide2003_3);
			sizeEffectButton3.setVisibility(VISIBLE);
			
			findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(VISIBLE);
			
			underlineParent.setVisibility(GONE);
			break;
			
		case 3: //slide new
			sizeEffectButton1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
			sizeEffectButton1.setStyleType(styleType);
			sizeEffectButton1.initSimple(5, false, ArrayIds.fonteffect_slide_01);
			
			sizeEffectButton2 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
			sizeEffectButton2.setStyleType(styleType);
			sizeEffectButton2.initSimple(2, false, ArrayIds.fonteffect_slide_sheet_02);
			
			sizeEffectButton3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
			sizeEffectButton3.setStyleType(styleType);
			sizeEffectButton3.initSimple(2, false, ArrayIds.fonteffect_slide_sheet_03);
			sizeEffectButton3.setVisibility(VISIBLE);
									
			findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(VISIBLE);
			
			underlineButton1 = (PanelButtonImage)findViewById(IdRes.fontUnderline1);
			underlineButton1.setStyleType(styleType);
			underlineButton1.initBasic(5, false, ArrayIds.underline_01, true);
			underlineButton1.setMessageHandler(underlineHandler, 31);
			
			underlineButton2 = (PanelButtonImage)findViewById(IdRes.fontUnderline2);
			underlineButton2.setStyleType(styleType);
			underlineButton2.initSimple(4, false, ArrayIds.underline_02);
			underlineButton2.setButtonLeft(5);
			break;
			
		case 4: //doc
			sizeEffectButton1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
			sizeEffectButton1.setStyleType(styleType);
			sizeEffectButton1.initSimple(6, false, ArrayIds.fonteffect_doc_01);
			
			// With extType 29 the subscript/superscript button is left out. The next two controls
			// move one slot left, onto the fontSizeEffect_2 and fontSizeEffect_3 views, but keep
			// the sizeEffectButton3 and sizeEffectButton4 roles that attachHandlers and
			// applyFontEffect use.
			if(extType == 29) {
				sizeEffectButton3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
		        sizeEffectButton3.setStyleType(styleType);
		        sizeEffectButton3.initSimple(2, false, ArrayIds.fonteffect_slide_sheet_02);
				
				sizeEffectButton4 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
				sizeEffectButton4.setStyleType(styleType);
				sizeEffectButton4.initSimple(2, false, ArrayIds.fonteffect_slide_sheet_03);
				sizeEffectButton4.setVisibility(VISIBLE);
			
				findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(VISIBLE);
			} else {
				sizeEffectButton2 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
		        sizeEffectButton2.setStyleType(styleType);
		        sizeEffectButton2.initSimple(2, false, ArrayIds.fonteffect_doc_02);
				
				sizeEffectButton3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
				sizeEffectButton3.setStyleType(styleType);
				sizeEffectButton3.initSimple(2, false, ArrayIds.fonteffect_doc_03);
				sizeEffectButton3.setVisibility(VISIBLE);
			
				findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(VISIBLE);
				
				sizeEffectButton4 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_4);
				sizeEffectButton4.setStyleType(styleType);
				sizeEffectButton4.initSimple(2, false, ArrayIds.fonteffect_doc_04);
				sizeEffectButton4.setVisibility(VISIBLE);
			
				findViewById(IdRes.fontSizeEffect_Space_2).setVisibility(VISIBLE);
				
			}
			
			underlineButton1 = (PanelButtonImage)findViewById(IdRes.fontUnderline1);
			underlineButton1.setStyleType(styleType);
			
			// extType 16 uses the shorter hwp style arrays. toUnderlineType and
			// applyUnderlineSelection number the styles differently for this extType to match.
			if (extType == 16)
				underlineButton1.initBasic(4, false, ArrayIds.underline_01_hwp, true);
			else
				underlineButton1.initBasic(5, false, ArrayIds.underline_01, true);
				
			
			underlineButton2 = (PanelButtonImage)findViewById(IdRes.fontUnderline2);
			underlineButton2.setStyleType(styleType);
			
			if (extType == 16)
				underlineButton2.initBasic(3, false, ArrayIds.underline_02_hwp, true);
			else
				underlineButton2.initBasic(4, false, ArrayIds.underline_02, true);
				
			underlineButton2.setButtonLeft(5);
			break;
		}
		
		// 밑줄 색 선언
		if (colorEnabled) {
			// The fragment must already be set through setFragment, and fontSource through
			// setPanelInfo, because both are read here.
			underlineColorPanel = (CommonPanelColor)findViewById(IdRes.fontUnderlineColor);
			underlineColorPanel.setFragment(fragment);
			underlineColorPanel.setType(17);
			underlineColorPanel.updateColor(fontSource.getFontUColor(),  false);
			
			underlineColorPanel.setStyleType(styleType);
			// When the user picks a color, the panel's long value is narrowed to int and sent
			// straight to the text engine.
			underlineColorPanel.setOnChangeColorHandler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					int color = (int) underlineColorPanel.getColor();
					TextAPI.getInstance().setFontUnderlineColor(color);
					
					return true;
				}
			});
		} else {
			findViewById(IdRes.fontUnderlineColor).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the first underline button and the third effect button have their titles refreshed.
	 * Null checks cover panels where these were never bound.
	 */
	public void resetButtonImages() {
		if (underlineButton1 != null)
			underlineButton1.refreshTitle();
		if (sizeEffectButton3 != null)
			sizeEffectButton3.refreshTitle();
	}
	
	/**
	 * Must run after initViews, because attachHandlers at the end calls methods on the bound
	 * buttons. msg.arg1 carries the button's value and msg.arg2 is 1 when the button was turned
	 * on.
	 */
	public void createHandlers() {
		underlineHandler = new Handler() {	
			@Override
			public void handleMessage(Message msg) 
			{				
				// For 31 and 32 the two underline buttons act as one group: choosing a style in
				// one clears the other. Turning a style off lets the bar slide away and removes
				// the underline.
				switch(msg.what)
				{
					case 31 :	// 밑줄 버튼 1
						underlineButton1.clearSelection();
						// For example, arg1 3 selects index 2 and sends toUnderlineType(3), which
						// gives THICK, or DOTTED when extType is 16.
						if(1 == msg.arg2 && underlineButton2 != null) {
							underlineButton2.clearSelection();
							underlineButton1.setSelection(msg.arg1-1);
							
							TextAPI.getInstance().setFontUnderline(toUnderlineType(msg.arg1), true);
							
						} else {
							// Index 2 of the first effect button is the slot applyFontEffect marks
							// for underline outside sheet mode, so it is cleared along with the
							// bar.
							sizeEffectButton1.deselect(2);
							
							updateState(true, false, true, 0);
							TextAPI.getInstance().setFontUnderline(toUnderlineType(0), false);
						}
						
						break;
						
					case 32 :	// 밑줄 버튼 2
						underlineButton2.clearSelection();
						if(1 == msg.arg2)
						{
							underlineButton1.clearSelection();
							underlineButton2.setSelection(msg.arg1-1);
							
							// Button 2's values continue after button 1's five styles. For
							// example, arg1 2 becomes raw type 7, which gives WAVY.
							TextAPI.getInstance().setFontUnderline(toUnderlineType(msg.arg1+5), true);
						} else {
							sizeEffectButton1.deselect(2);
							
							updateState(true, false, true, 0);
							TextAPI.getInstance().setFontUnderline(toUnderlineType(0), false);
						}
						break;
						
					case 33:	// 시트 밑줄 버튼
						// The sheet underline button does not show or hide the bar. arg1 1 or 2
						// gives SINGLE or DOUBLE.
						if(1 == msg.arg2)
						{
							sheetUnderlineButton.clearSelection();
							sheetUnderlineButton.setSelection(msg.arg1-1);
							
							TextAPI.getInstance().setFontUnderline(toUnderlineType(msg.arg1), true);
						}
						else {
							TextAPI.getInstance().setFontUnderline(toUnderlineType(0), false);
						}
						
						break;
				}
			}
		};
		
		// value is the pressed item's number within its button and setTrue is 1 for on. Some cases
		// toggle engine state, while others, such as case 3, set it explicitly from setTrue.
		effectHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int value = msg.arg1;
				int setTrue = msg.arg2;
				
				// Case 1 serves the doc and slide-new panels and maps values 1 to 6 onto all caps,
				// small caps, underline, strikeline, outline and shadow.
				switch(msg.what) {
				case 1:
					if (1 == value)
						TextAPI.getInstance().toggleAllCaps();
					else if (2 == value)
						TextAPI.getInstance().toggleSmallCaps();
					else if (3 == value)
					{
						// Turning underline on shows the bar preselected with the current font
						// color and applies SINGLE. Turning it off slides the bar away.
						if (1 == setTrue)
						{
							updateState(true, true, true, fontSource.getFontColor());
							TextAPI.getInstance().setFontUnderline(toUnderlineType(1), true);
						}
						else
						{
							updateState(true, false, true, 0);
							TextAPI.getInstance().setFontUnderline(toUnderlineType(0), false);
						}
					}
					else if (4 == value)
					{
						// Strikeline and outline clear each other's slot (indices 4 and 3), and
						// applyFontEffect keeps the same rule when it restores state.
						if (1 == setTrue)
						{
							sizeEffectButton1.deselect(4);
						}
						TextAPI.getInstance().toggleStrikeline();					
					}
					else if (5 == value)
					{
						if (1 == setTrue)
							sizeEffectButton1.deselect(3);
							
						TextAPI.getInstance().toggleOutline();
					}
					else if (6 == value)
					{
						// Shadow and the script buttons exclude each other. This mirrors case 21,
						// which clears index 5 of the first button when a script is chosen. With
						// extType 29 there is no script button, so this step is skipped.
						if ((1 == setTrue) && (29 != extType))
						{
							sizeEffectButton2.deselect(0);
							sizeEffectButton2.deselect(1);
							TextAPI.getInstance().setScript(0, setTrue);
						}
						TextAPI.getInstance().toggleShadow();	
					}
					
                    break;
					
				case 3:	// 시트
					// The sheet panel sends explicit on/off values, so each setting follows
					// setTrue instead of toggling.
					switch (value) {
					case 1:
						TextAPI.getInstance().setAllCaps((1 == setTrue) ? true : false);
						break;

					case 2:
						TextAPI.getInstance().setSmallCaps((1 == setTrue) ? true : false);
						break;

					case 3:
						TextAPI.getInstance().setStrikeline((1 == setTrue) ? true : false);
					}
                    
                    break;
                    
				case 21:
					// Values above 2 are ignored. Both script items are cleared first, so at most
					// one stays selected, and setScript receives setTrue so the engine can turn
					// the script off too.
					if (value <= 2) {
						sizeEffectButton2.deselect(0);
						sizeEffectButton2.deselect(1);
						
						if(1 == setTrue) {
							sizeEffectButton1.deselect(5);
							sizeEffectButton2.setSelection(value-1);
						}

						TextAPI.getInstance().setScript(value, setTrue);
					}
					
					break;
					
				case 22:
					if(value <= 2) {
						sizeEffectButton3.deselect(0);
						sizeEffectButton3.deselect(1);
						if(1 == setTrue)
							sizeEffectButton3.setSelection(value-1);
						
						TextAPI.getInstance().setScriptShape(value, setTrue);						
					}
					break;
					
				case 23:
					// The two case-change items disable each other. After value 1 is sent as
					// changeCase(false), item 0 is disabled and item 1 enabled, and value 2 does
					// the reverse. refreshCaseButtons may later re-enable items based on the
					// marked text.
					if (value <= 2) {
						sizeEffectButton4.deselect(value - 1);
						
						if (1 == value) {
							TextAPI.getInstance().changeCase(false);
						
							sizeEffectButton4.setButtonEnabled(0, false);
							sizeEffectButton4.setButtonEnabled(1, true);
						} else {
							TextAPI.getInstance().changeCase(true);
							
							sizeEffectButton4.setButtonEnabled(0, true);
							sizeEffectButton4.setButtonEnabled(1, false);
						}
					}
					break;
					
				// Both this button and the case-change button are cleared first. setScriptShape is
				// called whether the item is turned on or off.
				case 24:
				case 27:
					sizeEffectButton2.clearSelection();
					sizeEffectButton3.clearSelection();
					
					if(value <= 2)
					{
						sizeEffectButton2.deselect(0);
						sizeEffectButton2.deselect(1);
						
						if(1 == setTrue){
							sizeEffectButton2.setSelection(value-1);
							TextAPI.getInstance().setScriptShape(value, setTrue);
						}
						else
							TextAPI.getInstance().setScriptShape(value, setTrue);
					}
					
					break;
					
				case 25:
				case 28:
					sizeEffectButton3.clearSelection();
					
					// This is the same case-change behaviour as case 23, but on the third button,
					// which holds the case items in the sheet and slide panels.
					if (value <= 2) {
						if (1 == value) {
							TextAPI.getInstance().changeCase(false);
						
							sizeEffectButton3.setButtonEnabled(0, false);
							sizeEffectButton3.setButtonEnabled(1, true);
						} else {
							TextAPI.getInstance().changeCase(true);
							
							sizeEffectButton3.setButtonEnabled(0, true);
							sizeEffectButton3.setButtonEnabled(1, false);
						}
					}
					break;
					
				case 26:	// 슬라이드 2003
					switch (value) {
					case 1:
						TextAPI.getInstance().toggleAllCaps();
						break;

					case 2:
						TextAPI.getInstance().toggleSmallCaps();
						break;

					case 3:
						// In slide 2003 (extType 5) toUnderlineType(3) takes the non-16 branch, so
						// value 3 applies THICK.
						if (1 == setTrue)
							TextAPI.getInstance().setFontUnderline(toUnderlineType(value), true);
						else
							TextAPI.getInstance().setFontUnderline(toUnderlineType(value), false);
					}

					break;
				}
			}
		};
		
		// Handlers are attached here, not in initViews, because they only exist once this method
		// has built them.
		attachHandlers();
	}
	
	// 밑줄의 타입을 변환한다.
	private TextAPI.FontUnderlineType toUnderlineType(int rawType) {
		// Raw numbers follow the order of items in the underline buttons. Any number that is not
		// mapped, including 0 and 5 when extType is 16, gives NONE, and callers use NONE when
		// removing underline.
		TextAPI.FontUnderlineType style = TextAPI.FontUnderlineType.NONE;
		// The hwp numbering has no THICK or WAVYHEAVY, so from 3 on it shifts. For example, raw 4
		// is DASH here but DOTTED in the other branch.
		if (extType == 16) {
			switch (rawType) {
			case 1:
				style = TextAPI.FontUnderlineType.SINGLE;
				break;
				
			case 2:
				style = TextAPI.FontUnderlineType.DOUBLE;
				break;
				
			case 3:
				style = TextAPI.FontUnderlineType.DOTTED;
				break;
				
			case 4:
				style = TextAPI.FontUnderlineType.DASH;
				break;
				
			case 6:
				style = TextAPI.FontUnderlineType.DOTDASH;
				break;
				
			case 7:
				style = TextAPI.FontUnderlineType.WAVY;
				break;
				
			case 8:
				style = TextAPI.FontUnderlineType.WAVYDOUBLE;
				break;
			}
		} else {
			// Raw values 6 and above come from the second underline button, whose arg1 is offset
			// by 5 in the handler.
			switch (rawType) {
			case 1:
				style = TextAPI.FontUnderlineType.SINGLE;
				break;
				
			case 2:
				style = TextAPI.FontUnderlineType.DOUBLE;
				break;
				
			case 3:
				style = TextAPI.FontUnderlineType.THICK;
				break;
				
			case 4:
				style = TextAPI.FontUnderlineType.DOTTED;
				break;
				
			case 5:
				style = TextAPI.FontUnderlineType.DASH;
				break;
				
			case 6:
				style = TextAPI.FontUnderlineType.DOTDASH;
				break;
				
			case 7:
				style = TextAPI.FontUnderlineType.WAVY;
				break;
				
			case 8:
				style = TextAPI.FontUnderlineType.WAVYHEAVY;
				break;
				
			case 9:
				style = TextAPI.FontUnderlineType.WAVYDOUBLE;
				break;
			}
		}
		
		return style;
	}
	
	/**
	 * With animate false, or before the bar has ever been measured, the bar is hidden immediately.
	 * When it is already not visible, nothing happens.
	 */
	private void animateUnderlineBar(boolean animate) {
		if (!animate)
		{
			underlineParent.setVisibility(GONE);
			return;
		}
		
		if (underlineParent.getVisibility() != View.VISIBLE)
			return;
		
		// Zero height with no stored offset means the bar was never laid out, so there is nothing
		// to slide.
		if (slideOffset == 0 && underlineParent.getHeight() == 0)
		{
			underlineParent.setVisibility(GONE);
			return;
		}
		
		// For example, a 48-pixel bar gives an offset of -48, so the layout slides up 48 pixels
		// over 300 ms before the listener hides the parent.
		if (slideOffset == 0)
			slideOffset = underlineParent.getHeight() * -1;
	
		// The animation is built once with the offset known at that time. Later changes to
		// slideOffset do not change how far it travels.
		if (this.hideAnimation == null)
		{
			this.hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, slideOffset);
			this.hideAnimation.setDuration(300);
			
			this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					underlineParent.setVisibility(GONE);
				}
			});
		}
		
		if (this.hideAnimation != null)
			underlineLayout.startAnimation(this.hideAnimation);
	}
	
	/**
	 * Always makes the bar visible first. The slide-in then starts from the bar's negative height
	 * and ends at its resting position.
	 */
	private void showUnderlineBar(boolean animate) {
		underlineParent.setVisibility(VISIBLE);
		if (!animate)
			return;
		
		// Before layout the height is 0, so the method retries itself every 100 ms until the bar
		// has been measured.
		if (underlineParent.getHeight() == 0)
		{
			final FontEffectButton current = this;
			underlineParent.postDelayed(new Runnable() {
				@Override
				public void run() {
					current.showUnderlineBar(true);
				}
			}, 100);
			
			return;
		}
		
		// The offset is taken from the height on first use only, and the 500 ms animation is
		// reused afterwards.
		if (this.showAnimation == null)
		{
			slideOffset = underlineParent.getHeight() * -1;
			this.showAnimation = new TranslateAnimation(0.0f, 0.0f, slideOffset, 0.0f);
			this.showAnimation.setDuration(500);
			this.showAnimation.setFillBefore(false);
		}
		
		if (this.showAnimation != null)
			underlineLayout.startAnimation(this.showAnimation);
	}
	
	/**
	 * The extType parameter shadows the field here. It is compared with the color panel's type,
	 * which initViews sets to 17, so updates meant for other targets are dropped after the
	 * optional reset.
	 */
	public void updateUnderlineColor(boolean isEvObject, int extType, int value)
	{
		if (underlineColorPanel == null)
			return;
		
		// The reset happens before the type check, so it applies even when the value itself is not
		// used.
		if (isEvObject)
			underlineColorPanel.resetColor();
		
		// A mismatched type leaves the color untouched, apart from the reset above.
		if (extType != underlineColorPanel.getType())
			return;
		
		underlineColorPanel.updateColor(value, true);
	}
	
	/**
	 * Storing the info before initViews matters because initViews reads the underline color from
	 * it.
	 */
	public void setPanelInfo(PanelFontInfo info) {
		this.fontSource = info;
		initViews(context);
	}
	
	/**
	 * Results go into the two case flags. A null or empty marked string returns early and leaves
	 * the flags as the caller set them.
	 */
	private void checkCase() {
	    String strMark = EditAPI.getInstance().getMarkString();
	    
	    if (strMark == null || strMark.length() == 0)
	        return;
	    int len = strMark.length();

	    char ch;
	    hasUpperCase = false;
	    hasLowerCase = false;
	    // Only ASCII letters count. The loop stops as soon as both cases have been seen. For
	    // example, "aB1" stops at 'B', while "123" leaves both flags false.
	    for (int i = 0; i < len; i++) {
	        ch = strMark.charAt(i);

	        if (ch >= 'A' && ch <= 'Z') { // 'a' == 97, 'z' == 122
	            hasUpperCase = true;
	            if (hasLowerCase)
	                break;
	        } else if (ch >= 'a' && ch <= 'z') {
	            hasLowerCase = true;
	            if (hasUpperCase)
	                break;
	        }
	    }
	}
	
	/**
	 * Both flags default to true, so the case buttons stay enabled whenever the marked text is not
	 * checked.
	 */
	private void refreshCaseButtons() {
        hasUpperCase = true;
        hasLowerCase = true;
        
        // For extType 3 or 4 the status stays 0, so the check below never runs and both buttons
        // remain enabled.
        int nStatus = 0;
        
        if (extType != 3 && extType != 4)
    		nStatus = EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP;
        
        if ((nStatus & 0x400000) != 0)// 시트에서는 선택 문자열의 대/소문자를 검사하지 않는다.
        {
            if (extType != 3 && extType != 4)
            {
                checkCase();
            }
        }
        
        // Item 0 is enabled only when the mark holds uppercase letters and item 1 only when it
        // holds lowercase. In the doc panel the case items live on the fourth effect button.
        switch (panelType)
        {
        case 1: //sheet
        case 2: //slide 2003
            sizeEffectButton3.setButtonEnabled(0, hasUpperCase);
            sizeEffectButton3.setButtonEnabled(1, hasLowerCase);
            break;
            
        case 3: //slide new 
            sizeEffectButton3.setButtonEnabled(0, hasUpperCase);
            sizeEffectButton3.setButtonEnabled(1, hasLowerCase);
            break;
            
        case 4://doc
            // In the doc panel with extType 29 this field is bound to the fontSizeEffect_3 view,
            // which is where the case items sit in that layout.
            sizeEffectButton4.setButtonEnabled(0, hasUpperCase);
            sizeEffectButton4.setButtonEnabled(1, hasLowerCase);
            break;
        }
	}
	
	/**
	 * Restores the sliding underline bar from engine state, without animation, and selects the
	 * button that matches nUline.
	 */
	private void applyUnderlineSelection(int nStyle, int nUline, long dwUColor) {
		// Slide 2003 and sheet panels have no sliding bar, so they return without touching it.
		if (extType == 5 || panelType == 1)
			return;
	
		// The bar shows only when the underline bit 0x100 is set and nUline is non-zero. Otherwise
		// it hides at once.
		if ((nStyle & 0x100) == 0 || nUline == 0)
		{
			updateState(false, false, true, 0);
			return;
		}
		else
		{
			// enable is false here, so updateState clears the selections and the switch below
			// picks the exact style instead of the first item.
			updateState(false, true, false, dwUColor);
			
			// 엔진의 밑줄 값에 맞는 버튼을 선택한다.
			if (underlineButton1 != null && underlineButton2 != null)
			{
				// Engine codes are mapped onto button indices, and the hwp layout shifts some of
				// them. For example, nUline 4 selects index 2 of button 1 when extType is 16 and
				// index 3 otherwise. Codes that are not listed leave both buttons cleared.
				switch (nUline)
				{
				case 1:
					underlineButton1.setSelection(0);
					break;
				case 3:
					underlineButton1.setSelection(1);
					break;
				case 4:
					if(extType == 16)
						underlineButton1.setSelection(2);
					else
						underlineButton1.setSelection(3);
					break;
				case 5:
					if(extType == 16)
						underlineButton1.setSelection(3);
					else
						underlineButton1.setSelection(4);
					break;
				case 7:
					underlineButton2.setSelection(0);
					break;
				case 9:
					underlineButton2.setSelection(1);
					break;
				case 10:
					if(extType == 16) {
						underlineButton2.setSelection(2);
					} else {
						underlineButton2.setSelection(3);
					}
					break;
				case 11:
					underlineButton1.setSelection(2);
					break;
				case 17:
					underlineButton2.setSelection(2);
					break;
				}
			}
			
			if (underlineColorPanel != null)
				underlineColorPanel.updateColor(dwUColor, false);
		}
	}
	
	/**
	 * Turns the engine's style bitmask, underline code and underline color into button selections.
	 * Every selection is cleared first and then rebuilt from the bits, and later bits can override
	 * earlier ones.
	 */
	public void applyFontEffect(int nStyle, int nUline, long dwUColor)
	{
		// 일단 모두 비활성화 만든다.
		if(sizeEffectButton1 != null)
			sizeEffectButton1.clearSelection();
		// The null checks matter because each panel binds only some of these buttons.
		if(sizeEffectButton2 != null)
			sizeEffectButton2.clearSelection();
		if(sizeEffectButton3 != null)
			sizeEffectButton3.clearSelection();
		if(sizeEffectButton4 != null)
			sizeEffectButton4.clearSelection();
		if(sheetUnderlineButton != null)
			sheetUnderlineButton.clearSelection();
		
		// 0x400 and 0x200 select the first two items of the first effect button.
		if ((nStyle & 0x400) != 0)
		{
			if(sizeEffectButton1 != null)
				sizeEffectButton1.setSelection(0);
		}
		
		if ((nStyle & 0x200) != 0)
		{
			if(sizeEffectButton1 != null)
				sizeEffectButton1.setSelection(1);
		}
		
		if ((nStyle & 0x100) != 0) // 밑줄
		{
			// Sheet mode reflects nUline 1 or 3 on the sheet underline button, while the other
			// panels only mark the underline slot at index 2.
			if (sheetMode) {
				if(nUline == 1 && sheetUnderlineButton != null)
					sheetUnderlineButton.setSelection(0);
				else if(nUline == 3 && sheetUnderlineButton != null)
					sheetUnderlineButton.setSelection(1);
				
			} else {
				if (sizeEffectButton1 != null && nUline != 0)
					sizeEffectButton1.setSelection(2);
			}
		}

		// The order of checks decides conflicts. With nStyle 0x4080 outside sheet mode, index 3 is
		// selected first, then the 0x4000 step deselects it and selects index 4, so only index 4
		// remains.
		if ((nStyle & 0x80) != 0 && extType != 5)
		{
			if (sizeEffectButton1 != null) {
				if (sheetMode) {
					sizeEffectButton1.setSelection(2);
				} else {
					sizeEffectButton1.setSelection(3);
					sizeEffectButton1.deselect(4);
				}
			}
		}
		
		// The 0x4000 bit is handled only outside sheet mode and never for extType 5.
		if ((nStyle & 0x4000) != 0 && sheetMode == false && extType != 5) {
			if (sizeEffectButton1 != null){
				sizeEffectButton1.deselect(3);
				sizeEffectButton1.setSelection(4);
			}
		}
		
		// Only the doc panel reaches this block. Bit 8 takes priority over bit 4 when both are
		// set.
		if (sheetMode == false && slideMode == false) {
			if ((nStyle & 0x20) != 0) {
				if (sizeEffectButton1 != null)
					sizeEffectButton1.setSelection(5);
			}

			if ((nStyle & 8) != 0)
			{
				if (sizeEffectButton2 != null) {
					sizeEffectButton2.deselect(1);
					sizeEffectButton2.setSelection(0);
				}
				
			} else if((nStyle & 4) != 0) {
				if (sizeEffectButton2 != null) {
					sizeEffectButton2.deselect(0);
					sizeEffectButton2.setSelection(1);
				}
			}
		}
		
		// Bit 1 takes priority over bit 2. The doc panel shows these on its third button and every
		// other panel on its second.
		if ((nStyle & 1) != 0){
			if (4 == panelType && sizeEffectButton3 != null) {
				sizeEffectButton3.deselect(1);
				sizeEffectButton3.setSelection(0);
			} else if (1 == panelType && sizeEffectButton2 != null) {
				sizeEffectButton2.deselect(1);
				sizeEffectButton2.setSelection(0);
			} else {
				if (sizeEffectButton2 != null) {
					sizeEffectButton2.deselect(1);
					sizeEffectButton2.setSelection(0);
				}
			}
		} else if ((nStyle & 2) != 0){
			if (4 == panelType && sizeEffectButton3 != null) {
				sizeEffectButton3.deselect(0);
				sizeEffectButton3.setSelection(1);
			} else if (1 == panelType && sizeEffectButton2 != null) {
				sizeEffectButton2.deselect(0);
				sizeEffectButton2.setSelection(1);
			} else {
				if (sizeEffectButton2 != null) {
					sizeEffectButton2.deselect(0);
					sizeEffectButton2.setSelection(1);
				}
			}
		}
		
		// 애니메이션 시작값 조절
		if (underlineParent != null && underlineParent.getHeight() != 0)
			slideOffset = underlineParent.getHeight() * -1;
		
		// The offset is refreshed just before this call so a later animated hide uses the bar's
		// current height.
		applyUnderlineSelection(nStyle, nUline, dwUColor);
		
		// This runs last, because it enables and disables the case items that the clear above left
		// untouched.
		refreshCaseButtons();
	}
	
	/**
	 * Must be called before setPanelInfo. extType 5 maps to slide 2003, 6 to slide new, and 3 or 4
	 * to sheet. Every other value maps to doc, which keeps the default eCOMMON style.
	 */
	public void setExtType(int type)
	{
		extType = type;
		
		// Slide 2003 has no underline color panel, so colorEnabled is turned off.
		if (extType == 5)
		{
			panelType = 2; //slide 2003
			colorEnabled = false;
			slideMode = true;
			
			styleType = GUIStyleInfo.StyleType.eSlide;
		}
		else if (extType == 6)
		{
			panelType = 3; //slide new
			colorEnabled = true;
			slideMode = true;
			
			styleType = GUIStyleInfo.StyleType.eSlide;
		}
		else if (extType == 3 || extType == 4)
		{
			
			panelType = 1; //sheet
			colorEnabled = false;
			sheetMode = true;
			
			styleType = GUIStyleInfo.StyleType.eSheet;
		}
		else
		{
			// In the doc panel only extType 29 turns off the underline color panel.
			panelType = 4; //doc
			colorEnabled = (extType == 29) ? false : true;
		}
	}
	
	/**
	 * Passed on to the underline color panel in initViews, so setFragment has to be called before
	 * setPanelInfo.
	 */
	private Fragment fragment = null;
	
	@Override
	public void setFragment(Fragment fragment) {
		this.fragment = fragment; 
	}
	
}
