/*
 * Each test opens a small RTF body through OfficeRoute into RtfActivity, keeps the activity in a
 * field, and gets back its EvBaseView. The touch and pinch helpers then feed that view synthetic
 * MotionEvents. The tests check the engine's document type and the viewer gesture processor. They
 * check that a one-finger drag keeps EngineAccessor active until release, and that closing two
 * fingers leaves the zoom at the config's minimum. Through the bar's popup menu, they check that
 * undo is hidden, that page move is disabled, that view settings opens a dialog, and that Print
 * shows a refusal toast once Reflow text is chosen. open must run first, because the menu steps
 * read the field it sets.
 */
package com.privenex.document.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.CommonGesture.EngineAccessor;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The read-only viewer the office launcher routes an RTF file to, on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
public class RtfActivityTest {

    /**
     * Set by open, read by the menu tests; null until open runs.
     */
    private RtfActivity activity;

    /** The RTF document tapped in the container's file list, followed into the viewer the office launcher routes it to. */
    private EvBaseView open(String name) throws Exception {
        activity = com.dalvavio.smenc.OfficeRoute.open(RtfActivity.class, name, "{\\rtf1 a}".getBytes()).get();
        // Checks the intent the activity was started with, not only the class that was built.
        assertEquals(RtfActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        return activity.findViewById(IdRes.EvBaseView);
    }

    /**
     * The down time is 0. ACTION_DOWN gets event time 0 and every other action 100, so a move or
     * release arrives 100 ms after the press.
     */
    private static void touch(EvBaseView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, action == MotionEvent.ACTION_DOWN ? 0 : 100, action, x, y, 0));
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 and finger tool type. Both pointers are at x
     * 240, pointer 0 at y0 and pointer 1 at y1.
     */
    private static void pinch(EvBaseView view, int action, float y0, float y1) {
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = 240;
            pc[i].y = i == 0 ? y0 : y1;
        }
        // Arguments after the coords: meta and button state 0, x and y precision 1, device 0, edge
        // flags 0, touchscreen source, flags 0; the event time is 50.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void documentOpensInTheViewer() throws Exception {
        EvBaseView view = open("a.rtf");
        // Both the type the engine reports and the gesture processor class must match, so the file
        // has to reach the viewer's path, not merely open.
        assertEquals(27, EvInterface.getInterface().IGetDocType());
        assertTrue(view.getGestureProc() instanceof ViewerGestureProc);
    }

    @Test
    public void dragKeepsTheEngineTouchOpenUntilRelease() throws Exception {
        EvBaseView view = open("b.rtf");
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // getX must read 120, the move's x, not the press's 10.
        touch(view, MotionEvent.ACTION_MOVE, 120, 200);
        assertTrue(EngineAccessor.isActive());
        assertEquals(120f, EngineAccessor.getX(), 0f);
        touch(view, MotionEvent.ACTION_UP, 120, 200);
        // The engine touch closes only on ACTION_UP.
        assertFalse(EngineAccessor.isActive());
    }

    @Test
    public void pinchZoomStopsAtTheEnginesSmallestZoom() throws Exception {
        EvBaseView view = open("c.rtf");
        // One finger goes down alone first. The shifted POINTER_DOWN then adds pointer index 1,
        // which starts at y 1300.
        touch(view, MotionEvent.ACTION_DOWN, 240, 100);
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 1300);
        pinch(view, MotionEvent.ACTION_MOVE, 150, 1250);
        // The gap between fingers shrinks from 1200 (1300 − 100) to 1100, then to 200. Closing
        // fingers zooms out, far enough to reach the lower bound.
        pinch(view, MotionEvent.ACTION_MOVE, 600, 800);
        pinch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 600, 800);
        EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
        // Equal to nMinZoom exactly: the zoom stops at the bound instead of going below it.
        assertEquals(config.nMinZoom, config.nZoomRatio);
    }

    @Test
    public void readOnlyViewerOffersNoUndoNorPageMoveOnOnePageAndItsViewSettingsOpenTheReflowChoices() throws Exception {
        open("e.rtf");
        // Runs main-looper tasks posted for up to one second, so the bar is set up before its
        // views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(android.view.View.GONE, activity.findViewById(IdRes.veiw_actionbar_undoredolayout).getVisibility());
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.actionbar_menu));
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is a popup window, reached through the application's latest popup.
        android.view.View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertFalse(menu.findViewById(297).isEnabled());   // page move: the document has one page
        // Item 121 is the view settings, as in the next test; tapping it shows a dialog.
        com.dalvavio.smenc.Tap.on(menu.findViewById(121));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void printIsRefusedWhileTheTextIsReflowed() throws Exception {
        open("d.rtf");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.actionbar_menu));
        shadowOf(Looper.getMainLooper()).idle();
        com.dalvavio.smenc.Tap.on(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(121));   // view settings
        android.app.AlertDialog choices = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first row must read Reflow text, so the tap on row 0 below picks it.
        assertEquals("Reflow text", ((android.widget.TextView) com.dalvavio.smenc.Tap.shownRow(choices.getListView(), 0)).getText().toString());
        com.dalvavio.smenc.Tap.row(choices.getListView(), 0);
        // The positive button applies the choice; idling lets the change run before the file menu
        // is opened.
        com.dalvavio.smenc.Tap.on(choices.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView file = com.dalvavio.smenc.OfficeRoute.barAndFileMenu(activity);   // the bar is still shown: its file button's menu
        // Each row whose adapter item matches the print label is tapped.
        for (int i = 0; i < file.getChildCount(); i++)
            if (activity.getString(StringIds.dm_print).equals(file.getAdapter().getItem(i).toString())) com.dalvavio.smenc.Tap.on(file.getChildAt(i));
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is checked as the latest toast's text against the resource string.
        assertEquals(activity.getString(StringIds.toastpopup_cannot_print_for_reflow_text), ShadowToast.getTextOfLatestToast());
    }
}
