/*
 * Collects the strings reported by one root check, such as the file paths found by
 * RootDetectorBase.checkSuFiles, and reports how many were added.
 */
package com.dalvavio.cloud.core.device;

import java.util.ArrayList;
import java.util.List;

public class RootDetectorResultItem {

    public enum RootDetectorResultType {
        SU,
        BUSYBOX,
        SU_FILES,
        ROOT_PACKAGES,
        NEED_ROOT_PACKAGES
    }


    /**
     * Duplicates are kept, so getResultCount equals the number of addResult calls.
     */
    private List<String> results = new ArrayList<>();

    public RootDetectorResultItem(RootDetectorResultType type) {

    }

    public void setDetected(boolean detected) {

    }

    public void addResult(String result) {
        results.add(result);
    }

    public int getResultCount() {
        return results.size();
    }

}
