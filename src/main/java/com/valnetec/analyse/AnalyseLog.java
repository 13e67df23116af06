/*
 * Sends the analyse package's debug, info and error messages to the matching CCLog level.
 */
package com.valnetec.analyse;

import com.valnetec.android.http.CCLog;

public class AnalyseLog {

    public static void debug(String msg) {
        CCLog.d(msg);
    }

    public static void info(String msg) {
        CCLog.i(msg);
    }

    public static void error(String msg) {
        CCLog.e(msg);
    }
}
