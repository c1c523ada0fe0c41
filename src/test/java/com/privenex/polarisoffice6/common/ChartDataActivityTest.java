package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.EditText;

import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The chart data sheet as the Word editor opens it on a double tap on a chart (EvBaseEditorFragment.editChartData): an edited cell reaches the engine on Done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
public class ChartDataActivityTest {

    @Test
    public void editedCellIsSentToTheChartOnDone() throws Exception {
        java.io.ByteArrayOutputStream docx = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(docx)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("word/charts/chart1.xml"));   // the document holds a chart
        }
        WordActivity word = com.dalvavio.smenc.OfficeRoute.open(WordActivity.class, "chart.docx", docx.toByteArray()).get();
        EV.CHART_RAW_DATA_SIZE size = EvInterface.getInterface().IGetChartRawDataSize(); // the chart's 3 x 3 range
        size.nRowCount = 3;
        size.nRBCol = 2;
        EvInterface.getInterface().IGetChartRawData(0, 0).strCellDataList = "a\tb\tc";
        com.privenex.document.word.WordActivityTest.swipeOverTheBar(word);   // editing
        int[] at = new int[2];
        word.findViewById(IdRes.EvBaseView).getLocationInWindow(at);
        android.view.View page = word.getDocumentFragment().getView();
        for (long[] touch : new long[][] { { 0, 0 }, { 0, 10 }, { 1000, 1000 }, { 1000, 1010 }, { 1100, 1100 }, { 1100, 1110 } }) {   // a tap selects the chart, a double tap edits its data
            page.dispatchTouchEvent(MotionEvent.obtain(touch[0], touch[1], touch[0] == touch[1] ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, at[0] + 50, at[1] + 50, 0));
            if (touch[1] == 10) ShadowLooper.shadowMainLooper().idle();
        }
        ShadowLooper.shadowMainLooper().idle();
        ChartDataActivity sheet = Robolectric.buildActivity(ChartDataActivity.class, shadowOf(word).getNextStartedActivity()).setup().get();
        com.dalvavio.smenc.Tap.on(sheet.findViewById(10202)); // first data cell (10101, where the axis row and column meet, is off)
        ((EditText) sheet.findViewById(IdRes.editText1)).setText("42");
        com.dalvavio.smenc.Tap.on(sheet.findViewById(IdRes.activie_done_button));
        assertTrue(sheet.isFinishing());
        EV.CHART_BWP_CELL_EDIT_DATA sent = ((EV.CHART_BWP_SET_VALUE) EvInterface.getInterface().ILastCall("IChartBWPSetValueEx")[0]).pDataArray[0];
        assertEquals("1,1,42", sent.nRow + "," + sent.nCol + "," + sent.szValue);
    }
}
