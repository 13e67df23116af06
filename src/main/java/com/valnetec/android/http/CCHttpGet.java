/*
 * A GET request whose query string is built from a parameter map, filled one entry at a time or
 * set as a whole. The response body is decoded as UTF-8 text.
 */
package com.valnetec.android.http;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;

public class CCHttpGet extends CCHttpRequest {
    private String mUrl = null;
    private Map<String, Object> mParams = null;

    public CCHttpGet(int retrycont, int ctimeout, int stimeout, String url) {
        super(retrycont, ctimeout, stimeout);

        mUrl = url;
    }

    public CCHttpGet(int retrycont, int timeout, String url) {
        super(retrycont, timeout);

        mUrl = url;
    }

    public CCHttpGet(int retrycont, String url) {
        super(retrycont);

        mUrl = url;
    }

    public CCHttpGet(String url) {
        mUrl = url;
    }

    @Override
    public int getmMethod() {
        return GET;
    }


    @Override
    public String getExtData() {
        return null;
    }

    /**
     * Each entry is appended as key=value followed by &, with the key left as is. For base url
     * base and params {a=1}, the result is base?a=1&. With no params, the url is returned
     * unchanged.
     */
    @Override
    public String getmUrl() {
        String ret = mUrl;
        // Values are URL-encoded (UTF-8); HashMap order is unspecified.
        if (mParams != null && mParams.size() != 0) {
            ret += "?";
            Set<String> keySet = mParams.keySet();
            for (String key : keySet) {
                Object val = mParams.get(key);
                ret += key + "=" + Uri.encode(String.valueOf(val)) + "&";
            }
        }

        return ret;

    }

    @Override
    public HttpEntity getHttpEntity() {
        return null;
    }


    /**
     * Stores the given map itself, so later addParam calls add to it, and a null map drops all
     * params.
     */
    public void setParams(Map<String, Object> params) {
        mParams = params;
    }


    /**
     * Decodes with UTF-8, falling back to the platform default charset if UTF-8 is refused.
     */
    @Override
    public String parseNetworkResponse(CCHttpResponse response) {

        String parsed;
        try {
            parsed = new String(response.getData(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return parsed;
    }

    public void addParam(String key, Object val) {
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
        }

        try {
            mParams.put(key, val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
