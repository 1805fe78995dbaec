/*
 * Builds a test panel for showing ads: a callback text sits above a row with a label, a spinner of
 * ad kinds and a tap-to-show text. initView registers a listener for eventShowVivoAdvCallBack,
 * fills the labels and their spec strings in initData, builds the views and wires the click
 * handler. A tap turns the chosen label into an ad id through getAdvId and passes test data built
 * from it to openAdv. openAdv reports the request and dispatches a show event chosen by the ad's
 * configured type, and replies appear in the callback text. removeView drops the listener and
 * empties both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class MCULVivoAdv extends MCULBase{

    private static final String TAG = "MCULVivoAdv";
    private LinearLayout vivoAdvLayout;
    private LinearLayout linearLayout;
    private Activity mainActivity;
    private TextView textCallback;
    private TextView textAction;
    private final String textAdv = "VIVO广告:";
    private TextView textModuleName;
    /**
     * Spinner labels in display order; each label is also a key in advTypeMap.
     */
    private String[] advTypeArray;
    /**
     * Label of the current spinner item, set in onItemSelected; it is null before the first
     * selection.
     */
    private String selectType;
    /**
     * Maps each label to the string passed to getAdvId. The default item maps to plain default,
     * and each other item maps to a small JSON spec with a type and, for banners, a gravity.
     */
    private HashMap<String,String> advTypeMap;

    @Override
    public View getGroupLayout() {
        return vivoAdvLayout;
    }

    @Override
    public void initView() {
        if(mainActivity == null){
            mainActivity = MCULManager.sActivity;
        }
        addBackListener();
        // Must come before the adapter is created, because the adapter reads advTypeArray.
        initData();
        vivoAdvLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity,textAdv);
        Spinner spinner = new Spinner(mainActivity);
        // Zero width with weight 2, so the row gives the spinner a weighted share of its leftover
        // width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,2);
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(params);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_item,advTypeArray);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The view comes from simple_spinner_item, which is a TextView, and it is restyled
                // small and centered on each selection.
                TextView tv = (TextView) view;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(params);
                // Example: picking position 4 sets selectType to Banner下, whose map value is the
                // bottom-gravity banner spec.
                selectType = advTypeArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ULLog.i(TAG,"onNothingSelected");
            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity,"点击展示");
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(spinner);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);
        vivoAdvLayout.addView(textCallback);
        vivoAdvLayout.addView(linearLayout);
        onClick();

    }

    private void addBackListener(){
        ULEventDispatcher.getInstance().addEventListener("eventShowVivoAdvCallBack", -1, new ULEvent.EventCallBack() {
            public void callEvent(final ULEvent event) {
                // Propagation is stopped first, then the text change is posted with runOnUiThread.
                // event.data must be a String, or the cast throws ClassCastException.
                event.stopImmediatePropagation();
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textCallback.setText((String) event.data);
                    }
                });
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG,"removeView:");
        removeEventListener();
        if(linearLayout != null){
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if(vivoAdvLayout != null){
            vivoAdvLayout.removeAllViews();
            vivoAdvLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener(){
        ULEventDispatcher.getInstance().eventsMap.remove("eventShowVivoAdvCallBack");
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCallback.setText("这里显示广告或者支付的回调信息");
                // The default item is rejected before any lookup. Any other label goes to
                // getAdvId, and a null or empty id ends with an error log and a toast.
                if("默认".equals(selectType)){
                    Toast.makeText(mainActivity, "请先选择要展示的广告", Toast.LENGTH_SHORT).show();
                }else {
                    String advId = getAdvId(advTypeMap,selectType);
                    if(!(advId == null || advId.equals(""))){
                        openAdv(getTestAdvData(advId));
                    }else{
                        ULLog.e(TAG,"advId为空");
                        Toast.makeText(MCULManager.sActivity,"游戏对应的广告位不存在!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void openAdv(JsonValue data){
        // data must be a JSON object holding a string advId, or these calls throw.
        JsonObject dataJson = data.asObject();
        String advId = dataJson.get("advId").asString();
        // The group id and type come from the base ad config by id, not from data. The tag field
        // is optional and defaults to empty.
        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String advEventDesc = ULTool.GetJsonVal(dataJson,"tag","");
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(advId);
        ULCallBackManager.getInstance().callBackInit(dataJson);
        // The request report goes out on every call before the type is examined, so splash and
        // unmatched types are reported as well. The array holds 3, the type, totalAdvRequest, the
        // group id, the ad id and the tag, with empty strings in the second, fifth and last slots.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",ULTool.getStrArray(String.valueOf(3), "", advType, "totalAdvRequest", "", advGroupId, advId, advEventDesc, ""));
        // advType must be non-null, because a switch on a null String throws NullPointerException.
        // Splash only shows a toast, and unmatched types do nothing further.
        switch (advType) {
            case "splash":
                //开屏广告
                Toast.makeText(MCULManager.sActivity, "开屏广告功能暂未开放!", Toast.LENGTH_SHORT).show();
                break;
            // For banner, interstitial and video, a false result from dispatchEventWith shows a
            // config-check toast.
            case "banner":
                //banner
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoBannerAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "interstitial":
                //插屏
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoInterAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "video":
                //视频
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVivoVideoAdv", data)) {
                    Toast.makeText(MCULManager.sActivity, "请检查cop是否配置该广告!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void initData() {
        // The two structures must stay in step, with six labels and a map entry for each, because
        // the click handler looks up the selected label in the map.
        advTypeArray = new String[]{"默认","开屏","插屏","Banner上","Banner下","视频"};
        advTypeMap = new HashMap<>();
        advTypeMap.put("默认","default");
        advTypeMap.put("开屏","{\"type\":\"splash\"}");
        advTypeMap.put("插屏","{\"type\":\"interstitial\"}");
        advTypeMap.put("Banner上","{\"gravity\":\"top\",\"type\":\"banner\"}");
        advTypeMap.put("Banner下","{\"gravity\":\"bottom\",\"type\":\"banner\"}");
        advTypeMap.put("视频","{\"type\":\"video\"}");
    }
}
