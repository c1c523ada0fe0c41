/*
 * Sends an unenrollment as a REST command. The target is the configured sync URL with "/unenroll"
 * appended, and both the app identifier and the REST configuration come from SdkRestConfig.
 * Success is decided only from the connection's last response, and the success and failure
 * callbacks do nothing.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.content.Context;

import app.rest.client.RestCommand;
import app.rest.client.ErrorInfo;
import app.rest.client.RestConnection;
import rest.contract.RestConfig;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Handler for unenroll
 */
public class UnenrollHandler extends RestCommand {

    protected static final String UNENROLL_PART = "/unenroll";

    public UnenrollHandler(Context context) {
        super(context);
    }

    @Override
    public String getAppIdentifier() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public String getSyncUrl() {
        // For example, a sync URL ending in "/sse" yields a target ending in "/sse/unenroll".
        return SdkRestConfig.getInstance(getContext()).getSyncUrl() + UNENROLL_PART;
    }

    @Override
    public boolean handleCommandResponse(RestConnection con) {
        // A missing last response counts as success; only a response that ErrorInfo flags as an
        // error returns false, after its message is logged.
        if (con.getLastResponse() != null && ErrorInfo.hasError(con.getLastResponse())) {
            DalvavioTrace.warn("REST", "Unenrollment failed. Cannot post unenrollment. " +
                    ErrorInfo.errorMessageFrom(con.getLastResponse()));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSuccess() {
        // nothing to do
    }

    @Override
    public void onFailure() {
        // nothing to do
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance(getContext());
    }
}
