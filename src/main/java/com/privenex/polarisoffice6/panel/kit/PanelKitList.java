/*
 * Builds the list formatting panel: a none button, four image-button groups (bullets, numbering, a
 * second numbering set, multi-level) and a start-number wheel. The constructor inflates and finds
 * the views. bind records the fragment and list document type, sets up the groups and the level
 * tables, and configures the wheel. initHandler routes every group to one Handler, and
 * setPanelKitIndent must come before any click, since handled messages and the none button refresh
 * the indent panel. Button positions become engine list types through bulletLevels and
 * numberingLevels, and refreshSelection maps the engine's current state back to a selected button.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.ui.AppLog;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

public class PanelKitList extends LinearLayout implements EvConstants.EV_BULLET_NUMBERING, EvConstants.EV_WORD_BULLET_TYPE, EvConstants.EV_DOCTYPE {

    private ImageButton listNoneButton;
    private PanelButtonImage bulletButton;
    private PanelButtonImage numberingButton;
    private PanelButtonImage numbering2Button;
    private PanelButtonImage multiLevelButton;
    private WheelButton startNumberButton;


    /**
     * Set by bind; values 1, 3 and 6 choose the button sets and level tables. Any other value
     * leaves the groups uninitialised and the tables at their default eight zeros.
     */
    private int listDocType;
    /**
     * Last bullet state read from the engine; each reader refreshes it instead of relying on an
     * earlier read.
     */
    private EV.BULLET_TYPE bulletType;
    private DocumentFragment fragment = null;
    private PanelKitIndent panelKitIndent;

    private StyleType styleType = StyleType.eCOMMON;

    public PanelKitList(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.edit_panel_kit_list, this, true);
        findViews();
    }

    /**
     * Clicking an unselected none button clears every group, disables the start-number wheel and
     * removes list formatting with mode 3, then marks itself selected. Clicking it while it is
     * already selected only deselects it and leaves the document unchanged.
     */
    private View.OnClickListener noneClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == IdRes.ibtnNone) {
                if (!v.isSelected()) {
                    setListStartNumberEnable(false);

                    bulletButton.clearSelection();
                    numberingButton.clearSelection();
                    numbering2Button.clearSelection();
                    multiLevelButton.clearSelection();

                    TextAPI.getInstance().setBulletNumbering(3, 0, false);
                    v.setSelected(true);
                    panelKitIndent.refreshIndent();
                } else {
                    v.setSelected(false);
                }
            }
        }
    };


    /**
     * Starts with none selected and the start wheel disabled; refreshSelection later corrects this
     * from the engine.
     */
    private void updateButtons(){

        listNoneButton.setSelected(true);
        listNoneButton.setOnClickListener(noneClickListener);

        switch(listDocType)
        {
            case 1:
                bulletButton.initSimple( 6, false, ArrayIds.text_para_bullet);
                numberingButton.initSimple( 4, false, ArrayIds.text_para_numbering);
                numbering2Button.setVisibility(View.VISIBLE);

                // numbering2 positions continue after numberingButton's count in the shared
                // numberingLevels table (see listHandler case 3), so these counts and the table
                // lengths in initLevelArrays must change together: 4 + 4 buttons against 8 entries
                // with useKoreanNumbering, 4 + 2 against 6 without.
                if(B2BConfig.useKoreanNumbering())
                    numbering2Button.initSimple( 4, false, ArrayIds.text_para_numbering2);
                else
                    numbering2Button.initSimple( 2, false, ArrayIds.text_para_numbering2_non_korean);

                // Multi-level is made visible only when the file format is not 29; for document
                // type 6 this method never makes it visible.
                if(fragment.getDocInfo().getFileFormat() != 29)
                {
                    multiLevelButton.setVisibility(View.VISIBLE);
                    multiLevelButton.initSimple( 3, false, ArrayIds.text_para_multi_level);
                }
                break;

            // Seven buttons in each group, matching the seven-entry tables built for type 3;
            // numbering2 and multi-level are not initialised.
            case 3:
                bulletButton.initSimple(7, false, ArrayIds.text_para_bullet_slide);
                numberingButton.initSimple(7, false, ArrayIds.text_para_numbering_slide);
                break;

            case 6:
                bulletButton.initSimple( 6, false, ArrayIds.text_para_bullet);
                numberingButton.initSimple( 4, false, ArrayIds.text_para_numbering);
                numbering2Button.setVisibility(View.VISIBLE);

                if(B2BConfig.useKoreanNumbering())
                    numbering2Button.initSimple( 4, false, ArrayIds.text_para_numbering2);
                else
                    numbering2Button.initSimple( 2, false, ArrayIds.text_para_numbering2_non_korean);
                break;
        }

        startNumberButton.setEnabled(false);
    }

    /**
     * Map a zero-based button position to the engine list type. initLevelArrays replaces both
     * tables for types 1, 3 and 6.
     */
    int bulletLevels[] = new int[8];
    int numberingLevels[] = new int[8];

    /**
     * No bounds check: index must fall within the table built for the current document type.
     */
    private int getBulletIndex(int index) {
        return bulletLevels[index];
    }
    private int getNumberingIndex(int index) {
        return numberingLevels[index];
    }


    private void findViews() {

        listNoneButton = (ImageButton)findViewById(IdRes.ibtnNone);
        bulletButton = (PanelButtonImage) findViewById(IdRes.fontParaListBullet);
        numberingButton = (PanelButtonImage) findViewById(IdRes.fontParaListNumbering);
        numbering2Button = (PanelButtonImage) findViewById(IdRes.fontParaListNumbering2);
        multiLevelButton = (PanelButtonImage) findViewById(IdRes.fontParaListMultiLevel);
        startNumberButton = (WheelButton)findViewById(IdRes.fontParaList_start_number);
    }

    /**
     * For types 1 and 6, bullet type 4 is absent, and without useKoreanNumbering numbering types 5
     * and 6 are absent, so position and type differ after the gap; the fifth numbering button
     * (index 4) then maps to type 7.
     */
    private void initLevelArrays(){
        if(listDocType == 3)
        {
            bulletLevels = new int[]{1,2,3,4,5,6,7};
            numberingLevels = new int[]{1,2,3,4,5,6,7};
        }
        else if(listDocType == 1 || listDocType == 6)
        {
            bulletLevels = new int[]{1,2,3,5,6,7};
            if(B2BConfig.useKoreanNumbering())
                numberingLevels = new int[]{1,2,3,4,5,6,7,8};
            else
                numberingLevels = new int[]{1,2,3,4,7,8};
        }

    }


    /**
     * Keeps the engine's current list mode and type and changes only the start number.
     */
    private void setListStartNumber(int number){
    	bulletType = EvInterface.getInterface().IGetBulletType_Editor();
    	TextAPI.getInstance().setBulletStartNumber(bulletType.BulletItemInfo[0].nBulletMode, bulletType.BulletItemInfo[0].nBulletType, false, number);

    }

    /**
     * Enabling shows the engine's current outline number; disabling resets the wheel to 1.
     */
    private void setListStartNumberEnable(boolean enable){
    	if (enable == true){
    		bulletType = EvInterface.getInterface().IGetBulletType_Editor();
    		startNumberButton.setEnabled(true);
    		startNumberButton.setIntValue(bulletType.nCurOutlineNumer, false);

    	}else{
    		startNumberButton.setEnabled(false);
    		startNumberButton.setIntValue(1, false);
    	}
    }

    /**
     * Used only for document type 3. The level is fixed at 1, and the range flag is sent as 0 or 1
     * in two argument positions.
     */
    private void applyNumbering(int bulletMode, int nSubType, boolean applyRange){
    	int nApplyRange = 0;
    	int nLevel = 1;
    	if (applyRange == true){
    		nApplyRange = 1;
    	}
    	EvInterface.getInterface().IBulletNumbering(bulletMode, nSubType, nApplyRange, nLevel, nApplyRange, ColorRes.color_black, 100);
    }

    /**
     * index is one-based, and numberingLevels[index - 1] gives the engine type: for type 1 with
     * useKoreanNumbering, the second numbering2 button arrives as 4 + 2 = 6, which maps to
     * numberingLevels[5] = 6. Document type 3 goes through the engine interface directly; other
     * types go through TextAPI.
     */
    private void setListNumber(int index, boolean isApplyRange){
    	AppLog.debug("#####", "setListNumber:" + index +"," + isApplyRange);
        if(listDocType == 3)
        	applyNumbering(1, getNumberingIndex(index - 1), isApplyRange);
        else
        	TextAPI.getInstance().setBulletNumbering(1, getNumberingIndex(index-1), isApplyRange);

    	setListStartNumberEnable(true);
    }

    protected void applyStyle() {
    	int selectorId = GUIStyleInfo.getDefaultButtonSelector( styleType );

        listNoneButton.setBackgroundResource( selectorId );
        startNumberButton.setStyleType( styleType );
    }

    /**
     * Reverse of the click mapping: it reads the first bullet item's mode and type and selects the
     * matching button. Mode 0 is bullets, 1 numbering and 2 multi-level, as set by setBullet,
     * setListNumber and setMultiLevel; any other mode, such as the 3 used by the none button,
     * selects none.
     */
    public void refreshSelection()
    {
    	bulletType = EvInterface.getInterface().IGetBulletType_Editor();

    	bulletButton.clearSelection();
    	numberingButton.clearSelection();
    	numbering2Button.clearSelection();
    	multiLevelButton.clearSelection();
    	startNumberButton.setEnabled(false);

		int selection = -1;

		switch(bulletType.BulletItemInfo[0].nBulletMode)
		{
		case 0:
			switch (bulletType.BulletItemInfo[0].nBulletType)
			{
			// For bullets the button position is taken as the engine type minus 1; for types 1
			// and 6 it is then looked up in bulletLevels instead.
			case 1:		selection = 0;		break;
			case 2:		selection = 1;		break;
			case 3:		selection = 2;		break;
			case 4:		selection = 3;		break;
			case 5:		selection = 4;		break;
			case 6:		selection = 5;		break;
			case 7:		selection = 6;		break;
			default:
				bulletButton.setSelection(-1);
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				multiLevelButton.setSelection(-1);
			    break;
			}

			// For type 1 or 6 the engine type is looked up in the table instead: type 5 is found
			// at index 3 of {1,2,3,5,6,7}, while type 4 is absent, so nothing gets selected.
			if (selection != -1 && (listDocType == 1 || listDocType == 6)){
				selection = -1;
				for(int i = 0 ; i < bulletLevels.length; i ++)
				{
					if(bulletLevels[i] == bulletType.BulletItemInfo[0].nBulletType)
					{
						selection = i;
						break;
					}
				}
			}

			if (selection != -1){
				bulletButton.setSelection(selection);
			}


			setListStartNumberEnable(false);
			listNoneButton.setSelected(false);
			break;
		case 1:
			// The engine type is searched in numberingLevels. Positions below numberingButton's
			// count select in that group and the rest select in numbering2, shifted down; without
			// useKoreanNumbering, type 7 is found at index 4 and becomes numbering2 position 0.
			if (bulletType.BulletItemInfo[0].nBulletType != 0){
				for(int i = 0 ; i < numberingLevels.length; i ++)
				{
					if(numberingLevels[i] == bulletType.BulletItemInfo[0].nBulletType)
					{
						selection = i;
						break;
					}
				}

				// A type missing from the table leaves selection at -1, which is below the count,
				// so -1 is passed to numberingButton.
				if(selection < numberingButton.getButtonCount())
					numberingButton.setSelection(selection);
				else
					numbering2Button.setSelection(selection - numberingButton.getButtonCount());
			}else{
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				bulletButton.setSelection(-1);
				multiLevelButton.setSelection(-1);
			}

			setListStartNumberEnable(true);
			listNoneButton.setSelected(false);
			break;

		case 2:
			// Engine multi-level types 1 to 3 map to positions 0 to 2.
			switch (bulletType.BulletItemInfo[0].nBulletType)
			{
			case 1: multiLevelButton.setSelection(0);	break;
			case 2: multiLevelButton.setSelection(1);	break;
			case 3: multiLevelButton.setSelection(2);	break;
			default:
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				bulletButton.setSelection(-1);
				multiLevelButton.setSelection(-1);
			    break;
			}

			setListStartNumberEnable(true);
			listNoneButton.setSelected(false);
			break;

		default:
			setListStartNumberEnable(false);
			listNoneButton.setSelected(true);
			break;
		}

    }

    /**
     * styleType must already be set, because the groups and applyStyle read it here. updateButtons
     * and initLevelArrays both rely on listDocType, which is assigned just above.
     */
    public void bind(DocumentFragment f, int doctype) {
        fragment = f;
        listDocType = doctype;

        bulletButton.setStyleType(styleType);
        numberingButton.setStyleType(styleType);
        numbering2Button.setStyleType(styleType);
        multiLevelButton.setStyleType(styleType);

        updateButtons();
        initLevelArrays();

        applyStyle();

        startNumberButton.configure(this.getContext(), 4, 35);
        startNumberButton.setIntRange(1, 100, 100, 1, 1.0, 1, StringIds.list_start_number, false);
    }

    public void refreshStartNumber()
    {
    	startNumberButton.setTitle(StringIds.list_start_number, 0);
    }

    private Handler listHandler;
    /**
     * Must run after bind and setPanelKitIndent. msg.what names the source (1 bullets, 2
     * numbering, 3 numbering2, 4 multi-level, 5 start number), and arg1 holds either the one-based
     * button index or the new start number.
     */
    public void initHandler() {
        listHandler = new Handler() {
            @Override
			public void handleMessage(Message msg) {
				int selection;
				// A start-number change keeps the current list selection; every other message
				// clears all groups first and then selects only the clicked button.
				if( msg.what != 5 ){
					bulletButton.clearSelection();
					numberingButton.clearSelection();
					numbering2Button.clearSelection();
					multiLevelButton.clearSelection();
					listNoneButton.setSelected(false);
					setListStartNumberEnable(false);
				}
                switch (msg.what) {
                    case 1:
                        selection = msg.arg1;
                        bulletButton.setSelection(msg.arg1 - 1);
                        setBullet(selection, false);
                        break;
                    case 2:
                        selection = msg.arg1;
                        numberingButton.setSelection(msg.arg1 - 1);
                        setListNumber(selection, true);
                        break;
                    case 3:
                        // numbering2 continues numbering's table: with 4 numbering buttons, arg1 2
                        // becomes 6, which maps to numberingLevels[5].
                        selection = msg.arg1 + numberingButton.getButtonCount();
                        numbering2Button.setSelection(msg.arg1 - 1);
                        setListNumber(selection, true);
                        break;
                    case 4:
                        selection = msg.arg1;
                        multiLevelButton.setSelection(msg.arg1 - 1);
                        // Multi-level passes its one-based index straight to the engine, with no
                        // level table, unlike bullets and numbering.
                        setMultiLevel(selection, true);
                        break;
                    case 5:
                    	setListStartNumber(msg.arg1);
                    	break;
                }
                // Every message, including start-number changes, ends with an indent refresh, so
                // panelKitIndent must be non-null.
                panelKitIndent.refreshIndent();
            }
        };
        bulletButton.setMessageHandler(listHandler, 1);
        numberingButton.setMessageHandler(listHandler, 2);
        numbering2Button.setMessageHandler(listHandler, 3);
        multiLevelButton.setMessageHandler(listHandler, 4);
        startNumberButton.setHandler(listHandler, 5);
        startNumberButton.resetGallery();

    }

    public void setPanelType(int panelType) {

    }

    public void setStyleType( StyleType styleType ){
    	this.styleType = styleType;
    }

    public void setPanelKitIndent(PanelKitIndent panelKitIndent) {
        this.panelKitIndent = panelKitIndent;
    }

	/**
	 * index is one-based, and bulletLevels[index - 1] is the engine type: for type 1, index 4
	 * gives type 5. Bullets have no start number, so the wheel is disabled first.
	 */
	public void setBullet(int index, boolean isApplyRange){
		AppLog.debug("#####", "setListBullet:" + index +"," + isApplyRange);
		setListStartNumberEnable(false);
		TextAPI.getInstance().setBulletNumbering(0, getBulletIndex(index-1), isApplyRange);
	}
	public void setMultiLevel(int index, boolean isApplyRange){
		AppLog.debug("#####", "setMultiLevel:" + index +"," + isApplyRange);
		setListStartNumberEnable(true);
		TextAPI.getInstance().setBulletNumbering(2, index, isApplyRange);
	}
}
