package mad.dev.v6game87.webview;

import static mad.dev.v6game87.webview.AppConfiguration.TAG;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import com.adjust.sdk.webbridge.AdjustBridge;

import java.util.Objects;

import mad.dev.v6game87.R;

public class WebViewer extends AppCompatActivity {
    private static PopupWindow mPopupWindow;
    private static String popLink;
    private static WebView webView;
    private static CustomTabsServiceConnection mCustomTabsServiceConnection;
    public static WebViewer webApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_viewer);
        hideStatusBar();

        webApp = this;

        //Init CustomTabService
        CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(@NonNull ComponentName componentName, @NonNull CustomTabsClient customTabsClient) {
            }
            @Override
            public void onServiceDisconnected(@NonNull ComponentName componentName) {
            }
        });


        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedLogic();
            }

        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        webView = findViewById(R.id.webView);
        adjustLayoutForNavigationBar();
        setWebSettings(webView);

        // Add JavaScript interface to communicate between web content and the Android app
        webView.addJavascriptInterface(new AndroidJS(this), "jsBridge");

        // Set WebViewClient to handle page loading and intercept URLs
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Get requested URL
                String url = request.getUrl().toString();
                Log.i(TAG, "WebView Loading URL:" + url);
                // Check if the URL is an HTTP or HTTPS URL
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Check if the URL is a Facebook link to open a Facebook Custom Tab.
                    if (url.contains("facebook")) {
                        openCustomTab(request.getUrl().toString());
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        return true;
                    } else {
                        openPopupWebView(request.getUrl().toString());
                        return true;
                    }
                } else {
                    // If it's not an HTTP/HTTPS URL, handle it as an external app URL
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Check if the URL can be handled by an external app
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // Start the activity associated with the URL (external app)
                        startActivity(intent);
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        return true;
                    } else {
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        return false;
                    }
                }
            }
        };
        webView.setWebViewClient(webViewClient);

        // Route the first URL of a window that the page opens (target _blank, window.open) like a link
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWindow = new WebView(view.getContext());
                newWindow.setWebViewClient(webViewClient);
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWindow);
                resultMsg.sendToTarget();
                return true;
            }
        });

        // Register the Adjust web bridge only when an app token is set
        if (!Objects.equals(AppConfiguration.getInstance().getAdjustToken(), "")) {
            AdjustBridge.registerAndGetInstance(getApplication(), webView);
        }

        // Load the start URL with the package name appended
        webView.loadUrl("https://casino-app.example/?cid=315589&type=4&currency=BRL/" + getPackageName());
    }

    // Open a URL in a Custom Tab
    public static void openCustomTab (String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Enable URL bar hiding
        builder.enableUrlBarHiding();
        // Disable the option to show the page title in the Custom Tab
        builder.setShowTitle(false);
        CustomTabsIntent customTab = builder.build();
        customTab.launchUrl(webApp, Uri.parse(url));
    }


    // Open a URL in a popup WebView, or in a Custom Tab for Facebook and chat links
    public static void openPopupWebView (String popLink) {
        WebViewer.popLink = popLink;
        // Check if the popup WebView leads to the Facebook Custom Tab or Chatbox.
        // If true, close the popupWebView and open the particular link on a custom tab
        // If false, open the particular link on the popupWebView
        if (WebViewer.popLink.startsWith("facebook.") || WebViewer.popLink.contains("chat.")) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            openCustomTab(WebViewer.popLink);
        } else {
            // Create a new Handler using the main Looper
            Handler handler = new Handler(Looper.getMainLooper());
            // Run the code on the UI thread
            handler.post(() -> {
                // Initialize a LayoutInflater to inflate the layout of the pop_up window
                LayoutInflater inflater = (LayoutInflater) webApp.getSystemService(LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.popup_webview, null);

                // Initialize a WebView for the popup and set its settings
                WebView popupWebView = popupView.findViewById(R.id.popup_webview);
                setWebSettings(popupWebView);
                // Set a JavaScript Interface to allow JavaScript code in the WebView to interact with Android code,
                // only for a page on the main page's own host
                if (Objects.equals(Uri.parse(popLink).getHost(), Uri.parse(webView.getUrl()).getHost())) {
                    popupWebView.addJavascriptInterface(new AndroidJS(webApp), "jsBridge");
                }
                // Set the URL that the WebView should load in the popup
                popupWebView.loadUrl(popLink);

                // Initialize the PopupWindow with the inflated View, width and height
                mPopupWindow = new PopupWindow(
                        popupView,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT
                );

                // Show the popup window in the center of the screen
                mPopupWindow.showAtLocation(webView, Gravity.CENTER, 0, 0);
            });
        }
    }

    // This method Applies the settings to the WebView.
    private static void setWebSettings(WebView webView) {
        // Get the settings object for the WebView
        WebSettings webSettings = webView.getSettings();

        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);

        // Allow automatic image loading
        webSettings.setLoadsImagesAutomatically(true);

        // Allow JavaScript windows to open automatically
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //Enable Safe Browsing
        webSettings.setSafeBrowsingEnabled(true);

        // Enable multi-window support
        webSettings.setSupportMultipleWindows(true);

        // Enable DOM storage
        webSettings.setDomStorageEnabled(true);

        // Set the cache mode
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Set a fixed mobile Chrome user agent
        String mobileUserAgent = "Mozilla/5.0 (Linux; Android 11; Pixel 4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/92.0.4515.131 Mobile Safari/537.36";
        webSettings.setUserAgentString(mobileUserAgent);
    }

    // This method Hide the Status Bar.
// This is useful for apps that want to provide a full-screen experience.
    private void hideStatusBar() {
        // If the Android version is 11 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController controller = getWindow().getInsetsController();
            // If the WindowInsetsController is not null
            if (controller != null) {
                // Hide the status bar
                controller.hide(WindowInsets.Type.statusBars());
            }
        } else {
            // If the Android version is lower than 11
            // Set the window flags to hide the status bar
            final int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setFlags(flags, flags);
        }
    }

    // Method to adjust the layout of the activity to account for the presence of a navigation bar
    private void adjustLayoutForNavigationBar() {
        // Find the main layout view
        View mainLayout = findViewById(R.id.main);
        // Set a listener to apply window insets
        mainLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Get the layout parameters of the WebView
                ViewGroup.MarginLayoutParams webViewParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
                // Set the bottom margin to the size of the system window insets (navigation bar)
                webViewParams.bottomMargin = insets.getSystemWindowInsetBottom();
                // Apply the updated layout parameters to the WebView
                webView.setLayoutParams(webViewParams);
                // Return the insets
                return insets;
            }
        });
    }


    private static void onBackPressedLogic() {
        // Handle the OnBackPressed event for the PopupWebView (if it exists and is showing).
        if (mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        } else if (webView.canGoBack()) {
            // check history of main WebView and load last sublink if it exists
            webView.goBack();
        } else {
            webApp.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        //Unbinding CustomTabs Service
        if (mCustomTabsServiceConnection != null) {
            unbindService(mCustomTabsServiceConnection);
        }
    }
}
