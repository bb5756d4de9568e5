/*
 * Passes push events on to a Unity game by calling GTPushUnityBridge's unitySendMessage with an
 * event name and one string argument. The client id is sent as it is, while payload and
 * notification events are first serialized to JSON strings with the same keys DEFAULT logs.
 * Service pid, online state and command results reach no one, because their methods are empty. It
 * takes effect only once an instance is installed with GTPlugin.setMessage.
 */
package com.getui.sdk.unity;

import android.content.Context;

import com.getui.sdk.IGTMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GTPushMessageImpl implements IGTMessage {

    /**
     * Left empty, so Unity never receives the service pid.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        GTPushUnityBridge.getInstance().unitySendMessage("onReceiveClientId", clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "payload");
            json.put("taskId", gtTransmitMessage.getTaskId());
            json.put("msgId", gtTransmitMessage.getMessageId());
            // The payload bytes become a string through the platform default charset, UTF-8 on
            // Android, so bytes that are not valid text may be altered by the decoding.
            json.put("payload", new String(gtTransmitMessage.getPayload()));
            // The Unity method name is onReceiveMessage, not the Java callback name, so the
            // receiver on the Unity side must use that name.
            GTPushUnityBridge.getInstance().unitySendMessage("onReceiveMessage", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "onNotificationMessageClicked");
            json.put("appId", gtNotificationMessage.getAppid());
            json.put("taskId", gtNotificationMessage.getTaskId());
            json.put("messageId", gtNotificationMessage.getMessageId());
            json.put("pkg", gtNotificationMessage.getPkgName());
            json.put("cid", gtNotificationMessage.getClientId());
            json.put("title", gtNotificationMessage.getTitle());
            json.put("content", gtNotificationMessage.getContent());
            // Sent under the same name as the Java callback, and the JSON type field repeats that
            // name.
            GTPushUnityBridge.getInstance().unitySendMessage("onNotificationMessageClicked", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "onNotificationMessageArrived");
            json.put("appId", gtNotificationMessage.getAppid());
            json.put("taskId", gtNotificationMessage.getTaskId());
            json.put("messageId", gtNotificationMessage.getMessageId());
            json.put("pkg", gtNotificationMessage.getPkgName());
            json.put("cid", gtNotificationMessage.getClientId());
            json.put("title", gtNotificationMessage.getTitle());
            json.put("content", gtNotificationMessage.getContent());
            GTPushUnityBridge.getInstance().unitySendMessage("onNotificationMessageArrived", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
