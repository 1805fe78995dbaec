package cn.norrovia.module.sdk;

import org.json.JSONObject;

/**
 * Reads the order server's answer.
 */
public class JsonParser {

    /** @return the key's value as text; "" when json is null or has no such key */
    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        return json.optString(key, "");
    }
}
