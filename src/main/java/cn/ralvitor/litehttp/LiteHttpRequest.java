/*
 * Builds a configured request through Builder and runs it on a background thread pool owned by the
 * instance, passing the stored URL, method and params to BaseRequest.request(). Adding params
 * switches the method to POST, a save path switches the type to download, and build() fills
 * defaults. Headers are managed through the static map shared with every request.
 */
package cn.ralvitor.litehttp;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class LiteHttpRequest extends BaseRequest {
    /**
     * A cached pool per instance; each execute() call runs a separate request on a reused or new
     * thread.
     */
    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();
    private String mUrl;
    private Method mMethod;
    private Map<String, Object> mParams;

    public static class Builder {
        String url;
        Method method = Method.GET;
        int executeType;
        Map<String, Object> params;
        {
            params = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
        }
        ResponseListener listener;
        String fileSavePath;
        int mConnectionTimeout;
        JSONArray jsonArray;
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(Method method) {
            this.method = method;
            return this;
        }

        public Builder executeType(int type) {
            executeType = type;
            return this;
        }

        /**
         * Any param call switches to POST; a later method(GET) puts it back, and then the params
         * are not sent because execute passes null for GET.
         */
        public Builder param(String key, String value) {
            params.put(key, value);
            method = Method.POST;
            return this;
        }

        public Builder params(HashMap<String, Object> params){
            this.params.putAll(params);
            method = Method.POST;
            return this;
        }

        public Builder responseListener(ResponseListener listener){
            this.listener = listener;
            return this;
        }

        public Builder fileSavePath(String fileSavePath) {
            this.fileSavePath = fileSavePath;
            executeType = EXECUTE_TYPE_DOWNLOAD;
            return this;
        }

        public Builder connectionTimeout(int connectionTimeout) {
            mConnectionTimeout = connectionTimeout;
            return this;
        }

        public Builder jsonArray(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            return this;
        }

        /**
         * Type 0 (never set) becomes EXECUTE_TYPE_JSON and a timeout of 0 becomes 10000 ms, so a
         * plain build expects a JSONObject result.
         */
        public LiteHttpRequest build() {
            if(executeType == 0) {
                executeType = EXECUTE_TYPE_JSON;
            }
            if(mConnectionTimeout == 0) {
                mConnectionTimeout = 10000;
            }
            return new LiteHttpRequest(this);
        }
    }

    public LiteHttpRequest(Builder builder) {
        this.mResponseListener = builder.listener;
        this.mUrl = builder.url;
        this.mMethod = builder.method;
        this.mParams = builder.params;
        this.mExecuteType = builder.executeType;
        this.mDownFilePath = builder.fileSavePath;
        this.mConnectionTimeout = builder.mConnectionTimeout;
        this.mJsonArray = builder.jsonArray;
    }

    /**
     * Static: the header applies to all requests, including ones already built, until
     * removeHeader.
     */
    public static void addHeader(String name, String value) {
        sHeaders.put(name, value);
    }

    public void removeHeader(String name) {
        if (name == null) {
            return;
        }
        sHeaders.remove(name);
    }

    /**
     * Clears the listener so later callbacks are skipped; the connection itself keeps running to
     * completion.
     */
    public void cancelHttp() {
        mResponseListener = null;
    }

    public void execute() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A null method runs nothing.
                if (mMethod == Method.GET) {
                    request(mUrl, Method.GET, null);
                } else if (mMethod == Method.POST) {
                    request(mUrl, Method.POST, mParams);
                }
            }
        });
    }
}
