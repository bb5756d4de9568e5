/*
 * Receives the push SDK's callbacks as a GTIntentService subclass and hands each one unchanged to
 * whatever handler GTPlugin.message holds at the moment of the call. No event is filtered or
 * transformed here, and until GTPlugin.setMessage installs another implementation,
 * IGTMessage.DEFAULT only logs them.
 */
package com.getui.sdk;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTPushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // The static field is read on every call rather than cached, so a handler set after the
        // service started still receives all later events.
        GTPlugin.message.onReceiveServicePid(context, pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        GTPlugin.message.onReceiveClientId(context, clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        GTPlugin.message.onReceiveMessageData(context, gtTransmitMessage);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        GTPlugin.message.onReceiveOnlineState(context, online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        GTPlugin.message.onReceiveCommandResult(context, gtCmdMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        GTPlugin.message.onNotificationMessageClicked(context, gtNotificationMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        GTPlugin.message.onNotificationMessageArrived(context, gtNotificationMessage);
    }

}
