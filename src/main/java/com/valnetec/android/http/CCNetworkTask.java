package com.valnetec.android.http;

import android.os.Handler;

/**
 * One request on its own thread; the answer goes to the handler's looper, then the engine is told
 * the request is complete.
 */
public class CCNetworkTask extends Thread {

    private final CCHttpRequest mRequest;
    private final Handler mHandler;
    private final ICCHttpResponseHandler mResponseHandler;
    private final ICCHttpEngineInterface mEngine;
    /**
     * Volatile because it is set from any thread and read on the handler's thread.
     */
    private volatile boolean mCanceled = false;

    public CCNetworkTask(CCHttpRequest request, Handler handler,
                         ICCHttpResponseHandler responseHandler, ICCHttpEngineInterface engine) {
        mRequest = request;
        mHandler = handler;
        mResponseHandler = responseHandler;
        mEngine = engine;
    }

    public CCHttpRequest getRequest() {
        return mRequest;
    }

    /**
     * The request still runs to its end, but its answer is not delivered.
     */
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public void run() {
        // performRequest already does the retries.
        final CCHttpResponse response = new CCBasicNetwork().performRequest(mRequest);
        // Parsed on this thread, not the handler's. A failed response is not parsed.
        final String parsed = response.isSuccess() ? mRequest.parseNetworkResponse(response) : null;

        // Posted even after a cancel. The cancel is checked on delivery, so a cancel made before
        // the post runs still suppresses the answer.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCanceled) {
                    return;
                }
                if (response.isSuccess()) {
                    mResponseHandler.onRequestSuccess(response, parsed);
                } else {
                    mResponseHandler.onRequestFail(response);
                }
            }
        });

        // Runs right after posting, so the engine can learn of completion before the answer is
        // delivered.
        mEngine.complete(mRequest.getmId());
    }
}
