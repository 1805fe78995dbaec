/*
 * Types a pay id into the pay panel and presses 点击支付. A known id should send /c/payResult and show
 * the union SDK's UNPAID text on the panel, while an unknown or empty id is refused with a toast.
 */
package cn.norrovia.module.modulecheck;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.norrovia.module.HostTest;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MCULVivoTest extends HostTest {

    private void press(String payId) {
        ViewGroup panel = (ViewGroup) host.payPanel.getGroupLayout();
        // The pay id field is the third child of the panel's second row.
        EditText payIdEdit = (EditText) ((LinearLayout) panel.getChildAt(1)).getChildAt(2);
        payIdEdit.setText(payId);
        findText(panel, "点击支付").performClick();
    }

    @Test
    public void payIdPressedReachesThePayAndShowsItsFailure() throws Exception {
        record("/c/payResult");
        press("1001");
        // Polling stops at the first recorded pay result, so the panel text is checked only after
        // it has arrived.
        waitForCall("/c/payResult");
        assertNotNull(findText(host.payPanel.getGroupLayout(), VivoUnionSDK.UNPAID));
    }

    @Test
    public void unknownOrEmptyPayIdIsRefusedWithAToast() {
        press("9999");
        assertEquals("该计费点不存在", ShadowToast.getTextOfLatestToast());
        press("");
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
    }
}
