/*
 * Base for HTTP requests. It holds an id drawn at construction, a retry count and two timeouts in
 * milliseconds, and leaves the method, url, body and response parsing to subclasses.
 */
package com.valnetec.android.http;

import org.apache.http.HttpEntity;

public abstract class CCHttpRequest {
    protected static final int CONNECTTION_TIMEOUT = 5000;
    protected static final int RETRY_COUNT = 1;
    protected static final int SOCKET_TIMEOUT = 20000;

    private int mId = CCHttpRequestIdGenerator.generateRequestId();
    private int mRetry;
    private int mCTimeout;
    private int mSTimeout;

    /**
     * Out-of-range values fall back to defaults: a retry count of 1 or less becomes 1, and a
     * timeout under 1000 becomes 5000 for connecting and 20000 for the socket. Example: (0, 500,
     * 30000) gives 1, 5000, 30000.
     */
    public CCHttpRequest(int retrycount, int cTimeout, int sTimeout) {
        mRetry = (retrycount > 1) ? retrycount : RETRY_COUNT;
        mCTimeout = (cTimeout >= 1000) ? cTimeout : CONNECTTION_TIMEOUT;
        mSTimeout = (sTimeout >= 1000) ? sTimeout : SOCKET_TIMEOUT;
    }

    public CCHttpRequest(int retrycount, int timeout) {
        this(retrycount, timeout, timeout);
    }

    public CCHttpRequest(int retrycount) {
        this(retrycount, CONNECTTION_TIMEOUT, SOCKET_TIMEOUT);
    }

    public CCHttpRequest() {
        this(RETRY_COUNT, CONNECTTION_TIMEOUT, SOCKET_TIMEOUT);
    }

    public int getRetryCount() {
        return mRetry;
    }

    public int getConnecttionTomeOut() {
        return mCTimeout;
    }

    public int getSocketTimeOut() {
        return mSTimeout;
    }

    public int getmId() {
        return mId;
    }

    public final static int GET = 1;
    public final static int POST = 2;
    public abstract int getmMethod();

    public abstract String getmUrl();

    public abstract String getExtData();

    public abstract HttpEntity getHttpEntity();


    public abstract String parseNetworkResponse(CCHttpResponse response);

}
