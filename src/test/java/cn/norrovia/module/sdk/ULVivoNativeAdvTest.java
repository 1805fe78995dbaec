/*
 * Tests the native ad module. The native splash should fill a ULSplashActivity layout with the
 * ad's title, description, image and a 5 second countdown, and be dismissed by the countdown, the
 * skip text or a click. The banner, interstitial and embedded placements send the ad's data to the
 * game as /c/showNativeAdvResult. A test can choose the next ad with
 * VivoNativeAd.serveNextForTest. Clearing a placement's entry in
 * o_sdk_adv_vivo_native_parameter_list forces no fill.
 */
package cn.norrovia.module.sdk;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.module.HostTest;
import cn.norrovia.module.R;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ULVivoNativeAdvTest extends HostTest {
    /**
     * The description expected on every ad the test did not serve itself.
     */
    private static final String DESC = "哇!这个实在太棒啦!";

    private ULSplashActivity showSplash() {
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        host.vivoNativeAdv.onSplashResume();
        // Dispatched after the module has been told of the splash resume, then idled once so the
        // ad can be laid out.
        dispatch("eventShowVivoNativeSplashAdv", "{\"advId\":\"201\"}");
        idle();
        return splash;
    }

    private static String text(ULSplashActivity splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    private static String nativeResult(int code, String advId, String url, String title, String desc, String targetTitle) {
        // For example, code 1, advId 203, url "", title t, desc d and targetTitle x give
        // /c/showNativeAdvResult
        // {"code":1,"advId":"203","userData":"","data":{"url":"","title":"t","desc":"d","targetTitle":"x"}}.
        return "/c/showNativeAdvResult {\"code\":" + code + ",\"advId\":\"" + advId + "\",\"userData\":\"\",\"data\":{\"url\":\"" + url
                + "\",\"title\":\"" + title + "\",\"desc\":\"" + desc + "\",\"targetTitle\":\"" + targetTitle + "\"}}";
    }

    @Test
    public void nativeSplashShowsTheAdAndCountsDownToItsDismissal() throws Exception {
        record("eventULAccountTask");
        // A real 4x4 PNG is written to a temp file and its path served as the ad image, so the
        // image load has a decodable file.
        File image = File.createTempFile("native", ".png");
        image.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        VivoNativeAd.serveNextForTest(new NativeResponse(1, "原生广告 native_splash_pos", "", image.getPath(), ""));
        ULSplashActivity splash = showSplash();
        ImageView logo = (ImageView) splash.findViewById(R.id.ul_native_logo_image);
        // The image arrives asynchronously, so the loop sleeps and idles up to 250 times at 20 ms,
        // about 5 seconds, until the logo has a drawable.
        for (int i = 0; i < 250 && logo.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull("the ad's image reaches the logo", logo.getDrawable());
        assertEquals("原生广告 native_splash_pos", text(splash, R.id.ul_native_title));
        assertEquals(DESC, text(splash, R.id.ul_native_desc));
        // The countdown reads 5s as soon as the ad is shown.
        assertEquals("5s", text(splash, R.id.ul_native_time_text));
        assertTrue(log("NativeResponse").contains("exposured 原生广告 native_splash_pos"));
        // The last field holds the title cut to its first six characters.
        assertTrue(calls.toString(), calls.contains("eventULAccountTask [3, ULVivoNativeAdv, splash, success, , g_splash, 201, , 原生广告 n]"));
        // Each idleFor(1000) takes one second off, 5s down to 1s, and the splash finishes only on
        // the step to 0s.
        idleFor(1000);
        assertEquals("4s", text(splash, R.id.ul_native_time_text));
        for (int second = 3; second > 0; second--) {
            idleFor(1000);
            assertEquals(second + "s", text(splash, R.id.ul_native_time_text));
        }
        assertFalse(splash.isFinishing());
        idleFor(1000);
        assertEquals("0s", text(splash, R.id.ul_native_time_text));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipDismissesTheNativeSplashAfter200ms() {
        ULSplashActivity splash = showSplash();
        // Skip dismisses after a delay: not finished at 150 ms, finished by 250 ms. Five more
        // seconds leave the label at 5s, so no countdown runs after a skip.
        splash.findViewById(R.id.ul_native_skip_text).performClick();
        idleFor(150);
        assertFalse(splash.isFinishing());
        idleFor(100);
        assertTrue(splash.isFinishing());
        idleFor(5000);
        assertEquals("5s", text(splash, R.id.ul_native_time_text));
    }

    @Test
    public void clickOnTheNativeSplashReportsItAndDismisses() {
        record("eventULAccountTask");
        ULSplashActivity splash = showSplash();
        // A click logs on the response and sends the clicked account task at once; the dismissal
        // follows within 200 ms.
        splash.findViewById(R.id.ul_native_layout).performClick();
        assertTrue(log("NativeResponse").contains("clicked 原生广告 native_splash_pos"));
        assertTrue(calls.contains("eventULAccountTask [3, ULVivoNativeAdv, splash, clicked, , g_splash, 201, , 原生广告 n]"));
        idleFor(200);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void landscapeOrientationUsesTheLandscapeLayout() {
        // In landscape the logo image is expected to have match_parent height, which the test
        // takes as the sign of the landscape layout.
        setConfig("screen_orientation", "landscape");
        ULSplashActivity splash = showSplash();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.findViewById(R.id.ul_native_logo_image).getLayoutParams().height);
    }

    @Test
    public void nativeSplashWithNoFillFailsAndHandsOn() {
        record("eventULAccountTask", "/c/openAdvResult", "eventShowVivoNativeAdvCallBack");
        // Clearing g_splash forces no fill. From index 1 the order is the failed open result, then
        // the callback, whose text is errorCode=402 without spaces unlike ULVivoAdv's, then the
        // failed account task.
        ULConfig.getConfigJsonObject().get("o_sdk_adv_vivo_native_parameter_list").asObject().set("g_splash", "");
        showSplash();
        assertTrue(calls.toString(), calls.get(1).startsWith("/c/openAdvResult {\"advId\":\"201\",\"userData\":\"\",\"type\":\"splash\",\"module\":\"ULVivoNativeAdv\",\"result\":\"failed\"}"));
        assertTrue(calls.get(2).startsWith("eventShowVivoNativeAdvCallBack errorCode=402;errorMsg=no ad fill"));
        assertTrue(calls.get(3).startsWith("eventULAccountTask [3, ULVivoNativeAdv, splash, failed, errorCode=402"));
    }

    @Test
    public void nativeBannerDataGoesToTheGameAndTheAdIsExposed() {
        record("/c/showNativeAdvResult", "/c/openAdvResult", "eventShowVivoNativeAdvCallBack");
        dispatch("eventShowVivoNativeBannerAdv", "{\"advId\":\"203\"}");
        idle();
        // For a banner the order is the data result with code 1, the show result, then the data
        // JSON alone as the callback; the response also logs an exposure.
        assertEquals(Arrays.asList(nativeResult(1, "203", "", "原生广告 native_banner_pos", DESC, "查看详情"),
                "/c/openAdvResult {\"advId\":\"203\",\"userData\":\"\",\"type\":\"banner\",\"module\":\"ULVivoNativeAdv\",\"result\":\"show\"}",
                "eventShowVivoNativeAdvCallBack {\"url\":\"\",\"title\":\"原生广告 native_banner_pos\",\"desc\":\"" + DESC + "\",\"targetTitle\":\"查看详情\"}"), calls);
        assertTrue(log("NativeResponse").contains("exposured 原生广告 native_banner_pos"));
    }

    @Test
    public void nativeUrlAndTargetTitleFollowTheAdType() {
        record("/c/showNativeAdvResult");
        // Traced through the four ads: type 1 gives url img and 查看详情; type 2 gives 点击下载 with url
        // img, or icon when the image is empty; type 3 gives an empty url and an empty
        // targetTitle.
        NativeResponse[] ads = {new NativeResponse(1, "t", "d", "img", "icon"), new NativeResponse(2, "t", "d", "img", "icon"),
                new NativeResponse(2, "t", "d", "", "icon"), new NativeResponse(3, "t", "d", "img", "icon")};
        for (NativeResponse ad : ads) {
            VivoNativeAd.serveNextForTest(ad);
            dispatch("eventShowVivoNativeInterAdv", "{\"advId\":\"202\"}");
            idle();
        }
        assertEquals(Arrays.asList(nativeResult(1, "202", "img", "t", "d", "查看详情"), nativeResult(1, "202", "img", "t", "d", "点击下载"),
                nativeResult(1, "202", "icon", "t", "d", "点击下载"), nativeResult(1, "202", "", "t", "d", "")), calls);
    }

    @Test
    public void nativeFailureSendsEmptyDataAndHandsOn() {
        record("/c/showNativeAdvResult", "/c/openAdvResult", "eventShowVivoNativeAdvCallBack");
        ULConfig.getConfigJsonObject().get("o_sdk_adv_vivo_native_parameter_list").asObject().set("g_embedded", "");
        dispatch("eventShowVivoNativeEmbeddedAdv", "{\"advId\":\"206\"}");
        idle();
        // A failed embedded request still sends showNativeAdvResult, with code 0 and every data
        // field empty, before the failed open result and the callback.
        assertEquals(nativeResult(0, "206", "", "", "", ""), calls.get(0));
        assertEquals("/c/openAdvResult {\"advId\":\"206\",\"userData\":\"\",\"type\":\"embedded\",\"module\":\"ULVivoNativeAdv\",\"result\":\"failed\"}", calls.get(1));
        assertEquals("eventShowVivoNativeAdvCallBack errorCode=402;errorMsg=no ad fill for an empty position id", calls.get(2));
    }

    @Test
    public void queuedRequestsOfOnePlacementAreAnsweredInTurn() {
        record("/c/showNativeAdvResult");
        // Two banner requests dispatched before any idle are answered in the order they came, each
        // with its own advId.
        dispatch("eventShowVivoNativeBannerAdv", "{\"advId\":\"203\"}");
        dispatch("eventShowVivoNativeBannerAdv", "{\"advId\":\"204\"}");
        idle();
        assertEquals(Arrays.asList(nativeResult(1, "203", "", "原生广告 native_banner_pos", DESC, "查看详情"),
                nativeResult(1, "204", "", "原生广告 native_banner_pos", DESC, "查看详情")), calls);
    }

    @Test
    public void clickNeedsAShownAdAndCloseAnswersSuccess() {
        record("/c/clickNativeAdvResult", "/c/clickAdvResult", "/c/closeNativeAdvResult", "/c/openAdvResult");
        // A click before anything is shown answers code 0. After a show it answers code 1 and also
        // sends /c/clickAdvResult.
        dispatch("/c/clickNativeAdv", "{\"advId\":\"203\"}");
        idle();
        dispatch("eventShowVivoNativeBannerAdv", "{\"advId\":\"203\"}");
        idle();
        // Drops the show's open-ad result at index 1, so the list holds only the click and close
        // answers and the final close result.
        calls.remove(1);
        dispatch("/c/clickNativeAdv", "{\"advId\":\"203\"}");
        idle();
        dispatch("/c/closeNativeAdv", "{\"advId\":\"203\"}");
        idle();
        assertEquals(Arrays.asList("/c/clickNativeAdvResult {\"code\":0,\"advId\":\"203\",\"userData\":\"\"}",
                "/c/clickNativeAdvResult {\"code\":1,\"advId\":\"203\",\"userData\":\"\"}",
                "/c/clickAdvResult {\"code\":1,\"msg\":\"show adv clicked\",\"advId\":\"203\",\"userData\":\"\"}",
                "/c/closeNativeAdvResult {\"code\":1,\"advId\":\"203\",\"userData\":\"\"}",
                "/c/openAdvResult {\"advId\":\"203\",\"userData\":\"\",\"type\":\"banner\",\"module\":\"ULVivoNativeAdv\",\"result\":\"close\"}"), calls);
        assertTrue(log("NativeResponse").contains("clicked 原生广告 native_banner_pos"));
    }
}
