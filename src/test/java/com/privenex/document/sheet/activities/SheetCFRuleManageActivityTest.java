package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rule manager, reached from a workbook's conditional format screen by its bar button: a rule's range is changed and written back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, shadows = SheetCFRuleManageActivityTest.PlatformBack.class)
public class SheetCFRuleManageActivityTest {

    @Test
    public void aRulesRangeChangedInItsScopeScreenIsWrittenBack() throws Exception {
        SheetEditorFragment book = (SheetEditorFragment) com.dalvavio.smenc.OfficeRoute.open(SheetActivity.class, "rules.xlsx", new byte[] { 'P', 'K', 3, 4 }).get().getDocumentFragment();
        EV.SHEET_EDIT_CFS_INFO sheet = new EV.SHEET_EDIT_CFS_INFO();
        sheet.nEditOption = 2;
        sheet.nCfListSize = 1;
        sheet.pCFList = new EV.SHEET_EDIT_C_F[] { new EV.SHEET_EDIT_C_F() };
        sheet.pCFList[0].pRangeText = "A1:B2"; // a greater-than-5 rule, as the engine lists it
        sheet.pCFList[0].containFormatOptionProperty.szCFRuleFormula1 = "=5";
        sheet.pCFList[0].containFormatOptionProperty.szCFRuleFormula2 = "";
        EvInterface.getInterface().ISetSheetEditCF(sheet);
        book.onViewEvent(50, 0, 0, 0, 0, null);   // the engine asks for the conditional format screen
        Intent cf = shadowOf(book.getActivity()).getNextStartedActivityForResult().intent;
        SheetCFActivity screen = Robolectric.buildActivity(SheetCFActivity.class, cf).setup().get();
        com.dalvavio.smenc.Tap.on(screen.findViewById(IdRes.common_actionbar_image_button));   // Manage rules

        Intent intent = shadowOf(screen).getNextStartedActivity();
        SheetCFRuleManageActivity manager = Robolectric.buildActivity(SheetCFRuleManageActivity.class, intent).setup().get();
        ListView rules = manager.findViewById(IdRes.lv_rule_list);
        assertEquals(1, rules.getAdapter().getCount());
        com.dalvavio.smenc.Tap.row(rules, 0);
        Intent scope = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals("A1:B2", scope.getStringExtra("CFRuleManageStartScope"));

        SheetCFScopeChangeActivity change = Robolectric.buildActivity(SheetCFScopeChangeActivity.class, scope).setup().get();
        android.widget.LinearLayout form = (android.widget.LinearLayout) ((android.view.ViewGroup) change.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText("C1:C9");
        com.dalvavio.smenc.Tap.on(form.getChildAt(1));
        shadowOf(manager).receiveResult(scope, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        com.dalvavio.smenc.Tap.back(manager);   // Back: the manager closes and writes its rules
        assertEquals("C1:C9", EvInterface.getInterface().IGetSheetEditCF().pCFList[0].pRangeText);
    }

    /** Back as the platform answers it for an activity over another in its task: it finishes through the activity's own finish() (Robolectric's marks it finished only). */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class PlatformBack extends org.robolectric.shadows.ShadowActivity {
        @org.robolectric.annotation.RealObject private Activity real;

        @org.robolectric.annotation.Implementation
        protected void onBackPressed() {
            real.finishAfterTransition();
        }
    }
}
