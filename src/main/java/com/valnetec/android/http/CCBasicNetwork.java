/*
 * Performs one HTTP request with the Apache HttpClient, retrying failures and turning the outcome
 * into a CCHttpResponse. performRequest loops over sendMsg. Each sendMsg builds a fresh client
 * with the request's timeouts, sends GET or POST through sendHttpRequest, reads the body only on
 * success, and then shuts the client's connection manager down.
 */
package com.valnetec.android.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CCBasicNetwork implements ICCNetwork {

    /**
     * A status code accepted as success in addition to 200.
     */
    public static final int EC_OK = 212;

    @Override
    public CCHttpResponse performRequest(CCHttpRequest request) {

        // Sends until a success or until retries run out, so at most retryCount + 1 sends. With
        // retryCount 1, a failure at index 0 raises the index to 1, which is still allowed; a
        // second failure raises it to 2 and stops. The last response is returned either way.
        int retryCount = request.getRetryCount();
        int sendIndex = 0;
        CCHttpResponse response;
        do {
            System.out.println("send count" + sendIndex);
            response = sendMsg(request);
        } while (!response.isSuccess() && ++sendIndex <= retryCount);

        return response;

    }

    protected HttpClient initHttpClient(CCHttpRequest request) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams,
                request.getConnecttionTomeOut());
        HttpConnectionParams.setSoTimeout(httpParams,
                request.getSocketTimeOut());

        HttpConnectionParams.setTcpNoDelay(httpParams, true);

        return new DefaultHttpClient(httpParams);
    }

    protected HttpResponse sendHttpRequest(HttpClient httpClient,
                                           CCHttpRequest request) throws ClientProtocolException, IOException {
        HttpResponse response = null;
        // Any method other than GET or POST leaves the response null, which sendMsg turns into a
        // 400 result when it reads the status.
        int method = request.getmMethod();
        switch (method) {
            case CCHttpRequest.GET: {
                HttpGet get = new HttpGet(request.getmUrl());
                response = httpClient.execute(get);
            }
            break;

            case CCHttpRequest.POST: {
                HttpPost post = new HttpPost(request.getmUrl());
                HttpEntity entity = request.getHttpEntity();
                post.setEntity(entity);
                response = httpClient.execute(post);
            }
            break;
        }

        return response;
    }

    public CCHttpResponse sendMsg(CCHttpRequest request) {
        // 初始化httpclient
        HttpClient httpClient = initHttpClient(request);
        int statusCode = 0;
        boolean isSuccess = false;
        byte[] resultData = new byte[0];
        try {
            HttpResponse httpResponse = sendHttpRequest(httpClient, request);
            // 获取结果，并判断是否正常返回
            statusCode = httpResponse.getStatusLine().getStatusCode();
            isSuccess = (HttpStatus.SC_OK == statusCode || EC_OK == statusCode);

            CCLog.d("http ret status code " + statusCode);
            if (isSuccess) {
                // 读取数据
                HttpEntity entity = httpResponse.getEntity();
                resultData = getByteArray(request, entity);
            }
        } catch (Exception e) {
            isSuccess = false;
            statusCode = HttpStatus.SC_BAD_REQUEST;
            CCLog.e("http exception " + e.getMessage());

        } finally {
            if ((httpClient != null)
                    && (httpClient.getConnectionManager() != null)) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return new CCHttpResponse(isSuccess, statusCode,
                resultData);
    }

    /**
     * An absent entity yields an empty array rather than null.
     */
    public byte[] getByteArray(CCHttpRequest request, HttpEntity entity)
            throws IOException {
        byte[] ret = null;
        if (entity != null) {
            ret = EntityUtils.toByteArray(entity);
        } else {
            ret = new byte[0];
        }

        return ret;
    }
}
