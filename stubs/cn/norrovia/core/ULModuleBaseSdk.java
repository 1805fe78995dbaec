// Stand-in for the game SDK framework (cn.norrovia): the base of a pay and exit module.
package cn.norrovia.core;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public abstract class ULModuleBaseSdk {
    public static final int PAY_PRIORITY_CHANNEL = 1;
    public static final int EXIT_PRIORITY_CHANNEL = 1;

    public enum payState {paySuccess, payFailed, payCancel}

    public enum exitState {exitConfirm, exitCancel}

    public enum sortLoopLevel {}

    /** Which kind of module answers the game's pay and exit requests. */
    protected final ULPriority ulPriority = new ULPriority();

    public static class ULPriority {
        private int payPriority;
        private int exitPriority;

        public void setPayPriority(int priority) {
            payPriority = priority;
        }

        public void setExitPriority(int priority) {
            exitPriority = priority;
        }
    }

    public JsonObject getBasePayInfo() {
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_pay_info", null);
    }

    /**
     * Reports the pay request's result to the game as /c/payResult. There is no other pay module
     * here to hand a failure on to, so isStopDispatch changes nothing.
     */
    public void payResult(payState state, JsonObject parms, boolean isStopDispatch) {
        JsonObject result = new JsonObject();
        result.add("payId", ULTool.GetJsonVal(parms, "payId", ""));
        result.add("userData", ULTool.GetJsonVal(parms, "userData", ""));
        result.add("result", state.name());
        NorroViaManager.JsonRpcCall("/c/payResult", result);
        onPayResult(state);
    }

    public void exitGameResult(exitState state, JsonValue parms) {
        JsonObject result = new JsonObject();
        result.add("result", state.name());
        NorroViaManager.JsonRpcCall("/c/exitGameResult", result);
        onExitGameResult(state);
    }

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonRpcCall(String jsonRpcCallStr);

    public abstract String onJsonAPI(String paramInJson);

    public abstract JsonObject onResultChannelInfo(JsonObject baseChannelInfo);

    public abstract void onOpenPay(JsonValue parms);

    public abstract JsonObject getPayInfoObj();

    public abstract void onExitGame(JsonValue parms);

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract void onPayResult(payState state);

    public abstract void onExitGameResult(exitState state);

    public abstract sortLoopLevel getSortLevel();
}
