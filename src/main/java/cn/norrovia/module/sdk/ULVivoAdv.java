/*
 * Connects the game's ad framework to the Vivo ad SDK for splash, video, banner and interstitial
 * ads. A request arrives through a base-class show method or through a dispatcher event registered
 * in addListener. Each show method posts its work to the main looper, records a "branchAdvRequest"
 * line, then builds the SDK object whose listener reports success, click, close and failure. On
 * failure the listener calls showNextAdv so another source can be tried. Banners keep per-advId
 * state in three maps, and mSplashCanJump combines splash dismissal with the splash activity's
 * resume before the splash is removed.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULRequestManager;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.HashMap;

public class ULVivoAdv extends ULModuleBaseAdv implements ULISplashLifeCycle, ULILifeCycle {

    private static final String TAG = "ULVivoAdv";
    /**
     * Two-signal gate for leaving the splash: resume sets it true and pause sets it false, while
     * calcCanJump removes the splash only if it is already true and otherwise sets it, so
     * whichever of "ad dismissed" and "activity resumed" comes second performs the removal.
     */
    private boolean mSplashCanJump = false;
    /**
     * Banner container per advId; an entry means that slot is occupied, so showBannerAdv refuses a
     * second request for it until closeBannerView removes the entry.
     */
    private HashMap<String, FrameLayout> bannerLayoutMap = new HashMap<>();
    /**
     * SDK banner object per advId, destroyed and dropped together with its container in
     * closeBannerView.
     */
    private HashMap<String, VivoBannerAd> bannerLoaderMap = new HashMap<>();
    /**
     * First request JSON per advId, never removed here, so closeAdv can still report a failure for
     * that advId with the JSON the banner was requested with.
     */
    private HashMap<String, JsonObject> bannerJsonMap = new HashMap<>();

    @Override
    public void initModuleAdv() {
        // Hooks up the dispatcher events so event-driven requests reach the show and close methods
        // below.
        addListener();
    }
    //-------------------------------------------------runnable相关形态-------------------------------------------------

    @Override
    public void onConstructorAdv() {
        // Disables the four formats this module has no SDK path for; their show methods further
        // down are deliberately empty.
        setDisableAdvPriority(advType.typeEmbedded, advType.typeGift, advType.typeIcon, advType.typeUrl);
    }

    @Override
    public void showSplashAdv(final JsonValue jsonValue) {
        // Parsed on the caller's thread, so a non-object value throws here, before anything is
        // posted.
        final JsonObject jsonObject = jsonValue.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        // SDK objects and views are built on the main thread, which is why every show method posts
        // its body rather than running it directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // "advId" must be present as a string, because get returns null for a missing key
                // and asString would then fail.
                String advId = jsonObject.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(jsonObject, "tag", "");
                // Records the request before the SDK is asked for anything, so a later "success"
                // or "failed" line always has a matching request line.
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "branchAdvRequest", "", advGroupId, advId, advEventDesc, ""});
                showNormalSplashAdv(jsonObject);
            }
        });
    }

    /**
     * vivo闪屏广告默认实现
     */
    private void showNormalSplashAdv(final JsonObject jsonObject) {
        // Runs on the main thread via showSplashAdv; advId, group and tag are captured as finals
        // for the SDK listener's reporting.
        final String advId = jsonObject.get("advId").asString();
        final String advGroupId = getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(jsonObject, "tag", "");
        // The fetch timeout of 3000 ms bounds how long the SDK may spend fetching a splash ad
        // before treating the fetch as failed.
        SplashAdParams.Builder builder = new SplashAdParams.Builder();
        //设置开屏拉取超时时长
        builder.setFetchTimeout(3000);
        //设置开屏标题
        builder.setTitle("广告联盟");
        //设置开屏描述
        builder.setDesc("示例工作室");
        // Read once here and passed to showNextAdv if the splash fails, where it decides whether
        // dispatching carries on to another source.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(jsonObject, "isStopDispatch", false);
        String splashId = ULTool.getCopOrConfigString("s_sdk_adv_vivo_splashid", "");
        // The doubled backslash gives the regex a literal '|' as the separator, because a bare '|'
        // is the regex alternation operator.
        splashId = ULTool.getRandomParamBySplit(splashId, "\\|");
        // The splash is attached to the splash activity, not the game activity; only the
        // constructor is called here, and all further progress arrives through the listener.
        new VivoSplashAd(ULSplashActivity.splashActivity,
                splashId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Dismissal is one of the two signals calcCanJump needs; if the splash activity is
                // paused at this moment, the removal waits for onSplashResume.
                calcCanJump();
            }

            @Override
            public void onNoAD(AdError adError) {
                // Defaults of code 0 and an empty message keep the report and callback well-formed
                // when the SDK passes a null error.
                String errorMsg = "";
                int errorCode = 0;
                if (adError != null) {
                    errorMsg = adError.getErrorMsg();
                    errorCode = adError.getErrorCode();
                }
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", "errorCode = " + errorCode + "errorMsg = " + errorMsg
                        , advGroupId, advId, advEventDesc, ""});
                // Fallback comes before the callback, so listeners of eventShowVivoAdvCallBack
                // learn of the failure after the next source has already been asked.
                showNextAdv(advType.typeSplash, jsonObject, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack",
                        "errorCode = " + errorCode + ";errorMsg = " + errorMsg);
            }

            @Override
            public void onADPresent() {
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "success", ""
                        , advGroupId, advId, advEventDesc, ""});
            }

            @Override
            public void onADClicked() {
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "clicked", ""
                        , advGroupId, advId, advEventDesc, ""});
            }
        }, builder.build());
    }


    @Override
    public void showVideoAdv(final JsonValue jsonValue) {
        // As in showSplashAdv, a non-object value fails here on the caller's thread.
        final JsonObject videoJson = jsonValue.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                //统计最上层广告顺序
                String advId = videoJson.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(videoJson, "tag", "");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "video", "branchAdvRequest", "", advGroupId, advId, advEventDesc, ""));
                String configVideoId = ULTool.getCopOrConfigString("s_sdk_adv_vivo_videoid", "");
                configVideoId = ULTool.getRandomParamBySplit(configVideoId, "\\|");

                // A fresh item is created for each request, and the item's own callbacks handle
                // the rest of the video flow; this method only records the request and starts
                // loading.
                ULVivoVideoItem videoAdv = new ULVivoVideoItem(NorroViaManager.getGameActivity(), configVideoId, videoJson);
                videoAdv.load();
            }
        });
    }


    /**
     * Vivo显示Banner广告, 加载成功后放入容器, 用户可根据eventShowVivoAdvCallBack回调确定是否显示失败
     */

    @Override
    public void showBannerAdv(final JsonValue jsonValue) {
        // Parsed on the caller's thread; the posted body then reads and writes the banner maps
        // only on the main thread.
        final JsonObject bannerJson = jsonValue.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String advId = bannerJson.get("advId").asString();
                //首次请求时记录
                if (null == bannerJsonMap.get(advId)) {
                    bannerJsonMap.put(advId, bannerJson);
                }
                //统计最上层广告顺序
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(bannerJson, "tag", "");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "banner", "branchAdvRequest", "", advGroupId, advId, advEventDesc, ""));

                // Duplicate guard: while a container exists for this advId, the new request is
                // reported as failed through the tracking event, showFailed and the callback, and
                // no view is built.
                if (bannerLayoutMap.get(advId) != null) {
                    ULLog.e(TAG, "当前已有banner展示,请关闭后重新请求");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", "banner is currently on display", advGroupId, advId, advEventDesc, ""));
                    showFailed(advType.typeBanner, bannerJson);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack",
                            "当前已有banner展示,请关闭后重新请求");
                } else {

                    // Gravity comes from the configured ad info for advId, not from the request;
                    // "bottom" anchors the banner to the bottom and any other value, empty
                    // included, anchors it to the top.
                    String gravity = ULTool.GetJsonVal(ULModuleBaseAdv.getBaseAdvInfoObjById(advId), "gravity", "");
                    String bannerId = ULTool.getCopOrConfigString("s_sdk_adv_vivo_bannerid", "");
                    bannerId = ULTool.getRandomParamBySplit(bannerId, "\\|");
                    final FrameLayout mBannerContainer = new FrameLayout(NorroViaManager.getGameActivity());
                    // The container spans the full width and is only as tall as the banner view
                    // inside it.
                    FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    if ("bottom".equals(gravity)) {
                        bannerParams.gravity = Gravity.BOTTOM;
                    } else {
                        bannerParams.gravity = Gravity.TOP;
                    }
                    // The container is added over the activity's content and stored at once, so a
                    // failure or close callback arriving later can find it and remove it.
                    NorroViaManager.getGameActivity().addContentView(mBannerContainer, bannerParams);
                    bannerLayoutMap.put(advId, mBannerContainer);

                    final boolean isStopDispatch = ULTool.GetJsonValBoolean(bannerJson, "isStopDispatch", false);
                    // The listener reports each SDK stage; on failure and on close it goes through
                    // closeBannerView with isClientCloseBanner false, which removes the container
                    // without sending a close result.
                    final VivoBannerAd mVivoBannerAdView = new VivoBannerAd(NorroViaManager.getGameActivity(), bannerId, new IAdListener() {
                        @Override
                        public void onAdShow() {
                            showAdv(advType.typeBanner, bannerJson);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                    ULTool.getStrArray(String.valueOf(3), TAG, "banner", "success", "", advGroupId, advId, advEventDesc, ""));
                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                            String errorMsg = "";
                            int errorCode = 0;
                            if (vivoAdError != null) {
                                errorMsg = vivoAdError.getErrorMsg();
                                errorCode = vivoAdError.getErrorCode();
                            }
                            // The container is removed before fallback, which frees the advId slot
                            // so showNextAdv or a later request is not rejected by the duplicate
                            // guard.
                            closeBannerView(bannerJson, false);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                    ULTool.getStrArray(String.valueOf(3), TAG, "banner", "failed", "errorCode = " + errorCode + ";errorMsg = " + errorMsg, advGroupId, advId, advEventDesc, ""));
                            showNextAdv(advType.typeBanner, bannerJson, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack",
                                    "errorCode = " + errorCode + ";errorMsg = " + errorMsg);
                        }

                        @Override
                        public void onAdReady() {
                            // Only reports readiness; the ad view was already placed in the
                            // container when the banner was created.
                            showReady(advType.typeBanner, bannerJson);
                        }

                        @Override
                        public void onAdClick() {
                            showClicked(advType.typeBanner, bannerJson);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                                    ULTool.getStrArray(String.valueOf(3), TAG, "banner", "clicked", "", advGroupId, advId, advEventDesc, ""));
                        }

                        @Override
                        public void onAdClosed() {
                            //除主动关闭广告位外, 任意触发关闭banner, 则使用callback返回.
                            closeBannerView(bannerJson, false);
                            // Close is reported through showClose rather than through the
                            // close-result path used when the client asks for the close.
                            showClose(advType.typeBanner, bannerJson);
                        }
                    });
                    //保存并配置banner, 加入容器中去
                    bannerLoaderMap.put(advId, mVivoBannerAdView);
                    mVivoBannerAdView.setShowClose(true);
                    // Passes 30 as the SDK's refresh interval, so the banner keeps refreshing
                    // while its container stays attached.
                    mVivoBannerAdView.setRefresh(30);
                    View adView = mVivoBannerAdView.getAdView();
                    // If the SDK gives no view, the empty container stays in bannerLayoutMap and
                    // keeps blocking new requests for this advId until a close or failure removes
                    // it.
                    if (adView != null) {
                        mBannerContainer.addView(adView);
                    }
                }
            }
        });
    }

    /**
     * 关闭Banner广告启动条, 并销毁广告View, 此时需要判定bannerLayoutMap是否存在对应advId的对象并做处理
     *
     * @param isClientCloseBanner 是否接收到关闭banner消息, 以确定是否响应回调
     */
    private void closeBannerView(JsonObject bannerJson, boolean isClientCloseBanner) {
        // Posted even when already on the main thread, so the removal runs after the current
        // callback returns rather than inside it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Defaults to an empty advId, which matches no map entry and so takes the "no
                // banner" branch.
                String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
                FrameLayout mBannerContainer = bannerLayoutMap.get(advId);
                VivoBannerAd mVivoBannerAdView = bannerLoaderMap.get(advId);
                if (mBannerContainer != null) {
                    // Children are removed, then the container is detached from its parent and
                    // dropped from the map, freeing the slot for a new banner.
                    mBannerContainer.removeAllViews();
                    mBannerContainer.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) (mBannerContainer.getParent());
                    parent.removeView(mBannerContainer);
                    bannerLayoutMap.remove(advId);
                    // The SDK object is destroyed only when a container existed for this advId.
                    if (mVivoBannerAdView != null) {
                        mVivoBannerAdView.destroy();
                        bannerLoaderMap.remove(advId);
                    }
                    // Only a client-initiated close produces a close result: success when a banner
                    // was removed here.
                    if (isClientCloseBanner) {
                        showCloseResultSuccess(bannerJson);
                    }
                } else {
                    // Client close with nothing shown reports failure; internal closes from SDK
                    // callbacks stay silent in this branch.
                    if (isClientCloseBanner) {
                        ULLog.e(TAG, "当前无banner展示,关闭消息直接返回失败!");
                        showCloseResultFailed(bannerJson);
                    }
                }
            }
        });

    }

    /**
     * 加载vivo插屏广告
     */
    @Override
    public void showInterstitialAdv(final JsonValue jsonValue) {
        // As with the other formats, the body runs on the main thread after the request is
        // recorded.
        final JsonObject jsonObject = jsonValue.asObject();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String advId = jsonObject.get("advId").asString();
                String advGroupId = getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(jsonObject, "tag", "");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "branchAdvRequest", "", advGroupId, advId, advEventDesc, ""));
                showNormalInterAdv(jsonObject);
            }
        });
    }

    /**
     * vivo插屏广告默认实现
     */
    private void showNormalInterAdv(JsonObject jsonObject) {
        String configInterId = ULTool.getCopOrConfigString("s_sdk_adv_vivo_interid", "");
        configInterId = ULTool.getRandomParamBySplit(configInterId, "\\|");
        // A new item is built for each request; it shows the ad itself once the SDK reports it
        // ready, so nothing here calls show.
        vivoAdvItem ulVivoInterAd = new vivoAdvItem(NorroViaManager.getGameActivity(), configInterId, jsonObject);//默认请求
        ulVivoInterAd.load();
    }

    // 此形态已在onConstructorAdv中禁用
    @Override
    public void showEmbeddedAdv(JsonValue jsonValue) {
    }

    // 此形态已在onConstructorAdv中禁用
    @Override
    public void showGiftAdv(JsonValue jsonValue) {
    }

    // 此形态已在onConstructorAdv中禁用
    @Override
    public void showIconAdv(JsonValue jsonValue) {
    }

    // 此形态已在onConstructorAdv中禁用
    @Override
    public void showUrlAdv(JsonValue jsonValue) {
    }


    /**
     * 关闭Banner广告, 只有banner形态会被请求
     *
     * @param jsonValue 说明Json
     */
    @Override
    public void closeAdv(final JsonValue jsonValue) {
        // Missing "advId" yields an empty id, whose ad type lookup does not give "banner", so the
        // request is ignored.
        final String advId = ULTool.GetJsonVal(jsonValue.asObject(), "advId", "");
        final String advType = getBaseAdvInfoTypeById(advId);
        // Only banners are closed here; closing any other type is a no-op.
        if ("banner".equals(advType)) {
            // If the open request for this advId is still pending, it is reported failed with the
            // JSON stored by the first show request, and the close below still runs.
            if (ULRequestManager.getRequestTaskState("/c/openAdv", jsonValue.asObject())) {
                ULLog.e(TAG, "banner请求中被强制中断,直接返回失败");
                showFailed(ULModuleBaseAdv.advType.typeBanner, bannerJsonMap.get(advId));
            }
            // Passing true makes closeBannerView answer the close request with a success or
            // failure result.
            closeBannerView(jsonValue.asObject(), true);
        }
    }
    //-------------------------------------------------runnable相关形态end-------------------------------------------------


    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule!");
    }

    private void addListener() {
        // Each show listener registers with priority -1 and calls stopImmediatePropagation before
        // handling, then casts e.data to JsonValue, so any other payload type throws
        // ClassCastException.
        ULEventDispatcher.getInstance().addEventListener("eventShowVivoSplashAdv", -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent e) {
                        e.stopImmediatePropagation();
                        showSplashAdv((JsonValue) e.data);
                    }
                });
        ULEventDispatcher.getInstance().addEventListener("eventShowVivoInterAdv", -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent e) {
                        e.stopImmediatePropagation();
                        showInterstitialAdv((JsonValue) e.data);
                    }
                });
        ULEventDispatcher.getInstance().addEventListener("eventShowVivoBannerAdv", -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent e) {
                        e.stopImmediatePropagation();
                        showBannerAdv((JsonValue) e.data);
                    }
                });
        ULEventDispatcher.getInstance().addEventListener("eventShowVivoVideoAdv", -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent e) {
                        e.stopImmediatePropagation();
                        showVideoAdv((JsonValue) e.data);
                    }
                });
        // The close listener does not stop propagation, so other listeners of "/c/closeAdv" are
        // still invoked.
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdv", -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent e) {
                        closeAdv((JsonValue) e.data);
                    }
                });
    }

    @Override
    public void onDisposeModule() {
    }

    /**
     * Returns null, as do onResultChannelInfo and onJsonRpcCall below, because this module adds no
     * JSON API, channel info or RPC handling.
     */
    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    @Override
    public void onShowSuccess(advType type) {

    }

    @Override
    public void onShowFailed(advType type) {

    }

    @Override
    public void onShowCancel(advType type) {

    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }


    //----------------ULILifeCycle回调-----------------
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Resume and pause are forwarded to ULVivoVideoItem's static hooks; the other lifecycle
        // callbacks do nothing here.
        ULVivoVideoItem.onResume();
    }

    @Override
    public void onPause() {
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
    //----------------ULILifeCycle回调end-----------------

    //----------------闪屏生命周期相关回调-----------------
    @Override
    public void onSplashCreate() {
    }

    @Override
    public void onSplashStart() {
    }

    @Override
    public void onSplashResume() {
        // Example: the ad is dismissed while paused, so calcCanJump only sets the flag to true;
        // the next resume then sees true and removes the splash.
        if (mSplashCanJump) {
            calcCanJump();
        }
        mSplashCanJump = true;
    }

    @Override
    public void onSplashPause() {
        // Clearing the flag makes a dismissal that arrives during pause wait for the next resume
        // instead of removing the splash while the activity is in the background.
        mSplashCanJump = false;
    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }
    //----------------闪屏生命周期相关回调end-----------------

    private void calcCanJump() {
        // Example: while resumed the flag is true, so dismissal removes the splash at once; while
        // paused it is false, so dismissal only sets it and onSplashResume completes the removal.
        if (mSplashCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mSplashCanJump = true;
        }
    }

    /**
     * Wraps one interstitial request: the constructor builds the SDK object with its listener, and
     * load starts the fetch.
     */
    class vivoAdvItem {
        private VivoInterstialAd inter = null;

        public vivoAdvItem(Activity activity, String interId, final JsonObject json) {
            // Group and tag are resolved once here and captured for every report the listener
            // makes.
            final String advId = json.get("advId").asString();
            final String advGroupId = getBaseAdvInfoGroupIdById(advId);
            final String advEventDesc = ULTool.GetJsonVal(json, "tag", "");
            inter = new VivoInterstialAd(activity, interId, new IAdListener() {
                @Override
                public void onAdShow() {
                    showAdv(advType.typeInterstitial, json);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "success", "", advGroupId, advId, advEventDesc, ""));
                }


                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    String errorMsg = "";
                    int errorCode = 0;
                    if (vivoAdError != null) {
                        errorMsg = vivoAdError.getErrorMsg();
                        errorCode = vivoAdError.getErrorCode();
                    }
                    // Read at failure time from the request JSON and passed to showNextAdv, as
                    // with the banner and splash formats.
                    boolean isStopDispatch = ULTool.GetJsonValBoolean(json, "isStopDispatch", false);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "failed", "errorCode = " + errorCode + ";errorMsg = " + errorMsg, advGroupId, advId, advEventDesc, ""));
                    showNextAdv(advType.typeInterstitial, json, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoAdvCallBack",
                            "errorCode = " + errorCode + ";errorMsg = " + errorMsg);
                }

                @Override
                public void onAdReady() {
                    // Shows the ad as soon as it is ready, so one load call leads straight to
                    // display without the caller waiting for readiness.
                    inter.showAd();
                    showReady(advType.typeInterstitial, json);
                }

                @Override
                public void onAdClick() {
                    showClicked(advType.typeInterstitial, json);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                            ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "clicked", "", advGroupId, advId, advEventDesc, ""));
                }

                @Override
                public void onAdClosed() {
                    // Close is reported through showClose only; no tracking line is sent for it.
                    showClose(advType.typeInterstitial, json);
                }
            });
        }

        /**
         * Must come after the constructor, whose listener then drives the show; each item is used
         * for a single request.
         */
        public void load() {
            inter.load();
        }
    }
}
