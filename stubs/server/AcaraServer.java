/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on a loopback
 * port for the three paths the app calls, answering from data.json beside this file ("{server}"
 * in it stands for this server's own address). The tests and the start (README) run it; the app
 * finds it through its URL_MAIN_HOSTNAME setting.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcaraServer {

    private final HttpServer http;
    private final String baseUrl;
    private final JSONObject data;
    /** Push id per devices_id, as the version request last gave it. */
    private final Map<String, String> pushIds = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<JSONObject> notes = Collections.synchronizedList(new ArrayList<JSONObject>());

    public AcaraServer(File dataFile) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8").replace("{server}", baseUrl));
        http.createContext("/acaratv/get_version_harian.php", new Route() {
            JSONObject answer(Map<String, String> query) throws JSONException {
                return version(query);
            }
        });
        http.createContext("/acaratv/get_jadwal_harian.php", new Route() {
            JSONObject answer(Map<String, String> query) throws JSONException {
                return schedule(query.get("id_stasiun"));
            }
        });
        http.createContext("/acaratv/write_note.php", new Route() {
            JSONObject answer(Map<String, String> query) throws JSONException {
                return note(query);
            }
        });
        http.start();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The notes received so far. */
    public List<JSONObject> notes() {
        return notes;
    }

    public void stop() {
        http.stop(0);
    }

    private JSONObject version(Map<String, String> query) throws JSONException {
        JSONObject home = data.getJSONObject("home");
        if (home.has("error_message")) {
            return new JSONObject().put("error_message", home.get("error_message")).put("button", home.opt("button"));
        }
        String deviceId = query.get("devices_id");
        String pushId = query.get("push_register");
        if (pushId != null && !pushId.isEmpty()) {
            pushIds.put(deviceId, pushId);
        }
        return new JSONObject(home.toString()).put("push_notif", pushIds.get(deviceId)).put("url_main", baseUrl);
    }

    private JSONObject schedule(String stationId) throws JSONException {
        Calendar today = Calendar.getInstance();
        JSONArray programmes = data.getJSONObject("schedules").optJSONArray(String.valueOf(stationId));
        return new JSONObject()
                .put("id_stasiun", stationId)
                .put("id_tanggal", today.get(Calendar.DAY_OF_YEAR))
                .put("todaysdate", new SimpleDateFormat("EEEE, d MMMM yyyy", new Locale("id")).format(today.getTime()))
                .put("result", programmes == null ? new JSONArray() : programmes);
    }

    private JSONObject note(Map<String, String> query) throws JSONException {
        String name = query.get("note_nama");
        String message = query.get("note_pesan");
        if (name == null || name.isEmpty() || message == null || message.isEmpty()) {
            return new JSONObject().put("message", "Nama dan pesan harus diisi");
        }
        notes.add(new JSONObject().put("id_stasiun", query.get("id_stasiun")).put("note_nama", name)
                .put("note_devices_id", query.get("note_devices_id")).put("note_pesan", message));
        return new JSONObject().put("message", "Terima kasih " + name + ", catatan Anda sudah kami terima");
    }

    /** Answers a GET with the JSON its query string asks for. */
    private abstract static class Route implements HttpHandler {

        abstract JSONObject answer(Map<String, String> query) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> query = new HashMap<String, String>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
            byte[] body;
            int status = 200;
            try {
                body = answer(query).toString().getBytes("UTF-8");
            } catch (JSONException e) {
                status = 500;
                body = e.toString().getBytes("UTF-8");
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
