/*
 * Runs the bridge end to end under Robolectric with a local game server. It parses the message
 * list from a system property, waits a bounded time for worker threads started by the messages,
 * and prints every line Unity received.
 */
package com.lorvirel.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvirel.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/**
 * Plays Unity's part, to try the project by hand; the test command does not run it. It launches
 * MainActivity, sends AWAKE and then each message in -Dmessages, lets the main looper and the
 * worker threads finish, and prints each message that reached Unity. A message is
 * "id[,Param1[,StringParam1[,StringParam2[,StringParam3]]]]"; messages are separated by ';'.
 * WeChat's sign-in goes to the game server's stand-in, started here on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        HttpServer server = GameServer.start(0);
        TencentWechat.serverUrl = GameServer.url(server);
        // Threads alive before launch are remembered, so only the ones the messages start are
        // joined.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        UnitySide.launch();
        for (String message : System.getProperty("messages", "").split(";")) {
            if (!message.isBlank()) {
                // Padding with four commas and splitting with limit -1 keeps trailing empty
                // fields, so f always has at least five entries. For example, "7,100" becomes
                // "7","100","","","","". An empty Param1 is sent as 0.
                String[] f = (message.trim() + ",,,,").split(",", -1);
                UnitySide.send(Integer.parseInt(f[0]), f[1].isEmpty() ? 0 : Integer.parseInt(f[1]), f[2], f[3], f[4]);
            }
        }
        // All joins share one 10 s deadline. Math.max keeps each timeout at least 1 ms, because
        // join(0) would wait without end.
        long deadline = System.currentTimeMillis() + 10_000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon()) {
                thread.join(Math.max(1, deadline - System.currentTimeMillis()));
            }
        }
        // Idling the main looper after the joins runs work the threads posted back before the
        // lines are printed.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
        UnitySide.received().forEach(line -> System.out.println("Unity <- " + line));
    }
}
