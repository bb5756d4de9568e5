/*
 * Holds the static IGTMessage handler, initially DEFAULT, that GTPushIntentService forwards every
 * push callback to.
 */
package com.getui.sdk;

public class GTPlugin {

    static IGTMessage message = IGTMessage.DEFAULT;

    public static void setMessage(IGTMessage message) {
        GTPlugin.message = message;
    }

}
