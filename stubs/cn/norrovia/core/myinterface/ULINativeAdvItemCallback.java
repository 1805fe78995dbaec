// Stand-in for the game SDK framework (cn.norrovia): how a native ad item answers each load.
package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonObject;

public interface ULINativeAdvItemCallback {
    void onGetItemSuccessed(JsonObject gameJson, Object item, String advParam);

    void onGetItemFailed(JsonObject gameJson, Object item, String advParam, String error);
}
