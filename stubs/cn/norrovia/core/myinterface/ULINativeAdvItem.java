// Stand-in for the game SDK framework (cn.norrovia): one native ad source that ULNativeAdvItemCacher loads.
package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonObject;

public interface ULINativeAdvItem {
    void load(JsonObject gameJson);
}
