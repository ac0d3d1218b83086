package mad.dev.v6game87.webview;

import static mad.dev.v6game87.webview.AndroidJSTest.appLogged;
import static mad.dev.v6game87.webview.LaunchTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import mad.dev.v6game87.Start;

@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {
    private ActivityController<?> controller;
    private AppConfiguration app;
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // The controller is kept so one test can pause the activity and another can pass it to
        // initAppsFlyer.
        controller = Start.launch();
        app = AppConfiguration.getInstance();
        // Port 0 asks the system for any free port; base then reads the actual one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The CRLF line end lets getData's line handling be checked against a plain "\n".
            byte[] body = (path.equals("/config") ? "{\"inGame\":true}"
                    : "query " + exchange.getRequestURI().getQuery() + "\r\nsecond line").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void apiRequestDeliversReplyOrError() throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // reply::set and error::set record whichever listener fires; await then waits for that
        // one.
        app.performAPIRequest(base + "/config", null, reply::set, error::set);
        await(() -> reply.get() != null);
        assertTrue(reply.get().getBoolean("inGame"));

        app.performAPIRequest(base + "/missing", null, reply::set, error::set);
        await(() -> error.get() != null);
        // A 404 reaches the error listener, and its networkResponse carries the status code.
        assertEquals(404, error.get().networkResponse.statusCode);
    }

    @Test
    public void getDataReturnsBodyLinesOrEmpty() {
        // getData adds packageName as the query and rebuilds the body line by line: "query
        // packageName=mad.dev.v6game87\r\nsecond line" comes back as "query
        // packageName=mad.dev.v6game87\nsecond line\n".
        assertEquals("query packageName=mad.dev.v6game87\nsecond line\n", app.getData(base + "/data", "mad.dev.v6game87"));

        assertEquals("", app.getData(base + "/missing", "mad.dev.v6game87"));
        assertTrue(appLogged("Error response code: 404"));

        // With the server stopped, the connection itself fails, which returns "" and logs "Network
        // Error" rather than a status code.
        server.stop(0);
        assertEquals("", app.getData(base + "/data", "mad.dev.v6game87"));
        assertTrue(appLogged("Network Error"));
    }

    @Test
    public void initAppsFlyerStartsSdkAnonymouslyWithDebugLog() {
        AppsFlyerSpy.keepLocal();
        // keepLocal switched the debug log on, so turning it off first proves initAppsFlyer sets
        // DEBUG itself.
        AppsFlyerLib.getInstance().setDebugLog(false);
        // An empty dev key makes the SDK report error 41, and initAppsFlyer still disables device
        // tracking.
        app.initAppsFlyer(controller.get(), "");
        assertTrue(appLogged("AppsFlyer SDK Initialize Unsuccessful:\nError Code: 41"));
        assertEquals(AFLogger.LogLevel.DEBUG.getLevel(), AppsFlyerProperties.getInstance().getLogLevel());
        assertTrue(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.DEVICE_TRACKING_DISABLED, false));

        app.initAppsFlyer(controller.get(), "devKey123");
        // The SDK masks the key in its debug log, so "devKey123" shows as "d*******3" once the
        // start request is built.
        await(() -> ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("\"appsflyerKey\":\"d*******3\"")));
        AppsFlyerSpy.assertRequestsStayedLocal();
    }

    @Test
    public void jsonDataStaysAfterReading() {
        app.setJsonDATA("{\"inGame\":true}");
        // Reading the JSON through getJsonDATA leaves it in place.
        assertEquals("{\"inGame\":true}", app.getJsonDATA(app));
    }

    @Test
    public void adjustFollowsActivityResumeAndPause() {
        assertTrue(logged("resumed"));
        // Clears the "resumed" line from launch so only log lines from this pause are checked.
        ShadowLog.clear();
        controller.pause();
        assertTrue(logged("paused"));
    }

    private static void await(BooleanSupplier condition) {
        // Gives network threads 20 seconds; idle() runs replies posted to the main thread, and
        // yield lets those threads progress.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
