/*
 * Copies the threat name, labs URI id and three category values out of an SXL4 URL result when
 * constructed, then turns them into an Sxl31QueryResult when toQueryResult is called. The risk
 * level becomes a threat status, and one universal category number is chosen from the stored
 * categories.
 */
package com.dalvavio.sxl4;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.api.UrlProtos;

public class UrlResultAdapter {
    private final String threatName;
    private final int labsUriId;
    private final CategoryProtos.Category.RiskLevel riskLevel;
    private final CategoryProtos.Category.ProductivityCategory productivityCategory;
    private final CategoryProtos.Category.UniversalCategory universalCategory;

    UrlResultAdapter( String lookupkey, UrlProtos.Url.Result result ) {
        threatName = result.getThreatName();
        labsUriId = result.getLabsUriId();
        riskLevel = result.getCategory().getRiskLevel();
        productivityCategory = result.getCategory().getProductivityCategory();
        universalCategory = result.getCategory().getUniversalCategory();
    }

    public Sxl31QueryResult toQueryResult() {
        Sxl31QueryResult.ThreatStatus threatStatus;

        // Risk levels other than the four named ones fall through to UNKNOWN.
        switch( riskLevel ) {
            case HIGH:
                threatStatus = Sxl31QueryResult.ThreatStatus.HIGH;
                break;
            case MEDIUM:
                threatStatus = Sxl31QueryResult.ThreatStatus.MEDIUM;
                break;
            case LOW:
                threatStatus = Sxl31QueryResult.ThreatStatus.LOW;
                break;
            case TRUSTED:
                threatStatus = Sxl31QueryResult.ThreatStatus.TRUSTED;
                break;
            default:
                threatStatus = Sxl31QueryResult.ThreatStatus.UNKNOWN;
                break;
        }

        // A positive universal category wins. Otherwise a positive productivity category is mapped
        // through ET14CatMapping. If neither is positive, or the mapping returns null, the
        // category stays 0.
        int universalCategory = 0;
        if( this.universalCategory.getNumber() > 0 ) {
            universalCategory = this.universalCategory.getNumber();
        }
        else if( productivityCategory.getNumber() > 0 ) {
            ET14CatMapping m = ET14CatMapping.getCategoryForProductivityCategory( productivityCategory.getNumber() );
            if( m != null ) {
                universalCategory = m.getUniversalCategory();
            }
        }

        // The labs URI id is passed as its decimal string, so id 42 becomes "42".
        return new Sxl31QueryResult( threatStatus, threatName, String.valueOf( labsUriId ), universalCategory );
    }

}
