/*
 * Acts as a vivo ad module that serves only interstitial requests and plays each one as a vivo
 * video ad. onConstructorAdv disables splash, video, banner, embedded, gift, icon and url
 * priorities, which leaves interstitial as the only enabled type. showInterstitialAdv moves to the
 * main thread, reports a request event, picks a video slot id from configuration, and builds and
 * loads a new ULVivoVideoItem for each request. onResume and onPause pass straight to
 * ULVivoVideoItem's static bridge, so a playing ad follows the activity lifecycle. Every other
 * hook is empty or returns null.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULVivoVideoAdv extends ULModuleBaseAdv implements ULILifeCycle {
    private static final String TAG = "ULVivoAdv";
    public ULVivoVideoAdv() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Reaches the bridge stored by the most recently loaded video item; does nothing until an
        // ad has loaded.
        ULVivoVideoItem.onResume();
    }

    @Override
    public void onPause() {
        // Same shared bridge as onResume, so a pause here only affects the most recently loaded
        // ad.
        ULVivoVideoItem.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * 被重写，用于构造Module广告支持功能
     */
    @Override
    public void initModuleAdv() {

    }

    /**
     * 被重写，关闭指定广告优先级列表
     */
    public void onConstructorAdv() {
        //在此调用如setDisableAdvPriority相关方法
        setDisableAdvPriority(advType.typeSplash, advType.typeVideo, advType.typeBanner, advType.typeEmbedded, advType.typeGift, advType.typeIcon, advType.typeUrl);
    }

    /**
     * 被重写，处理-客户端 开屏广告
     */
    public void showSplashAdv(JsonValue splashInJson) {
    }

    /**
     * 被重写，处理-客户端 视频广告
     */
    public void showVideoAdv(JsonValue videoInJson) {

    }

    /**
     * 被重写，处理-客户端 banner广告
     */
    public void showBannerAdv(JsonValue bannerInJson) {

    }

    /**
     * 被重写，处理-客户端 插屏广告
     */
    public void showInterstitialAdv(JsonValue interstitialData) {
        // Converted on the caller's thread so the posted runnable captures a JsonObject rather
        // than the raw value.
        final JsonObject interJson = interstitialData.asObject();
        // Everything below runs later on the main looper, so this method returns before the ad is
        // even requested.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = interJson.get("advId").asString();
                // The group id is looked up from the advId and goes into the event, so this
                // request record can be matched with the failed or success record ULVivoVideoItem
                // sends later.
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(interJson, "tag", "");
                // Uses the same nine-field layout that ULVivoVideoItem uses for outcomes, with
                // "branchAdvRequest" as the status and empty reason and trailing fields; the
                // category is "video" even though this is an interstitial request.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "branchAdvRequest", "", advGroupId, advId, advEventDesc, ""));

                // The configured id list and an escaped '|' separator are passed to
                // getRandomParamBySplit; an empty string is passed as the default when the key is
                // not set.
                String videoId = ULTool.getRandomParamBySplit(ULTool.getCopOrConfigString("s_sdk_adv_vivo_videoid", ""), "\\|");
                // A new item is created for each request, and its listener alone reports ready,
                // show, close or failure for this request.
                ULVivoVideoItem myVivoVideoItem = new ULVivoVideoItem(NorroViaManager.getGameActivity(), videoId, interJson);
                myVivoVideoItem.load();
            }
        });
    }

    /**
     * 被重写，处理-客户端 礼物广告
     */
    public void showGiftAdv(JsonValue giftInJson) {

    }

    /**
     * 被重写，处理-客户端 图标广告
     */
    public void showIconAdv(JsonValue iconInJson) {

    }

    /**
     * 被重写，处理-客户端 通用跳转广告
     */
    public void showUrlAdv(JsonValue urlInJson) {

    }

    /**
     * 被重写，处理-客户端 信息流广告
     */
    public void showEmbeddedAdv(JsonValue embeddedInJson) {

    }

    /**
     * 被重写，隐藏广告
     */
    public void closeAdv(JsonValue jsonData) {

    }

    /**
     * 被重写，广告成功显示
     * @param type 显示的广告类型
     */
    public void onShowSuccess(advType type) {

    }

    /**
     * 被重写，广告显示失败
     * @param type 显示的广告类型
     */
    public void onShowFailed(advType type) {

    }

    /**
     * 被重写，广告显示被取消
     * @param type 显示的广告类型
     */
    public void onShowCancel(advType type) {

    }

    /**
     * 被重写，模块初始化后调用
     */
    public void onInitModule() {

    }

    /**
     * 被重写，关闭模块时调用
     */
    public void onDisposeModule() {

    }

    /**
     * 被重写，处理JSON接口调用
     * @param callInJson 输入参数
     * @return String 返回结果
     */
    public String onJsonAPI(String callInJson) {
        // Returns null for every call; this module handles no JSON API calls.
        return null;
    }
    /**
     * 被重写，处理渠道信息
     * @param baseChannelInfo 基础的返回结果JSON
     * @return JsonObject 返回经处理后的结果JSON
     */
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        // Returns null instead of a modified copy of baseChannelInfo.
        return null;
    }
    /**
     * 被重写，处理JsonRpc调用
     * @param jsonRpcCallStr 输入参数
     * @return String 返回结果
     */
    public String onJsonRpcCall(String jsonRpcCallStr) {
        // Returns null for every JsonRpc call.
        return null;
    }
}
