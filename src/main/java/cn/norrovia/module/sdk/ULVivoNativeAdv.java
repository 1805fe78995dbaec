/*
 * Serves splash, banner, interstitial and embedded ad requests from one native ad source. Each
 * request arrives as JSON with an advId, moves to the main thread, and asks the shared
 * ULNativeAdvItemCacher for a NativeResponse in that advId's group. Splash ads are drawn into the
 * splash activity with a countdown. The other kinds go back to the game as
 * url/title/desc/targetTitle JSON and are tied to an invisible placeholder view for exposure and
 * clicks, and a failed request is handed on through showNextAdv. Every report is a nine-string
 * array: a constant 3, the tag, the ad kind, the event name, an error text, group id, advId, the
 * request's tag value and, for success and click, the title cut to six characters.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.ULNativeAdvItemCacher;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULINativeAdvItem;
import cn.norrovia.core.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.core.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Date;

/**
 * Implements ULISplashLifeCycle so the splash callbacks can drive mSplashCanJump; of those
 * callbacks only resume and pause have bodies.
 */
public class ULVivoNativeAdv extends ULModuleBaseAdv implements ULISplashLifeCycle {

    /**
     * Fallback title used wherever the response title is null or empty: on screen, in the game
     * JSON and in reports.
     */
    private static final String DEFAULT_TITLE = "广告";
    /**
     * Fallback description, applied under the same null-or-empty rule as DEFAULT_TITLE.
     */
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";
    /**
     * Second field of every report array, and the log tag.
     */
    private static final String TAG = "ULVivoNativeAdv";

    /**
     * Placeholder from the most recent non-splash exposure; onNativeAdvExposured replaces it and
     * showNativeAdvClick passes it to onClicked.
     */
    private RelativeLayout nativeAdvExposureView;

    /**
     * False until the splash activity resumes and cleared on pause; calcCanJump reads it to decide
     * whether a dismissal removes the splash now or waits for the next resume.
     */
    private boolean mSplashCanJump = false;
    /**
     * Container inside the inflated splash layout that the splash response is exposed against.
     */
    private RelativeLayout nativeRelativeLayout;
    /**
     * Seconds left on the splash countdown, starting at 5; each setTimeName tick decrements it by
     * one.
     */
    private int countdownSeconds = 5;
    /**
     * Countdown label found in the splash layout; setTimeName writes to it from a main-thread
     * post.
     */
    private TextView textView;

    /**
     * Built in initModuleAdv, and every show, click and close path dereferences it, so that method
     * must run first. Each request points it at an activity before calling getAdvItem.
     */
    private ULNativeAdvItemCacher nativeAdvItemCacher = null;

    @Override
    public void initModuleAdv() {
        // Registers the event routes before the cacher exists; they only act once those events are
        // dispatched.
        addListener();

        // Per-ad parameters come through getCopOrConfigObject, and the group/type table comes from
        // the base config; both default to null when absent.
        JsonObject paramListObj = ULTool.getCopOrConfigObject("o_sdk_adv_vivo_native_parameter_list", null);
        JsonObject advInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        // The cacher calls this to create an item for an activity and placement id, and each item
        // answers through the given callback.
        ULINativeAdvItemProvider nativeAdvItemProvider = new ULINativeAdvItemProvider() {
            @Override
            public ULINativeAdvItem getItem(final Activity act, String pid, ULINativeAdvItemCallback callback) {
                return new ULVivoNativeAdvItem(act, pid, callback);
            }
        };
        this.nativeAdvItemCacher = new ULNativeAdvItemCacher(advInfoObj, paramListObj, nativeAdvItemProvider);
    }

    @Override
    public void onConstructorAdv() {
        // Video, gift, icon and url are passed to setDisableAdvPriority; their show methods here
        // have empty bodies.
        setDisableAdvPriority(advType.typeVideo, advType.typeGift, advType.typeIcon, advType.typeUrl);
    }

