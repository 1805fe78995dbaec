// Stand-in for the game SDK framework (cn.norrovia): reports each ad request's results to the game.
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

public class ULCallBackManager {
    public enum CallBackType {show, ready, clicked, close, failed}

    private static final String OPEN_ADV = "/c/openAdv";
    private static final ULCallBackManager instance = new ULCallBackManager();

    public static ULCallBackManager getInstance() {
        return instance;
    }

    /** Starts the callback state of an ad request: in flight until its first final result. */
    public void callBackInit(JsonObject req) {
        ULRequestManager.setRequestTaskState(OPEN_ADV, req, true);
    }

    /** Reports one result of req to the game as /c/openAdvResult; show, close and failed end the request. */
    public void callBackEntry(String module, String type, CallBackType callBackType, JsonObject req) {
        if (callBackType != CallBackType.ready && callBackType != CallBackType.clicked) {
            ULRequestManager.setRequestTaskState(OPEN_ADV, req, false);
        }
        JsonObject result = new JsonObject();
        result.add("advId", ULTool.GetJsonVal(req, "advId", ""));
        result.add("userData", ULTool.GetJsonVal(req, "userData", ""));
        result.add("type", type);
        result.add("module", module);
        result.add("result", callBackType.name());
        NorroViaManager.JsonRpcCall(OPEN_ADV + "Result", result);
    }
}
