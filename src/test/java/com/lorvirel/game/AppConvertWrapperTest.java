/*
 * Checks the ad-conversion reports made by AppConvertWrapper, reading the calls that BDConvert and
 * ConvertReportHelper log under BDConvert.TAG. The SDK is initialized once, on AWAKE with an
 * activity. A purchase message reports its amount and product, and a register report gives its
 * method. Empty or zero input sends nothing.
 */
package com.lorvirel.game;

import static org.junit.Assert.assertEquals;

import com.bytedance.ads.convert.BDConvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppConvertWrapperTest {

    /** What the ad-conversion SDK was asked to do, but its initialization. */
    private static List<String> reports() {
        // Init lines are dropped so only event reports remain to compare.
        return ShadowLog.getLogsForTag(BDConvert.TAG).stream().map(item -> item.msg)
                .filter(msg -> !msg.startsWith("init(")).collect(Collectors.toList());
    }

    private static long inits() {
        return ShadowLog.getLogsForTag(BDConvert.TAG).stream().filter(item -> item.msg.startsWith("init(")).count();
    }

    @Test
    public void awakeInitializesTheSdkOnceAndNoActivityLeavesItUninitialized() throws Exception {
        // Back to an app's start: the flag outlives a test in the same sandbox.
        Field initialized = AppConvertWrapper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);

        // With a null activity, init must not initialize the SDK, so no init line appears and the
        // flag stays false.
        AppConvertWrapper.INSTANCE.init(null);
        assertEquals(0, inits());

        UnitySide.launch();
        // launch has already sent one AWAKE, so this second one must find the flag set. The count
        // stays 1 and the wrapper logs that it is already initialized.
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_AWAKE);
        assertEquals(1, inits());
        UnitySide.awaitLog("Unity AppConvert", "AppConvert already initialized");
    }

    @Test
    public void purchaseIsReported() {
        UnitySide.launch();
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_APP_CONVERT_PURCHASE, 600, "gem_60", "", "");

        // Traced: amount 600 comes from Param1, and product gem_60 from StringParam1 fills both
        // name and id. The remaining values are fixed: type IAP, count 1, channel wechat, currency
        // ¥ and success true.
        assertEquals("[onEventPurchase(IAP, gem_60, gem_60, 1, wechat, ¥, true, 600)]", reports().toString());
    }

    @Test
    public void registerIsReported() {
        AppConvertWrapper.INSTANCE.reportRegister("phone");

        assertEquals("[onEventRegister(phone, true)]", reports().toString());
    }

    @Test
    public void emptyProductZeroAmountAndEmptyMethodAreNotReported() {
        UnitySide.launch();
        // Each of these three calls lacks one input: the product, the amount (zero) or the
        // register method.
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_APP_CONVERT_PURCHASE, 600, "", "", "");
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_APP_CONVERT_PURCHASE, 0, "gem_60", "", "");
        AppConvertWrapper.INSTANCE.reportRegister("");

        assertEquals("[]", reports().toString());
    }
}
