/*
 * Drives the ad module-check panel through its spinner and its 点击展示 button. The chosen ad should
 * reach the ad module, a failure should show as text on the panel, and the placeholder entry, the
 * splash entry and an entry whose ad id is missing from the config should each be refused with a
 * toast.
 */
package cn.norrovia.module.modulecheck;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.norrovia.core.ULConfig;
import cn.norrovia.module.HostTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MCULVivoAdvTest extends HostTest {

    /** Picks the label on the panel's spinner and presses 点击展示. */
    static void press(MCULBase panel, String label) {
        ViewGroup layout = (ViewGroup) panel.getGroupLayout();
        // The spinner is the third child of the panel's second row, so this index path breaks if
        // the panel layout changes.
        Spinner spinner = (Spinner) ((LinearLayout) layout.getChildAt(1)).getChildAt(2);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                // If labels repeat, the last match wins; an unknown label leaves the selection
                // unchanged.
                spinner.setSelection(i, false);
            }
        }
        // Idling lets anything the selection posted run before the button is pressed.
        idle();
        findText(layout, "点击展示").performClick();
        idle();
    }

    @Test
    public void pickedAdReachesTheModuleAndItsFailureShowsOnThePanel() {
        press(host.advPanel, "Banner下");
        ViewGroup content = host.gameActivity.findViewById(android.R.id.content);
        // The banner is taken to be the last child added to the content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // An empty video position id makes the video request fail, and the panel shows that
        // failure text.
        setConfig("s_sdk_adv_vivo_videoid", "");
        press(host.advPanel, "视频");
        assertNotNull(findText(host.advPanel.getGroupLayout(), "no ad fill for an empty position id"));
    }

    @Test
    public void placeholderSplashAndMissingAdvIdAreRefusedWithAToast() {
        press(host.advPanel, "默认");
        assertEquals("请先选择要展示的广告", ShadowToast.getTextOfLatestToast());
        press(host.advPanel, "开屏");
        assertEquals("开屏广告功能暂未开放!", ShadowToast.getTextOfLatestToast());
        // Removing key 202 from the adv info leaves the interstitial entry without an ad id.
        ULConfig.getConfigJsonObject().get("s_sdk_common_base_adv_info").asObject().remove("202");
        press(host.advPanel, "插屏");
        assertEquals("游戏对应的广告位不存在!", ShadowToast.getTextOfLatestToast());
    }
}
