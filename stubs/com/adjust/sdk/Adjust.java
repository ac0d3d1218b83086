// Stand-in for the Adjust SDK (not served in the versions this app calls): logs, under the tag "Adjust", what it is
// told. It sends nothing.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    static final String TAG = "Adjust";

    private Adjust() {}

    public static void onCreate(AdjustConfig adjustConfig) {
        Log.i(TAG, "started: " + adjustConfig);
    }

    public static void onResume() {
        Log.i(TAG, "resumed");
    }

    public static void onPause() {
        Log.i(TAG, "paused");
    }

    public static void trackEvent(AdjustEvent event) {
        if (event == null) {
            Log.e(TAG, "event missing");
            return;
        }
        Log.i(TAG, "event tracked: " + event.eventToken);
    }
}
