package mad.dev.v6game87.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test shadow of the AppsFlyer SDK's own implementation of AppsFlyerLib (6.13.0): records the values of each event
 * that the app logs, then hands the call on to the SDK. The SDK is pointed at this machine before it may send anything.
 */
@Implements(className = AppsFlyerSpy.SDK, isInAndroidSdk = false)
public class AppsFlyerSpy {
    static final String SDK = "com.appsflyer.internal.AFb1vSDK";
    static final Map<String, Map<String, Object>> events = new HashMap<>();
    private static final Pattern HOST = Pattern.compile("://([^/:\\s\"]+)");

    @RealObject
    private Object sdk;

    @Implementation
    protected void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.put(eventName, eventValues);
        reflector(Sdk.class, sdk).logEvent(context, eventName, eventValues);
    }

    @ForType(className = SDK)
    interface Sdk {
        @Direct
        void logEvent(Context context, String eventName, Map<String, Object> eventValues);
    }

    /** Points the SDK's requests at this machine, with its debug log on. */
    static void keepLocal() {
        AppsFlyerLib.getInstance().setHost("", "localhost");
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /** Every request in the SDK's debug log names this machine. */
    static void assertRequestsStayedLocal() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher url = HOST.matcher(item.tag.startsWith("AppsFlyer") ? item.msg : "");
            while (url.find()) {
                assertTrue(item.msg, url.group(1).endsWith("localhost"));
            }
        }
    }
}
