package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A conditional format rule's value, edited in its one-input screen and returned as SheetCFData. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class SheetCFOneInputActivityTest {

    @Test
    public void theSignToggleTurnsANegativeRuleValuePositive() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SheetCFOneInputActivity.class)
                .putExtra("key_filed_get_value", "-12")
                .putExtra("key_title_text", StringIds.dm_conditional_format_between)
                .putExtra("key_description_text", StringIds.dm_conditional_format_between_description);
        SheetCFOneInputActivity activity = Robolectric.buildActivity(SheetCFOneInputActivity.class, intent).setup().get();
        ((android.widget.EditText) activity.findViewById(IdRes.edit_num)).setText("30");   // typed; the toggle beside it still shows minus
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.plus_minus_toggle_image_button_1));
        com.dalvavio.smenc.Tap.on(activity.findViewById(IdRes.common_actionbar_image_button));   // the bar's done
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SheetCFData data = shadowOf(activity).getResultIntent().getParcelableExtra("key_sheet_cf_data");
        assertEquals(30, data.getRuleValue());
    }
}
