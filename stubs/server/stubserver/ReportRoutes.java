/*
 * The playback report server's paths on the stand-in server: GET /record/load, /record/kartun and
 * /record/fail?param=<report JSON> (first frame, stalls, failure) keep each report in memory by kind
 * and answer how many of that kind it holds. Also the HttpDNS server's GET /httpdns/d?dn=<hosts,
 * comma-separated>: it answers the hosts its table knows (seed.json's "report" key) with their IPs
 * and TTL, and leaves unknown hosts out.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public class ReportRoutes implements StubServer.Routes {

    private static final List<String> KINDS = Arrays.asList("load", "kartun", "fail");

    /** The reports received, by kind. */
    public final Map<String, List<JsonObject>> reports = new HashMap<>();
    private final JsonObject hosts;
    private final long ttl;

    public ReportRoutes(StubServer server) {
        JsonObject seed = server.data.getAsJsonObject("report");
        hosts = seed.getAsJsonObject("dns");
        ttl = seed.get("dnsTtl").getAsLong();
    }

    @Override
    public MockResponse serve(StubServer.Call call) {
        String kind = call.path.startsWith("/record/") ? call.path.substring("/record/".length()) : null;
        if (KINDS.contains(kind) && call.param("param") != null) {
            List<JsonObject> list = reports.get(kind);
            if (list == null) {
                list = new ArrayList<>();
                reports.put(kind, list);
            }
            list.add(new JsonParser().parse(call.param("param")).getAsJsonObject());
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("count", list.size());
            return StubServer.json(body);
        }
        if ("/httpdns/d".equals(call.path) && call.param("dn") != null) {
            JsonArray dns = new JsonArray();
            for (String host : call.param("dn").split(",")) {
                JsonElement ips = hosts.get(host);
                if (ips != null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("host", host);
                    entry.add("ips", ips);
                    entry.addProperty("ttl", ttl);
                    dns.add(entry);
                }
            }
            JsonObject body = new JsonObject();
            body.add("dns", dns);
            return StubServer.json(body);
        }
        return null;
    }
}