    @Override
    public void showSplashAdv(JsonValue json) {
        // asObject runs on the caller's thread and the rest runs later on the main thread. advId
        // is required, since a missing key makes get return null before asString.
        final JsonObject jsonObject = json.asObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final String advId = jsonObject.get("advId").asString();
                final String advGroupId = getBaseAdvInfoGroupIdById(advId);
                final String advEventDesc = ULTool.GetJsonVal(jsonObject, "tag", "");
                // Splash reports go straight through ULAccountTask.postData, while the other kinds
                // dispatch eventULAccountTask with the same nine fields.
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "branchAdvRequest", "", advGroupId, advId, advEventDesc, ""});
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(jsonObject, "isStopDispatch", false);
                // Splash items load against the splash activity; the other kinds use the game
                // activity.
                nativeAdvItemCacher.setActivity(ULSplashActivity.splashActivity);
                // The cacher answers with an item or a failure; onGetAdItem casts the item to
                // NativeResponse.
                nativeAdvItemCacher.getAdvItem(advGroupId, jsonObject, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(JsonObject gameJson, Object response) {
                        onSplashAdvShow(gameJson, (NativeResponse) response);
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject gameJson, Object response, Object error) {
                        String errorMsg = "";
                        if (error != null) {
                            errorMsg = error.toString();
                        }
                        // showNextAdv gets the isStopDispatch read from the request; the error
                        // text stays empty when the cacher passes no error object.
                        showNextAdv(advType.typeSplash, gameJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoNativeAdvCallBack", errorMsg);
                        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "failed", errorMsg, advGroupId, advId, advEventDesc, ""});
                    }
                });
            }
        });
    }

    @Override
    public void showVideoAdv(JsonValue json) {
    }

    @Override
    public void showBannerAdv(JsonValue json) {
        // Banner, interstitial and embedded share onNativeAdvShow, and only the enum passed in
        // differs.
        onNativeAdvShow(advType.typeBanner, json.asObject());
    }

    @Override
    public void showInterstitialAdv(JsonValue json) {
        onNativeAdvShow(advType.typeInterstitial, json.asObject());
    }

    @Override
    public void showGiftAdv(JsonValue json) {
    }

    @Override
    public void showIconAdv(JsonValue json) {
    }

    @Override
    public void showUrlAdv(JsonValue json) {
    }

    @Override
    public void showEmbeddedAdv(JsonValue json) {
        onNativeAdvShow(advType.typeEmbedded, json.asObject());
    }

    private void onNativeAdvShow(final advType enumType, final JsonObject advData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final String advTypeStr = enumType.name();
                // enum names carry a "type" prefix, e.g. typeBanner -> banner
                final String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
                // advId is required here as well; its group id decides which item the cacher
                // returns.
                String advId = advData.get("advId").asString();
                final String advGroupId = getBaseAdvInfoGroupIdById(advId);
                final String advEventDesc = ULTool.GetJsonVal(advData, "tag", "");
                // Request report, with the kind taken from the enum name, e.g. typeEmbedded gives
                // embedded.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, typeStr, "branchAdvRequest", "", advGroupId, advId, advEventDesc, ""));
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(advData, "isStopDispatch", false);
                // Non-splash items load against the game activity, and the exposure placeholder is
                // later added there too.
                nativeAdvItemCacher.setActivity(NorroViaManager.getGameActivity());
                nativeAdvItemCacher.getAdvItem(advGroupId, advData, new ULNativeAdvItemCacher.CacheCallback() {
                    @Override
                    public void onGetAdItem(JsonObject gameJson, Object _response) {
                        NativeResponse response = (NativeResponse) _response;
                        // The game receives these four fields. Title and desc fall back to the
                        // defaults, while url and targetTitle depend on the ad type; e.g. type 2
                        // with no image URL gives the icon URL and the second label.
                        JsonObject nativeDataJson = new JsonObject();
                        String title = response.getTitle();
                        if (null == title || title.isEmpty()){
                            title = DEFAULT_TITLE;
                        }
                        String desc = response.getDesc();
                        if (null == desc || desc.isEmpty()){
                            desc = DEFAULT_DESC;
                        }
                        nativeDataJson.set("url", getNativeUrl(response));
                        nativeDataJson.set("title", title);
                        nativeDataJson.set("desc", desc);
                        nativeDataJson.set("targetTitle", getTargetTitle(response));
                        showNativeAdvResultSuccess(nativeDataJson, gameJson);
                        // advId is read again from gameJson, as handed back by the cacher, to
                        // drive exposure and the success report.
                        onNativeAdvExposured(gameJson.get("advId").asString(), gameJson, response);
                        // The callback event carries, as a string, the same JSON that
                        // showNativeAdvResultSuccess received.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoNativeAdvCallBack", nativeDataJson.toString());
                    }

                    @Override
                    public void onGetAdItemFailed(JsonObject gameJson, Object response, Object error) {
                        String errorMsg = "";
                        if (error != null) {
                            errorMsg = error.toString();
                        }

                        // A failure still sends all four keys as empty strings, so the game sees
                        // the same shape as on success.
                        JsonObject nativeDataJson = new JsonObject();
                        nativeDataJson.set("url", "");
                        nativeDataJson.set("title", "");
                        nativeDataJson.set("desc", "");
                        nativeDataJson.set("targetTitle", "");
                        showNativeAdvResultFailed(nativeDataJson, gameJson);

                        String advId = gameJson.get("advId").asString();
                        String advGroupId = getBaseAdvInfoGroupIdById(advId);

                        String advEventDesc = ULTool.GetJsonVal(gameJson, "tag", "");
                        // Unlike the request report, which names the enum, this failure report
                        // names the configured type string for the advId.
                        String type = getBaseAdvInfoTypeById(advId);
                        // The type is resolved from the advId's configured type, so the next
                        // provider gets the same slot kind. getEnumType yields null when no type
                        // name matches.
                        showNextAdv(getEnumType(type), gameJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoNativeAdvCallBack", errorMsg);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, type, "failed", errorMsg, advGroupId, advId, advEventDesc, ""));
                    }
                });
            }
        });
    }

    @Override
    public void closeAdv(JsonValue json) {
    }

    @Override
    public void onInitModule() {
    }

    private void addListener() {
        // stopImmediatePropagation keeps later listeners of this event name from receiving it; the
        // same pattern applies to the three show routes below.
        ULEventDispatcher.getInstance().addEventListener("eventShowVivoNativeSplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showSplashAdv((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventShowVivoNativeInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventShowVivoNativeBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showBannerAdv((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventShowVivoNativeEmbeddedAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showEmbeddedAdv((JsonValue) event.data);
            }
        });

        // The close and click routes do not stop propagation, so other listeners of these names
        // still receive them.
        ULEventDispatcher.getInstance().addEventListener("/c/closeNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                showNativeAdvClose((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("/c/clickNativeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                showNativeAdvClick((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onDisposeModule() {
    }

    @Override
    public String onJsonAPI(String paramInJson) {
        // No JSON API, channel info or RPC call is answered here; each of these returns null.
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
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

    private void onSplashAdvShow(final JsonObject gameJson, final NativeResponse nativeResponse) {

        // Needs gameJson to carry advId and ULSplashActivity.splashActivity to be set, because
        // every view below is added to or looked up on that activity.
        final String advId = gameJson.get("advId").asString();
        final String advGroupId = getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(gameJson, "tag", "");

        LayoutInflater inflater = LayoutInflater.from(ULSplashActivity.splashActivity);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // screen_orientation picks the layout: landscape gives the landscape variant, and any
        // other or missing value gives the default one.
        String orientation = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "");
        String splashLayoutName = "";
        if("landscape".equals(orientation)) {
            splashLayoutName = "ul_native_splash_layout_landscape";
        } else {
            splashLayoutName = "ul_native_splash_layout";
        }
        // Inflated with no parent, then added at full size on top of the activity's existing
        // content.
        View parentSplashLayout = inflater.inflate(CPResourceUtil.getLayoutId(ULSplashActivity.splashActivity, splashLayoutName), null);
        ULSplashActivity.splashActivity.addContentView(parentSplashLayout, relLayoutParams);

        // Views are looked up on the activity after addContentView, so these ids must exist in the
        // inflated layout.
        nativeRelativeLayout = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_layout"));

        // countdown label, ticks down once per second until the splash is dismissed
        textView = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_time_text"));
        // The label starts at 5s to match the initial countdownSeconds, and the first tick comes
        // one second later.
        textView.setText("5s");
        setTimeName();

        // Skip stops the countdown and dismisses after the 200 ms delay, and it sends no click
        // report.
        TextView skipText = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_skip_text"));
        skipText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ScheduledManager.getInstance().cancel("setTimeName");
                onNativeSplashAdDismissedDelay();
            }
        });

        ImageView logoImage = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_logo_image"));
        // Glide loads the same URL the other kinds send as url; an empty string from getNativeUrl
        // is passed on unchanged.
        Glide.with(ULSplashActivity.splashActivity).load(getNativeUrl(nativeResponse)).into(logoImage);

        TextView titleText = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_title"));
        String nativeAdvTitle = nativeResponse.getTitle();
        if (nativeAdvTitle == null || "".equals(nativeAdvTitle) ) {
            nativeAdvTitle = DEFAULT_TITLE;
        }
        titleText.setText(nativeAdvTitle);


        TextView descText = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_desc"));
        String nativeAdvDesc = nativeResponse.getDesc();
        if (nativeAdvDesc == null || "".equals(nativeAdvDesc)) {
            nativeAdvDesc = DEFAULT_DESC;
        }
        descText.setText(nativeAdvDesc);

        // Exposure is reported against the inner container after the texts are set, and before the
        // success report.
        nativeResponse.onExposured(nativeRelativeLayout);
        // Reports carry at most six characters of the title, so a ten-character title is reported
        // as its first six; the screen keeps the full text.
        if (nativeAdvTitle.length() > 6){
            nativeAdvTitle = nativeAdvTitle.substring(0, 6);
        }
        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "success", "", advGroupId, advId, advEventDesc, nativeAdvTitle});

        // A tap anywhere on the inflated layout reports the click, stops the countdown, forwards
        // the click, then dismisses after the delay.
        parentSplashLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String nativeAdvTitle = nativeResponse.getTitle();
                if (nativeAdvTitle == null || "".equals(nativeAdvTitle) ) {
                    nativeAdvTitle = DEFAULT_TITLE;
                }
                if (nativeAdvTitle.length() > 6){
                    nativeAdvTitle = nativeAdvTitle.substring(0, 6);
                }
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "clicked", "", advGroupId, advId, advEventDesc, nativeAdvTitle});
                ScheduledManager.getInstance().cancel("setTimeName");
                // The click goes to whatever pollUsingItem returns for the group, not to the
                // nativeResponse captured above. On null only a log line is written, and the
                // dismissal still follows.
                NativeResponse response = (NativeResponse) nativeAdvItemCacher.pollUsingItem(advGroupId);
                if (null != response) {
                    response.onClicked(view);
                } else {
                    ULLog.i(TAG, "未获取到广告对象!");
                }

                onNativeSplashAdDismissedDelay();
            }
        });
    }

    /**
     * Re-arms itself once a second until countdownSeconds reaches 0. Starting from 5, the label
     * shows 4s, 3s, 2s, 1s, 0s and then dismisses. Cancelling by name first keeps at most one
     * pending "setTimeName" trigger.
     */
    private void setTimeName() {
        ScheduledManager.getInstance().cancel("setTimeName");
        SimpleTrigger task = new SimpleTrigger("setTimeName", new Date(System.currentTimeMillis() + 1000), new Job() {
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        countdownSeconds--;
                        textView.setText(countdownSeconds + "s");
                        if (countdownSeconds != 0) {
                            setTimeName();
                        } else {
                            onNativeSplashAdDismissed();
                        }
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(task);
    }

    /**
     * Called on success for the non-splash kinds. The type is the configured string for advId,
     * mapped to the enum for showAdv and sent raw in the report.
     */
    private void onNativeAdvExposured(String advId, final JsonObject gameJson, NativeResponse nativeResponse) {
        String type = getBaseAdvInfoTypeById(advId);
        final String advGroupId = getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(gameJson, "tag", "");

        // the previous ad's placeholder is removed first, so placeholders do not pile up
        if (nativeAdvExposureView != null && nativeAdvExposureView.getParent() != null) {
            ((ViewGroup) nativeAdvExposureView.getParent()).removeView(nativeAdvExposureView);
        }
        // invisible placeholder view used to report exposure and clicks to the SDK
        nativeAdvExposureView = new RelativeLayout(NorroViaManager.getGameActivity());
        // The placeholder is wrap-content with no children, so it takes no space. It is still
        // attached to the game activity, so onExposured and later onClicked get an attached view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nativeAdvExposureView.setVisibility(View.VISIBLE);
        NorroViaManager.getGameActivity().addContentView(nativeAdvExposureView, layoutParams);
        nativeResponse.onExposured(nativeAdvExposureView);

        // showAdv runs after the SDK exposure call and before the success report.
        showAdv(getEnumType(type), gameJson);
        String nativeAdvTitle = nativeResponse.getTitle();
        if (nativeAdvTitle == null || nativeAdvTitle.isEmpty()) {
            nativeAdvTitle = DEFAULT_TITLE;
        }
        if (nativeAdvTitle.length() > 6) {
            nativeAdvTitle = nativeAdvTitle.substring(0, 6);
        }
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, type, "success", "", advGroupId, advId, advEventDesc, nativeAdvTitle));
    }

    /**
     * Handles /c/clickNativeAdv from the game; the click is forwarded only when the cacher returns
     * an item for the advId's group.
     */
    private void showNativeAdvClick(final JsonValue data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject dataJson = data.asObject();
                String advId = dataJson.get("advId").asString();
                final String advGroupId = getBaseAdvInfoGroupIdById(advId);
                final String advEventDesc = ULTool.GetJsonVal(dataJson, "tag", "");
                String type = getBaseAdvInfoTypeById(advId);
                // A null item leads to the failed click result and a clickfailed report with no
                // title.
                NativeResponse response = (NativeResponse) nativeAdvItemCacher.pollUsingItem(advGroupId);
                if (null == response) {
                    showNativeClickResultFailed(data);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, type, "clickfailed", "", advGroupId, advId, advEventDesc, ""));
                } else {
                    // The click is forwarded with the current placeholder, the one created by the
                    // most recent onNativeAdvExposured.
                    response.onClicked(nativeAdvExposureView);
                    showNativeClickResultSuccess(data);
                    String userData = ULTool.GetJsonVal(dataJson, "userData", "");
                    JsonObject jsonParms = new JsonObject();
                    jsonParms.add("code", 1);
                    jsonParms.add("msg", "show adv clicked");
                    jsonParms.add("advId", advId);
                    jsonParms.add("userData", userData);
                    // The game also gets a /c/clickAdvResult RPC with code 1, the advId and the
                    // request's userData, which is empty when absent.
                    NorroViaManager.JsonRpcCall("/c/clickAdvResult", jsonParms);
                    String nativeAdvTitle = response.getTitle();
                    if (nativeAdvTitle == null || nativeAdvTitle.isEmpty()) {
                        nativeAdvTitle = DEFAULT_TITLE;
                    }
                    if (nativeAdvTitle.length() > 6) {
                        nativeAdvTitle = nativeAdvTitle.substring(0, 6);
                    }
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, type, "clicked", "", advGroupId, advId, advEventDesc, nativeAdvTitle));
                }
            }
        });
    }

    /**
     * Close needs no ad item: it confirms the close to the game, then calls showClose for the
     * configured type.
     */
    private void showNativeAdvClose(final JsonValue data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject dataJson = data.asObject();
                String advId = dataJson.get("advId").asString();
                String type = getBaseAdvInfoTypeById(advId);
                showNativeCloseResultSuccess(data);
                showClose(getEnumType(type), dataJson);
            }
        });
    }

    /**
     * Ad type 1 gives the image URL. Type 2 prefers the image and falls back to the icon when the
     * image URL is null or empty. Any other type, or a null URL, gives an empty string, so the
     * result is never null.
     */
    private static String getNativeUrl(NativeResponse adItem) {
        String nativeUrl;
        if (adItem.getAdType() == 1) {
            nativeUrl = adItem.getImgUrl();
            if (nativeUrl == null) {
                nativeUrl = "";
            }
        } else if (adItem.getAdType() == 2) {
            if (TextUtils.isEmpty(adItem.getImgUrl())) {
                nativeUrl = adItem.getIconUrl();
                if (nativeUrl == null) {
                    nativeUrl = "";
                }
            } else {
                nativeUrl = adItem.getImgUrl();
                if (nativeUrl == null) {
                    nativeUrl = "";
                }
            }
        } else {
            nativeUrl = "";
        }
        return nativeUrl;
    }

    /**
     * Uses the same type codes as getNativeUrl: one fixed label for type 1, another for type 2,
     * and an empty string otherwise.
     */
    private static String getTargetTitle(NativeResponse adItem) {
        String targetTitle;
        if (adItem.getAdType() == 1) {
            targetTitle = "查看详情";
        } else if (adItem.getAdType() == 2) {
            targetTitle = "点击下载";
        } else {
            targetTitle = "";
        }
        return targetTitle;
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    /**
     * The flag starts false, so the first resume only sets it. If the user taps the ad and leaves,
     * pause clears it, and the delayed dismissal then makes calcCanJump set it instead of
     * removing. On return this resume sees true, and calcCanJump removes the splash.
     */
    @Override
    public void onSplashResume() {
        if (mSplashCanJump) {
            calcCanJump();
        }
        mSplashCanJump = true;
    }

    @Override
    public void onSplashPause() {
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

    /**
     * Removes the splash only when the flag is already true; otherwise it sets the flag, so the
     * next resume or a second call does the removal.
     */
    private void calcCanJump() {
        if (!mSplashCanJump) {
            mSplashCanJump = true;
        } else {
            ULSplashActivity.removeULSplash();
        }
    }

    /**
     * Reached both at the end of the countdown and from the delayed dismissal, and always goes
     * through the resume-aware check.
     */
    public void onNativeSplashAdDismissed() {
        calcCanJump();
    }

    /**
     * Cancels any pending delayed dismissal by name before scheduling one 200 ms out, so repeated
     * taps inside that window lead to a single call; the job posts to the main thread.
     */
    private void onNativeSplashAdDismissedDelay() {
        ScheduledManager.getInstance().cancel("onNativeSplashAdDismissedDelay");
        SimpleTrigger task = new SimpleTrigger("onNativeSplashAdDismissedDelay", new Date(System.currentTimeMillis() + 200), new Job() {
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onNativeSplashAdDismissed();
                    }
                });

            }
        });
        ScheduledManager.getInstance().schedule(task);
    }

    /**
     * Strips the four-character prefix and lower-cases each enum name, so banner matches
     * typeBanner. A null type never matches, and an exception is printed; both give null.
     */
    private advType getEnumType(String type){
        advType mEnumType = null;
        try {
            for (advType enumType : advType.values()) {
                final String advTypeStr = enumType.name();
                final String typeStr = advTypeStr.substring(4, advTypeStr.length()).toLowerCase();
                if (typeStr.equals(type)){
                    mEnumType = enumType;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mEnumType;
    }
}
