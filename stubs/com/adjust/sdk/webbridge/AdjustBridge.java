// Stand-in for the Adjust web bridge (not served): logs the registration under the tag "Adjust". It adds nothing
// to the page.
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.util.Log;
import android.webkit.WebView;

public final class AdjustBridge {
    private AdjustBridge() {}

    public static AdjustBridge registerAndGetInstance(Application application, WebView webView) {
        Log.i("Adjust", "web bridge registered");
        return new AdjustBridge();
    }
}
