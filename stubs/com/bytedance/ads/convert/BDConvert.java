// Stand-in for the ad-conversion SDK (an ad service, not rebuilt): it logs each call under TAG.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BDConvert {

    public static final String TAG = "BDConvert";

    public static void init(Context context, Activity activity) {
        Log.i(TAG, "init(" + context + ", " + activity + ")");
    }
}
