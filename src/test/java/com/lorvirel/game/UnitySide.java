/*
 * Helper shared by the tests and the example. launch builds MainActivity with Robolectric's full
 * setup and sends AWAKE. send calls AndroidUnityBridge.SendUnityMessageToPlatform with Param2 and
 * Param3 always 0. Answers are read back from lines logged under UnityPlayer.TAG: messages parses
 * the Data.OnMessage lines as JSON and filters them by MessageId. await and awaitLog poll every 20
 * ms for up to 10 s. All results live in ShadowLog, so clearing it hides earlier answers.
 */
package com.lorvirel.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays Unity's part for the tests and the example: it launches MainActivity, sends messages
 * through AndroidUnityBridge and reads what reached Unity from UnityPlayer's log.
 */
final class UnitySide {

    private static final String ON_MESSAGE = "Data.OnMessage ";

    private UnitySide() {
    }

    /** Launches MainActivity and sends AWAKE, as the game does at its start. */
    static MainActivity launch() {
        // setup() runs create, start and resume, so onCreate has initialized the bridge before
        // AWAKE is sent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        send(AndroidUnityBridge.PLATFORM_MESSAGE_AWAKE);
        return activity;
    }

    static void send(int messageId) {
        send(messageId, 0, "", "", "");
    }

    static void send(int messageId, int param1, String stringParam1, String stringParam2, String stringParam3) {
        AndroidUnityBridge.SendUnityMessageToPlatform(messageId, param1, 0, 0, stringParam1, stringParam2, stringParam3);
    }

    /** The lines that UnityPlayer logged, as "gameObject.method message". */
    static List<String> received() {
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag(UnityPlayer.TAG).forEach(item -> lines.add(item.msg));
        return lines;
    }

    /** The messages that reached Data.OnMessage with this id. */
    static List<JSONObject> messages(int messageId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String line : received()) {
            if (line.startsWith(ON_MESSAGE)) {
                // The text after the Data.OnMessage prefix is the JSON, so a line with
                // {"MessageId":5,...} yields an object with MessageId 5. Lines for other methods,
                // such as GTPushReceiver ones, are skipped.
                JSONObject json = new JSONObject(line.substring(ON_MESSAGE.length()));
                if (json.getInt("MessageId") == messageId) {
                    found.add(json);
                }
            }
        }
        return found;
    }

    /**
     * Runs the main looper until a message with this id reaches Unity, for 10 s at the most, and
     * gives the latest one.
     */
    static JSONObject await(int messageId) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // Idling before each check lets work that worker threads posted to the main thread
            // reach Unity.
            shadowOf(Looper.getMainLooper()).idle();
            List<JSONObject> found = messages(messageId);
            if (!found.isEmpty()) {
                // The latest match is returned, so an earlier answer with the same id satisfies
                // the wait at once; tests clear the log to avoid this.
                return found.get(found.size() - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Unity received no message " + messageId + ": " + received());
    }

    /** Waits until a log line under this tag contains the text, for 10 s at the most. */
    static void awaitLog(String tag, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            if (ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text))) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no log under " + tag + " with " + text);
    }
}
