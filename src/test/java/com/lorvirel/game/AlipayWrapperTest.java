/*
 * Runs the Alipay payment message end to end. Unity's side sends PLATFORM_MESSAGE_ALIPAY with an
 * order string and waits for PLATFORM_MESSAGE_ALIPAY_CALLBACK, whose Param1 holds the outcome. One
 * test calls the real SDK, which pays nothing and answers -1. The other redefines PayTask.payV2
 * with Byte Buddy so it returns a chosen resultStatus.
 */
package com.lorvirel.game;

import static net.bytebuddy.matcher.ElementMatchers.named;
import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.dynamic.loading.ClassReloadingStrategy;
import net.bytebuddy.implementation.MethodDelegation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlipayWrapperTest {

    private static final String ORDER = "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%2242%22%7D&sign=x";

    /**
     * This is the resultStatus that payV2 below returns; null leaves the key out of the map.
     */
    private static String status;

    /** Stands in for PayTask.payV2 in paidCancelledAndNoStatus: the answer the Alipay app would give. */
    public static Map<String, String> payV2() {
        Map<String, String> result = new HashMap<>();
        if (status != null) {
            result.put("resultStatus", status);
        }
        return result;
    }

    @Test
    public void payThroughTheRealSdkMakesNoPayment() throws Exception {
        UnitySide.launch();
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_ALIPAY, 0, ORDER, "", "");

        assertEquals(-1, UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_ALIPAY_CALLBACK).getInt("Param1"));
    }

    @Test
    public void paidCancelledAndNoStatus() throws Exception {
        UnitySide.launch();
        ClassReloadingStrategy reloading = ClassReloadingStrategy.of(ByteBuddyAgent.install());
        // Byte Buddy redefines PayTask in place, delegating payV2 to this class's static payV2.
        // The reset in finally restores PayTask's own payV2 even when an assertion fails, so later
        // tests reach the real SDK.
        new ByteBuddy().redefine(PayTask.class).method(named("payV2")).intercept(MethodDelegation.to(AlipayWrapperTest.class))
                .make().load(PayTask.class.getClassLoader(), reloading);
        try {
            String[] statuses = {"9000", "6001", null};
            int[] expected = {0, -2, -1};
            // Traced mapping: resultStatus 9000 gives 0, 6001 gives -2, and a map with no
            // resultStatus gives -1.
            for (int i = 0; i < statuses.length; i++) {
                status = statuses[i];
                // Clearing the log between rounds matters because await returns the latest
                // matching answer. Without the clear, it would return the previous round's answer
                // before this round's arrives.
                ShadowLog.clear();
                UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_ALIPAY, 0, ORDER, "", "");
                assertEquals(expected[i], UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_ALIPAY_CALLBACK).getInt("Param1"));
            }
        } finally {
            reloading.reset(PayTask.class);
        }
    }
}
