/*
 * Defines the seven push event callbacks that GTPushIntentService forwards, plus DEFAULT, a
 * handler that only writes each event to the Android log under TAG. DEFAULT is the value
 * GTPlugin.message starts with, so events are only logged until another implementation is
 * installed through GTPlugin.setMessage. Payload and notification events are first packed into
 * JSONObject strings, while the other events log their raw value.
 */
package com.getui.sdk;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

public interface IGTMessage {

    /**
     * The log tag shared by every DEFAULT callback; as an interface constant it is implicitly
     * public static final.
     */
    String TAG = "GetuiSDK";

    /**
     * An anonymous implementation used as the initial handler; it keeps no state and ignores the
     * Context argument in every method.
     */
    IGTMessage DEFAULT = new IGTMessage() {

        @Override
        public void onReceiveServicePid(Context context, int pid) {
            Log.d(TAG, "onReceiveServicePid --> " + pid);
        }

        @Override
        public void onReceiveClientId(Context context, String clientId) {
            Log.d(TAG, "onReceiveClientId --> " + clientId);
        }

        @Override
        public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
            // The JSON keys here (type, taskId, msgId, payload) match those GTPushMessageImpl
            // sends to Unity, so the logged line mirrors what the game would receive.
            try {
                JSONObject json = new JSONObject();
                json.put("type", "payload");
                json.put("taskId", gtTransmitMessage.getTaskId());
                json.put("msgId", gtTransmitMessage.getMessageId());
                // The payload bytes are decoded with the platform default charset, which is UTF-8
                // on Android.
                json.put("payload", new String(gtTransmitMessage.getPayload()));
                Log.d(TAG, "onReceiveMessageData --> " + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceiveOnlineState(Context context, boolean online) {
            Log.d(TAG, "onReceiveOnlineState --> " + online);
        }

        @Override
        public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
            // Only the command's action code is logged; the rest of the GTCmdMessage is not shown.
            Log.d(TAG, "onReceiveCommandResult --> " + gtCmdMessage.getAction());
        }

        @Override
        public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
            // The clicked and arrived events build identical eight-key objects that differ only in
            // the type value.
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
                Log.d(TAG, "onNotificationMessageClicked --> " + json.toString());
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
                Log.d(TAG, "onNotificationMessageArrived --> " + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    void onReceiveServicePid(Context context, int pid);

    void onReceiveClientId(Context context, String clientId);

    void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage);

    void onReceiveOnlineState(Context context, boolean online);

    void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage);

    void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage);

    void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage);

}
