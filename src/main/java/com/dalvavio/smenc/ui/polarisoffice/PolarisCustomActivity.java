package com.dalvavio.smenc.ui.polarisoffice;

import android.content.Intent;

import com.privenex.sdk.IUserCustomActivity;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.PolarisOfficeActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;

/**
 * Supplies the intents Polaris Office launches for its save actions. Both route the working file
 * to ImportFileActivity.
 */
public class PolarisCustomActivity implements IUserCustomActivity {

    private PolarisOfficeActivity officeActivity;

    public PolarisCustomActivity(PolarisOfficeActivity officeActivity) {
        this.officeActivity = officeActivity;
    }

    @Override
    public Intent getCustomActivity2(CUSTOM_TYPE custom_type) {
        DalvavioTrace.debug("PolarisCustomActivity", "getCustomActivity() called with: custom_type = [" + custom_type + "]");

        if (custom_type == CUSTOM_TYPE.SAVE) {
            String workingFilePath = officeActivity.getWorkingFilePath();
            Intent intent = new Intent(officeActivity, ImportFileActivity.class);
            intent.putExtras(officeActivity.getForwardExtras(new File(workingFilePath), true));
            intent.putExtra("fromPolaris", true);
            intent.setAction("com.dalvavio.smenc.save.new.file");
            return intent;
        } else if (custom_type == CUSTOM_TYPE.SAVEAS) {
            String workingFilePath = officeActivity.getWorkingFilePath();
            Intent intent = new Intent(officeActivity, ImportFileActivity.class);
            intent.putExtras(officeActivity.getForwardExtras(new File(workingFilePath), true));
            intent.putExtra("fromPolaris", true);
            intent.putExtra("provider", -1);
            // SAVEAS differs from SAVE only in provider -1 and this extra: the save screen sets the static flag
            // once the name is chosen (the office asks for this intent twice, and a cancelled save as leaves it).
            // PolarisEventDispatcher later reports the flag as the saveAs value.
            intent.putExtra("saveAs", true);
            intent.setAction("com.dalvavio.smenc.save.new.file");
            return intent;
        }
        // Any other type gets null.
        return null;
    }
}
