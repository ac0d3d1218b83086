package mad.dev.v6game87.utils;

import java.util.Map;

/**
 * This public interface defines the contract for handling web application-related events and data within an
 * Android application. It specifies methods for showing messages, posting events and converting JSON data.
 */
public interface WebAppInterface {

    /**
     * Display a toast with the given message.
     * @param toast The message to be displayed in the toast.
     */
    void showToast(String toast);

    /**
     * Make a post event with the given event data and parameters stored as JSON String.
     * @param eventName The name of the event.
     * @param eventData The data of the event to be posted.
     */
    void postMessage(String eventName, String eventData);

    /**
     * Convert a JSON string to a map of its String, Integer and Double values.
     *
     * @param jsonString The JSON String that is to be parsed into a map.
     * @return the map that was generated from the JSON string, or an empty map if the parsing fails.
     */
    Map<String, Object> bundleFromJson(String jsonString);
}
