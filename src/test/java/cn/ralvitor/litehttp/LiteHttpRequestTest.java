/*
 * Runs LiteHttpRequest against a local JDK HttpServer that is built on a free loopback port before
 * each test and stopped after it. Each server path either replies with fixed text, echoes what was
 * sent, or parses a multipart body back to JSON, so the tests check both the request the client
 * builds and how the reply becomes a JSONObject, JSONArray, String or File. run() executes one
 * request with a Recorder listener and pumps the main looper until onPostExecute arrives, then
 * checks that pre came first and post last.
 */
package cn.ralvitor.litehttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.ContentDisposition;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiteHttpRequestTest {
    /**
     * 10000 zero bytes, more than one 4096-byte progress step, so the download test sees progress
     * before the end.
     */
    private static final byte[] FILE_BODY = new byte[10000];
    private HttpServer mServer;
    private String mBase;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; mBase is built from the port actually bound.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/json", ex -> reply(ex, 200, "{\"a\":1}"));
        mServer.createContext("/array", ex -> reply(ex, 200, "[1,2]"));
        mServer.createContext("/header", ex -> reply(ex, 200, "X-Game " + ex.getRequestHeaders().getFirst("X-Game")));
        mServer.createContext("/echo", ex -> reply(ex, 200, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        mServer.createContext("/upload", ex -> {
            try {
                // The request's Content-Type carries the multipart boundary, so the body is parsed
                // with that header's value.
                MimeMultipart multipart = new MimeMultipart(new ByteArrayDataSource(ex.getRequestBody().readAllBytes(),
                        ex.getRequestHeaders().getFirst("Content-Type")));
                JSONObject read = new JSONObject();
                for (int i = 0; i < multipart.getCount(); i++) {
                    BodyPart part = multipart.getBodyPart(i);
                    String name = new ContentDisposition(part.getHeader("Content-Disposition")[0]).getParameter("name");
                    // Each part is stored by its form name as filename:content; a part with no
                    // filename shows as "null:".
                    read.put(name, part.getFileName() + ":" + new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                }
                reply(ex, 200, read.toString());
            } catch (Exception e) {
                // A parse failure answers 400 with the exception text, so the client sees a
                // failure instead of a bad JSON body.
                reply(ex, 400, e.toString());
            }
        });
        mServer.createContext("/file", ex -> {
            ex.sendResponseHeaders(200, FILE_BODY.length);
            ex.getResponseBody().write(FILE_BODY);
            ex.close();
        });
        mServer.createContext("/chunked", ex -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length header.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(FILE_BODY);
            ex.close();
        });
        mServer.createContext("/missing", ex -> reply(ex, 404, "no"));
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges to finish.
        mServer.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length sent is the UTF-8 byte count, not the character count, which differs for text
        // such as 勇者.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Records what the listener hears, on the main looper as the app would. */
    private static class Recorder extends ResponseListener<Object> {
        /**
         * Each listener call adds one entry; progress is logged as "current/total".
         */
        final List<String> events = new ArrayList<>();
        Object result;
        Throwable error;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            events.add("success");
        }

        @Override
        public void onFailure(Throwable error) {
            this.error = error;
            events.add("failure");
        }

        @Override
        public void onProgress(long current, long total) {
            events.add(current + "/" + total);
        }

        @Override
        public void onPreExecute() {
            events.add("pre");
        }

        @Override
        public void onPostExecute() {
            events.add("post");
        }
    }

    private Recorder run(LiteHttpRequest.Builder builder) throws InterruptedException {
        Recorder recorder = new Recorder();
        builder.responseListener(recorder).build().execute();
        // At most 1000 rounds of 10 ms, about ten seconds; each round sleeps so the request can
        // progress, then idles the main looper, where Robolectric runs callbacks on the test
        // thread.
        for (int i = 0; i < 1000 && !recorder.events.contains("post"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("pre", recorder.events.get(0));
        assertEquals("post", recorder.events.get(recorder.events.size() - 1));
        return recorder;
    }

    @Test
    public void getGivesEachResultType() throws Exception {
        // With no execute type given, the reply is parsed as a JSONObject.
        assertEquals(1, ((JSONObject) run(new LiteHttpRequest.Builder().url(mBase + "/json")).result).getInt("a"));
        JSONArray array = (JSONArray) run(new LiteHttpRequest.Builder().url(mBase + "/array")
                .executeType(BaseRequest.EXECUTE_TYPE_JSONARRAY)).result;
        assertEquals(2, array.getInt(1));
        // Added on the class, not on the builder; the reply shows the header reached the request
        // built next.
        LiteHttpRequest.addHeader("X-Game", "lannenia");
        assertEquals("X-Game lannenia", run(new LiteHttpRequest.Builder().url(mBase + "/header")
                .executeType(BaseRequest.EXECUTE_TYPE_STRING)).result);
    }

    @Test
    public void postSendsJsonFormAndArrayBodies() throws Exception {
        // Without a method or type given, the params arrive as a JSON object body, echoed back as
        // {"level":"3"}.
        JSONObject json = (JSONObject) run(new LiteHttpRequest.Builder().url(mBase + "/echo").param("level", "3")).result;
        assertEquals("3", json.getString("level"));
        // With a String result the params arrive form-encoded instead: the space in "a b" becomes
        // +, and the Integer 2 is written as 2.
        assertEquals("level=3&name=a+b&count=2", run(new LiteHttpRequest.Builder().url(mBase + "/echo").param("level", "3")
                .param("name", "a b").params(new HashMap<>(Map.of("count", 2))).executeType(BaseRequest.EXECUTE_TYPE_STRING)).result);
        // An explicit POST with jsonArray sends that array as the body, echoed back and parsed as
        // a JSONArray.
        JSONArray array = (JSONArray) run(new LiteHttpRequest.Builder().url(mBase + "/echo").method(BaseRequest.Method.POST)
                .jsonArray(new JSONArray("[\"x\",5]")).executeType(BaseRequest.EXECUTE_TYPE_JSONARRAY)).result;
        assertEquals(5, array.getInt(1));
    }

    @Test
    public void multipartUploadIsReadBackByAStandardParser() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "save data".getBytes(StandardCharsets.UTF_8));
        HashMap<String, Object> params = new HashMap<>();
        params.put("user", "42");
        params.put("hero", "勇者");
        // Only this param carries a filename, save.txt; the plain strings arrive without one.
        params.put("save", ResponseListener.MultiPartParam.createByteParam(file, "save.txt", "text/plain"));
        JSONObject read = (JSONObject) run(new LiteHttpRequest.Builder().url(mBase + "/upload").params(params)
                .executeType(BaseRequest.EXECUTE_TYPE_MULTIPART)).result;
        assertEquals("null:42", read.getString("user"));
        assertEquals("null:勇者", read.getString("hero"));
        assertEquals("save.txt:save data", read.getString("save"));
    }

    @Test
    public void downloadSavesTheFileWithProgress() throws Exception {
        // The sub folder does not exist yet, so the download has to create it.
        File target = new File(Files.createTempDirectory("down").toFile(), "sub/file.bin");
        Recorder recorder = run(new LiteHttpRequest.Builder().url(mBase + "/file").fileSavePath(target.getPath()));
        assertEquals(target, recorder.result);
        assertArrayEquals(FILE_BODY, Files.readAllBytes(target.toPath()));
        // Entry 1, the first after pre, is progress at 4096 of the 10000-byte Content-Length.
        assertEquals("4096/10000", recorder.events.get(1));
        assertTrue(recorder.events.contains("10000/10000"));

        // chunked: no length is sent
        Recorder chunked = run(new LiteHttpRequest.Builder().url(mBase + "/chunked").fileSavePath(target.getPath()));
        assertEquals(target, chunked.result);
        assertArrayEquals(FILE_BODY, Files.readAllBytes(target.toPath()));
        // Without Content-Length the total is reported as -1, while the current count still
        // reaches 10000.
        assertTrue(chunked.events.get(1).endsWith("/-1"));
        assertTrue(chunked.events.contains("10000/10000"));
    }

    @Test
    public void errorStatusAndRefusedConnectionReachOnFailure() throws Exception {
        Recorder notFound = run(new LiteHttpRequest.Builder().url(mBase + "/missing"));
        // A 404 reaches onFailure with the message "responseCode is 404".
        assertEquals("responseCode is 404", notFound.error.getMessage());
        int closedPort;
        // Binds a free port and closes it at once, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Recorder refused = run(new LiteHttpRequest.Builder().url("http://127.0.0.1:" + closedPort + "/json"));
        assertTrue(refused.error instanceof ConnectException);
        // A refused connection yields only pre, failure and post: no progress and no success.
        assertEquals(List.of("pre", "failure", "post"), refused.events);
    }
}
