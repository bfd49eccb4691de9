/*
 * The monitoring agent's collector on the stand-in server (the paths of the agent's HttpRequest).
 * The uploads, POST /data (traced requests), /diagnose (network diagnoses) and /api/v1/log (the
 * agent's reports on itself), are kept as batches, each decoded as the agent sends it (gunzipped
 * when X-MAM-Compressed says so; a JSON array of records, or a log's text) with the product and
 * device of its headers. GET /api/v1/getconfig answers the settings of the request's product
 * (X-MAM-ProductKey) from seed.json's "mam" key, GET /api/config/getClientIp the address the
 * request came from.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

public class MamRoutes implements StubServer.Routes {

    private static final List<String> UPLOADS = Arrays.asList("/data", "/diagnose", "/api/v1/log");

    /** The batches received: path, product, device, and records (a JSON array) or log (text). */
    public final List<JsonObject> batches = new ArrayList<>();
    private final JsonObject products;

    public MamRoutes(StubServer server) {
        products = server.data.getAsJsonObject("mam").getAsJsonObject("products");
    }

    @Override
    public MockResponse serve(StubServer.Call call) throws IOException {
        String product = call.request.getHeader("X-MAM-ProductKey");
        JsonObject body = new JsonObject();
        if (UPLOADS.contains(call.path) && "POST".equals(call.request.getMethod())) {
            Buffer content = new Buffer().write(call.bytes);
            String text = "true".equals(call.request.getHeader("X-MAM-Compressed"))
                    ? Okio.buffer(new GzipSource(content)).readUtf8() : content.readUtf8();
            JsonObject batch = new JsonObject();
            batch.addProperty("path", call.path);
            batch.addProperty("product", product);
            batch.addProperty("device", call.request.getHeader("X-MAM-DeviceId"));
            if ("/api/v1/log".equals(call.path)) {
                batch.addProperty("log", text);
            } else {
                batch.add("records", new JsonParser().parse(text).getAsJsonArray());
            }
            batches.add(batch);
            body.addProperty("code", 200);
        } else if ("/api/v1/getconfig".equals(call.path)) {
            JsonElement settings = product == null ? null : products.get(product);
            body.addProperty("code", settings == null ? 404 : 200);
            body.add("result", settings);
        } else if ("/api/config/getClientIp".equals(call.path)) {
            // this server listens on 127.0.0.1 alone, where its clients reach it
            body.addProperty("code", 200);
            body.addProperty("result", call.request.getRequestUrl().host());
        } else {
            return null;
        }
        return StubServer.json(body);
    }
}
