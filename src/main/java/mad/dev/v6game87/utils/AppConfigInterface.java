package mad.dev.v6game87.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

public interface AppConfigInterface {
    /**
     * Retrieves the JSON data.
     *
     * @param context Application context.
     * @return The stored JSON string.
     */
    String getJsonDATA(Context context);

    /**
     * Sets the JSON data.
     *
     * @param jsonData The JSON string to be set.
     */
    void setJsonDATA(String jsonData);

    /**
     * Checks the current game status.
     *
     * @return {@code true} if in game, otherwise {@code false}.
     */
    boolean getGameStatus();

    /**
     * Sets the game status.
     *
     * @param inGame {@code true} if the game is in progress, {@code false} otherwise.
     */
    void setGameStatus(boolean inGame);

    /**
     * Performs an API request with the specified URL and JSON payload.
     *
     * @param url The request URL.
     * @param jsonData The JSON data payload.
     * @param responseListener Listener for the response.
     * @param errorListener Listener for errors.
     */
    void performAPIRequest(String url,
                           JSONObject jsonData,
                           Response.Listener<JSONObject> responseListener,
                           Response.ErrorListener errorListener);
}
