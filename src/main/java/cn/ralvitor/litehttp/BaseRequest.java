/*
 * Performs one blocking HTTP exchange with HttpURLConnection and reports each stage to a
 * ResponseListener. request() opens and configures the connection. For POST it builds the whole
 * body in memory according to mExecuteType (form, JSON object, JSON array or multipart) and writes
 * it with a fixed length. processResponse() then routes a 2xx reply either to a file download with
 * progress or to a text/JSON decode. When a listener is set, it gets a start call first, success
 * or failure messages in between, and a finish call last; the field is re-read before each call,
 * so clearing it stops further callbacks. Request headers come from a static map shared by all
 * instances.
 */
package cn.ralvitor.litehttp;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
    public static final String UTF8 = "UTF-8";
    public static final String BINARY = "binary";
    public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
    public static final String CRLF = "\r\n";
    public static final String COLON_SPACE = ": ";
    public static final String SEMICOLON_SPACE = "; ";
    public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
    public static final String FORM_DATA = "form-data; name=\"%s\"";
    public static final String FILENAME = "filename=\"%s\"";
    public static final String BOUNDARY_PREFIX = "---------------------------";
    public static final String PREFIX = "--";
    public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data; charset=%s; boundary=%s";
    /**
     * The execute type selects both the request body format in createRequestBody and how the
     * result is delivered; any value other than STRING, JSONARRAY and DOWNLOAD yields a JSONObject
     * result.
     */
    public static final int EXECUTE_TYPE_STRING = 0x01;
    public static final int EXECUTE_TYPE_JSON = 0x02;
    public static final int EXECUTE_TYPE_DOWNLOAD = 0x03;
    public static final int EXECUTE_TYPE_JSONARRAY = 0x04;
    public static final int EXECUTE_TYPE_MULTIPART = 0x05;
    ResponseListener mResponseListener;
    /**
     * Static and synchronized: headers put here are sent by every request of every instance, in
     * insertion order, until removed.
     */
    protected static Map<String, String> sHeaders = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    String mDownFilePath;
    int mExecuteType;
    JSONArray mJsonArray;
    /**
     * Milliseconds, used for both the connect and the read timeout; under HttpURLConnection rules
     * zero means no timeout.
     */
    int mConnectionTimeout;
    private boolean mFollowRedirects = true;
    /**
     * Fixed per instance at construction from the current time in whole seconds, so every part of
     * one request and its closing delimiter share the same boundary.
     */
    private final String mBoundary = BOUNDARY_PREFIX + (int) (System.currentTimeMillis() / 1000);

    public enum Method {
        GET, POST
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
    }

    public boolean getFollowRedirects() {
        return mFollowRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        mFollowRedirects = followRedirects;
    }

    /**
     * Runs synchronously on the caller's thread; LiteHttpRequest calls it from its pool. Any
     * exception, including IO errors and a JSONException from parsing the body, becomes a failure
     * message, and the finally block always disconnects and sends the finish message. params is
     * only read for POST.
     */
    void request(String messageUrl, Method method, Map<String, Object> params) {
        HttpURLConnection httpURLConnection = null;
        try {
            if (mResponseListener != null) {
                mResponseListener.sendStartMessage();
            }

            httpURLConnection = buildURLConnection(messageUrl, method);

            if (method == Method.POST) {
                httpURLConnection.setDoOutput(true);
                // The body is built fully before anything is written because its length is needed
                // for Content-Length and fixed-length streaming, and because createRequestBody
                // also sets Content-Type, which must happen before getOutputStream connects.
                byte[] body = createRequestBody(httpURLConnection, mResponseListener, params);
                httpURLConnection.setRequestProperty("Content-Length", Long.toString(body.length));
                httpURLConnection.setFixedLengthStreamingMode(body.length);

                DataOutputStream request = new DataOutputStream(httpURLConnection.getOutputStream());
                request.write(body);
                request.close();
            }
            processResponse(httpURLConnection);
        } catch (Exception e) {
            if (mResponseListener != null) {
                mResponseListener.sendFailureMessage(e);
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (mResponseListener != null) {
                mResponseListener.sendFinishMessage();
            }
        }
    }

    /**
     * Only 200–299 counts as success; any other code, including a 3xx that was not followed, is
     * reported as a failure carrying the numeric code.
     */
    private void processResponse(HttpURLConnection httpURLConnection) throws IOException, JSONException {
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode >= HttpURLConnection.HTTP_OK
                && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            if (mExecuteType == EXECUTE_TYPE_DOWNLOAD) {
                processDownResponse(httpURLConnection);
            } else {
                processNormalResponse(httpURLConnection);
            }
        } else {
            if (mResponseListener != null) {
                mResponseListener.sendFailureMessage(new Throwable("responseCode is " + responseCode));
            }
        }
    }


    /**
     * Reads the whole body into memory, then copies headers keeping only the first value of each;
     * the null key HttpURLConnection uses for the status line is skipped. Header names keep the
     * server's case, which matters because parseCharset looks up the exact name Content-Type.
     */
    private void processNormalResponse(HttpURLConnection httpURLConnection) throws IOException, JSONException {
        ResponseListener.Response response = new ResponseListener.Response();
        response.setContentLength(httpURLConnection.getContentLength());
        response.setContentEncoding(httpURLConnection.getContentEncoding());
        response.setContentType(httpURLConnection.getContentType());
        response.setInputStream(readFrom(httpURLConnection.getInputStream()));
        Map<String, List<String>> headers = httpURLConnection.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            response.addHeader(entry.getKey(), entry.getValue().get(0));
        }
        handleSuccessMessage(response);
    }

    /**
     * Decodes with the charset from the Content-Type header, falling back to UTF-8 when none is
     * declared and to the platform default when the declared one is unknown. The text is then
     * parsed according to mExecuteType, so a body that is not valid JSON throws JSONException and
     * ends as a failure in request().
     */
    private void handleSuccessMessage(ResponseListener.Response response) throws JSONException {
        byte[] dataBytes = response.getInputStream();
        String responseBody = null;
        if (dataBytes != null) {
            try {
                responseBody = new String(dataBytes, ResponseListener.parseCharset(response.headers, UTF8));
            } catch (UnsupportedEncodingException e) {
                responseBody = new String(dataBytes);
            }
        }
        if (responseBody == null) {
            postFailure(new Exception("the result is null"));
            return;
        }
        if (mResponseListener == null) {
            return;
        }
        if (mExecuteType == EXECUTE_TYPE_STRING) {
            // 1.回调结果
            mResponseListener.sendSuccessMessage(responseBody);
        } else if (mExecuteType == EXECUTE_TYPE_JSONARRAY) {
            JSONArray contentJson = new JSONArray(responseBody);
            // 1.回调结果
            mResponseListener.sendSuccessMessage(contentJson);
        } else {
            JSONObject contentJson = new JSONObject(responseBody);
            // 1.回调结果
            mResponseListener.sendSuccessMessage(contentJson);
        }
    }

    /**
     * Streams the body into the target file in 4096-byte chunks, reporting progress as it goes,
     * then compares the received byte count with Content-Length to choose success or failure. A
     * final progress of total/total is posted before that decision.
     */
    private void processDownResponse(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = httpURLConnection.getInputStream();
        if (inputStream == null) {
            throw new IOException("Get InputStream from HttpURLConnection is null.");
        }
        long contentLength = httpURLConnection.getContentLength();
        FileOutputStream fileOutputStream = new FileOutputStream(getTargetFile());
        try {
            long lastPublishProgress = 0;
            int currentLength = 0;
            int bytesRead = -1;
            byte[] buffer = new byte[4096];
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
                currentLength += bytesRead;

                // Notify progress listener every 1 percent, or on each read when the length is unknown.
                if (contentLength < 0 || (currentLength - lastPublishProgress) * 100 / contentLength >= 1) {
                    postProgress(currentLength, contentLength);
                    lastPublishProgress = currentLength;
                }
            }
            // without a length (chunked), the download is complete when the stream ends
            if (contentLength < 0) {
                // Setting the length to what was read means an unknown-length download always
                // takes the success branch below.
                contentLength = currentLength;
            }
            postProgress(contentLength, contentLength);
            // On success the listener receives the File from getTargetFile, which now exists and
            // is simply returned again, so download listeners get a File.
            if (currentLength == contentLength) {
                if (mResponseListener != null) {
                    // 1.回调结果
                    mResponseListener.sendSuccessMessage(getTargetFile());
                }
            } else {
                if (mResponseListener != null) {
                    mResponseListener.sendFailureMessage(new Exception("received bytes length is not contentLength"));
                }
            }
        } finally {
            // Closing in finally releases the file handle even when a read or write throws.
            fileOutputStream.close();
            inputStream.close();
        }
    }

    private void postProgress(long currentLength, long totalLength) {
        if (mResponseListener != null) {
            // 1.回调结果
            mResponseListener.sendProgressMessage(currentLength, totalLength);
        }
    }

    private void postFailure(Throwable throwable) {
        if (mResponseListener != null) {
            mResponseListener.sendFailureMessage(throwable);
        }
    }


    /**
     * Returns an empty array rather than null for a null stream, so the caller always gets a body,
     * possibly of length zero. Closing a ByteArrayOutputStream has no effect, so toByteArray still
     * works after it.
     */
    private byte[] readFrom(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bytestreams = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int hasRead = 0;
        while ((hasRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
            // 5.不断取出数据到缓冲区
            bytestreams.write(buffer, 0, hasRead);
        }
        // 6.刷新缓冲区
        bytestreams.flush();
        bytestreams.close();
        return bytestreams.toByteArray();
    }

    /**
     * The connection is configured but not yet connected; request properties and the SSL factory
     * only take effect before connect, which happens later on getOutputStream or getResponseCode.
     */
    private HttpURLConnection buildURLConnection(String messageUrl, Method method) throws IOException {
        URL url = new URL(messageUrl);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

        setSSL(httpURLConnection);
        httpURLConnection.setConnectTimeout(mConnectionTimeout);
        httpURLConnection.setReadTimeout(mConnectionTimeout);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setInstanceFollowRedirects(mFollowRedirects);
        httpURLConnection.setRequestMethod(method.toString());

        // setRequestProperty replaces earlier values, so for POST the Content-Type set later in
        // createRequestBody overrides any Content-Type held in the shared map.
        final Set<Map.Entry<String, String>> headerEntries = sHeaders.entrySet();
        for (Map.Entry<String, String> entry : headerEntries) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return httpURLConnection;
    }

    /**
     * Only affects HTTPS connections. Uses TLSv1.2 on API 16 and later, otherwise generic TLS,
     * from the AndroidOpenSSL provider; any failure, such as a missing protocol or provider, is
     * printed and the connection keeps its default socket factory.
     */
    private void setSSL(URLConnection urlConnection) {
        if (!(urlConnection instanceof HttpsURLConnection)) {
            return;
        }

        try {
            HttpsURLConnection urlConnectionHTTPS = (HttpsURLConnection) urlConnection;
            String sslProtocol = "TLS";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sslProtocol = "TLSv1.2";
            }
            SSLContext sslContext = SSLContext.getInstance(sslProtocol, "AndroidOpenSSL");
            // Default trust managers: server certificates are verified by the system
            sslContext.init(null, null, new SecureRandom());
            SSLSocketFactory factory = sslContext.getSocketFactory();
            urlConnectionHTTPS.setSSLSocketFactory(factory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch sets the header before returning because request() writes the body right after.
     * Multipart needs a non-null params map, JSON object serializes params, JSON array sends
     * mJsonArray and ignores params, and every other type, including STRING and DOWNLOAD, falls
     * back to a URL-encoded form.
     */
    private byte[] createRequestBody(HttpURLConnection httpURLConnection, ResponseListener responseListener, Map<String, Object> params) throws IOException {
        if (mExecuteType == EXECUTE_TYPE_MULTIPART) {
            httpURLConnection.setRequestProperty(HEADER_CONTENT_TYPE, String.format(CONTENT_TYPE_MULTIPART, UTF8, mBoundary));
            httpURLConnection.setRequestProperty("connection", "keep-Alive");
            return createMultiPartBody(params);
        } else if (mExecuteType == EXECUTE_TYPE_JSON) {
            httpURLConnection.setRequestProperty(HEADER_CONTENT_TYPE, String.format("application/json; charset=%s", UTF8));
            String jsonString = new JSONObject(params).toString();
            if (jsonString == null) {
                return new byte[0];
            }
            return jsonString.getBytes(UTF8);
        } else if (mExecuteType == EXECUTE_TYPE_JSONARRAY) {
            httpURLConnection.setRequestProperty(HEADER_CONTENT_TYPE, String.format("application/json; charset=%s", UTF8));
            // A missing array sends an empty body with Content-Length 0.
            return mJsonArray == null ? new byte[0] : mJsonArray.toString().getBytes(UTF8);
        } else {
            httpURLConnection.setRequestProperty(HEADER_CONTENT_TYPE, "application/x-www-form-urlencoded;charset=" + UTF8);
            return encodeParameters(params);
        }
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded
     * encoded string.
     */
    private byte[] encodeParameters(Map<String, Object> params) {
        // A null map yields an empty body. Example: {name: "a b", age: null} encodes to
        // name=a+b&age= because URLEncoder turns spaces into plus and null values become empty
        // strings; pairs follow the map's iteration order.
        if (params == null) {
            params = new TreeMap<String, Object>();
        }
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (encodedParams.length() > 0) {
                    encodedParams.append("&");
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), UTF8));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), UTF8));
            }
            return encodedParams.toString().getBytes(UTF8);
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 support is required on every Java platform, so this path is not expected to
            // run.
            throw new RuntimeException("Encoding not supported: " + UTF8, uee);
        }
    }

    /**
     * Each entry becomes one part: MultiPartParam values become file parts, everything else goes
     * through String.valueOf, so a null value is sent as the text "null". The body ends with the
     * closing delimiter, the boundary followed by two dashes. Whole file contents are held in
     * memory.
     */
    private byte[] createMultiPartBody(Map<String, Object> params) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        Set<Map.Entry<String, Object>> entry = params.entrySet();
        for (Map.Entry<String, Object> etr : entry) {
            String key = etr.getKey();
            Object keyValue = etr.getValue();
            if (keyValue instanceof ResponseListener.MultiPartParam) {
                buildDataPart(dos, key, (ResponseListener.MultiPartParam) keyValue);
            } else {
                buildStringPart(dos, key, String.valueOf(keyValue));
            }
        }
        // 添加尾数据
        dos.writeBytes(getBoundaryPrefixed() + PREFIX);
        dos.writeBytes(CRLF);
        byte[] multipartBody = bos.toByteArray();
        bos.close();
        dos.close();
        return multipartBody;
    }

    /**
     * Writes one text part: delimiter line, Content-Disposition with the field name, a text/plain
     * type, a blank line, then the value. writeBytes keeps only the low byte of each char, so
     * header text goes out as single bytes while the value itself is encoded as UTF-8.
     */
    private void buildStringPart(DataOutputStream dos, String key,
                                 String value) throws IOException {
        // Add the boundary prefixed for each part
        dos.writeBytes(getBoundaryPrefixed());
        dos.writeBytes(CRLF);

        // Add the header for current section
        dos.writeBytes(String.format(HEADER_CONTENT_DISPOSITION + COLON_SPACE + FORM_DATA, key));
        dos.writeBytes(CRLF);
        dos.writeBytes(HEADER_CONTENT_TYPE + COLON_SPACE + "text/plain");
        dos.writeBytes(CRLF);
        dos.writeBytes(CRLF);
        dos.write(value.getBytes(UTF8));
        dos.writeBytes(CRLF);
    }

    /**
     * Writes one file part whose header carries the field name and the MultiPartParam file name;
     * the part type is always application/octet-stream.
     */
    private void buildDataPart(DataOutputStream dos, String key,
                               ResponseListener.MultiPartParam multiPartParam) throws IOException {
        // Add the boundary prefixed for each part
        dos.writeBytes(getBoundaryPrefixed());
        dos.writeBytes(CRLF);

        // Add the header for current section
        dos.writeBytes(String.format(HEADER_CONTENT_DISPOSITION + COLON_SPACE
                + FORM_DATA + SEMICOLON_SPACE + FILENAME, key, multiPartParam.getFileName()));
        dos.writeBytes(CRLF);
        dos.writeBytes(HEADER_CONTENT_TYPE + COLON_SPACE + CONTENT_TYPE_OCTET_STREAM);
        dos.writeBytes(CRLF);
        dos.writeBytes(HEADER_CONTENT_TRANSFER_ENCODING + COLON_SPACE + BINARY);
        dos.writeBytes(CRLF);
        dos.writeBytes(CRLF);
        // 读取上传文件
        FileInputStream fileInputStream = new FileInputStream(multiPartParam.getContent());
        try {
            int bytesAvailable = fileInputStream.available();
            // Chunk size comes from available(), capped at 1048576 bytes. The loop ends when read
            // returns 0 or less: once available() reaches 0 the requested length is 0 and read
            // returns 0. Example: a 2.5 MiB file is copied as 1 MiB, 1 MiB, 0.5 MiB, then a
            // zero-length read ends it; an empty file writes nothing.
            int bufferSize = Math.min(bytesAvailable, 1048576);
            byte[] buffer = new byte[bufferSize];
            // 读取文件
            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                dos.write(buffer, 0, bytesRead);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, 1048576);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
        } finally {
            fileInputStream.close();
        }
        // This CRLF ends the part so the next delimiter starts on its own line.
        dos.writeBytes(CRLF);
    }

    private String getBoundaryPrefixed() {
        return PREFIX + mBoundary;
    }

    /**
     * Creates the parent directories and an empty file when the path does not exist yet; an
     * existing file is returned as is and FileOutputStream later overwrites it from the start.
     */
    public File getTargetFile() throws IOException {
        File file = new File(mDownFilePath);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent.exists() || parent.mkdirs()) {
                file.createNewFile();
            }
        }
        return file;
    }


}
