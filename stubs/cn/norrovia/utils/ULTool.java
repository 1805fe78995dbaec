// Stand-in for the game SDK framework (cn.norrovia): JSON and settings helpers.
package cn.norrovia.utils;

import cn.norrovia.core.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Random;

public class ULTool {
    private static final Random random = new Random();

    private static JsonValue getJsonValue(JsonObject jsonObject, String key) {
        JsonValue value = jsonObject == null ? null : jsonObject.get(key);
        return value == null || value.isNull() ? null : value;
    }

    /** The value as text (a number or boolean as written); def for a null object or a missing key. */
    public static String GetJsonVal(JsonObject jsonObject, String key, String def) {
        JsonValue value = getJsonValue(jsonObject, key);
        if (value == null) {
            return def;
        }
        return value.isString() ? value.asString() : value.toString();
    }

    public static JsonObject GetJsonValObject(JsonObject jsonObject, String key, JsonObject def) {
        JsonValue value = getJsonValue(jsonObject, key);
        return value != null && value.isObject() ? value.asObject() : def;
    }

    public static boolean GetJsonValBoolean(JsonObject jsonObject, String key, boolean def) {
        JsonValue value = getJsonValue(jsonObject, key);
        return value != null && value.isBoolean() ? value.asBoolean() : def;
    }

    /** A copy of base with other's members added; isCover says whether they replace base's own. */
    public static JsonObject mergeJson(JsonObject base, JsonObject other, boolean isCover) {
        JsonObject merged = JsonObject.readFrom(base.toString());
        if (other != null) {
            for (JsonObject.Member member : other) {
                if (isCover || merged.get(member.getName()) == null) {
                    merged.set(member.getName(), member.getValue());
                }
            }
        }
        return merged;
    }

    public static String[] getStrArray(String... strings) {
        return strings;
    }

    /** No online parameters are served to this stand-in, so the setting comes from the config. */
    public static String getCopOrConfigString(String key, String def) {
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, def);
    }

    public static JsonObject getCopOrConfigObject(String key, JsonObject def) {
        return GetJsonValObject(ULConfig.getConfigJsonObject(), key, def);
    }

    /** One of the parts of value split by regex, at random. */
    public static String getRandomParamBySplit(String value, String regex) {
        String[] params = value.split(regex);
        return params[random.nextInt(params.length)];
    }
}
