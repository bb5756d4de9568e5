/*
 * Checks how the push service routes its seven callbacks. With the default handler each event is
 * only logged under IGTMessage.TAG. After GTPlugin.setMessage installs GTPushMessageImpl, the
 * events go to Unity's GTPushReceiver object instead. receiveAll feeds fixed events, and the lines
 * are read back through Robolectric's ShadowLog. The @After step puts IGTMessage.DEFAULT back, so
 * the next test starts from the default handler.
 */
package com.getui.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.getui.sdk.unity.GTPushMessageImpl;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GTPushIntentServiceTest {

    /**
     * This is the transmit message as the service serializes it. Its byte payload is decoded to
     * the string {"coins":5}, which then appears escaped inside the outer JSON.
     */
    private static final String PAYLOAD = "{\"type\":\"payload\",\"taskId\":\"task1\",\"msgId\":\"msg1\",\"payload\":\"{\\\"coins\\\":5}\"}";
    /** The notification's JSON after its type; its content is null and left out. */
    private static final String NOTIFICATION = "\"appId\":\"app1\",\"taskId\":\"task1\",\"messageId\":\"msg1\","
            + "\"pkg\":\"com.lorvirel.game\",\"cid\":\"cid1\",\"title\":\"Daily reward\"}";

    private final GTPushIntentService service = Robolectric.buildService(GTPushIntentService.class).create().get();

    @After
    public void restoreDefault() {
        GTPlugin.setMessage(IGTMessage.DEFAULT);
    }

    /** Calls the seven callbacks as the push SDK does. */
    private void receiveAll() {
        Context context = service.getApplicationContext();
        GTNotificationMessage notification = new GTNotificationMessage("app1", "task1", "msg1", "com.lorvirel.game", "cid1", "Daily reward", null);
        service.onReceiveServicePid(context, 4242);
        service.onReceiveClientId(context, "cid1");
        service.onReceiveMessageData(context, new GTTransmitMessage("task1", "msg1", "{\"coins\":5}".getBytes(StandardCharsets.UTF_8)));
        service.onReceiveOnlineState(context, true);
        service.onReceiveCommandResult(context, new GTCmdMessage(10001));
        service.onNotificationMessageClicked(context, notification);
        service.onNotificationMessageArrived(context, notification);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void defaultHandlerLogsEachEvent() {
        receiveAll();

        // Every callback leaves exactly one line, in call order. That includes the pid, online
        // state and command result, which the Unity handler does not forward.
        assertEquals(List.of("onReceiveServicePid --> 4242", "onReceiveClientId --> cid1", "onReceiveMessageData --> " + PAYLOAD,
                "onReceiveOnlineState --> true", "onReceiveCommandResult --> 10001",
                "onNotificationMessageClicked --> {\"type\":\"onNotificationMessageClicked\"," + NOTIFICATION,
                "onNotificationMessageArrived --> {\"type\":\"onNotificationMessageArrived\"," + NOTIFICATION), logs(IGTMessage.TAG));
        assertEquals(List.of(), logs(UnityPlayer.TAG));
    }

    @Test
    public void unityHandlerForwardsFromTheNextCallback() {
        // This call runs while the default handler is still set, and it passes the service itself
        // as the Context.
        service.onReceiveClientId(service, "cid0");
        GTPlugin.setMessage(new GTPushMessageImpl());
        receiveAll();

        // The client id sent before the switch is the only line under IGTMessage.TAG. Once
        // GTPushMessageImpl is set, nothing more is logged there.
        assertEquals(List.of("onReceiveClientId --> cid0"), logs(IGTMessage.TAG));
        // Only four callbacks reach Unity: the client id, the message data (as onReceiveMessage),
        // clicked and arrived. The pid, online state and command result send nothing.
        assertEquals(List.of("GTPushReceiver.onReceiveClientId cid1", "GTPushReceiver.onReceiveMessage " + PAYLOAD,
                "GTPushReceiver.onNotificationMessageClicked {\"type\":\"onNotificationMessageClicked\"," + NOTIFICATION,
                "GTPushReceiver.onNotificationMessageArrived {\"type\":\"onNotificationMessageArrived\"," + NOTIFICATION), logs(UnityPlayer.TAG));
    }
}
