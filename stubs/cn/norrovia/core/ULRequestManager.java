// Stand-in for the game SDK framework (cn.norrovia): which of the game's requests are still in flight.
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ULRequestManager {
    private static final Set<String> requestTasks = ConcurrentHashMap.newKeySet();

    /** @return true while the request for req's advId on that path has no final result yet */
    public static boolean getRequestTaskState(String path, JsonObject req) {
        return requestTasks.contains(taskKey(path, req));
    }

    static void setRequestTaskState(String path, JsonObject req, boolean inFlight) {
        if (inFlight) {
            requestTasks.add(taskKey(path, req));
        } else {
            requestTasks.remove(taskKey(path, req));
        }
    }

    private static String taskKey(String path, JsonObject req) {
        return path + ":" + ULTool.GetJsonVal(req, "advId", "");
    }
}
