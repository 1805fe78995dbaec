/*
 * Tests the Vivo pay-and-exit module through the test host. Each pay test sets what the Vivo union
 * SDK answers or which order server it uses. It then starts recording the chosen calls, dispatches
 * the channel pay event for a pay id and waits for /c/payResult before checking the recorded
 * calls. The other tests call the module or its helpers directly: pay info, channel info, signing,
 * JSON reading and the exit dialog.
 */
package cn.norrovia.module.sdk;

import android.content.DialogInterface;

import cn.norrovia.module.HostTest;

import com.eclipsesource.json.JsonObject;
import com.vivo.payserver.VivoOrderServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ULVivoTest extends HostTest {

    /**
     * Recording starts before the dispatch so the calls made during the pay are kept. Waiting for
     * /c/payResult lets the asserts after pay() see the finished pay.
     */
    private void pay(String payId) throws InterruptedException {
        record("/c/payResult", "eventULAccountTask", "eventOpenVivoPayCallBack");
        dispatch("eventShowChannelPay", "{\"payId\":\"" + payId + "\"}");
        waitForCall("/c/payResult");
    }

    @Test
    public void channelPayIsSignedOrderedAndPaid() throws Exception {
        VivoUnionSDK.answerNextPayForTest(true, "0");
        pay("1001");
        assertEquals("/c/payResult {\"payId\":\"1001\",\"userData\":\"\",\"result\":\"paySuccess\"}", callsStartingWith("/c/payResult").get(0));
        // The account task reports a price of 6.0 for pay id 1001, whose pay info price is "600",
        // so the price is sent divided by 100.
        assertTrue(calls.toString(), calls.contains("eventULAccountTask [2, ULVivo, , 6.0, success]"));
    }

    @Test
    public void payAnswersCancelAndFailure() throws Exception {
        // Only the next pay gets this answer. The second pay below sets none and ends in payFailed
        // with VivoUnionSDK.UNPAID as the callback text.
        VivoUnionSDK.answerNextPayForTest(false, "-1");
        pay("1002");
        // Pay id 1002 has price "3000", reported as 30.0 with the cancel result.
        assertTrue(calls.get(calls.size() - 1), calls.contains("eventULAccountTask [2, ULVivo, , 30.0, cancel]"));

        // Clearing drops the first pay's calls, so get(0) below finds the second pay's calls.
        calls.clear();
        pay("1002");
        assertTrue(calls.toString(), callsStartingWith("/c/payResult").get(0).contains("payFailed"));
        assertEquals("eventOpenVivoPayCallBack " + VivoUnionSDK.UNPAID, callsStartingWith("eventOpenVivoPayCallBack").get(0));
    }

    @Test
    public void orderServerRefusalAndUnreachableServerFailThePay() throws Exception {
        // A server holding another key makes the order request fail, and the pay callback carries
        // the server's signature error text.
        VivoOrderServer otherKeyServer = VivoOrderServer.start("another app key");
        setConfig("s_sdk_pay_vivo_order_url", otherKeyServer.getUrl());
        pay("1001");
        // Stopping the server leaves its URL in the config, so the second pay reaches no server
        // and ends with the parameter error text.
        otherKeyServer.stop();
        assertEquals("eventOpenVivoPayCallBack 签名验证失败", callsStartingWith("eventOpenVivoPayCallBack").get(0));

        calls.clear();
        pay("1001");
        assertTrue(callsStartingWith("/c/payResult").get(0).contains("payFailed"));
        assertEquals("eventOpenVivoPayCallBack 获取参数错误", callsStartingWith("eventOpenVivoPayCallBack").get(0));
    }

    @Test
    public void payInfoIsTheFilteredBaseListOnEveryCall() throws Exception {
        JsonObject first = host.vivo.getPayInfoObj();
        assertEquals(json("{\"1001\":{\"price\":\"600\",\"proName\":\"60钻石\",\"payPolicy\":\"1\"},"
                + "\"1002\":{\"price\":\"3000\",\"proName\":\"300钻石\",\"payPolicy\":\"1\"}}"), first);
        // A second call gives the same content, and a pay after both calls still succeeds.
        assertEquals(first, host.vivo.getPayInfoObj());

        VivoUnionSDK.answerNextPayForTest(true, "0");
        pay("1001");
        assertTrue(calls.toString(), calls.contains("eventULAccountTask [2, ULVivo, , 6.0, success]"));
    }

    @Test
    public void channelInfoMergesPayInfoAndTurnsOnThirdExit() {
        JsonObject channelInfo = json("{\"payInfo\":{\"9\":{\"price\":\"1\"}}}");
        host.vivo.onResultChannelInfo(channelInfo);
        JsonObject payInfo = channelInfo.get("payInfo").asObject();
        // The channel's own entry stays first, and the module's 1001 and 1002 follow it.
        assertEquals("[9, 1001, 1002]", payInfo.names().toString());
        assertEquals(true, channelInfo.get("isThirdExit").asBoolean());

        JsonObject noPayInfo = new JsonObject();
        host.vivo.onResultChannelInfo(noPayInfo);
        // When the channel info has no payInfo, the module's whole pay info is put there.
        assertEquals(host.vivo.getPayInfoObj(), noPayInfo.get("payInfo"));
    }

    @Test
    public void signatureDropsSignatureFieldsAndEmptyValuesAndSortsKeys() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        params.put("signature", "old");
        params.put("signMethod", "MD5");
        // Only "a" and "b" count toward the signature, in sorted key order, with "k" as the key.
        // The digest pins that result.
        assertEquals("b78fd3acead1737015dc5df9236fe3ad", VivoSignUtils.getVivoSign(params, "k"));
    }

    @Test
    public void jsonParserGivesEmptyTextForNoAnswerOrNoKey() throws Exception {
        // A null object and a missing key both give "". A number is read as its text, so 200 gives
        // "200".
        assertEquals("", JsonParser.getString(null, "respCode"));
        assertEquals("", JsonParser.getString(new JSONObject("{}"), "respCode"));
        assertEquals("200", JsonParser.getString(new JSONObject("{\"respCode\":200}"), "respCode"));
    }

    @Test
    public void exitDialogConfirmsOrCancels() {
        record("/c/exitGameResult");
        host.vivo.onExitGame(json("{}"));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        host.vivo.onExitGame(json("{}"));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Only /c/exitGameResult is recorded, so calls holds just the two answers, in click order:
        // confirm first, then cancel.
        assertEquals("[/c/exitGameResult {\"result\":\"exitConfirm\"}, /c/exitGameResult {\"result\":\"exitCancel\"}]", calls.toString());
    }
}
