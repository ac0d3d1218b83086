/*
 * Drives the object the launched activity registers as "jsBridge" on its WebView, calling
 * postMessage, bundleFromJson and showToast directly and checking their effects: started
 * activities, popups, exact "Adjust" log lines, AppsFlyer event values captured by AppsFlyerSpy,
 * and prefix-matched lines under AppConfiguration.TAG. Each test starts from a fresh launch with
 * AppsFlyer kept local, the shared event map emptied and an AppsFlyer id set, and ends by checking
 * the SDK's debug log named only localhost.
 */
package mad.dev.v6game87.webview;

import static mad.dev.v6game87.webview.LaunchTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mad.dev.v6game87.R;
import mad.dev.v6game87.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppsFlyerSpy.class, instrumentedPackages = AppsFlyerSpy.SDK)
public class AndroidJSTest {
    private Activity activity;
    private AndroidJS bridge;

    @Before
    public void launch() throws Exception {
        activity = Start.launch().get();
        bridge = (AndroidJS) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("jsBridge");
        // events is static and survives between tests, so it is cleared here; keepLocal runs first
        // so no SDK call can reach another host.
        AppsFlyerSpy.keepLocal();
        AppsFlyerSpy.events.clear();
        // A non-empty id lets events reach AppsFlyer; the empty-id test shows that "" sends
        // nothing.
        AppConfiguration.getInstance().setAppsFlyerID("af-test");
    }

    @After
    public void appsFlyerStayedLocal() {
        AppsFlyerSpy.assertRequestsStayedLocal();
    }

    @Test
    public void openWindowOpensFacebookInCustomTabAndOthersInPopup() {
        // A Facebook URL starts an activity at once, while any other URL opens a popup only after
        // the main looper runs its posted work.
        bridge.postMessage("openWindow", "{\"url\":\"https://www.facebook.com/game\"}");
        assertEquals(Uri.parse("https://www.facebook.com/game"), shadowOf(activity).getNextStartedActivity().getData());

        bridge.postMessage("openWindow", "{\"url\":\"https://game.example/event\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://game.example/event", WebViewerTest.popupUrl(WebViewerTest.latestPopup()));
        WebViewerTest.latestPopup().dismiss();

        bridge.postMessage("openWindow", "{url:");
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup is still the one dismissed above, so false here means broken JSON
        // opened no new popup.
        assertFalse(WebViewerTest.latestPopup().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(appLogged("Failed to parse JSON"));
    }

    @Test
    public void rechargeEventsMapAmountAndCurrencyInAnyCase() {
        // Amount and currency become af_revenue and af_currency, and orderId is dropped:
        // {amount:50, currency:"BRL"} gives {af_revenue=50, af_currency="BRL"}.
        bridge.postMessage("FirstRecharge", "{\"amount\":50,\"currency\":\"BRL\",\"orderId\":\"7\"}");
        assertTrue(logged("event tracked: " + activity.getString(R.string.adjustEvent_FirstRecharge)));
        Map<String, Object> revenue = new HashMap<>();
        revenue.put("af_revenue", 50);
        revenue.put("af_currency", "BRL");
        assertEquals(revenue, AppsFlyerSpy.events.get("FirstRecharge"));

        // The upper-case name still maps to the Recharge token, and unparseable data still tracks
        // the event, with an empty value map.
        bridge.postMessage("RECHARGE", "not json");
        assertTrue(logged("event tracked: " + activity.getString(R.string.adjustEvent_Recharge)));
        assertEquals(Collections.emptyMap(), AppsFlyerSpy.events.get("RECHARGE"));
        assertTrue(appLogged("Event Data parse error"));
    }

    @Test
    public void namedEventsGoToTheirTokenAndUnknownToNoEvent() {
        // Other known events send the raw data string under the event's own name, e.g.
        // {"withdrawOrderSuccess": "{\"id\":3}"}.
        bridge.postMessage("withdrawOrderSuccess", "{\"id\":3}");
        assertTrue(logged("event tracked: " + activity.getString(R.string.adjustEvent_WithdrawOrderSuccess)));
        assertEquals(Collections.singletonMap("withdrawOrderSuccess", "{\"id\":3}"),
                AppsFlyerSpy.events.get("withdrawOrderSuccess"));

        bridge.postMessage("spinWheel", "{}");
        assertTrue(logged("event tracked: NoEvent"));
    }

    @Test
    public void emptyAdjustTokenAndAppsFlyerIdSendNothing() {
        AppConfiguration.getInstance().setAdjustToken("");
        AppConfiguration.getInstance().setAppsFlyerID("");
        // Clears the launch's own "Adjust" lines, so the empty check sees only what this
        // postMessage logs.
        ShadowLog.clear();
        bridge.postMessage("login", "{}");
        assertTrue(ShadowLog.getLogsForTag("Adjust").isEmpty());
        assertTrue(AppsFlyerSpy.events.isEmpty());
    }

    @Test
    public void bundleFromJsonKeepsStringIntegerAndDouble() {
        Map<String, Object> kept = new HashMap<>();
        kept.put("name", "gold");
        kept.put("count", 3);
        kept.put("price", 1.5);
        assertEquals(kept, bridge.bundleFromJson(
                "{\"name\":\"gold\",\"count\":3,\"price\":1.5,\"vip\":true,\"big\":12345678901,\"bag\":{}}"));
        assertTrue(appLogged("Value for key vip not one of [String, Integer, Double]"));
        // A top-level array yields an empty map rather than an exception.
        assertEquals(Collections.emptyMap(), bridge.bundleFromJson("[1, 2]"));
    }

    @Test
    public void showToastShowsShortToast() {
        bridge.showToast("Welcome back");
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    static boolean appLogged(String start) {
        // Prefix match, so callers may pass only the start of a longer error message.
        return ShadowLog.getLogsForTag(AppConfiguration.TAG).stream().anyMatch(item -> item.msg.startsWith(start));
    }
}
