/*
 * Handler on the given looper that passes every message to CCExecute.handle. Constructing it
 * records the instance that getSingleton returns, which is null until then.
 */
package com.valnetec.sdk.analyse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CCExecuteHandler extends Handler {
	
    private static CCExecuteHandler mSingleton = null;
    
    public static CCExecuteHandler getSingleton() {
    	return mSingleton;
    }

    CCExecuteHandler(Looper looper) {
        super(looper);
        mSingleton = this;
    }

    @Override
    public void handleMessage(Message message) {
    	CCExecute.getSingleton().handle(message);
    }
}
