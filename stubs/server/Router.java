// Stand-in for the centre's REST backend (its routing): each route is a method and a path pattern
// under the base URL, such as "centres/get/{centreId}", with the handler that answers it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public final class Router {

    public interface Handler {
        JsonElement handle(Request request);
    }

    /**
     * The path's {name} segments by name, and the JSON body of a POST (empty when none was sent).
     */
    public static final class Request {
        private final Map<String, String> params;
        private final JsonObject body;

        Request(Map<String, String> params, JsonObject body) {
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public Map<String, String> params() {
            return params;
        }

        /**
         * The object the app wraps its fields in, e.g. "user" in {"user": {...}}.
         */
        public JsonObject body(String key) {
            JsonElement inner = body.get(key);
            return inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : new JsonObject();
        }

        /**
         * The list the app sends under key, e.g. "dailyInfo" in {"dailyInfo": [...]}; empty when none.
         */
        public JsonArray list(String key) {
            JsonElement inner = body.get(key);
            return inner != null && inner.isJsonArray() ? inner.getAsJsonArray() : new JsonArray();
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }
    }

    /**
     * The path segments that name no record member: the signed-in user and token, and paging.
     */
    public static final List<String> UNFILTERED = Arrays.asList("uid", "tkn", "skip", "limit");

    private final List<Route> routes = new ArrayList<>();

    /**
     * Tells whether a user id and token belong together; a route whose path holds {uid} and {tkn}
     * answers "invalid_token" when they don't.
     */
    private final BiPredicate<String, String> tokenCheck;

    public Router(BiPredicate<String, String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    public void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /**
     * The answer of the route that matches, or null when none does. The path is relative to the
     * base URL.
     */
    public JsonElement route(String method, String path, JsonObject body) {
        String[] segments = path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != segments.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean matches = true;
            for (int i = 0; i < segments.length && matches; i++) {
                String segment = route.segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), segments[i]);
                } else {
                    matches = segment.equals(segments[i]);
                }
            }
            if (matches && (params.containsKey("uid") && params.containsKey("tkn")
                    && !tokenCheck.test(params.get("uid"), params.get("tkn")) || !tokenHolds(body))) {
                return result("invalid_token");
            } else if (matches) {
                return route.handler.handle(new Request(params, body));
            }
        }
        return null;
    }

    /**
     * A posted object that carries a "Token" must also carry, under some other member, the id of
     * the user the token was given to.
     */
    private boolean tokenHolds(JsonObject body) {
        for (Map.Entry<String, JsonElement> inner : body.entrySet()) {
            JsonObject fields = inner.getValue().isJsonObject() ? inner.getValue().getAsJsonObject() : null;
            JsonElement token = fields == null ? null : fields.get("Token");
            if (token == null || token.isJsonNull()) {
                continue;
            }
            boolean holds = false;
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                holds |= field.getValue().isJsonPrimitive()
                        && tokenCheck.test(field.getValue().getAsString(), token.getAsString());
            }
            if (!holds) {
                return false;
            }
        }
        return true;
    }

    /**
     * A BaseEntity answer: {"result": result}.
     */
    public static JsonObject result(String result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return answer;
    }
}
