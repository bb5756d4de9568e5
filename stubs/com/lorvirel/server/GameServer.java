// Stand-in for the game's server (not rebuilt): the JDK's HTTP server on loopback, answering the
// WeChat sign-in exchange GET /api/login/wechat?code=... with JSON built from the code.
package com.lorvirel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class GameServer {

    /** Starts the server on the given loopback port (0 for any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login/wechat", GameServer::wechatLogin);
        server.start();
        return server;
    }

    /** The base address that TencentWechat.serverUrl takes. */
    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void wechatLogin(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String code = query != null && query.startsWith("code=")
                ? URLDecoder.decode(query.substring("code=".length()), StandardCharsets.UTF_8) : "";
        String json = code.isEmpty() ? "{\"error\":\"no code\"}"
                : "{\"code\":" + JSONObject.quote(code) + ",\"openId\":\"wx_" + Integer.toHexString(code.hashCode()) + "\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code.isEmpty() ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
