/*
 * Holds the fixed company entry this build selects from the B2BConfig company list.
 */
package com.privenex.polarisoffice6;

import com.privenex.porting.B2BConfig;

public final class CompanyConfig {

    public static final B2BConfig.COMPANY_LIST company = B2BConfig.COMPANY_LIST.DALVAVIO;
}
