package mad.dev.v6game87.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mad.dev.v6game87.R;
import mad.dev.v6game87.utils.AppConfigInterface;

import org.json.JSONObject;

public class AppConfiguration extends Application implements AppConfigInterface {
    // JSON fetched data
    private static String jsonDATA;
    // Game status
    private static boolean inGame = false;

    // Volley request queue
    private RequestQueue requestQueue;
    private String afID="";
    private String adjustToken="";


    public void setAppsFlyerID(String appsFlyerID) {
        getInstance().afID = appsFlyerID;
    }

    public String getAppsFlyerID() {
        return getInstance().afID;
    }

    public void setAdjustToken(String token) {
        getInstance().adjustToken = token;
    }

    public String getAdjustToken() {
        return getInstance().adjustToken;
    }
    @Override
    public String getJsonDATA(Context context) {
        return jsonDATA;
    }

    @Override
    public void setJsonDATA(String jsonDATA) {
        AppConfiguration.jsonDATA = jsonDATA;
    }

    @Override
    public boolean getGameStatus() {
        return inGame;
    }

    @Override
    public void setGameStatus(boolean gameStatus) {
        inGame = gameStatus;
    }

    private static AppConfiguration instance;

    public static final String TAG = "87GAME";

    public static synchronized AppConfiguration getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialize Volley request queue
        requestQueue = Volley.newRequestQueue(this);


        setAppsFlyerID("");

        setAdjustToken("YOUR_ADJUST_APP_TOKEN");

        initAdjust(getApplicationContext(), getAdjustToken());
    }

    /**
     * Performs an API request and processes the response.
     * @param url the URL of the API endpoint to send the request to.
     * @param requestData the data to be sent in the request payload.
     * @param responseListener an instance of the Response.Listener interface to handle the successful response.
     * @param errorListener an instance of the Response.ErrorListener interface to handle errors.
     */
    @Override
    public void performAPIRequest(String url, JSONObject requestData, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // Create JsonObjectRequest with the provided URL, requestData, responseListener, and errorListener
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, requestData, responseListener, errorListener);

        // Add the request to the Volley request queue
        getRequestQueue().add(jsonObjectRequest);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public String getData(String urlString, String packageName) {
        String data = "";
        InputStream inputStream = null;

        try {
            // Append package name as a query parameter
            String fullUrl = urlString + "?packageName=" + packageName;

            URL url = new URL(fullUrl); // Create URL object
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); // Open HTTP connection

            urlConnection.setRequestMethod("GET"); // Set request method
            urlConnection.connect(); // Connect to the URL

            // Check response code
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream(); // Get input stream
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8")); // Create buffered reader

                StringBuilder stringBuilder = new StringBuilder(); // Create string builder
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                data = stringBuilder.toString(); // Get JSON data as a string
            } else {
                Log.w(TAG, "Error response code: " + responseCode); // Log an error for non-OK response codes
            }
        } catch (Exception e) {
            Log.e(TAG, "Network Error: " + e.getMessage()); // Log a network error
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close(); // Close the input stream
                } catch (IOException e) {
                    Log.e(TAG, "Data Stream Error: " + e.getMessage());
                }
            }
        }

        return data; // Return the retrieved data
    }


    public void initAppsFlyer (Context currentContext, String devKey) {
        AppsFlyerLib.getInstance().start(currentContext, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "AppsFlyer SDK Initialized Successfully.");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e(TAG, "AppsFlyer SDK Initialize Unsuccessful:" +
                        "\nError Code: " + errorCode +
                        "\nError Message: " + errorMessage);
            }
        });
        //Apps Flyer Debug
        AppsFlyerLib.getInstance().setDebugLog(true);
        //Anon User
        AppsFlyerLib.getInstance().anonymizeUser(true);
    }


    ///// The code below handles the Adjust initialization ////////////////////

    public void initAdjust(Context currentContext, String appToken) {

        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        AdjustConfig config = new AdjustConfig(currentContext, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE); // In production, you should set the log level to SUPPRESS

         /* Setup Facebook id for attribution*/
        config.setFbAppId(getString(R.string.facebook_app_id));

        Adjust.onCreate(config);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
             }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
             }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
             }
        });
    }

}
