/*
 * A line-style panel that extends PanelLineButton and treats four button groups, lineType1,
 * lineType2, lineType3 and auxButton, as one line-type list with a single 1-based index. The
 * groups are concatenated in order, so a global index is the position inside a group plus one plus
 * the button counts of all earlier groups; getLineTypeIndex and setLineTypeIndex convert both
 * ways, and syncLineTypeSelection saves or restores that index as the line color is cleared or
 * set. initLineTypeButtons fills the groups by document type for panel types 5, 7 and 12 and
 * defers to the superclass otherwise. setStyle reports the style to the listener, restores a
 * previous color when the current one is zero and reloads the width wheel's choices.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;
import com.privenex.polarisoffice6.IdRes;

import java.util.ArrayList;
import java.util.Arrays;

public class PanelLineTableButton extends PanelLineButton
{
	/**
	 * Looked up only for document type 1; elsewhere it stays null and setStyle skips the
	 * width-option refresh.
	 */
	protected WheelButtonOutlineCustom lineWidthWheel;
	
    public PanelLineTableButton( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }
    
    /**
     * Builds a new list on each call; any code not listed gives an empty list. setStyle passes its
     * style value here, so the cases are style values.
     */
    private ArrayList<Integer> getWidthOptions(int panelType) {
        final Integer[] arrayTableWidth = { 25, 50, 75, 100, 150, 225, 300, 450, 600 };
        final Integer[] arrayTableWidthEx = { 25, 50, 75, 150, 225, 300 };
        final Integer[] arrayGraphWidth = { 150, 225, 300, 450, 600 };
        final Integer[] arrayTableWidthNoMax = { 25, 50, 75, 100, 150, 225, 300, 450 };
        final Integer[] arrayTop = { 75, 150 };
        final Integer[] arrayDiagonal = { 300 };
        final Integer[] arrayParent = { 75, 150, 225, 300, 450, 600};
        
        ArrayList<Integer> widthOption = new ArrayList<Integer>();
        switch (panelType)
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 12:
        case 13:
        case 15:
        case 16:
        case 17:
        case 23:
        case 24:
            widthOption.addAll( Arrays.asList( arrayTableWidth ) );
            break;
        case 7:
        case 8:
            widthOption.addAll( Arrays.asList(arrayTableWidthEx) );
            break;
        case 9:
        case 10:
        case 11:
        	widthOption.addAll( Arrays.asList(arrayGraphWidth) );
            break;
        case 14:
            widthOption.addAll( Arrays.asList(arrayTableWidthNoMax) );
            break;
        case 18:
        case 19:
            widthOption.addAll( Arrays.asList(arrayTop) );
            break;
        case 20:
            widthOption.addAll( Arrays.asList(arrayDiagonal) );
            break;
        case 21:
        case 22:
            widthOption.addAll( Arrays.asList(arrayParent) );
            break;
        default:
            break;
        }
        return widthOption;
		
	}
    
    private void updateWidthOptions (int panelType, int currentValue)
    {
		ArrayList<Integer> widthOptions = getWidthOptions(panelType);
		// An empty list leaves the wheel's current choices untouched.
		if (widthOptions == null || widthOptions.size() == 0)
		{
			return;
		}
		boolean isExist = false;
		for ( Integer option : widthOptions )
		{
			// The Integer is unboxed, so this compares numbers, not object identity.
			if ( option == currentValue )
			{
				isExist = true;
				break;
			}
		}
		// A value not offered falls back to the first option: for code 20 the list is {300}, so a
		// current 150 becomes 300.
		if ( false == isExist )
        {
            currentValue = widthOptions.get(0);
        }
		
		lineWidthWheel.setList(widthOptions, currentValue);
	}

	@Override
	protected void applyStyleFromType(int type, int lineType)
    {
        // Types 4 to 7 name groups 1 to 4, the same codes the groups post from
        // initLineTypeButtons; baseIndex counts the buttons of earlier groups. If lineType1 and
        // lineType2 held 5 buttons each, type 6 with lineType 2 gives 12. Any other type leaves
        // baseIndex 0 and selects nothing.
        int baseIndex = 0;
        
        if (type == 4)
        {           
            syncLineTypeSelection(false, 0, 1, lineType);
        }
        else if (type == 5)
        {
            syncLineTypeSelection(false, 0, 2, lineType);
            baseIndex += lineType1.getButtonCount();
        }
        else if (type == 6)
        {
            syncLineTypeSelection(false, 0, 3, lineType);
            baseIndex += ( lineType1.getButtonCount() + lineType2.getButtonCount() );
        }
        else if (type == 7)
        {
            syncLineTypeSelection(false, 0, 4, lineType);
            baseIndex += ( lineType1.getButtonCount() + lineType2.getButtonCount() + lineType3.getButtonCount() );
        }

        setStyle(baseIndex + lineType);
    }

    @Override
    protected int getLineTypeIndex()
    {
        // With nothing selected the first line type, index 1, is reported.
        if (-1 == lineType1.getSelection() &&
            -1 == lineType2.getSelection() &&
            -1 == lineType3.getSelection() &&
            -1 == auxButton.getSelection())
        {
            return 1;
        }
        else if (-1 != lineType1.getSelection()) 
        {
            return lineType1.getSelection()+1;
        }
        else if (-1 != lineType2.getSelection())
        {
            return lineType2.getSelection()+1 + lineType1.getButtonCount();
        }
        else if (-1 != lineType3.getSelection())
        {
            return lineType3.getSelection()+1 + lineType1.getButtonCount() + lineType2.getButtonCount();
        }
        else if (-1 != auxButton.getSelection())
        {
            return auxButton.getSelection()+1 + lineType1.getButtonCount() + lineType2.getButtonCount() + lineType3.getButtonCount();
        }
        
        return 0;
    }    
    
    @Override
    protected void initLineTypeButtons()
    {
        // Only panel types 5, 7 and 12 use the four-group layout.
        if (panelType == 5 || panelType == 7 || panelType == 12)
        {
            lineType1 = (PanelButtonImage)findViewById( IdRes.lineType1 );
            lineType2 = (PanelButtonImage)findViewById( IdRes.lineType2 );
            lineType3 = (PanelButtonImage)findViewById( IdRes.lineType3 );
            auxButton = (PanelButtonImage)findViewById( IdRes.lineType4 );
            
            lineType1.setStyleType( styleType );
            lineType2.setStyleType( styleType );
            lineType3.setStyleType( styleType );
            auxButton.setStyleType( styleType );

            // Document type 1 fills all four groups and finds the width wheel, type 3 fills only
            // two, and type 2 defers to the superclass and returns before the handler wiring
            // below.
            switch (documentFragment.getDocInfo().getDocType())
            {
            case 1:
            	lineWidthWheel = (WheelButtonOutlineCustom)findViewById(IdRes.lineWidthSpin);
                lineType1.initSimple(5, false, ArrayIds.array_line_type_word_1);
                lineType2.initSimple(5, false, ArrayIds.array_line_type_word_2);
                lineType3.initSimple(5, false, ArrayIds.array_line_type_word_3);
                lineType3.setVisibility(VISIBLE);
                auxButton.initSimple(5, false, ArrayIds.array_line_type_word_4);
                auxButton.setVisibility(VISIBLE);
                
                lineTypeMode = 20;
                break;
            case 2:
                super.initLineTypeButtons();
                return;
            case 3:
                lineType1.initSimple(5, false, ArrayIds.array_line_type_slide_1);
                lineType2.initSimple(5, false, ArrayIds.array_line_type_slide_2);
                
                lineTypeMode = 10;
                break;
            }
            
            // Each group posts its own code, 4 to 7, which applyStyleFromType reads back as the
            // group.
            lineType1.setMessageHandler(panelHandler, 4);
            lineType2.setMessageHandler(panelHandler, 5);
            lineType3.setMessageHandler(panelHandler, 6);
            auxButton.setMessageHandler(panelHandler, 7);
        }
        else 
        {
            super.initLineTypeButtons();
            return;
        }
        
        // Panel types 7 and 12 start on the first line type, opaque black in ARGB and a width of
        // 0.01.
        if (panelType == 7 || panelType == 12)
        {
            setLineTypeIndex(1);
            
            colorPanel.setColor(0xff000000, false);
            if (widthWheel != null)
            {
                widthWheel.setFloatValue(0.01f, false);
            }
        }
    }
    
    @Override
    public void setLineTypeIndex(int value)
    {
        // Every group is cleared first so at most one group holds a selection; 0 means no line
        // type.
        lineType1.clearSelection();
        lineType2.clearSelection();
        lineType3.clearSelection();
        auxButton.clearSelection();
        
        if (0 == value)
        {
            return;
        }
        
        value -= 1; // lineType의 index값은 0부터 시작
        
        // With 5 buttons in each of the first two groups, value 7 becomes 6, fails the first test
        // and selects index 1 in lineType2.
        if (value < lineType1.getButtonCount())
        {
            lineType1.setSelection(value);
        }
        else if (value < lineType1.getButtonCount()+lineType2.getButtonCount())
        {
            lineType2.setSelection(value-lineType1.getButtonCount());
        }
        else if (value < lineType1.getButtonCount()+lineType2.getButtonCount()+lineType3.getButtonCount())
        {
            lineType3.setSelection(value-lineType1.getButtonCount()-lineType2.getButtonCount());
        }
        else if (value < lineType1.getButtonCount()+lineType2.getButtonCount()+lineType3.getButtonCount()+lineType3.getButtonCount())
        {
            auxButton.setSelection(value-lineType1.getButtonCount()-lineType2.getButtonCount()-lineType3.getButtonCount());
        }
    }
   
    @Override
    public void setStyle(int value)
    {
        // Without a listener the style is not reported and the selection is not refreshed.
        if (listener != null)
        {
            listener.onStyleChanged(value);
            refreshSelected(false, false, true, false, false);
        }
        
        // A color of 0 counts as no color: a nonzero previous color is restored, and applied again
        // if the shape line color from the engine uses selector 1 with a different solid color.
        if ( colorPanel.getColor() == 0 )
        {
        	if ( colorPanel.getPrevColor() != 0 )
        	{
        		colorPanel.setColor( colorPanel.getPrevColor(), false );
            	EV.SHAPE_LINE_COLOR line_color = (EV.SHAPE_LINE_COLOR)EvShapeInterfaceUtil.getShapeInfo(4).get(4);
	        	if(line_color.nLineColorSelector == 1 && (int)line_color.nSolidColor.nColor != colorPanel.getPrevColor() && colorPanel.getPrevColor() != 0){
	        		applyColorChange( 0, colorPanel.getPrevColor());	
	        	}
        	}
        	else
        	{
        		refreshSelected(false, true, false, false, false);
        	}
        }
        
        // The width sent is the wheel's previous data, read after updateWidthOptions may have
        // moved the list's selection to a fallback.
        if (widthWheel != null)
        {
            widthWheel.setUIEnable(true);
            if (lineWidthWheel != null)
            {
                updateWidthOptions(value, widthWheel.getPrevData());
            }
            
            setLineWidth( widthWheel.getPrevData() );
        }
    }
    
    @Override
    public void syncLineTypeSelection(boolean mode, long colorValue, int groupId, int lineTypeIndex)
    {
        // In mode true a zero color saves the current global index, 1 if nothing is selected, and
        // clears all groups; a nonzero color restores the saved index only when nothing is
        // selected. In mode false the 1-based lineTypeIndex is selected in groupId, and a groupId
        // outside 1 to 4 leaves all groups cleared.
        if (mode)
        {
            if (0 == colorValue)
            {
                if (-1 == lineType1.getSelection() &&
                    -1 == lineType2.getSelection() &&
                    -1 == lineType3.getSelection() &&
                    -1 == auxButton.getSelection())
                {
                    savedLineTypeIndex = 1;
                }
                else if (-1 != lineType1.getSelection())
                {
                    savedLineTypeIndex = lineType1.getSelection()+1;
                }
                else if (-1 != lineType2.getSelection())
                {
                    savedLineTypeIndex = lineType2.getSelection()+1 + lineType1.getButtonCount();
                }
                else if (-1 != lineType3.getSelection())
                {
                    savedLineTypeIndex = lineType3.getSelection()+1 + lineType1.getButtonCount() + lineType2.getButtonCount();
                }
                else if (-1 != auxButton.getSelection())
                {
                    savedLineTypeIndex = auxButton.getSelection()+1 + lineType1.getButtonCount() + lineType2.getButtonCount() + lineType3.getButtonCount();
                }

                lineType1.clearSelection();
                lineType2.clearSelection();
                lineType3.clearSelection();
                auxButton.clearSelection();
            }
            else
            {
                if (-1 == lineType1.getSelection() &&
                    -1 == lineType2.getSelection() &&
                    -1 == lineType3.getSelection() &&
                    -1 == auxButton.getSelection())
                {
                    setLineTypeIndex(savedLineTypeIndex);
                }
            }
        }
        else
        {
            lineType1.clearSelection();
            lineType2.clearSelection();
            lineType3.clearSelection();
            auxButton.clearSelection();
        	if (1 == groupId) 
            {
                lineType1.setSelection(lineTypeIndex-1);
            }
            else if (2 == groupId)
            {
                lineType2.setSelection(lineTypeIndex-1);
            }
            else if (3 == groupId)
            {
                lineType3.setSelection(lineTypeIndex-1);
            }
            else if (4 == groupId)
            {
                auxButton.setSelection(lineTypeIndex-1);
            }
        }
    }
}
