/*
 * Tests how WebViewer routes links, popups, custom tabs, back presses and service unbinding, each
 * on a freshly launched activity. route builds a main-frame GET request with a user gesture and
 * hands it to the WebView's registered WebViewClient, so routing is checked without loading
 * anything. The static openPopupWebView and openCustomTab act on the launched activity, as the
 * intents read back from its shadow show. Popups appear only after the main looper is idled, which
 * openPopup does before checking the popup is showing. latestPopup and popupUrl are shared with
 * AndroidJSTest.
 */
package mad.dev.v6game87.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.browser.customtabs.CustomTabsIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mad.dev.v6game87.R;
import mad.dev.v6game87.Start;

@RunWith(RobolectricTestRunner.class)
public class WebViewerTest {
    private ActivityController<?> controller;
    private WebViewer activity;
    private WebView webView;

    @Before
    public void launch() throws Exception {
        controller = Start.launch();
        activity = (WebViewer) controller.get();
        webView = activity.findViewById(R.id.webView);
    }

    @Test
    public void linksRouteByKind() {
        // A Facebook link goes to an external activity and closes the popup that was open.
        PopupWindow popup = openPopup("https://game.example/first");
        assertTrue(route(webView, "https://m.facebook.com/page"));
        assertEquals(Uri.parse("https://m.facebook.com/page"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(popup.isShowing());

        // Another http link returns true and opens it in a popup instead of the main WebView.
        assertTrue(route(webView, "https://game.example/help"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://game.example/help", popupUrl(latestPopup()));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=game"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        assertTrue(route(webView, "market://details?id=game"));
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // A scheme no activity resolves returns false, leaving the WebView to handle it, and
        // starts nothing.
        assertFalse(route(webView, "nothing://handles-this"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // onCreateWindow returns true and puts a new WebView in the transport; links clicked in
        // that window route like the main one's, here into a popup.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message message = new Handler(Looper.getMainLooper()).obtainMessage(0, transport);
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
        assertTrue(route(transport.getWebView(), "https://game.example/window"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://game.example/window", popupUrl(latestPopup()));
    }

    @Test
    public void popupShowsLinkFullScreenAndSendsChatAndFacebookToCustomTab() {
        PopupWindow outside = openPopup("https://game.example/promo");
        // A popup on a host other than the game page's, casino-app.example, gets no jsBridge; the
        // popup below on that host does.
        assertNull(shadowOf((WebView) outside.getContentView().findViewById(R.id.popup_webview)).getJavascriptInterface("jsBridge"));

        PopupWindow popup = openPopup("https://casino-app.example/promo");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getWidth());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getHeight());
        WebView popupWebView = popup.getContentView().findViewById(R.id.popup_webview);
        assertEquals("https://casino-app.example/promo", shadowOf(popupWebView).getLastLoadedUrl());
        assertTrue(shadowOf(popupWebView).getJavascriptInterface("jsBridge") instanceof AndroidJS);
        assertTrue(popupWebView.getSettings().getJavaScriptEnabled() && popupWebView.getSettings().getDomStorageEnabled());

        // Chat hosts and Facebook URLs, even without a scheme, close the popup and open in a
        // custom tab.
        WebViewer.openPopupWebView("https://chat.game.example/room");
        assertFalse(popup.isShowing());
        assertEquals(Uri.parse("https://chat.game.example/room"), shadowOf(activity).getNextStartedActivity().getData());
        WebViewer.openPopupWebView("facebook.com/game");
        assertEquals(Uri.parse("facebook.com/game"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void customTabHidesUrlBarAndTitle() {
        WebViewer.openCustomTab("https://example.org/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/news"), intent.getData());
        // The session extra shows the tab uses a bound Custom Tabs session; the URL bar can hide
        // and no title is shown.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(intent.getBooleanExtra(CustomTabsIntent.EXTRA_ENABLE_URLBAR_HIDING, false));
        assertEquals(CustomTabsIntent.NO_TITLE, intent.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, -1));
    }

    @Test
    public void backClosesPopupThenGoesBackThenFinishes() {
        PopupWindow popup = openPopup("https://game.example/popup");
        // Back closes an open popup first, then goes back in the WebView's history, and finishes
        // the activity only when there is none.
        shadowOf(webView).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(popup.isShowing());
        // The first back press is spent on the popup, so goBack must not run even though the
        // WebView can go back.
        assertEquals(0, shadowOf(webView).getGoBackInvocations());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyUnbindsCustomTabsService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<ServiceConnection> bound = new ArrayList<>(app.getBoundServiceConnections());
        // Launch binds exactly one service connection; after destroy, the unbound list must equal
        // it.
        assertEquals(1, bound.size());
        controller.pause().stop().destroy();
        assertEquals(bound, app.getUnboundServiceConnections());
    }

    private PopupWindow openPopup(String url) {
        WebViewer.openPopupWebView(url);
        // The popup is shown through posted work, so the looper must run before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup;
    }

    static PopupWindow latestPopup() {
        // Dismissed popups stay the latest, so callers check isShowing rather than presence.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String popupUrl(PopupWindow popup) {
        return shadowOf((WebView) popup.getContentView().findViewById(R.id.popup_webview)).getLastLoadedUrl();
    }

    private boolean route(WebView view, String url) {
        // Reports a main-frame GET with a gesture and no redirect, so the client decides by the
        // URL alone.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request);
    }
}
