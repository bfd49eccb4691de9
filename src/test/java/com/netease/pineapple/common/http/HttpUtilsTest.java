/*
 * Checks HttpUtils against an okhttp MockWebServer: each test queues one canned response, sends a
 * request with a Recorder as callback, and blocks in Recorder.await until onResponse or onError
 * has fired. The first test then reads the request back from the server to check its query string
 * and the headers HttpUtils adds. The second checks that an HTTP 500 goes to onError with that
 * status and a throwable.
 */
package com.netease.pineapple.common.http;

import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.netease.pineapple.common.http.okhttp.RequestParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * MockWebServer starts the first time url() is called, so each test starts it just by building
     * its URL.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void shutdown() throws Exception {
        server.shutdown();
    }

    @Test
    public void answerReachesCallbackWithBodyAndRequestCarriesAppHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        RequestParams params = new RequestParams();
        params.put("page", 2);
        Recorder callback = new Recorder();
        HttpUtils.get(server.url("/list").toString(), params, callback);
        assertEquals("{\"code\":200}", callback.await().body);
        assertEquals(200, callback.code);

        RecordedRequest request = server.takeRequest();
        // The params map's page=2 goes into the query string of the GET.
        assertEquals("/list?page=2", request.getPath());
        assertEquals("netease", request.getHeader("appchannel"));
        assertTrue(request.getHeader("User-Agent").startsWith("NEPineAppleProject"));
        assertEquals("application/json", request.getHeader("Accept"));
    }

    @Test
    public void httpErrorReachesOnError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        RequestParams params = new RequestParams();
        params.put("text", "hi");
        Recorder callback = new Recorder();
        HttpUtils.post2(server.url("/post").toString(), params, callback);
        // The status code reaches onError as it came, along with a non-null throwable.
        assertEquals(500, callback.await().code);
        assertNotNull(callback.error);
    }

    /** Records what reaches the callback; await runs the main looper until it comes. */
    private static class Recorder implements HttpCallback {
        String body;
        int code;
        Throwable error;
        /**
         * Set by both callbacks, so await ends on success or failure alike.
         */
        boolean done;

        @Override
        public void onResponse(String url, int code, String message) {
            this.code = code;
            body = message;
            done = true;
        }

        @Override
        public void onError(String url, int code, Throwable throwable, String postfix) {
            this.code = code;
            error = throwable;
            done = true;
        }

        Recorder await() throws Exception {
            waitFor(() -> done);
            return this;
        }
    }
}
