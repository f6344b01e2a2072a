// Stand-in for the centre's REST backend (its database): the records in memory as named
// collections of JSON objects shaped like the app's entities, seeded from one data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every record carries its id as BaseEntity writes it, "_id": {"$oid": "..."}. The data file is one
 * JSON object whose members are the collections, each an array of records.
 */
public final class RecordStore {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();

    private long lastId;

    public static RecordStore load(Path file) throws IOException {
        RecordStore store = new RecordStore();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            List<JsonObject> records = store.list(entry.getKey());
            for (JsonElement record : entry.getValue().getAsJsonArray()) {
                records.add(record.getAsJsonObject());
            }
        }
        return store;
    }

    /**
     * The collection itself, made empty on first use.
     */
    public List<JsonObject> list(String collection) {
        return collections.computeIfAbsent(collection, name -> new ArrayList<>());
    }

    /**
     * The records whose member key holds value (compared as strings).
     */
    public List<JsonObject> find(String collection, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : list(collection)) {
            if (value.equals(string(record, key))) {
                found.add(record);
            }
        }
        return found;
    }

    public JsonObject get(String collection, String id) {
        for (JsonObject record : list(collection)) {
            if (id(record).equals(id)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Keeps the record under a new id, which it returns.
     */
    public String add(String collection, JsonObject record) {
        String id = newId();
        JsonObject oid = new JsonObject();
        oid.addProperty("$oid", id);
        record.add("_id", oid);
        list(collection).add(record);
        return id;
    }

    /**
     * 24 hex digits like the backend's ids: the time in seconds, then a count.
     */
    private String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++lastId);
    }

    public static String id(JsonObject record) {
        JsonElement id = record.get("_id");
        return id != null && id.isJsonObject() ? string(id.getAsJsonObject(), "$oid") : "";
    }

    /**
     * A member as a string; "" when it is missing or null.
     */
    public static String string(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * A DateEntity for the given time, {"$date": millis}.
     */
    public static JsonObject date(long millis) {
        JsonObject date = new JsonObject();
        date.addProperty("$date", millis);
        return date;
    }

    public static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return array;
    }
}
