/*
 * Launches the app once through Start and checks the whole starting state. The Application is the
 * AppConfiguration singleton, with its defaults and the Adjust start line. The window has no title
 * bar and hides the status bar. The WebView is configured, carries the jsBridge interface and
 * loads the game URL, a service is bound, and a system inset becomes the WebView's bottom margin.
 */
package mad.dev.v6game87.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import mad.dev.v6game87.R;
import mad.dev.v6game87.Start;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchStartsSdksAndOpensTheGameFullScreen() throws Exception {
        Activity activity = Start.launch().get();
        AppConfiguration app = AppConfiguration.getInstance();
        assertTrue(activity instanceof WebViewer);
        assertEquals(RuntimeEnvironment.getApplication(), app);
        assertNotNull(app.getRequestQueue());
        // Defaults before any config arrives: an empty AppsFlyer id and the placeholder Adjust
        // token.
        assertEquals("", app.getAppsFlyerID());
        assertEquals("YOUR_ADJUST_APP_TOKEN", app.getAdjustToken());
        // Matches the Adjust config's text form, with fbAppId read from the facebook_app_id string
        // resource.
        assertTrue(logged("started: appToken=YOUR_ADJUST_APP_TOKEN environment=production logLevel=VERBOSE"
                + " fbAppId=" + activity.getString(R.string.facebook_app_id)));
        assertTrue(logged("web bridge registered"));

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        int visible = activity.getWindow().getInsetsController().getRequestedVisibleTypes();
        // A zero result for the statusBars bit means the status bar was asked to hide.
        assertEquals(0, visible & WindowInsets.Type.statusBars());

        WebView webView = activity.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getLoadsImagesAutomatically()
                && settings.getJavaScriptCanOpenWindowsAutomatically()
                && settings.supportMultipleWindows() && settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertTrue(settings.getUserAgentString().startsWith("Mozilla/5.0 (Linux; Android 11; Pixel 4)"));
        assertTrue(shadowOf(webView).getJavascriptInterface("jsBridge") instanceof AndroidJS);
        // The package name follows the query after a "/", e.g. "...currency=BRL" plus
        // "/mad.dev.v6game87".
        assertEquals("https://casino-app.example/?cid=315589&type=4&currency=BRL/mad.dev.v6game87",
                shadowOf(webView).getLastLoadedUrl());
        // Launch binds at least one service; WebViewerTest checks it is unbound on destroy.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

        // A bottom system inset of 48 on the root view must reach the WebView as a bottom margin
        // of 48.
        activity.findViewById(R.id.main).dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 0, 0, 48)).build());
        assertEquals(48, ((ViewGroup.MarginLayoutParams) webView.getLayoutParams()).bottomMargin);
    }

    /**
     * Exact match on tag "Adjust", unlike the prefix match of AndroidJSTest.appLogged.
     */
    static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Adjust").stream().anyMatch(item -> item.msg.equals(message));
    }
}
