// Stand-in for the centre's REST backend (its plain record routes): list, get, add, update and
// delete over one collection, for the routes that do nothing more. A route's path names its
// filters: each {name} segment must equal the record's member of that name ({id} its id), except
// the signed-in user and token {uid}/{tkn}, which the router checks, paging {skip}/{limit}, and
// segments named with a leading "_", which are not compared.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Table {

    private final RecordStore store;
    private final Router router;
    private final String collection;

    public Table(RecordStore store, Router router, String collection) {
        this.store = store;
        this.router = router;
        this.collection = collection;
    }

    /**
     * GET: the records that match the path, in stored order, from {skip} on and at most {limit}.
     */
    public Table list(String pattern) {
        router.add("GET", pattern, request -> RecordStore.array(matching(request)));
        return this;
    }

    /**
     * GET: the first record that matches the path, or an empty object.
     */
    public Table get(String pattern) {
        router.add("GET", pattern, request -> {
            List<JsonObject> found = matching(request);
            return found.isEmpty() ? new JsonObject() : found.get(0);
        });
        return this;
    }

    /**
     * POST {bodyKey: {...}}: the fields, named in lower case and without the token, kept under a new
     * id; the answer is {"result": result, "id": the new id}.
     */
    public Table add(String pattern, String bodyKey, String result) {
        router.add("POST", pattern, request -> {
            JsonObject answer = Router.result(result);
            answer.addProperty("id", store.add(collection, fields(request.body(bodyKey))));
            return answer;
        });
        return this;
    }

    /**
     * POST {bodyKey: {"Id", ...}}: the other fields, named as add names them, written over the record
     * with that id; "not_found" when there is none.
     */
    public Table update(String pattern, String bodyKey, String result) {
        router.add("POST", pattern, request -> {
            JsonObject fields = fields(request.body(bodyKey));
            JsonObject record = store.get(collection, RecordStore.string(fields, "id"));
            if (record == null) {
                return Router.result("not_found");
            }
            fields.remove("id");
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                record.add(field.getKey(), field.getValue());
            }
            return Router.result(result);
        });
        return this;
    }

    /**
     * POST {bodyKey: {"Id", ...}}: the record with that id removed; "not_found" when there is none.
     */
    public Table delete(String pattern, String bodyKey, String result) {
        router.add("POST", pattern, request -> {
            JsonObject record = store.get(collection, RecordStore.string(request.body(bodyKey), "Id"));
            return Router.result(record != null && store.list(collection).remove(record) ? result : "not_found");
        });
        return this;
    }

    /**
     * The posted object as the store keeps it: each member named in lower case, the token left out.
     */
    public static JsonObject fields(JsonObject body) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            record.add(field.getKey().toLowerCase(Locale.ROOT), field.getValue().deepCopy());
        }
        record.remove("token");
        return record;
    }

    private List<JsonObject> matching(Router.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.list(collection)) {
            boolean matches = true;
            for (Map.Entry<String, String> param : request.params().entrySet()) {
                String name = param.getKey();
                if (name.equals("id")) {
                    matches &= RecordStore.id(record).equals(param.getValue());
                } else if (!name.startsWith("_") && !Router.UNFILTERED.contains(name)) {
                    matches &= RecordStore.string(record, name).equals(param.getValue());
                }
            }
            if (matches) {
                found.add(record);
            }
        }
        int skip = Math.min(number(request.param("skip"), 0), found.size());
        return found.subList(skip, Math.min(found.size(), skip + number(request.param("limit"), found.size())));
    }

    private static int number(String value, int absent) {
        return value == null ? absent : Integer.parseInt(value);
    }
}
