/*
 * Receives callbacks from a worker thread and forwards each as a Message to a handler bound to a
 * looper, the main looper by default, where handleMessage calls the matching on* method.
 * BaseRequest calls the send methods; subclasses implement onSuccess and onFailure and may
 * override the rest. The same class also holds the Response value object, the charset parser used
 * to decode bodies, and MultiPartParam for file upload parts.
 */
package cn.ralvitor.litehttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * T must match the request's execute type, because onSuccess casts without checking: String for
 * STRING, JSONArray for JSONARRAY, File for DOWNLOAD and JSONObject otherwise.
 */
public abstract class ResponseListener<T> implements Handler.Callback {
    protected static final int MSG_SUCCESS = 0;
    protected static final int MSG_FAILURE = 1;
    protected static final int MSG_START = 2;
    protected static final int MSG_FINISH = 3;
    protected static final int MSG_PROGRESS = 4;

    /**
     * 该回调方法将被执行在Handler所在线程中（默认UI线程）
     * result 请求结果
     */
    public abstract void onSuccess(T result);
    /**
     * 该回调方法将被执行在Handler所在线程中（默认UI线程）
     * onFailure 请求服务器失败(connect timeout , 404,500……)
     */
    public abstract void onFailure(Throwable error);
    /**
     * 进度，下载
     */
    public void onProgress(long current, long total) { }
    /**
     * 开始请求前
     */
    public void onPreExecute() { }
    /**
     * 请求结束
     */
    public void onPostExecute() { }

    private WeakUIHandler handler;

    public ResponseListener() {
        this(null);
    }

    /**
     * A null looper falls back to the main looper, so the no-argument constructor delivers
     * callbacks there.
     */
    public ResponseListener(Looper looper) {
        Looper tmpLooper;
        if(looper == null) {
            tmpLooper = Looper.getMainLooper();
        } else {
            tmpLooper = looper;
        }

        handler = new WeakUIHandler(tmpLooper,this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS:
                Object[] objs = (Object[]) msg.obj;
                if (objs != null && objs.length >= 2) {
                    onProgress((Long) objs[0], (Long) objs[1]);
                }
                break;
            case MSG_SUCCESS:
                onSuccess((T) msg.obj);
                break;
            case MSG_FAILURE:
                onFailure((Throwable)msg.obj);
                break;
            case MSG_START:
                onPreExecute();
                break;
            case MSG_FINISH:
                onPostExecute();
                break;
        }
        return true;
    }


    final void sendProgressMessage(long byteSent, long byteTotal) {
        Object[] objs = new Object[2];
        objs[0] = byteSent;
        objs[1] = byteTotal;
        handler.sendMessage(obtainMessage(MSG_PROGRESS, objs));
    }


    final void sendSuccessMessage(T t) {
        handler.sendMessage(obtainMessage(MSG_SUCCESS, t));
    }

    final void sendFailureMessage(Throwable t) {
        handler.sendMessage(obtainMessage(MSG_FAILURE, t));
    }

    final void sendStartMessage(){
        handler.sendMessage(obtainMessage(MSG_START,null));
    }

    final void sendFinishMessage(){
        handler.sendMessage(obtainMessage(MSG_FINISH, null));
    }

    /**
     * Message.obtain takes a message from the global pool instead of allocating one.
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg = Message.obtain();
        msg.what = responseMessage;
        msg.obj = response;
        return msg;
    }

    /**
     * Returns which charset should be used when inferring a charset from the response headers.
     *
     * @param headers The response headers.
     * @return The parsed charset or the default charset if it was absent or invalid.
     */
    public static String parseCharset(Map<String,String> headers, String defaultCharset) {
        // Only parameters after the first ';' are checked, and the key must be exactly lowercase
        // charset with no spaces around '='. Example: "application/json; charset=GBK" gives GBK;
        // "text/plain" gives the default.
        String contentType = headers.get(BaseRequest.HEADER_CONTENT_TYPE);
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }



    /**
     * Holds the fully read body as bytes in the inputStream field, plus headers with one value per
     * name.
     */
    public static class Response {
        private int contentLength;
        private String contentEncoding;
        private String contentType;
        private byte[] inputStream;
        public Map<String, String> headers = Collections.synchronizedMap(new LinkedHashMap<String, String>());

        public int getContentLength() {
            return contentLength;
        }

        public void setContentLength(int contentLength) {
            this.contentLength = contentLength;
        }

        public String getContentEncoding() {
            return contentEncoding;
        }

        public void setContentEncoding(String contentEncoding) {
            this.contentEncoding = contentEncoding;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public byte[] getInputStream() {
            return inputStream;
        }

        public void setInputStream(byte[] inputStream) {
            this.inputStream = inputStream;
        }

        public void addHeader(String key, String value) {
            headers.put(key, value);
        }

    }

    public static class MultiPartParam {
        /**
         * Used when createByteParam is called without a file name; this name appears in the part's
         * Content-Disposition.
         */
        public static final String DEFAULT_FILENAME = "fileName.jpg";
        String mFileName;
        File mContent;
        String mFileType;

        /**
         * Private, so instances come only from the createByteParam factories.
         */
        private MultiPartParam(File content, String fileName, String fileType) {
            this.mContent = content;
            this.mFileType = fileType;
            this.mFileName = fileName;
        }

        public static MultiPartParam createByteParam(File content, String fileType) {
            return createByteParam(content, DEFAULT_FILENAME, fileType);
        }

        public static MultiPartParam createByteParam(File content, String fileName, String fileType) {
            return new MultiPartParam(content, fileName, fileType);
        }

        public String getFileName() {
            return mFileName;
        }

        public void setFileName(String fileName) {
            this.mFileName = fileName;
        }

        public File getContent() {
            return mContent;
        }

        public void setContent(File content) {
            this.mContent = content;
        }

        public String getFileType() {
            return mFileType;
        }

        public void setFileType(String fileType) {
            this.mFileType = fileType;
        }

    }

}
