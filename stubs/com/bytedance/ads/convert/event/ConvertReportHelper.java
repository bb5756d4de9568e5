// Stand-in for the ad-conversion SDK's event reports (an ad service, not rebuilt): it logs each
// call with its arguments under BDConvert.TAG.
package com.bytedance.ads.convert.event;

import android.util.Log;

import com.bytedance.ads.convert.BDConvert;

public class ConvertReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i(BDConvert.TAG, "onEventRegister(" + method + ", " + success + ")");
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(BDConvert.TAG, "onEventPurchase(" + type + ", " + name + ", " + id + ", " + num + ", "
                + channel + ", " + currency + ", " + success + ", " + amount + ")");
    }
}
