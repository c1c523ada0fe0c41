package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A conditional format rule's value, edited in its one-input screen (a workbook's conditional format screen, its Greater than) and returned as SheetCFData. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
public class SheetCFOneInputActivityTest {

    @Test
    public void theSignToggleTurnsANegativeRuleValuePositive() throws Exception {
        SheetEditorFragment book = (SheetEditorFragment) com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "values.xlsx", new byte[] { 'P', 'K', 3, 4 }).get().getDocumentFragment();
        book.onViewEvent(50, 0, 0, 0, 0, null);   // the engine asks for the conditional format screen (README: nothing else opens it)
        SheetCFActivity rules = Robolectric.buildActivity(SheetCFActivity.class, shadowOf(book.getActivity()).getNextStartedActivityForResult().intent).setup().get();
        android.widget.GridView highlight = rules.findViewById(IdRes.grid_conditional_cell_highlight);
        com.dalvavio.smenc.Tap.on(highlight.getChildAt(0).findViewById(IdRes.ib_conditional_icon));   // Greater than
        Intent intent = shadowOf(rules).getNextStartedActivityForResult().intent;
        assertEquals(StringIds.dm_conditional_format_greater_than, intent.getIntExtra("key_title_text", 0));
        SheetCFOneInputActivity activity = Robolectric.buildActivity(SheetCFOneInputActivity.class, intent).setup().get();
        ((android.widget.EditText) activity.findViewById(IdRes.edit_num)).setText("30");   // typed
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.plus_minus_toggle_image_button_1));   // minus
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.plus_minus_toggle_image_button_1));   // and plus again
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.common_actionbar_image_button));   // the bar's done
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SheetCFData data = shadowOf(activity).getResultIntent().getParcelableExtra("key_sheet_cf_data");
        assertEquals(30, data.getRuleValue());
    }
}
