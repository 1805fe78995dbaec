// Stand-in for vivo's pay order server (billing service), on 127.0.0.1: it checks an order's signature
// with the app key and answers respCode 200 with an order number and access key, or an error.
package com.vivo.payserver;

import cn.norrovia.module.sdk.VivoSignUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VivoOrderServer {
    private static final String PATH = "/vcoin/trade";
    private final HttpServer server;

    private VivoOrderServer(final String appKey) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] answer = answer(parseForm(body), appKey).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    /** Starts a server that takes orders signed with appKey. */
    public static VivoOrderServer start(String appKey) throws IOException {
        return new VivoOrderServer(appKey);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                params.put(URLDecoder.decode(pair.substring(0, split), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String answer(Map<String, String> order, String appKey) {
        JSONObject answer = new JSONObject();
        try {
            if (VivoSignUtils.getVivoSign(order, appKey).equals(order.get("signature"))) {
                answer.put("respCode", "200");
                answer.put("respMsg", "交易完成");
                answer.put("orderNumber", UUID.randomUUID().toString().replace("-", ""));
                answer.put("accessKey", UUID.randomUUID().toString().replace("-", ""));
            } else {
                answer.put("respCode", "400");
                answer.put("respMsg", "签名验证失败");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }
}
