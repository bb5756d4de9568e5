// Stand-in for the QQ sign-in SDK's Tencent (a sign-in service, not rebuilt). It signs nobody in
// by itself: login starts QQ's sign-in for a result, and onActivityResultData turns the result
// that comes back into the listener's call.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    /** Extras of the sign-in result: the answer's JSON, or an error's code and message. */
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";

    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private static boolean permissionGranted;

    private final String appId;
    private String accessToken;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** One instance per app id, which keeps its session. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        return INSTANCES.computeIfAbsent(appId, Tencent::new);
    }

    public static boolean isPermissionNotGranted() {
        return !permissionGranted;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra("appid", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data == null || data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(data == null ? new UiError(-1, "no result")
                    : new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG)));
        } else {
            try {
                listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra(KEY_RESPONSE))));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, "answer is not JSON: " + e.getMessage()));
            }
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // Drops expiresIn here, unlike the QQ SDK, whose Tencent keeps the token's expiry for its
        // session checks.
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }
}
