package com.valnetec.analyse;

import com.valnetec.sdk.analyse.CCAnalyseSetting;

/**
 * Settings come from CCAnalyseSetting, which holds fixed values: there is nothing to load.
 */
public class AnalyseConfig {

    /**
     * Fixed here, unlike the other two limits, which are read from CCAnalyseSetting.
     */
    private static final int MAX_EVENTS_PER_FILE = 30;

    public static void init(String appId) {
    }

    public static void updateConfig() {
    }

    /**
     * Read from CCAnalyseSetting on every call, so a change there takes effect at once.
     */
    public static int getFileExpireSeconds() {
        return CCAnalyseSetting.getDiscardFileTime();
    }

    public static int getUploadIntervalSeconds() {
        return CCAnalyseSetting.getUploadInterval();
    }

    public static int getMaxEventsPerFile() {
        return MAX_EVENTS_PER_FILE;
    }
}
