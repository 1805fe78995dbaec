/*
 * Checks the logs to confirm that host start gave the union SDK and the ad manager each the app id
 * expected under its own log tag.
 */
package cn.norrovia.module.application;

import cn.norrovia.module.HostTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ApplicationStartTest extends HostTest {

    @Test
    public void appStartHandsTheUnionSdkAndTheAdManagerTheirOwnAppIds() {
        assertTrue(log("VivoUnionSDK"), log("VivoUnionSDK").contains("initSdk appId=105000001"));
        assertTrue(log("VivoAdManager"), log("VivoAdManager").contains("init appId=ad105000001"));
    }
}
