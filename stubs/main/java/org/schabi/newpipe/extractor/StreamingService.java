/*
 * Stand-in for the NewPipe extractor (not served by any reachable registry): only what this app
 * calls, written from its callers. Its service speaks a small JSON protocol:
 *   GET <baseUrl>/search?q=<query>&hl=<language>&gl=<country>
 *       -> [{"url", "name", "uploader", "duration" (seconds), "thumbnail"}, ...]
 *   GET <baseUrl>/streams?url=<track url>  -> [{"url"}, ...]
 * Any answer other than 2xx throws an IOException (from the Downloader).
 */
package org.schabi.newpipe.extractor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StreamingService {
    private final int serviceId;
    /**
     * Where the requests go; a setting so a run can point it elsewhere.
     */
    public String baseUrl;

    StreamingService(int serviceId, String baseUrl) {
        this.serviceId = serviceId;
        this.baseUrl = baseUrl;
    }

    public int getServiceId() {
        return serviceId;
    }

    public List<StreamInfoItem> search(String query) throws IOException, JSONException {
        JSONArray array = new JSONArray(NewPipe.getDownloader().get(baseUrl + "/search?q=" + URLEncoder.encode(query, "UTF-8")
                + "&hl=" + NewPipe.getLocalization().getLanguageCode() + "&gl=" + NewPipe.getContentCountry().getCountryCode()));
        List<StreamInfoItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            items.add(new StreamInfoItem(o.getString("url"), o.getString("name"), o.getString("uploader"),
                    o.getLong("duration"), o.optString("thumbnail", null)));
        }
        return items;
    }

    public List<String> getAudioStreamUrls(String url) throws IOException, JSONException {
        JSONArray array = new JSONArray(NewPipe.getDownloader().get(baseUrl + "/streams?url=" + URLEncoder.encode(url, "UTF-8")));
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            urls.add(array.getJSONObject(i).getString("url"));
        }
        return urls;
    }
}
