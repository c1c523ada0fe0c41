package com.privenex.sdk;

import android.content.Intent;

/**
 * The container's own screens for office actions: the intent to start instead of the office's
 * screen, or null to keep the office's.
 */
public interface IUserCustomActivity {

    enum CUSTOM_TYPE { SAVE, SAVEAS, PDFEXPORT, BACK }

    Intent getCustomActivity2(CUSTOM_TYPE type);
}
