/*
 * A small working replacement of the taxi service's server, which can't be had here. The tests
 * and the start run it on 127.0.0.1 and point the app's api.url at url(). It
 * answers the calls of com.quarolix.manjiltaxi.Interface.Api from data kept in memory, seeded when
 * it starts: two drivers and four duties, two of them open and two accepted by the first driver.
 * Every answer is {"result": "success" or "failed", "response": a text or a list of duties}.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TaxiServer {
    /** id, email, password of each driver. */
    public static final String[][] DRIVERS = {
            {"1", "driver1@example.com", "secret1"},
            {"2", "driver2@example.com", "secret2"}};
    static final String[] KEYS = {"d_id", "d_date", "t_from", "t_to", "t_type", "v_name", "amount", "image", "datetime"};
    static final String[][] DUTIES = {
            {"101", "2026-12-20", "Airport", "City Centre", "Round Trip", "Sedan", "1200", "sedan.png", "20 Dec 2026 09:30"},
            {"102", "2026-12-21", "Railway Station", "Lakeside", "One Way", "Hatchback", "450", "hatchback.png", "21 Dec 2026 14:00"},
            {"103", "2026-12-10", "Old Town", "Airport", "One Way", "SUV", "800", "suv.png", "10 Dec 2026 07:15"},
            {"104", "2026-12-12", "Hill Road", "Old Town", "Round Trip", "Sedan", "1500", "sedan.png", "12 Dec 2026 18:45"}};

    final List<Map<String, String>> duties = new ArrayList<>();
    /** d_id of each accepted duty to the id of its driver. */
    final Map<String, String> accepted = new HashMap<>();
    final HttpServer http;

    /** Serves on the given port of 127.0.0.1, or on a free one for 0. */
    public TaxiServer(int port) throws IOException {
        for (String[] values : DUTIES) {
            Map<String, String> duty = new LinkedHashMap<>();
            for (int i = 0; i < KEYS.length; i++) {
                duty.put(KEYS[i], values[i]);
            }
            duties.add(duty);
        }
        accepted.put("103", "1");
        accepted.put("104", "1");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    /** The base URL to give the app as api.url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        Object[] answer = answer(exchange.getRequestURI().getPath().substring("/api/".length()), form);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("result", answer[0]);
        json.put("response", answer[1]);
        byte[] body = new Gson().toJson(json).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The result and the response of one call, or null for a call that the server does not know. */
    Object[] answer(String call, Map<String, String> form) {
        String dutyId = form.get("d_id");
        String userId = form.get("user_id");
        switch (call) {
            case "login":
                for (String[] driver : DRIVERS) {
                    if (driver[1].equals(form.get("email")) && driver[2].equals(form.get("password"))) {
                        return new Object[]{"success", driver[0]};
                    }
                }
                return new Object[]{"failed", "Wrong email or password"};
            case "forgot":
                for (String[] driver : DRIVERS) {
                    if (driver[1].equals(form.get("email"))) {
                        return new Object[]{"success", "A new password was sent to " + driver[1]};
                    }
                }
                return new Object[]{"failed", "No driver has this email"};
            case "task_data":
                return duties(duty -> !accepted.containsKey(duty.get("d_id")));
            case "accept_duty":
                if (accepted.containsKey(dutyId) || duties(duty -> duty.get("d_id").equals(dutyId))[0].equals("failed")) {
                    return new Object[]{"failed", "This duty is no longer open"};
                }
                accepted.put(dutyId, userId);
                return new Object[]{"success", "Duty accepted"};
            case "duty_data":
                return duties(duty -> duty.get("d_id").equals(dutyId));
            case "history_data":
                return duties(duty -> userId != null && userId.equals(accepted.get(duty.get("d_id"))));
            default:
                return null;
        }
    }

    /** The duties that match, or "failed" with an empty list when none does. */
    Object[] duties(Predicate<Map<String, String>> match) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> duty : duties) {
            if (match.test(duty)) {
                found.add(duty);
            }
        }
        return new Object[]{found.isEmpty() ? "failed" : "success", found};
    }
}
