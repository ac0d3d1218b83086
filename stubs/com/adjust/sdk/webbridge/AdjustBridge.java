// Stand-in for the Adjust web bridge (not served): keeps the Application and the WebView it is registered with and
// logs the registration under the tag "Adjust". It adds nothing to the page.
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.util.Log;
import android.webkit.WebView;

public final class AdjustBridge {
    public final Application application;
    public final WebView webView;

    private AdjustBridge(Application application, WebView webView) {
        this.application = application;
        this.webView = webView;
    }

    public static AdjustBridge registerAndGetInstance(Application application, WebView webView) {
        Log.i("Adjust", "web bridge registered");
        return new AdjustBridge(application, webView);
    }
}
