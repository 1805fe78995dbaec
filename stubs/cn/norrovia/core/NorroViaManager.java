// Stand-in for the game SDK framework (cn.norrovia): the game Activity and the module's calls to the game.
package cn.norrovia.core;

import android.app.Activity;

import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

public class NorroViaManager {
    private static Activity gameActivity;

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /** A call to the game, delivered as an event of the method's name to whoever hosts the game. */
    public static void JsonRpcCall(String method, JsonObject params) {
        ULEventDispatcher.getInstance().dispatchEventWith(method, params);
    }
}
