package com.privenex.document.sheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** The spreadsheet editor, opened on an .xlsx the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class SheetActivityTest {

    private org.robolectric.android.controller.ActivityController<SheetActivity> controller;

    /** The editor is closed after each test, so the next open finds no document left open. */
    @org.junit.After
    public void close() {
        if (controller != null)
            controller.pause().stop().destroy();
        // the file provider's paths, kept by the platform for the process, name this test's folders
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
    }

    @org.junit.Rule public org.junit.rules.TestName test = new org.junit.rules.TestName();

    /** A workbook (named after the test, as the container's file entries outlive a test) tapped in the container's file list. */
    private SheetEditorFragment open() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, test.getMethodName() + ".xlsx", new byte[] { 'P', 'K', 3, 4 });
        return (SheetEditorFragment) controller.get().getDocumentFragment();
    }

    /** The cell field tapped and text typed into it by the keyboard; the field returned. */
    private static EditText typeInTheCell(SheetEditorFragment sheet, String text) {
        EditText cell = sheet.getView().findViewById(R.id.sheet_function_edit);
        com.dalvavio.smenc.Tap.on(cell);
        cell.requestFocus();
        cell.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(text, 1);
        return cell;
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void afterTypingInACellBackClosesTheKeyboardAndThenAsksToSave() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "typed.xlsx", new byte[] { 'P', 'K', 3, 4 });
        SheetEditorFragment sheet = (SheetEditorFragment) controller.get().getDocumentFragment();
        EditText cell = typeInTheCell(sheet, "42");
        cell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));   // the keyboard's Enter puts it in the cell
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("", cell.getText().toString());   // the field shows the next cell's content
        assertTrue(EvInterface.getInterface().IDocumentModified_Editor());
        typeInTheCell(sheet, "Total");
        assertTrue(sheet.isKeyboardAllowed());
        cell.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));   // Back, while the keyboard is up
        ShadowLooper.shadowMainLooper().idle();
        assertFalse(sheet.isKeyboardAllowed());   // the keyboard is closed and the cell left
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.back(controller.get());
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(controller.get().getFragmentManager().findFragmentByTag(com.privenex.common.dialog.DialogViewType.SAVE.getString()) != null);   // the save prompt
    }

    /** Typing in a cell, the phone is turned: the sheet keeps the typed text, the formula bar and the action bar. */
    @Test
    public void phoneTurnedWhileTypingInACellKeepsTheFormulaBar() throws Exception {
        SheetEditorFragment sheet = open();
        EditText cell = typeInTheCell(sheet, "42");
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");   // the phone is turned
        controller.configurationChange();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("42", cell.getText().toString());
        assertTrue(sheet.getView().findViewById(R.id.sheet_function_save_button).isShown());   // Line break
        assertTrue(controller.get().findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_save).isShown());
    }

    /** The bar of a workbook from the container, upright and sideways: every button seen and reached, File opens the file menu. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarIsReachedAndFileOpensTheFileMenu() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "bar.xlsx", new byte[] { 'P', 'K', 3, 4 });
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(controller.get(), false);
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w891dp-h411dp-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void everyButtonOfTheBarIsReachedAndFileOpensTheFileMenuSideways() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "bar-sideways.xlsx", new byte[] { 'P', 'K', 3, 4 });
        com.dalvavio.smenc.OfficeRoute.barsAndFileMenu(controller.get(), false);
    }

    @Test
    public void lineBreakButtonOfTheCellFieldBreaksTheTextAtTheCaret() throws Exception {
        SheetEditorFragment sheet = open();
        EditText cell = typeInTheCell(sheet, "Total");
        android.view.View lineBreak = sheet.getView().findViewById(R.id.sheet_function_save_button);
        assertEquals("Line break", lineBreak.getContentDescription());
        com.dalvavio.smenc.Tap.on(lineBreak);
        assertEquals("Total" + System.lineSeparator(), cell.getText().toString());
        assertEquals(cell.getText().length(), cell.getSelectionStart());   // the caret after the break
    }

    /** Upright, the keypad under the formula bar: its operator and number rows are tapped as drawn, the Keypad button hides it. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
    public void formulaIsTypedOnTheKeypadAndKeypadHidesIt() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "keypad.xlsx", new byte[] { 'P', 'K', 3, 4 });
        View root = controller.get().getDocumentFragment().getView();
        EditText cell = root.findViewById(R.id.sheet_function_edit);
        com.dalvavio.smenc.Tap.on(cell);
        cell.requestFocus();
        for (int key : new int[] { R.id.fx_toolbar_btn_01, R.id.fx_toolbar_btn_next_01, R.id.fx_toolbar_btn_02, R.id.fx_toolbar_btn_next_02 })
            com.dalvavio.smenc.Tap.on(root.findViewById(key));   // =, 1, +, 2
        assertEquals("=1+2", cell.getText().toString());
        View keypad = root.findViewById(R.id.fx_keypad_btn);
        assertEquals("Keypad", keypad.getContentDescription());
        com.dalvavio.smenc.Tap.on(keypad);
        assertFalse(root.findViewById(R.id.fx_keypad_toolbar).isShown());
    }

    @Test
    public void formulaTypedInTheCellIsEnteredWithEnter() throws Exception {
        SheetEditorFragment sheet = open();
        EditText cell = typeInTheCell(sheet, "=SUM(1,2)");
        assertTrue(sheet.isFormulaInput());
        cell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("=SUM(1,2)", sheet.getEditingText());
        assertEquals(android.view.View.GONE, sheet.getCellEditLayout().getVisibility());
    }

    @Test
    public void workbookIsSavedUnderANewName() throws Exception {
        SheetEditorFragment sheet = open();
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(sheet.getActivity(), StringIds.dm_save_as);
        Intent saveAs = shadowOf(sheet.getActivity()).getNextStartedActivity();   // the container's save screen
        File docs = new File(android.os.Environment.getExternalStorageDirectory(), "Docs"), copy = new File(docs, "copy.xlsx");
        shadowOf(sheet.getActivity().getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // granted at an earlier ask
        com.privenex.document.function.save.DocumentSaveFunctionTest.saveAs(sheet.getActivity(), saveAs, copy.getName(), docs.getParentFile(), docs);
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> copy.length() == 4);
        assertArrayEquals(new byte[] { 'P', 'K', 3, 4 }, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void functionPickedThroughTheCellMenuStartsTheCellEdit() throws Exception {
        SheetEditorFragment sheet = open();
        com.dalvavio.smenc.Tap.on(sheet.getView().findViewById(R.id.sheet_function_button));
        ViewGroup menu = (ViewGroup) shadowOf(sheet.getActivity().getApplication()).getLatestPopupWindow().getContentView();
        com.dalvavio.smenc.Tap.on(menu.getChildAt(5));   // the functions row
        ListView list = (ListView) shadowOf(sheet.getActivity().getApplication()).getLatestPopupWindow().getContentView();
        com.dalvavio.smenc.Tap.row(list, 0);
        assertEquals("SUM", sheet.getEditingText());
        assertEquals("SUM", ((EditText) sheet.getView().findViewById(R.id.sheet_function_edit)).getText().toString());
    }

    @Test
    public void typedFunctionNameIsSuggestedAndCompleted() throws Exception {
        SheetEditorFragment sheet = open();
        EditText cell = sheet.getView().findViewById(R.id.sheet_function_edit);
        com.dalvavio.smenc.Tap.on(cell);
        cell.requestFocus();
        android.view.inputmethod.InputConnection keyboard = cell.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keyboard.commitText("=", 1);   // the keyboard types
        keyboard.commitText("AV", 1);
        ListView suggestions = sheet.getView().findViewById(R.id.function_list);
        assertEquals(1, suggestions.getCount());
        com.dalvavio.smenc.Tap.row(suggestions, 0);
        assertEquals("=AVERAGE()", sheet.getFormulaText());
        // the guide shows the picked function's arguments
        assertEquals("AVERAGE(number1, number2, ...)", ((TextView) sheet.getView().findViewById(R.id.textview_guide)).getText().toString());
    }

    @Test
    public void findBarFindsAndReplacesInTheSheet() throws Exception {
        SheetEditorFragment sheet = open();
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        com.dalvavio.smenc.Tap.on(sheet.getActivity().findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_find));   // Find in the bar
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        ((EditText) sheet.getActivity().findViewById(R.id.find_edit)).setText("north");
        com.dalvavio.smenc.Tap.on(sheet.getActivity().findViewById(R.id.find_button));
        assertEquals("north", engineCall("ISheetFindReplace")[0]);
        com.dalvavio.smenc.Tap.row(sheet.getActivity().findViewById(R.id.find_option_list), 1);
        EditText replace = sheet.getActivity().findViewById(R.id.replace_dst_edit);
        assertTrue(replace.isShown() && "Replace".equals(replace.getHint().toString()));   // the second field says what it is for
        replace.setText("south");
        com.dalvavio.smenc.Tap.on(sheet.getActivity().findViewById(R.id.find_button));
        assertEquals("south", engineCall("ISheetFindReplace")[1]);
    }

    @Test
    public void findAndReplaceInTheBarsMenuOpensTheFindBar() throws Exception {
        SheetEditorFragment sheet = open();
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        com.dalvavio.smenc.Tap.on(sheet.getActivity().findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_menu));
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(shadowOf(sheet.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(4));
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(sheet.getActivity().findViewById(R.id.find_edit).isShown());
    }

    private static Object[] engineCall(String name) {
        return EvInterface.getInterface().ILastCall(name);
    }

    /** Add sheet, twice: each new sheet's tab shows its name and is the one marked; a tap on the first tab goes back to it. */
    @Test
    public void sheetTabBarAddButtonAppendsASheet() throws Exception {
        SheetEditorFragment sheet = open();
        ViewGroup tabs = sheet.getActivity().findViewById(R.id.sheet_tab);
        for (int added = 1; added <= 2; added++) {
            com.dalvavio.smenc.Tap.on(sheet.getActivity().findViewById(R.id.sheet_tab_add_button));
            assertArrayEquals(new Object[] { 0, null, added, 0, 0, 0, 0 }, engineCall("ISheetEdit"));   // after the last sheet
            ShadowLooper.shadowMainLooper().idle();
            assertEquals(added + 1, tabs.getChildCount());
            TextView name = tabs.getChildAt(added).findViewById(R.id.text_sheet_name);
            assertEquals("Sheet" + (added + 1), name.getText().toString());
            assertTrue(name.isShown() && name.getHeight() > 0 && tabs.getChildAt(added).isSelected() && !tabs.getChildAt(0).isSelected());
        }
        com.dalvavio.smenc.Tap.on(tabs.getChildAt(0));
        assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
        assertTrue(tabs.getChildAt(0).isSelected() && !tabs.getChildAt(2).isSelected());
        View formulaBar = sheet.getActivity().findViewById(R.id.sheet_function_edit);
        assertFalse(formulaBar.isShown());   // hidden by Add sheet, as the code has it
        tapSheet(sheet, 150, 50, 1000);
        tapSheet(sheet, 150, 50, 1100);   // a double tap on a cell edits it, the formula bar shown
        assertTrue(formulaBar.isShown() && formulaBar.getHeight() > 0);
    }

    /** A double tap on a workbook's chart opens its chart data screen; a value typed in a cell there is sent to that cell on Done after the phone turns. */
    @Test
    public void doubleTapOnAChartOpensItsData() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "chart.xlsx", workbook("xl/worksheets/sheet1.xml",
                "<worksheet><sheetData/></worksheet>", "xl/charts/chart1.xml", "<c/>"));
        SheetEditorFragment sheet = (SheetEditorFragment) controller.get().getDocumentFragment();
        tapSheet(sheet, 50, 50, 1000);
        tapSheet(sheet, 50, 50, 1100);
        Intent data = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(com.privenex.polarisoffice6.common.ChartDataActivity.class.getName(), data.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<com.privenex.polarisoffice6.common.ChartDataActivity> screen =
                Robolectric.buildActivity(com.privenex.polarisoffice6.common.ChartDataActivity.class, data).setup();
        com.dalvavio.smenc.Tap.on(screen.get().findViewById(10202));   // B2
        ((EditText) screen.get().findViewById(R.id.editText1)).setText("42");
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");   // the phone is turned with the screen open
        controller.configurationChange();
        screen.configurationChange();
        com.dalvavio.smenc.Tap.on(screen.get().findViewById(R.id.activie_done_button));
        com.privenex.office.evengine.EV.CHART_BWP_CELL_EDIT_DATA[] sent = ((com.privenex.office.evengine.EV.CHART_BWP_SET_VALUE) EvInterface.getInterface().ILastCall("IChartBWPSetValueEx")[0]).pDataArray;
        assertEquals("1:1,1,42", sent.length + ":" + sent[0].nRow + "," + sent[0].nCol + "," + sent[0].szValue);
    }

    /** An .xlsx made of the parts given (name, then text). */
    private static byte[] workbook(String... parts) throws java.io.IOException {
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(file)) {
            for (int i = 0; i < parts.length; i += 2) {
                zip.putNextEntry(new java.util.zip.ZipEntry(parts[i]));
                zip.write(parts[i + 1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return file.toByteArray();
    }

    /** A tap on the sheet at (x, y) px of the document's view (the stand-in lays its cells 100 x 30 px from its top left). */
    private static void tapSheet(SheetEditorFragment sheet, int x, int y) {
        tapSheet(sheet, x, y, 0);
    }

    /** The same, the touch going down at the given time (ms): two close in time make a double tap. */
    private static void tapSheet(SheetEditorFragment sheet, int x, int y, long time) {
        View surface = sheet.getActivity().findViewById(R.id.EvBaseView);
        int[] at = new int[2], root = new int[2];
        surface.getLocationInWindow(at);
        sheet.getView().getLocationInWindow(root);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(surface.isShown() && surface.getGlobalVisibleRect(shown) && shown.contains(at[0] + x, at[1] + y));
        for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP })
            sheet.getView().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 10, action, at[0] - root[0] + x, at[1] - root[1] + y, 0));
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void validationListOfTheCellPutsThePickedEntryInIt() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "answers.xlsx", workbook("xl/worksheets/sheet1.xml",
                "<worksheet><sheetData/><dataValidations count=\"1\"><dataValidation type=\"list\" sqref=\"A2\"><formula1>\"yes,no\"</formula1></dataValidation></dataValidations></worksheet>"));
        SheetEditorFragment sheet = (SheetEditorFragment) controller.get().getDocumentFragment();
        tapSheet(sheet, 85, 45);   // A2's list button
        com.dalvavio.smenc.Tap.row(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("no", engineCall("ISheetDataValidationDropDownInput")[0]);
    }

    /** A workbook filtered on column B: its header's filter button lists the column's values, and A-Z sorts the column. */
    @Test
    public void filterButtonOfAFilteredColumnListsItsValuesAndSortsIt() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "regions.xlsx", workbook("xl/worksheets/sheet1.xml",
                "<worksheet><sheetData><row r=\"1\"><c r=\"B1\" t=\"inlineStr\"><is><t>Region</t></is></c></row>"
                + "<row r=\"2\"><c r=\"B2\" t=\"s\"><v>0</v></c></row><row r=\"3\"><c r=\"B3\" t=\"s\"><v>1</v></c></row></sheetData>"
                + "<autoFilter ref=\"B1:B3\"/></worksheet>",
                "xl/sharedStrings.xml", "<sst><si><t>north</t></si><si><t>south</t></si></sst>"));
        SheetEditorFragment sheet = (SheetEditorFragment) controller.get().getDocumentFragment();
        tapSheet(sheet, 185, 15);   // B1's filter button
        ListView values = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, values.getCount());
        assertEquals("south", values.getAdapter().getItem(1));
        com.dalvavio.smenc.Tap.on(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));   // A-Z
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, engineCall("ISheetFilterCommand")[0]);
        assertEquals(1, engineCall("ISheetFilterCommand")[1]);   // column B
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void alignmentPickedInTheCellPanelOfTheSelectedCellReachesTheEngine() throws Exception {
        SheetEditorFragment sheet = open();
        View surface = sheet.getActivity().findViewById(R.id.EvBaseView);
        int[] at = new int[2];
        surface.getLocationInWindow(at);
        for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP })   // a touch selects the cell under it
            surface.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, action, at[0] + 50, at[1] + 50, 0));
        ShadowLooper.shadowMainLooper().idle();
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        com.dalvavio.smenc.Tap.on(sheet.getActivity().findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_property));
        ShadowLooper.shadowMainLooper().idle();
        View panel = ((com.privenex.document.command.DocEditFunction) sheet.getDocFunction()).getPanel().findPanel(5);   // the cell panel
        com.dalvavio.smenc.Tap.on(panel.findViewById(R.id.btn_horizontal_align).findViewById(R.id.button_02));   // centred
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(2L, engineCall("TextAttr10")[0]);
        com.dalvavio.smenc.Tap.on(panel.findViewById(R.id.cell_style_button_02));   // the "bad" cell style
        assertEquals(27, engineCall("ICellStyle")[0]);
        com.dalvavio.smenc.Tap.on(panel.findViewById(R.id.table_border01).findViewById(R.id.button_02));   // the outside borders (All is off for a single cell)
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(15 | 0xe00, engineCall("CellProperty")[0]);
        com.dalvavio.smenc.Tap.on(panel.findViewById(R.id.slide_btn_wrap_text));
        assertEquals(1L, engineCall("TextAttr17")[0]);
        int[] ids = { R.id.anchor_sheet_text_alignment, R.id.btn_horizontal_align, R.id.anchor_sheet_text_control, R.id.slide_btn_wrap_text, R.id.anchor_fill, R.id.fontColorSelection, R.id.anchor_line, R.id.tableLine, R.id.anchor_border, R.id.table_border01 },
                words = { R.string.dm_align, 0, R.string.dm_arrange_wrap, 0, R.string.dm_fill, 0, R.string.dm_line, 0, R.string.dm_border, 0 };
        for (int i = 0, top = -1, y[] = new int[2]; i < ids.length; top = y[1], i += 1) {   // each heading reads its word over its kit
            panel.findViewById(ids[i]).getLocationOnScreen(y);
            assertTrue(y[1] > top && (words[i] == 0 || sheet.getString(words[i]).equals(((TextView) panel.findViewById(ids[i])).getText().toString())));
        }
        com.dalvavio.smenc.Tap.on(sheet.getView().findViewById(R.id.sheet_function_edit));   // the formula field beside the open panel
        assertFalse(panel.isShown());   // typing in the cell closes the panel
    }

    /** On a phone a tap on a commented cell opens the memo box over the foot of the sheet, as wide as the sheet and saying Memo. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void memoBoxOfACommentedCellIsShownOnAPhone() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "memo-phone.xlsx", workbook("xl/worksheets/sheet1.xml", "<worksheet><sheetData/></worksheet>",
                "xl/comments1.xml", "<comments><commentList><comment ref=\"A1\"><text><t>check</t></text></comment></commentList></comments>"));
        SheetEditorFragment sheet = (SheetEditorFragment) controller.get().getDocumentFragment();
        tapSheet(sheet, 30, 15);   // A1, which has a comment
        View memo = sheet.getView().findViewById(R.id.memo_view), surface = sheet.getActivity().findViewById(R.id.EvBaseView);
        EditText text = (EditText) ((ViewGroup) memo).getChildAt(0);
        assertTrue(memo.isShown() && memo.getWidth() == surface.getWidth() && memo.getBottom() == surface.getBottom());
        assertEquals("Memo", text.getHint().toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void memoDeletedInTheMemoDialogIsDeletedInTheEngine() throws Exception {
        controller = com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "memo.xlsx", workbook("xl/worksheets/sheet1.xml", "<worksheet><sheetData/></worksheet>",
                "xl/comments1.xml", "<comments><commentList><comment ref=\"A1\"><text><t>check</t></text></comment></commentList></comments>"));
        SheetEditorFragment sheet = (SheetEditorFragment) controller.get().getDocumentFragment();
        tapSheet(sheet, 30, 15);   // A1, which has a comment
        com.dalvavio.smenc.Tap.on(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.privenex.polarisoffice6.IdRes.memo_delete_btn));   // shown while the sheet is edited
        assertEquals(1, EvInterface.getInterface().ILastCall("MemoCommand")[0]);
    }
}
