// Stand-in for the game SDK framework (cn.norrovia): the base of a module-check panel and its test data.
package cn.norrovia.module.modulecheck;

import android.view.View;

import cn.norrovia.core.ULConfig;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.eclipsesource.json.ParseException;

import java.util.Map;

public abstract class MCULBase {
    public abstract View getGroupLayout();

    public abstract void initView();

    public abstract void removeView();

    public abstract void onClick();

    public abstract void updateUi();

    public abstract void initData();

    public JsonObject getTestPayData(String payId) {
        return new JsonObject().add("payId", payId);
    }

    public boolean checkId(String id, JsonObject payInfo) {
        return payInfo != null && payInfo.get(id) != null;
    }

    /**
     * @return the advId of s_sdk_common_base_adv_info whose info holds every member of the label's
     * JSON descriptor; null when the label has none or no advId matches
     */
    public String getAdvId(Map<String, String> typeMap, String label) {
        JsonObject advInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        String descriptor = typeMap.get(label);
        if (advInfo == null || descriptor == null) {
            return null;
        }
        JsonObject wanted;
        try {
            wanted = JsonObject.readFrom(descriptor);
        } catch (ParseException e) {
            return null;
        }
        for (JsonObject.Member adv : advInfo) {
            boolean matches = true;
            for (JsonObject.Member member : wanted) {
                matches = matches && member.getValue().equals(adv.getValue().asObject().get(member.getName()));
            }
            if (matches) {
                return adv.getName();
            }
        }
        return null;
    }

    public JsonValue getTestAdvData(String advId) {
        return new JsonObject().add("advId", advId);
    }
}
