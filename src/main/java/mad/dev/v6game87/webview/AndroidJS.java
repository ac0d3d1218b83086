package mad.dev.v6game87.webview;

import static mad.dev.v6game87.webview.AppConfiguration.TAG;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import mad.dev.v6game87.R;
import mad.dev.v6game87.utils.WebAppInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AndroidJS class implements WebAppInterface and provides methods for interacting with
 * web-based events and displaying toasts in an Android application.
 */
public class AndroidJS implements WebAppInterface{

    /**
     * Constructor for the AndroidJS class.
     *
     * @param context The activity context.
     */
    public AndroidJS(Activity context) {
        this.mContext = context;
    }

    /**
     * Context of Android application.
     */
    private final Activity mContext;

    /**
     * Show a short toast with the provided message.
     *
     * @param toast The message to be displayed in the toast.
     */
    @Override
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Post a message with the given event name and event data to the appropriate AppsFlyer and Adjust events.
     *
     * @param eventName   The name of the event to be posted.
     * @param eventData   The data of the event in JSON format.
     */
    @Override
    @JavascriptInterface
    public void postMessage(String eventName, String eventData) {
        Map<String, Object> afMap = new HashMap<>();
        AdjustEvent adjustEvent = null;

        Log.i(TAG, "Event Name: " + eventName);
        Log.i(TAG, "Event Data:" + eventData);

        // Handle openWindow Event
        if(eventName.contains("openWindow")){ // This event opens the link in a custom tab or a popup webview
            try {
                JSONObject jsonObject = new JSONObject(eventData);
                String url = jsonObject.getString("url");
                if(url.contains("facebook")){
                    WebViewer.openCustomTab(url);
                } else {
                    WebViewer.openPopupWebView(url);
                }
            } catch (JSONException err) {
                // Handle the exception
                Log.w(TAG, "Failed to parse JSON", err);
            }
        } else {
            // Handle First Recharge and Recharge Events
            if (eventName.equalsIgnoreCase("firstrecharge") || eventName.equalsIgnoreCase("recharge")) {
                if(eventName.equalsIgnoreCase("firstrecharge")){
                    adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_FirstRecharge));
                } else {
                    adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_Recharge));
                }

                try {
                    Map<?, ?> jsonMap = (Map<?, ?>) JSON.parse(eventData);
                    for (Map.Entry<?, ?> e : jsonMap.entrySet()) {
                        String key = e.getKey().toString();

                        if ("amount".equals(key)) {
                            afMap.put("af_revenue", e.getValue());
                        } else if ("currency".equals(key)) {
                            afMap.put("af_currency", e.getValue());
                        }
                    }
                } catch (Exception er) {
                    Log.e(TAG, "Event Data parse error: " + er.getMessage());
                }
            } else {
                afMap.put(eventName, eventData);

                //Assign corresponding Adjust event
                switch (eventName) {
                    case ("enterEventCenter"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_EnterEventCenter));
                        break;
                    case ("enterCashback"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_EnterCashBack));
                        break;
                    case ("rechargeClick"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_RechargeClick));
                        break;
                    case ("withdrawClick"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_WithdrawClick));
                        break;
                    case ("withdrawOrderSuccess"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_WithdrawOrderSuccess));
                        break;
                    case ("enterPromote"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_EnterPromote));
                        break;
                    case ("enterTask"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_EnterTask));
                        break;
                    case ("vipReward"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_VIPReward));
                        break;
                    case ("dailyReward"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_DailyReward));
                        break;
                    case ("enterGame"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_EnterGame));
                        break;
                    case ("registerClick"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_RegisterClick));
                        break;
                    case ("register"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_Register));
                        break;
                    case ("login"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_Login));
                        break;
                    case ("logout"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_Logout));
                        break;
                    case ("bannerClick"):
                        adjustEvent = new AdjustEvent(mContext.getString(R.string.adjustEvent_BannerClick));
                        break;
                    default:
                        adjustEvent = new AdjustEvent("NoEvent");
                        break;
                }
            }
        }
        //Send post events
        if (!Objects.equals(AppConfiguration.getInstance().getAppsFlyerID(), "")) {
            AppsFlyerLib.getInstance().logEvent(mContext, eventName, afMap);
        }

        if (!Objects.equals(AppConfiguration.getInstance().getAdjustToken(), "")) {
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Convert a JSON string to a map of its String, Integer and Double values.
     *
     * @param jsonString The JSON string to be converted.
     * @return The map generated from the JSON string, or an empty map if the parsing fails.
     */
    @Override
    public Map<String, Object> bundleFromJson(String jsonString) {
        Map<String, Object> map = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);

                if (value instanceof  String) {
                    map.put(key, value);
                } else if (value instanceof  Integer) {
                    map.put(key, value);
                } else if (value instanceof  Double) {
                    map.put(key, value);
                } else {
                    Log.w(TAG, "Value for key " + key + " not one of [String, Integer, Double]");
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "Failed to parse JSON, returning empty Bundle.", e);
            return new HashMap<>();
        }

        return map;
    }
}
