/*
 * Tests the ad module by dispatching its show events and the game's close event. It checks the
 * order and text of the recorded results, the views added to the game Activity's content, and the
 * dialogs that interstitials and videos open. Splash tests build a ULSplashActivity and call
 * onSplashResume first. Dialog tests press a button on the latest AlertDialog and then idle so the
 * follow-up callbacks run. An empty position id in the config is how the tests force a no-fill
 * failure.
 */
package cn.norrovia.module.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.core.ULCallBackManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.module.HostTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ULVivoAdvTest extends HostTest {

    /**
     * Only the open-ad results, in recorded order.
     */
    private List<String> results() {
        return callsStartingWith("/c/openAdvResult");
    }

    private static String result(String advId, String type, String module, String result) {
        // Builds the exact recorded line with an empty userData. For example,
        // result("204","banner","ULVivoAdv","show") gives /c/openAdvResult
        // {"advId":"204","userData":"","type":"banner","module":"ULVivoAdv","result":"show"}.
        return "/c/openAdvResult {\"advId\":\"" + advId + "\",\"userData\":\"\",\"type\":\"" + type + "\",\"module\":\"" + module + "\",\"result\":\"" + result + "\"}";
    }

    private ViewGroup content() {
        return host.gameActivity.findViewById(android.R.id.content);
    }

    /** The banner container, the last view added to the content, or null. */
    private FrameLayout bannerContainer() {
        ViewGroup content = content();
        // With an empty content, getChildAt(-1) returns null, and so does this method.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof FrameLayout ? (FrameLayout) last : null;
    }

    private ULSplashActivity startSplash() {
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        // The module is told of the splash resume only once the Activity exists; the
        // paused-dismissal test relies on starting from this resumed state.
        host.vivoAdv.onSplashResume();
        return splash;
    }

    @Test
    public void splashPresentsAndItsDismissalRemovesTheSplash() {
        record("eventULAccountTask");
        ULSplashActivity splash = startSplash();
        dispatch("eventShowVivoSplashAdv", "{\"advId\":\"201\"}");
        idle();
        // The expected data has nine fields: 3, the module, the ad type, the result, an empty
        // field, the placement key g_splash, the advId and two empty fields.
        assertTrue(calls.toString(), calls.contains("eventULAccountTask [3, ULVivoAdv, splash, success, , g_splash, 201, , ]"));
        // Pressing 跳过 should finish the splash and clear the static splashActivity reference.
        findText(splash.getWindow().getDecorView(), "跳过").performClick();
        assertTrue(splash.isFinishing());
        assertNull(ULSplashActivity.splashActivity);
    }

    @Test
    public void splashDismissedWhilePausedIsRemovedOnResume() {
        ULSplashActivity splash = startSplash();
        dispatch("eventShowVivoSplashAdv", "{\"advId\":\"201\"}");
        idle();
        // A dismissal that arrives while the module is paused is held, and the splash finishes
        // only at the next onSplashResume.
        host.vivoAdv.onSplashPause();
        findText(splash.getWindow().getDecorView(), "跳过").performClick();
        assertFalse(splash.isFinishing());
        host.vivoAdv.onSplashResume();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithNoFillFailsAndHandsOn() {
        record("eventULAccountTask", "/c/openAdvResult", "eventShowVivoAdvCallBack");
        setConfig("s_sdk_adv_vivo_splashid", "");
        startSplash();
        dispatch("eventShowVivoSplashAdv", "{\"advId\":\"201\"}");
        idle();
        // The positions are pinned: index 1 is the failed account task and index 3 is the
        // callback, whose text here is written as errorCode = 402 with spaces.
        assertTrue(calls.toString(), calls.get(1).startsWith("eventULAccountTask [3, ULVivoAdv, splash, failed, errorCode = 402errorMsg = no ad fill"));
        assertEquals(Arrays.asList(result("201", "splash", "ULVivoAdv", "failed")), results());
        assertTrue(calls.get(3).startsWith("eventShowVivoAdvCallBack errorCode = 402;errorMsg = no ad fill"));
    }

    @Test
    public void bannerShowsAtItsGravityOnceAndClosesOnRequest() {
        record("/c/openAdvResult", "/c/closeAdvResult", "eventShowVivoAdvCallBack");
        dispatch("eventShowVivoBannerAdv", "{\"advId\":\"204\"}");
        idle();
        FrameLayout container = bannerContainer();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());
        // A shown banner yields ready, then show, with one ad view inside the container.
        assertEquals(Arrays.asList(result("204", "banner", "ULVivoAdv", "ready"), result("204", "banner", "ULVivoAdv", "show")), results());

        // A second request while a banner is up fails with its own callback text and adds no
        // second view.
        dispatch("eventShowVivoBannerAdv", "{\"advId\":\"204\"}");
        idle();
        assertEquals(result("204", "banner", "ULVivoAdv", "failed"), results().get(2));
        assertTrue(calls.contains("eventShowVivoAdvCallBack 当前已有banner展示,请关闭后重新请求"));

        // The first close removes the container and answers code 1; the second finds no banner and
        // answers code 0.
        dispatch("/c/closeAdv", "{\"advId\":\"204\"}");
        idle();
        assertNull(container.getParent());
        dispatch("/c/closeAdv", "{\"advId\":\"204\"}");
        idle();
        assertEquals(Arrays.asList("/c/closeAdvResult {\"code\":1,\"advId\":\"204\",\"userData\":\"\"}",
                "/c/closeAdvResult {\"code\":0,\"advId\":\"204\",\"userData\":\"\"}"), callsStartingWith("/c/closeAdvResult"));
    }

    @Test
    public void bannerFailureFreesTheSlotAndTopIsTheDefaultGravity() {
        record("/c/openAdvResult", "eventShowVivoAdvCallBack");
        // With no banner position id the request fails and leaves no container in the content.
        setConfig("s_sdk_adv_vivo_bannerid", "");
        dispatch("eventShowVivoBannerAdv", "{\"advId\":\"203\"}");
        idle();
        assertNull(bannerContainer());
        assertEquals(Arrays.asList(result("203", "banner", "ULVivoAdv", "failed")), results());
        assertTrue(calls.toString(), calls.get(1).startsWith("eventShowVivoAdvCallBack errorCode = 402;errorMsg = no ad fill"));

        // The same advId succeeds afterwards, so a failure frees the banner slot. advId 203 lands
        // at TOP, while 204 above went to BOTTOM.
        setConfig("s_sdk_adv_vivo_bannerid", "banner_pos_1");
        dispatch("eventShowVivoBannerAdv", "{\"advId\":\"203\"}");
        idle();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) bannerContainer().getLayoutParams()).gravity);
        assertEquals(result("203", "banner", "ULVivoAdv", "show"), results().get(2));
    }

    @Test
    public void closeWhileTheBannerRequestIsInFlightFailsItFirst() {
        record("/c/openAdvResult", "/c/closeAdvResult");
        ULCallBackManager.getInstance().callBackInit(json("{\"advId\":\"203\"}"));
        dispatch("eventShowVivoBannerAdv", "{\"advId\":\"203\"}");
        // runOneTask runs only the first posted task, so the banner request is still in flight
        // when the close arrives.
        shadowOf(host.gameActivity.getMainLooper()).runOneTask();
        dispatch("/c/closeAdv", "{\"advId\":\"203\"}");
        idle();
        // The in-flight request should fail first, and the close answer with code 1 should be the
        // last call.
        assertEquals(result("203", "banner", "ULVivoAdv", "failed"), calls.get(0));
        assertEquals("/c/closeAdvResult {\"code\":1,\"advId\":\"203\",\"userData\":\"\"}", calls.get(calls.size() - 1));
        assertNull(bannerContainer());
    }

    @Test
    public void interstitialIsReadyThenShownThenClosed() {
        record("/c/openAdvResult");
        dispatch("eventShowVivoInterAdv", "{\"advId\":\"202\"}");
        idle();
        // The negative button closes the interstitial, giving ready, show, then close.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList(result("202", "interstitial", "ULVivoAdv", "ready"), result("202", "interstitial", "ULVivoAdv", "show"),
                result("202", "interstitial", "ULVivoAdv", "close")), results());
    }

    @Test
    public void videoPlaysToTheEndAndFollowsTheGameActivity() {
        record("/c/openAdvResult", "eventULAccountTask");
        dispatch("eventShowVivoVideoAdv", "{\"advId\":\"205\"}");
        idle();
        AlertDialog video = ShadowAlertDialog.getLatestAlertDialog();
        // The video dialog follows the module's lifecycle calls: it is hidden on onPause and shown
        // again on onResume.
        host.vivoAdv.onPause();
        assertFalse(video.isShowing());
        host.vivoAdv.onResume();
        assertTrue(video.isShowing());
        // The positive button plays the video to its end, giving clicked then close and a
        // successful video account task.
        video.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(result("205", "video", "ULVivoAdv", "ready"), result("205", "video", "ULVivoAdv", "show"),
                result("205", "video", "ULVivoAdv", "clicked"), result("205", "video", "ULVivoAdv", "close")), results());
        assertTrue(calls.contains("eventULAccountTask [3, ULVivoAdv, video, success, , g_video, 205, , ]"));
    }

    @Test
    public void videoWithNoFillOrClosedEarlyFails() {
        record("/c/openAdvResult", "eventShowVivoAdvCallBack");
        setConfig("s_sdk_adv_vivo_videoid", "");
        dispatch("eventShowVivoVideoAdv", "{\"advId\":\"205\"}");
        idle();
        // With no video position id, exactly two calls are recorded: the failed result and then
        // the callback text.
        assertEquals(Arrays.asList(result("205", "video", "ULVivoAdv", "failed"),
                "eventShowVivoAdvCallBack no ad fill for an empty position id"), calls);

        // calls is cleared so the second half's indexes start at zero.
        calls.clear();
        setConfig("s_sdk_adv_vivo_videoid", "video_pos_1");
        dispatch("eventShowVivoVideoAdv", "{\"advId\":\"205\"}");
        idle();
        // The negative button ends the video before it completes. Index 2, after ready and show,
        // is the failure, and the last call carries the not-completed text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(result("205", "video", "ULVivoAdv", "failed"), results().get(2));
        assertEquals("eventShowVivoAdvCallBack adv not play completed", calls.get(calls.size() - 1));
    }

    @Test
    public void videoAdvPlaysTheInterstitialWithTheSoundPaused() {
        record("/c/pauseSound", "/c/resumeSound", "/c/openAdvResult");
        // The video ad module's interstitial should answer with ULVivoAdv interstitial results and
        // pause the game sound after the show.
        host.vivoVideoAdv.showInterstitialAdv(json("{\"advId\":\"202\"}"));
        idle();
        assertEquals(Arrays.asList(result("202", "interstitial", "ULVivoAdv", "ready"), result("202", "interstitial", "ULVivoAdv", "show"),
                "/c/pauseSound {}"), calls);
        // The positive button here and the neutral button below should each resume the sound as
        // the last call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("/c/resumeSound {}", calls.get(calls.size() - 1));

        calls.clear();
        setConfig("s_sdk_adv_vivo_videoid", "");
        host.vivoVideoAdv.showInterstitialAdv(json("{\"advId\":\"202\"}"));
        idle();
        // A failed request still resumes the sound, even though no pause was recorded.
        assertEquals(Arrays.asList(result("202", "interstitial", "ULVivoAdv", "failed"), "/c/resumeSound {}"), calls);

        calls.clear();
        setConfig("s_sdk_adv_vivo_videoid", "video_pos_1");
        host.vivoVideoAdv.showInterstitialAdv(json("{\"advId\":\"202\"}"));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("/c/resumeSound {}", calls.get(calls.size() - 1));
    }
}
