/*
 * Builds a test row for native ads: a label, a spinner of ad-type labels, a "点击展示" action text,
 * and a text area above them that shows callbacks. initView registers the callback listener and
 * fills the label tables before it builds any view, because the spinner adapter reads
 * advTypeArray. Picking a spinner item stores its label in selectType. A click turns that label
 * into an ad id, and openAdv dispatches a show event chosen by the ad's type. Results come back on
 * "eventShowVivoNativeAdvCallBack" and are written into textCallback on the UI thread; removeView
 * drops that listener and empties both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

public class MCULVivoNativeAdv extends MCULBase {
    private Activity mainActivity;
    private TextView textCallback;
    private LinearLayout vivoNativeAdvLayout;
    private LinearLayout linearLayout;
    private TextView textModuleName;

    /**
     * Caption shown at the start of the row.
     */
    private final String textAdv = "VIVO原生广告:";
    private TextView textAction;
    /**
     * Spinner labels in display order; a spinner position indexes this array directly.
     */
    private String[] advTypeArray;
    /**
     * Maps each spinner label to the string that, together with the label, is passed to getAdvId
     * when the action text is clicked.
     */
    private HashMap<String,String> advTypeMap;
    /**
     * Label of the current spinner choice, read by the click handler.
     */
    private String selectType;
    private static final String TAG = "MCULVivoNativeAdv";

    @Override
    public View getGroupLayout() {
        return vivoNativeAdvLayout;
    }

    @Override
    public void initView() {
        // An activity already set is kept; otherwise the shared MCULManager activity is used.
        if(mainActivity==null){
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();
        // Must run before the adapter below is built, since the adapter and the selection listener
        // both read advTypeArray.
        initData();
        vivoNativeAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        //回调标签的内容
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        //拦截文本框内的事件
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity,textAdv);

        //下拉列表：选择广告类型
        Spinner spinner = new Spinner(mainActivity);
        // Width 0 with weight 2 makes the spinner take a share of the row's free width in
        // proportion to its weight, rather than sizing to its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,2);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(params);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_item, advTypeArray);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The view passed in is the simple_spinner_item TextView of the chosen row, so the
                // cast holds and the text is restyled on each selection.
                TextView tv = (TextView) view;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(params);
                // Works because the adapter was built from this same array, so position 0 is "默认",
                // 1 is "开屏", and so on.
                selectType = advTypeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ULLog.i(TAG,"onNothingSelected");
            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity,"点击展示");

        // The order of the addView calls sets the left-to-right order of the row.
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);
        vivoNativeAdvLayout.addView(textCallback);
        vivoNativeAdvLayout.addView(linearLayout);
        // Attached last because the listener is set on textAction, which must already exist.
        onClick();
    }

    @Override
    public void updateUi() {

    }

    private void addBackListener(){
        // Priority -1; the handler stops propagation so no later listener for this event receives
        // it.
        ULEventDispatcher.getInstance().addEventListener("eventShowVivoNativeAdvCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                // setText is posted to the UI thread because the event may be dispatched from any
                // thread; event.data must be a String.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textCallback.setText((String)event.data);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        //数据初始化
        advTypeArray = new String[]{"默认","开屏","插屏","Banner上","Banner下","嵌入式"};
        // Keys must match advTypeArray exactly. Values are either "default" or a JSON string with
        // a type and, for banners, a gravity.
        advTypeMap = new HashMap<>();
        advTypeMap.put("默认","default");
        advTypeMap.put("开屏","{\"type\":\"splash\"}");
        advTypeMap.put("插屏","{\"type\":\"interstitial\"}");
        advTypeMap.put("Banner上","{\"type\":\"banner\",\"gravity\":\"top\"}");
        advTypeMap.put("Banner下","{\"type\":\"banner\",\"gravity\":\"bottom\"}");
        advTypeMap.put("嵌入式","{\"type\":\"embedded\"}");
    }

    @Override
    public void removeView() {
        ULLog.i(TAG,"removeView:");
        removeEventListener();
        if(linearLayout!=null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if(vivoNativeAdvLayout !=null) {
            vivoNativeAdvLayout.removeAllViews();
            vivoNativeAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener(){
        // Removes the whole entry for this event name from the dispatcher's map, so every listener
        // under that name is dropped, not only this one.
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowVivoNativeAdvCallBack");
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCallback.setText("这里显示广告或者支付的回调信息");
                // "默认" is a placeholder choice and only produces a reminder toast.
                if("默认".equals(selectType)){
                    Toast.makeText(mainActivity,"请先选择要展示的广告",Toast.LENGTH_SHORT).show();
                }else{
                    String advId =getAdvId(advTypeMap,selectType);
                    // A null or empty id means no ad slot exists for the choice; this is logged
                    // and shown as a toast.
                    if(advId!=null&&!advId.equals("")){
                        openAdv(getTestAdvData(advId));
                    }else{
                        ULLog.e(TAG,"advId为空");
                        Toast.makeText(MCULManager.sActivity, "游戏对应的广告位不存在!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void openAdv(JsonValue data) {
        // data must be an object holding an "advId" string; the id's group and type are then
        // looked up from the base ad config.
        JsonObject dataJson = data.asObject();
        String advId = dataJson.get("advId").asString();
        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String advEventDesc = ULTool.GetJsonVal(dataJson,"tag","");//广告事件
        String advType  = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);//广告类型
        ULCallBackManager.getInstance().callBackInit(dataJson);
        // Counts the request under code 3 with type, group, id and tag before any show event is
        // sent, so a request is recorded even when no handler shows the ad.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3),"",advType, "totalAdvRequest","", advGroupId,advId, advEventDesc,""));
        // Splash only shows a notice. Any other type outside the four cases falls through with no
        // action.
        switch (advType) {
            case "splash":
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
                break;
            case "banner":
                // A false return from dispatchEventWith leads to a toast asking to check the
                // configuration.
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoNativeBannerAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "interstitial":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoNativeInterAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "embedded":
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoNativeEmbeddedAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
