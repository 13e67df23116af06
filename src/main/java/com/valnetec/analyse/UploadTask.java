package com.valnetec.analyse;

import android.os.Message;

/**
 * Sends message "what" to the dispatcher, at the scheduled time if one is set, else at once.
 */
public class UploadTask implements Runnable {

    private final int what;
    /**
     * Zero means send at once, because any past time gives a delay of 0.
     */
    private long scheduledTime = 0;

    public UploadTask(int what) {
        this.what = what;
    }

    /**
     * Time in ms on the System.currentTimeMillis clock; a time already past sends at once.
     */
    public void setScheduledTime(long time) {
        scheduledTime = time;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = what;
        // Clamped at 0: a time 5000 ms past sends now, and a time 3000 ms ahead waits 3000 ms. The
        // delay is fixed when run() executes.
        long delay = Math.max(0, scheduledTime - System.currentTimeMillis());
        MessageDispatcher.getHandler().sendMessageDelayed(msg, delay);
    }
}
