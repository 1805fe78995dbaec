/*
 * Builds a test panel for payment: a callback text sits above a row holding a label, a pay-point
 * input and a tap-to-pay text. initView resolves the activity, registers a listener for
 * eventOpenVivoPayCallBack, builds the views and then wires the click handler. A tap checks the
 * typed id against the config's pay info and dispatches eventOpenVivoPay, and the string carried
 * by the reply event is shown in the callback text. removeView drops that listener and empties
 * both layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

public class MCULVivo extends MCULBase{

    private static final String TAG = "MCULVivo";
    private LinearLayout vivoPayLayout;
    private LinearLayout linearLayout;
    private Activity mainActivity;
    private TextView textCallback;
    private TextView textAction;
    /**
     * Mirrors the input's text through the TextWatcher; it stays null until the first edit, and
     * the click handler checks for that.
     */
    private String editPayInfo;
    private final String textPay = "VIVO支付:";
    private TextView textModuleName;


    @Override
    public View getGroupLayout() {
        return vivoPayLayout;
    }

    @Override
    public void initView() {
        // An activity that is already set is kept; otherwise the shared MCULManager activity is
        // used, and every view below is created from it.
        if(mainActivity == null){
            mainActivity = MCULManager.sActivity;
        }
        // The listener reads textCallback only when an event arrives, so it can be registered
        // before that view exists.
        addBackListener();
        vivoPayLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity,textPay);
        EditText payIdEdit = MCULModuleLayoutCreater.getSameEdit(mainActivity,"请输入计费点");
        payIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The field is cleared here and then set to the full new text in onTextChanged, so
                // it holds the whole input rather than the changed part.
                editPayInfo = "";
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editPayInfo = s.toString();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textAction = MCULModuleLayoutCreater.getSameText(mainActivity,"点击支付");
        linearLayout.addView(textModuleName);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(payIdEdit);
        linearLayout.addView(MCULModuleLayoutCreater.getBlankView(mainActivity));
        linearLayout.addView(textAction);
        vivoPayLayout.addView(textCallback);
        vivoPayLayout.addView(linearLayout);
        // This must run last, because it sets a listener on textAction, which stays null until it
        // is created above.
        onClick();

    }

    private void addBackListener(){
        ULEventDispatcher.getInstance().addEventListener("eventOpenVivoPayCallBack", -1, new ULEvent.EventCallBack() {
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
        if(vivoPayLayout != null){
            vivoPayLayout.removeAllViews();
            vivoPayLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener(){
        // Removes the whole eventsMap entry for this event name, not only the listener added in
        // addBackListener.
        ULEventDispatcher.getInstance().eventsMap.remove("eventOpenVivoPayCallBack");
    }

    @Override
    public void onClick() {
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCallback.setText("这里显示广告或者支付的回调信息");
                if(editPayInfo != null && !editPayInfo.equals("")){
                    // The pay info object is read again on each tap, with null as the fallback.
                    // checkId decides whether the typed id exists in it, and the pay event is
                    // dispatched only when it does.
                    JsonObject demoPayInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(),"s_sdk_common_base_pay_info",null);
                    if(checkId(editPayInfo,demoPayInfo)){
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenVivoPay",getTestPayData(editPayInfo));
                    }else{
                        Toast.makeText(mainActivity, "该计费点不存在", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(mainActivity, "请先输入计费点id", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void initData() {

    }
}
