/*
 * Acts as the vivo channel SDK module, handling payment and game exit. onInitModule gives the
 * channel pay and exit priority and routes both "eventShowChannelPay" and "eventOpenVivoPay" into
 * onOpenPay. On the main thread, onOpenPay builds an order from config keys and the pay-point
 * table, signs it, posts it with Volley and, on respCode "200", starts VivoUnionSDK.pay; every
 * outcome ends in payResult, directly or through showPayMessage. mParms, isStopDispatch, mPrice
 * and goodsName are shared between onOpenPay, its callbacks and onPayResult, so a second payment
 * started before the first returns overwrites them. onExitGame hands exit to the vivo dialog and
 * reports the user's choice.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseSdk;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ULVivo extends ULModuleBaseSdk implements ULILifeCycle {

    private static final String TAG = "ULVivo";
    /**
     * Parameters of the latest pay request, read later by the async callbacks.
     */
    private JsonObject mParms = null;
    private boolean isStopDispatch;
    /**
     * Pay-point table built lazily by getPayInfoObj and cached until onDisposeModule clears it.
     */
    private JsonObject vivoPayInfoObj = null;

    @Override
    public void onCreate(){

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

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
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");

        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(EXIT_PRIORITY_CHANNEL);

        // Listeners are registered only after the priorities are set.
        addListener();
    }

    private void addListener(){
        //vivo加平台支付
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Stops propagation so no other pay module with a later listener also handles this
                // request.
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOpenVivoPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
            }
        });
    }

    @Override
    public void onDisposeModule() {
        ULLog.e(TAG, "onDisposeModule");
        // Clearing the cache makes the next getPayInfoObj call rebuild it from config.
        vivoPayInfoObj=null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }

    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        // Channel pay points are merged into any existing payInfo; if there is none, they become
        // the payInfo.
        JsonObject payInfoJson = ULTool.GetJsonValObject(baseChannelInfo, "payInfo", null);
        if (payInfoJson != null) {
            JsonObject targetJson = ULTool.mergeJson(payInfoJson, getPayInfoObj(), false);
            baseChannelInfo.set("payInfo", targetJson);
        } else {
            baseChannelInfo.set("payInfo", getPayInfoObj());
        }
        //////////////// 开启第三方退出 /////////////////////////
        baseChannelInfo.set("isThirdExit", true);
        //////////////// 开启第三方退出 /////////////////////////
        return null;
    }

    @Override
    public void onOpenPay(final JsonValue parms) { //参数框架规定好的
        // Posted to the main looper so the queue setup and the SDK pay call start on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Store id, app key and app id come from config, with empty strings when they are
                // absent.
                final String cpId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_storeid", "");
                final String appKey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_appkey", "");
                final String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_appid", "");

                // Counts a pay request under code 2 before any order is made.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2),"","","","requestPay"));
                mParms = parms.asObject();
                // Defaults to false and is passed unchanged to every payResult call for this
                // payment.
                isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);
                //payInfo 的payID
                String payId = mParms.get("payId").asString();

                // payId must be present in parms as a string. An unknown id leaves this null, so
                // the defaults below apply.
                JsonObject payIdDataObj = ULTool.GetJsonValObject(getPayInfoObj(), payId, null);

                // Price is in fen. For example, "600" becomes 6.0 after division by 100 and "6.00"
                // after formatting.
                String price = ULTool.GetJsonVal(payIdDataObj, "price", "100"); //原本是1元，单位是分([0-9]+)
                // The raw fen string is sent as orderAmount and to VivoPayInfo, and onPayResult
                // reads it later.
                mPrice = ULTool.GetJsonVal(payIdDataObj, "price", "0");
                goodsName = ULTool.GetJsonVal(payIdDataObj, "proName", "");
                Double doubleprice = Double.valueOf(price) / 100; //分转换为元
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                _price = df.format(doubleprice);
                //下单请求参数
                final HashMap<String, String> param_map = new HashMap<>();
                // Order fields are sent as POST form fields by getParams below.
                param_map.put("notifyUrl", "http://203.0.113.10:8051/vcoin/notifyStubAction");
                param_map.put("orderAmount", mPrice);
                param_map.put("orderDesc", goodsName);
                param_map.put("orderTitle", goodsName);

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                // Local time as a 14-digit timestamp.
                param_map.put("orderTime", format.format(new Date()));
                param_map.put("cpId", cpId);
                param_map.put("appId", appId);
                // A random UUID with its hyphens removed gives a 32-character hex order number
                // that is unique per call.
                param_map.put("cpOrderNumber", UUID.randomUUID().toString().replaceAll("-", ""));
                param_map.put("version", "1.0");
                param_map.put("extInfo", "extInfo_test");

                // The signature covers only the fields put so far. Any new order field must be
                // added above this line to be signed; signature and signMethod are added after it.
                String str = VivoSignUtils.getVivoSign(param_map, appKey); //获取签名
                param_map.put("signature", str);
                param_map.put("signMethod", "MD5");
                //获取支付信息
                RequestQueue mQueue = Volley.newRequestQueue(NorroViaManager.getGameActivity());
                // The order URL comes from config, with the vivo trade endpoint as the default.
                StringRequest orderRequest = new StringRequest(Request.Method.POST, ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_order_url", "https://pay.vivo.com.cn/vcoin/trade"), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            // If parsing fails, the stack trace is printed and jsonObject stays
                            // null.
                            jsonObject = new JSONObject(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String respCode = JsonParser.getString(jsonObject, "respCode");
                        // Only respCode "200" continues to the SDK; any other code fails the
                        // payment with respMsg as the message.
                        if ("200".equals(respCode)) {
                            //这一步是Android唤起支付
                            VivoPayInfo mVivoPayInfo = new VivoPayInfo(goodsName, goodsName, mPrice,
                                    JsonParser.getString(jsonObject, "accessKey"),
                                    appId,
                                    JsonParser.getString(jsonObject, "orderNumber"), "");

                            VivoUnionSDK.pay(NorroViaManager.getGameActivity(), mVivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(String transNo, boolean isSucc, String errorCode) {
                                    // The SDK result maps to success; errorCode "-1" maps to
                                    // cancel; any other code fails the payment with the code as
                                    // its message.
                                    if (isSucc) {
                                        payResult(payState.paySuccess, mParms, isStopDispatch);
                                    } else if ("-1".equals(errorCode)) {
                                        payResult(payState.payCancel, mParms, isStopDispatch);
                                    } else {
                                        showPayMessage(errorCode);
                                    }
                                }
                            });

                        } else {
                            showPayMessage(JsonParser.getString(jsonObject, "respMsg"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors are reported as a failed payment.
                        showPayMessage("获取参数错误");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return param_map;
                    }
                };
                mQueue.add(orderRequest);
                mQueue.start();
            }
        });
    }

    @Override
    public JsonObject getPayInfoObj() {
        JsonObject object;
        // Built once. Later calls return the cache, even if config changes.
        if (vivoPayInfoObj == null) {
            vivoPayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_pay_info", null);
            JsonObject basePayInfo = getBasePayInfo();
            if (basePayInfo == null) {
                // Without base pay info, the raw channel table is returned, which may be null.
                return vivoPayInfoObj;
            }

            // Works on a reparsed copy so removing keys does not alter the base pay info.
            object = JsonObject.readFrom(basePayInfo.toString());
            List<String> keyList = new ArrayList<>();

            // Keys are collected first and removed after the loop, since the object is being
            // iterated. For example, a point "3" with payPolicy "2" is dropped.
            for (JsonObject.Member member : object) {
                JsonValue jsonValue = member.getValue();
                String payPolicy = ULTool.GetJsonVal(jsonValue.asObject(), "payPolicy", "");
                if ("2".equals(payPolicy)) {
                    keyList.add(member.getName());
                }
            }
            for (String key : keyList) {
                object.remove(key);
            }
            // 渠道计费点为空或无效时使用过滤后的基础计费点
            if (vivoPayInfoObj == null || vivoPayInfoObj.names().size() < 1 || "0".equals(vivoPayInfoObj.names().get(0))) {
                // The filtered base table is used when the channel table is missing, empty, or has
                // "0" as its first key.
                vivoPayInfoObj = object;
            }
        }
        return vivoPayInfoObj;
    }

    private void showPayMessage(String str) {
        // Every failure path goes through here: the payment is reported as failed, then the
        // message is dispatched on "eventOpenVivoPayCallBack".
        ULLog.e(TAG, "vivo pay failed:" + str);
        payResult(payState.payFailed, mParms, isStopDispatch);
        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenVivoPayCallBack", str);
    }

    @Override
    public void onExitGame(final JsonValue parms) {
        // The vivo exit dialog is shown on the main thread. Confirm and cancel are passed to
        // exitGameResult together with the original parms.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run() {
                VivoUnionSDK.exit(NorroViaManager.getGameActivity(), new VivoExitCallback(){
                    @Override
                    public void onExitConfirm() {
                        // App通知确认退出SDK
                        exitGameResult(exitState.exitConfirm, parms);
                    }

                    @Override
                    public void onExitCancel() {
                        //  App通知取消退出SDK
                        exitGameResult(exitState.exitCancel, parms);
                    }
                });
            }
        });
    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {

    }

    @Override
    public void onPayResult(payState state) {
        // Each state reports mPrice from the latest payment in yuan, for example "600" gives
        // "6.0".
        switch (state){
            case paySuccess:
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2),"ULVivo","",""+(Float.parseFloat(mPrice) / 100),"success"));
                break;
            case payFailed:
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2),"ULVivo","",""+(Float.parseFloat(mPrice) / 100),"failed"));
                break;
            case payCancel:
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2),"ULVivo","",""+(Float.parseFloat(mPrice) / 100),"cancel"));
                break;
        }
    }

    @Override
    public void onExitGameResult(exitState state) {

    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }

    /**
     * Formatted yuan price from the latest onOpenPay, written as "0.00".
     */
    private String _price = "";
    /**
     * Product name from the pay point's "proName", used as the order title and description.
     */
    private String goodsName = "";
    private String mPrice ="";
}
