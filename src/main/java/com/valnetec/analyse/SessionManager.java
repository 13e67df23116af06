package com.valnetec.analyse;

public class SessionManager {

    /**
     * Zero until startSession runs, so durations measured before that count from the epoch.
     */
    private static long sessionStart = 0;

    /**
     * Records the session start, in epoch seconds.
     */
    public static void startSession() {
        sessionStart = System.currentTimeMillis() / 1000;
    }

    public static long getSessionStart() {
        return sessionStart;
    }
}
