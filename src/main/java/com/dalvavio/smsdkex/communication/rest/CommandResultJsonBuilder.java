/*
 * Builds command-result JSON through RestResultBuilder for a given RestConfig, tagging it with the
 * SDK app identifier.
 */
package com.dalvavio.smsdkex.communication.rest;

import rest.contract.RestConfig;
import app.rest.client.RestResultBuilder;

public class CommandResultJsonBuilder extends RestResultBuilder {

    public CommandResultJsonBuilder(RestConfig restConfig) {
        super(restConfig);
    }

    @Override
    public String getAppIdentifier() {
        return SdkRestConfig.getAppIdentifier();
    }
}
