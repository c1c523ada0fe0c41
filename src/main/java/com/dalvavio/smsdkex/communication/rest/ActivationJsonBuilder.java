/*
 * Supplies the app REST id and the unique device id from SdkRestConfig to ActivationRequestBase,
 * which ActivationHandler uses to build the activation request JSON.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.content.Context;

import app.rest.client.ActivationRequestBase;

public class ActivationJsonBuilder extends ActivationRequestBase {
    public ActivationJsonBuilder(Context context) {
        super(context);
    }

    @Override
    public String getAppRestId() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public String getUniqueDeviceId() {
        return SdkRestConfig.getInstance(getContext()).getUniqueDeviceId();
    }
}
