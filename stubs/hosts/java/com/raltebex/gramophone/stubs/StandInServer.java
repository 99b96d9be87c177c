/*
 * Stand-in for the outside music servers, for runs and tests only: one HTTP server on 127.0.0.1
 * that answers from catalogue.json, filtered by the request. Paths under baseUrl():
 *   /jamendo/tracks/?client_id=&search=&limit=     Jamendo track search (as ResultBean reads it)
 *   /qq/soso/fcgi-bin/client_search_cp?w=          QQ search (as QBean reads it)
 *   /rilds/api/search?query=                       rilds search page (HTML rows)
 *   /soundcloud/tracks?client_id=&genres=&limit=   tracks of a genre (array of SoundBean)
 *   /newpipe/{youtube|soundcloud}/search?q=        search of the NewPipe stand-in
 *   /newpipe/{youtube|soundcloud}/streams?url=     stream lookup of the NewPipe stand-in
 *   /audio/...                                     a few bytes of audio
 * A missing parameter answers 400, an unknown client id 401, an unknown path or track 404.
 */
package com.raltebex.gramophone.stubs;

import com.raltebex.gramophone.NetworkManager;
import com.raltebex.gramophone.ads.ApiConstants;
import com.raltebex.gramophone.ads.MusicUpdate;
import com.raltebex.gramophone.model.QQMusic.QBean;
import com.raltebex.gramophone.model.QQMusic.QQConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.ServiceList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private final HttpServer server;
    private final JSONObject catalogue;

    private StandInServer(HttpServer server, JSONObject catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static StandInServer start() throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("/catalogue.json")) {
            StandInServer s = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0),
                    new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            s.server.createContext("/", s::handle);
            s.server.start();
            return s;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points every base-URL setting of the app and the NewPipe stand-in at this server. */
    public void pointAppAtThis() {
        String base = baseUrl();
        NetworkManager.JAMENDO_BASE_URL = base + "/jamendo/";
        NetworkManager.QQ_BASE_URL = base + "/qq/";
        NetworkManager.SOUNDCLOUD_BASE_URL = base + "/soundcloud/";
        ApiConstants.RILDS_BASE_URL = base + "/rilds";
        QQConfig.QQ_Base_Url[0] = base + "/audio/";
        QBean.IMAGE_URL = base + "/image/";
        ServiceList.YouTube.baseUrl = base + "/newpipe/youtube";
        ServiceList.SoundCloud.baseUrl = base + "/newpipe/soundcloud";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = path.startsWith("/audio/") ? "audio/mpeg" : path.startsWith("/rilds/") ? "text/html" : "application/json";
        int status = 200;
        String text;
        try {
            text = answer(path, params(exchange.getRequestURI().getRawQuery()));
        } catch (Refused e) {
            status = e.status;
            text = "{\"error\":" + status + "}";
        } catch (Exception e) {
            status = 500;
            text = JSONObject.quote(e.toString());
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> q) throws Exception {
        JSONArray items = new JSONArray();
        if (path.startsWith("/audio/")) {
            // Audio paths get a short line of text sent as audio/mpeg, where a real stream host
            // sends actual audio data.
            return "ID3 stand-in audio " + path;
        } else if (path.equals("/jamendo/tracks/")) {
            checkClient(q, new MusicUpdate().getJamendoID());
            for (JSONObject r : rows("jamendo", need(q, "search"), limit(q))) {
                items.put(o("id", r.getInt("id"), "name", r.getString("title"), "artist_name", r.getString("artist"),
                        "duration", r.getInt("seconds"), "audio", url(r, "/audio/", ".mp3"),
                        "audiodownload", url(r, "/audio/", "-download.mp3"), "image", url(r, "/image/", ".jpg")));
            }
            // The header has only status and code; the real Jamendo answer also carries fields
            // such as error_message and results_count.
            return o("headers", o("status", "success", "code", 0), "results", items).toString();
        } else if (path.equals("/qq/soso/fcgi-bin/client_search_cp")) {
            for (JSONObject r : rows("qq", need(q, "w"), 50)) {
                JSONArray singer = new JSONArray();
                if (r.has("artist")) singer.put(o("name", r.getString("artist")));
                items.put(o("songid", r.getInt("id"), "songmid", "mid" + r.getInt("id"), "songname", r.getString("title"),
                        "albummid", "album" + r.getInt("id"), "albumname", r.getString("album"), "singer", singer));
            }
            return o("code", 0, "data", o("song", o("list", items))).toString();
        } else if (path.equals("/rilds/api/search")) {
            StringBuilder html = new StringBuilder("<html><body><div class=\"xblock\"><ul>");
            for (JSONObject r : rows("rilds", need(q, "query"), 50)) {
                html.append(String.format("<li><div class=\"playlist-btn\"><a data-url=\"%s\"></a></div>"
                        + "<div class=\"playlist-right\"><span class=\"playlist-duration\">%d:%02d</span></div>"
                        + "<div class=\"playlist-name\"><span class=\"playlist-name-artist\"><a>%s</a></span>"
                        + "<span class=\"playlist-name-title\"><a href=\"/track/%d\"><em>%s</em></a></span></div></li>",
                        url(r, "/audio/", ".mp3"), r.getInt("seconds") / 60, r.getInt("seconds") % 60,
                        r.getString("artist"), r.getInt("id"), r.getString("title")));
            }
            return html.append("</ul></div></body></html>").toString();
        } else if (path.equals("/soundcloud/tracks")) {
            checkClient(q, ApiConstants.SOUNDCLOUD_KEY);
            String genre = need(q, "genres");
            for (JSONObject r : rows("soundcloud", "", limit(q))) {
                if (!r.getString("genre").equalsIgnoreCase(genre)) continue;
                items.put(o("id", r.getInt("id"), "title", r.getString("title"), "permalink", r.getString("artist"),
                        "duration", r.getInt("seconds") * 1000, "stream_url", url(r, "/audio/", ".mp3"),
                        "artwork_url", url(r, "/image/", ".jpg"), "last_modified", r.getString("date") + " +0000"));
            }
            return items.toString();
        } else if (path.matches("/newpipe/(youtube|soundcloud)/(search|streams)")) {
            String source = path.split("/")[2];
            boolean search = path.endsWith("/search");
            for (JSONObject r : rows(source, search ? need(q, "q") : "", 50)) {
                String track = url(r, "/newpipe/" + source + "/track/", "");
                if (search) {
                    items.put(o("url", track, "name", r.getString("title"), "uploader", r.getString("artist"),
                            "duration", r.getInt("seconds"), "thumbnail", url(r, "/image/", ".jpg")));
                } else if (track.equals(need(q, "url"))) {
                    items.put(o("url", url(r, "/audio/", ".m4a"))).put(o("url", url(r, "/audio/", ".mp3")));
                }
            }
            if (search || items.length() > 0) return items.toString();
        }
        throw new Refused(404);
    }

    private static JSONObject o(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** The catalogue rows of a source whose title or artist contains the query, any case. */
    private List<JSONObject> rows(String source, String query, int limit) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = catalogue.optJSONArray(source);
        String needle = query.toLowerCase();
        for (int i = 0; i < all.length() && rows.size() < limit; i++) {
            JSONObject row = all.optJSONObject(i);
            if ((row.optString("title") + "\n" + row.optString("artist")).toLowerCase().contains(needle)) rows.add(row);
        }
        return rows;
    }

    private String url(JSONObject row, String folder, String suffix) {
        return baseUrl() + folder + row.optInt("id") + suffix;
    }

    private static int limit(Map<String, String> q) {
        return Integer.parseInt(q.getOrDefault("limit", "50"));
    }

    private static String need(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) throw new Refused(400);
        return value;
    }

    private static void checkClient(Map<String, String> q, String clientId) {
        if (!clientId.equals(need(q, "client_id"))) throw new Refused(401);
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status) {
            this.status = status;
        }
    }
}
