/*
 * Runs HolidayUtils.isHoliday and HttpUtil.HttpPost against a JDK HttpServer on a free loopback
 * port. The server queues each request body in requests and answers every request with status 200
 * and the current reply text. The listener writes into answers, and answer() polls that buffer
 * while running the main looper, since callbacks are posted there. The tests check code 0 as
 * success, and another code, a non-JSON body or a refused connection as failure with "false", as
 * well as a form that drops empty and null values.
 */
package com.pelnorio.hcrYC.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The holiday check against a small HTTP server on this machine, which HolidayUtils.url points at.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayUtilsTest {

    /**
     * Hands request bodies from the server's thread to the test, where poll with a timeout waits
     * for one.
     */
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(10);
    /**
     * Filled when the main looper runs a callback; while it is empty there is no answer yet.
     */
    private final StringBuilder answers = new StringBuilder();
    private HttpServer server;
    /**
     * Set by each test before its request and read by the handler when the request arrives.
     */
    private String reply;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read before the reply so that the posted form can be checked.
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which can differ from the character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // A static field, so each test's setUp points it at that test's server.
        HolidayUtils.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/IsHolidayAction";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0);
    }

    private final HttpListener listener = new HttpListener() {
        @Override
        public void onSuccess(String response) {
            answers.append("success:").append(response);
        }

        @Override
        public void onFailure(String error) {
            answers.append("failure:").append(error);
        }
    };

    /** Runs the main looper until a callback has come or five seconds have passed. */
    private String answer() throws InterruptedException {
        // The five-second limit keeps a lost callback from hanging the test: answer() then returns
        // an empty string, and the assertion fails.
        long end = System.currentTimeMillis() + 5000;
        while (answers.length() == 0 && System.currentTimeMillis() < end) {
            // The sleep gives the request time to complete, and idle() then runs any callback that
            // was posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.toString();
    }

    @Test
    public void codeZeroIsAHoliday() throws InterruptedException {
        reply = "{\"code\":0}";
        HolidayUtils.getInstance().isHoliday(activity, listener);
        assertEquals("success:true", answer());
    }

    @Test
    public void anotherCodeABodyThatIsNotJsonOrNoServerIsNoHoliday() throws InterruptedException, IOException {
        reply = "{\"code\":1}";
        HolidayUtils.getInstance().isHoliday(activity, listener);
        assertEquals("failure:false", answer());

        // Emptied so that the next answer() waits for a new callback.
        answers.setLength(0);
        reply = "<html>busy</html>";
        HolidayUtils.getInstance().isHoliday(activity, listener);
        assertEquals("failure:false", answer());

        answers.setLength(0);
        // The port is bound and then closed, so the URL points at a port with nothing listening
        // and the connection fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HolidayUtils.url = "http://127.0.0.1:" + closed.getLocalPort() + "/IsHolidayAction";
        }
        HolidayUtils.getInstance().isHoliday(activity, listener);
        assertEquals("failure:false", answer());
    }

    @Test
    public void httpPostSendsTheNonEmptyFormFieldsOnly() throws InterruptedException {
        reply = "{\"code\":0}";
        Map<String, String> form = new HashMap<>();
        form.put("user", "42");
        // Both an empty value and a null value must be left out of the posted body.
        form.put("empty", "");
        form.put("missing", null);
        HttpUtil.HttpPost(activity, HolidayUtils.url, form, listener);
        assertEquals("success:{\"code\":0}", answer());
        // Splitting the body on & yields one element, so user=42 is the only field sent.
        assertEquals(Arrays.asList("user=42"), Arrays.asList(requests.poll(5, TimeUnit.SECONDS).split("&")));
    }
}
