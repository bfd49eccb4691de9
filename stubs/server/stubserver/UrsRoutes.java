/*
 * The URS sign-in service's paths on the stand-in server, for the URS login stand-in
 * (com.netease.loginapi.URSdk): initMobApp gives the app an id and key, login checks an account
 * of seed.json's "urs" and gives a token, oauth signs in a third party's token as its own
 * account, webTicket turns a page url into a signed-in one for a live token, logout ends a token.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

public class UrsRoutes implements StubServer.Routes {

    private final Map<String, String> passwords = new HashMap<>();
    /** token to user name */
    private final Map<String, String> tokens = new HashMap<>();
    public final String appId = "urs-app-1";
    /** The app's key, Base64, as initMobApp gives it. */
    public final String appKey;

    public UrsRoutes(StubServer server) {
        for (JsonElement account : server.data.getAsJsonObject("urs").getAsJsonArray("accounts")) {
            JsonObject a = account.getAsJsonObject();
            passwords.put(a.get("username").getAsString(), a.get("password").getAsString());
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        appKey = java.util.Base64.getEncoder().encodeToString(key);
    }

    /** The user name a live token belongs to, or null. */
    public String userOf(String token) {
        return tokens.get(token);
    }

    @Override
    public MockResponse serve(StubServer.Call call) {
        JsonObject body = new JsonObject();
        switch (call.path) {
            case "/urs/initMobApp":
                body.addProperty("id", appId);
                body.addProperty("key", appKey);
                break;
            case "/urs/login": {
                String user = call.param("username");
                String password = passwords.get(user);
                if (password == null || !password.equals(call.param("password"))) {
                    return error(460, "wrong account or password");
                }
                signIn(body, user);
                break;
            }
            case "/urs/oauth":
                if (call.param("channel") == null || call.param("accessToken") == null) {
                    return error(412, "no token");
                }
                signIn(body, call.param("channel").toLowerCase() + "_" + call.param("accessToken") + "@oauth.example");
                break;
            case "/urs/webTicket": {
                String url = call.param("url");
                if (url == null || tokens.get(call.param("token")) == null) {
                    return error(401, "not signed in");
                }
                body.addProperty("recommendUrl", url + (url.contains("?") ? "&" : "?") + "ticket="
                        + UUID.randomUUID());
                break;
            }
            case "/urs/logout":
                tokens.remove(call.param("token"));
                break;
            default:
                return null;
        }
        body.addProperty("code", 200);
        return StubServer.json(body);
    }

    /** Gives the user a live token, put with the user name into body. */
    void signIn(JsonObject body, String user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        body.addProperty("username", user);
        body.addProperty("token", token);
    }

    private static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return StubServer.json(body);
    }
}
