// Stand-in for the game SDK framework (cn.norrovia): the base of an ad module and the game's ad results.
package cn.norrovia.core;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public abstract class ULModuleBaseAdv {
    public enum advType {typeSplash, typeVideo, typeBanner, typeInterstitial, typeEmbedded, typeGift, typeIcon, typeUrl}

    /** The types the framework does not route to this module. */
    private final Set<advType> disabledAdvTypes = EnumSet.noneOf(advType.class);

    public ULModuleBaseAdv() {
        onConstructorAdv();
    }

    public void setDisableAdvPriority(advType... types) {
        disabledAdvTypes.addAll(Arrays.asList(types));
    }

    public static JsonObject getBaseAdvInfoObjById(String advId) {
        JsonObject advInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        return ULTool.GetJsonValObject(advInfo, advId, null);
    }

    public static String getBaseAdvInfoTypeById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "type", "");
    }

    public static String getBaseAdvInfoGroupIdById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "groupId", "");
    }

    /**
     * Unless stopped, hands the request on with the framework's show event for its type; when no
     * module takes it, the request has failed.
     */
    public void showNextAdv(advType type, JsonObject advData, boolean isStopDispatch) {
        if (!isStopDispatch) {
            if (type == null || !ULEventDispatcher.getInstance().dispatchEventWith(showEventName(type), advData)) {
                showFailed(type, advData);
            }
        }
    }

    private static String showEventName(advType type) {
        if (type == advType.typeInterstitial) {
            return "eventShowIntersititialAdv";
        }
        return "eventShow" + type.name().substring(4) + "Adv";
    }

    private void callBack(advType type, ULCallBackManager.CallBackType callBackType, JsonObject advData) {
        String typeStr = type == null ? "" : type.name().substring(4).toLowerCase();
        ULCallBackManager.getInstance().callBackEntry(getClass().getSimpleName(), typeStr, callBackType, advData);
    }

    public void showAdv(advType type, JsonObject advData) {
        callBack(type, ULCallBackManager.CallBackType.show, advData);
        onShowSuccess(type);
    }

    public void showReady(advType type, JsonObject advData) {
        callBack(type, ULCallBackManager.CallBackType.ready, advData);
    }

    public void showClicked(advType type, JsonObject advData) {
        callBack(type, ULCallBackManager.CallBackType.clicked, advData);
    }

    public void showClose(advType type, JsonObject advData) {
        callBack(type, ULCallBackManager.CallBackType.close, advData);
    }

    public void showFailed(advType type, JsonObject advData) {
        callBack(type, ULCallBackManager.CallBackType.failed, advData);
        onShowFailed(type);
    }

    /** Answers a game request on method + "Result": code 1 for success, 0 for failure. */
    private static void result(String method, int code, JsonValue req, JsonObject data) {
        JsonObject reqJson = req == null ? null : req.asObject();
        JsonObject result = new JsonObject();
        result.add("code", code);
        result.add("advId", ULTool.GetJsonVal(reqJson, "advId", ""));
        result.add("userData", ULTool.GetJsonVal(reqJson, "userData", ""));
        if (data != null) {
            result.add("data", data);
        }
        NorroViaManager.JsonRpcCall(method + "Result", result);
    }

    public void showCloseResultSuccess(JsonObject req) {
        result("/c/closeAdv", 1, req, null);
    }

    public void showCloseResultFailed(JsonObject req) {
        result("/c/closeAdv", 0, req, null);
    }

    public void showNativeAdvResultSuccess(JsonObject data, JsonObject req) {
        result("/c/showNativeAdv", 1, req, data);
    }

    public void showNativeAdvResultFailed(JsonObject data, JsonObject req) {
        result("/c/showNativeAdv", 0, req, data);
    }

    public void showNativeClickResultSuccess(JsonValue req) {
        result("/c/clickNativeAdv", 1, req, null);
    }

    public void showNativeClickResultFailed(JsonValue req) {
        result("/c/clickNativeAdv", 0, req, null);
    }

    public void showNativeCloseResultSuccess(JsonValue req) {
        result("/c/closeNativeAdv", 1, req, null);
    }

    public abstract void initModuleAdv();

    public abstract void onConstructorAdv();

    public abstract void showSplashAdv(JsonValue json);

    public abstract void showVideoAdv(JsonValue json);

    public abstract void showBannerAdv(JsonValue json);

    public abstract void showInterstitialAdv(JsonValue json);

    public abstract void showEmbeddedAdv(JsonValue json);

    public abstract void showGiftAdv(JsonValue json);

    public abstract void showIconAdv(JsonValue json);

    public abstract void showUrlAdv(JsonValue json);

    public abstract void closeAdv(JsonValue json);

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String paramInJson);

    public abstract JsonObject onResultChannelInfo(JsonObject baseChannelInfo);

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);

    public abstract String onJsonRpcCall(String jsonRpcCallStr);
}
