// Stand-in for the centre's REST backend (its routing): each route is a method and a path pattern
// under the base URL, such as "centres/get/{centreId}", with the handler that answers it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

        /**
         * The object the app wraps its fields in, e.g. "user" in {"user": {...}}.
         */
        public JsonObject body(String key) {
            JsonElement inner = body.get(key);
            return inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : new JsonObject();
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

    private final List<Route> routes = new ArrayList<>();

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
            if (matches) {
                return route.handler.handle(new Request(params, body));
            }
        }
        return null;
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
