/*
 * Checks the round trip through MainActivity. After launch and AWAKE, the WeChat-not-installed
 * message comes back to Unity's Data.OnMessage as JSON with every field, zeros and empty strings
 * included.
 */
package com.lorvirel.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void awakeInitializesTheWrappersAndAnswersReachUnityAsJson() throws Exception {
        UnitySide.launch();
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_WECHATNOINSTALLED);

        assertEquals("[Data.OnMessage {\"MessageId\":5,\"Param1\":0,\"Param2\":0,\"Param3\":0,"
                        + "\"StringParam1\":\"\",\"StringParam2\":\"\",\"StringParam3\":\"\"}]",
                UnitySide.received().toString());
    }
}
