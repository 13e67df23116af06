/*
 * Lazily starts one HandlerThread and a Handler on its looper that passes every message it gets to
 * EventUploadHandler's singleton on that thread.
 */
package com.valnetec.analyse;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Owns the thread on which EventUploadHandler handles its messages.
 */
public class MessageDispatcher {

    private static Handler handler = null;

    /**
     * Synchronized so that two threads calling first cannot start two threads; the thread is
     * started before getLooper is asked for its looper.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AnalyseDispatcher");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    EventUploadHandler.getInstance().handleMessage(msg);
                }
            };
        }
        return handler;
    }
}
