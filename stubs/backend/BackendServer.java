package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend server, which can't be had here: an HTTP server on loopback. It
 * records each active report as "path udid day" and answers with the days it has recorded for that
 * report and device; it computes a sign's ratings of the day. useAsProxy points the JVM's
 * plain-http requests at it, those to the app's fixed address too.
 */
public class BackendServer {
    private final HttpServer mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final List<String> mReports = new CopyOnWriteArrayList<>();

    public BackendServer() throws IOException {
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
    }

    public void stop() {
        mServer.stop(0);
    }

    public List<String> getReports() {
        return mReports;
    }

    /**
     * Love, health, career and mood, each 1 to 5.
     */
    public static float[] ratings(int sign, LocalDate day) {
        float[] ratings = new float[4];
        for (int i = 0; i < 4; i++) {
            ratings[i] = 1 + Math.floorMod(Objects.hash(sign, day.toEpochDay(), i), 5);
        }
        return ratings;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : Objects.toString(form, "").split("&")) {
            params.put(pair.replaceAll("=.*", ""), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/active/daily") || path.equals("/player/active")) {
            String report = path + " " + params.get("udid") + " ";
            mReports.add(report + LocalDate.now());
            answer = "{\"days\":" + mReports.stream().filter(r -> r.startsWith(report)).distinct().count() + "}";
        } else if (path.equals("/horoscope/today") && params.containsKey("constellation")) {
            float[] r = ratings(Integer.parseInt(params.get("constellation")), LocalDate.now());
            answer = String.format("{\"love\":%s,\"health\":%s,\"career\":%s,\"mood\":%s}", r[0], r[1], r[2], r[3]);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
