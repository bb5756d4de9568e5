/*
 * Drives QQ sign-in and sign-out through MainActivity. PLATFORM_MESSAGE_QQLOGIN makes the wrapper
 * start QQ's login activity, and the test returns a result through Robolectric as Android would,
 * so it travels via onActivityResult to SDKInitializer. Unity's answer carries a status in Param1
 * and, on success, a JSON session in StringParam1. A complete answer is also stored in the Tencent
 * SDK and read back through sdk().
 */
package com.lorvirel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TencentQQWrapperTest {

    /**
     * This is a complete login answer. pay_token, pf and pfkey are not passed on to Unity, as the
     * expected JSON shows.
     */
    private static final String ANSWER = "{\"access_token\":\"T1\",\"expires_in\":\"7776000\",\"openid\":\"O1\","
            + "\"pay_token\":\"P1\",\"pf\":\"desktop_m_qq\",\"pfkey\":\"K1\",\"expires_time\":\"1780000000000\"}";

    /** Sends message 1 and hands QQ's result back to MainActivity as Android does. */
    private static void signIn(int resultCode, Intent data) {
        MainActivity activity = UnitySide.launch();
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_QQLOGIN);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.ACTION_LOGIN, started.intent.getAction());
        // receiveResult hands the result to the launched activity's onActivityResult, as Android
        // does when QQ returns.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    private static Tencent sdk() {
        return Tencent.createInstance("YOUR_QQ_APP_ID", RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInAnswerReachesUnityAndTheSdk() throws Exception {
        signIn(Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, ANSWER));

        JSONObject answer = new JSONObject(UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_QQLOGIN).getString("StringParam1"));
        // Keys are renamed (access_token to token, openid to openId). unionId and refreshToken are
        // empty strings because QQ's answer has neither.
        assertEquals("{\"token\":\"T1\",\"expiresIn\":\"7776000\",\"openId\":\"O1\",\"expiresTime\":\"1780000000000\","
                + "\"unionId\":\"\",\"refreshToken\":\"\"}", answer.toString());
        assertEquals("T1", sdk().getAccessToken());
        assertEquals("O1", sdk().getOpenId());
    }

    @Test
    public void cancelErrorMissingKeyAndNoActivity() throws Exception {
        signIn(Activity.RESULT_CANCELED, null);
        // Status values traced: a cancelled result gives 2, an error code gives 1, and a success
        // missing fields gives 0 with an empty JSON object.
        assertEquals(2, UnitySide.await(1).getInt("Param1"));

        signIn(Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_ERROR_CODE, -6).putExtra(Tencent.KEY_ERROR_MSG, "denied"));
        // messages keeps every earlier answer, so the second sign-in's answer is at index 1 and
        // the third's at index 2.
        assertEquals(1, UnitySide.messages(1).get(1).getInt("Param1"));

        signIn(Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"access_token\":\"T2\"}"));
        JSONObject missingKey = UnitySide.messages(1).get(2);
        assertEquals(0, missingKey.getInt("Param1"));
        assertEquals("{}", missingKey.getString("StringParam1"));
        assertNotEquals("an incomplete answer is not handed to the SDK", "T2", sdk().getAccessToken());

        // As after an AWAKE that came before MainActivity: the wrapper has no activity and no SDK.
        setStatic("activityRef", null);
        setStatic("tencent", null);
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_QQLOGIN);
        // With no activity and no SDK, the fourth sign-in answers status 1.
        assertEquals(1, UnitySide.messages(1).get(3).getInt("Param1"));
    }

    @Test
    public void signOutEndsTheSessionAndAnswersUnity() throws Exception {
        UnitySide.launch();
        // A session is stored in the SDK first, so the null token afterwards shows that sign-out
        // cleared it.
        sdk().setAccessToken("T3", "7776000");
        UnitySide.send(AndroidUnityBridge.PLATFORM_MESSAGE_QQLOGOUT);

        UnitySide.await(AndroidUnityBridge.PLATFORM_MESSAGE_QQLOGOUT);
        assertNull(sdk().getAccessToken());
    }

    private static void setStatic(String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = TencentQQWrapper.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
