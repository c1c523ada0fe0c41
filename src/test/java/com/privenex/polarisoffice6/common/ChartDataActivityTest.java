package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chart data sheet as the editor opens it (EvBaseEditorFragment.editChartData): an edited cell reaches the engine on Done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartDataActivityTest {

    @Test
    public void editedCellIsSentToTheChartOnDone() {
        EV.CHART_RAW_DATA_SIZE size = EvInterface.getInterface().IGetChartRawDataSize(); // a 3 x 3 chart range
        size.nRowCount = 3;
        size.nRBCol = 2;
        EvInterface.getInterface().IGetChartRawData(0, 0).strCellDataList = "a\tb\tc";
        ChartDataActivity sheet = Robolectric.buildActivity(ChartDataActivity.class).setup().get();
        com.dalvavio.smenc.Tap.on(sheet.findViewById(10202)); // first data cell (10101, where the axis row and column meet, is off)
        ((EditText) sheet.findViewById(IdRes.editText1)).setText("42");
        com.dalvavio.smenc.Tap.on(sheet.findViewById(IdRes.activie_done_button));
        assertTrue(sheet.isFinishing());
        EV.CHART_BWP_CELL_EDIT_DATA sent = ((EV.CHART_BWP_SET_VALUE) EvInterface.getInterface().ILastCall("IChartBWPSetValueEx")[0]).pDataArray[0];
        assertEquals("1,1,42", sent.nRow + "," + sent.nCol + "," + sent.szValue);
    }
}
