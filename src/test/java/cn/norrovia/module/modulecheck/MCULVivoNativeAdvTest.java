/*
 * Presses the native ad panel's entries through MCULVivoAdvTest.press. The embedded entry should
 * print the ad's data JSON on the panel, and the placeholder entry should raise the same toast as
 * on the ad panel.
 */
package cn.norrovia.module.modulecheck;

import cn.norrovia.module.HostTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MCULVivoNativeAdvTest extends HostTest {

    @Test
    public void pickedNativeAdReachesTheModuleAndItsDataShowsOnThePanel() {
        MCULVivoAdvTest.press(host.nativeAdvPanel, "嵌入式");
        assertNotNull(findText(host.nativeAdvPanel.getGroupLayout(),
                "{\"url\":\"\",\"title\":\"原生广告 native_embedded_pos\",\"desc\":\"哇!这个实在太棒啦!\",\"targetTitle\":\"查看详情\"}"));
        MCULVivoAdvTest.press(host.nativeAdvPanel, "默认");
        assertEquals("请先选择要展示的广告", ShadowToast.getTextOfLatestToast());
    }
}
