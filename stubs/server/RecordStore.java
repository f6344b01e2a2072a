// Stand-in for the centre's REST backend (its database): the records in memory as named
// collections of JSON objects shaped like the app's entities, seeded from one data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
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

    /**
     * How many days the data file's dates were moved on by (see load).
     */
    private long movedDays;

    /**
     * The data file's member "seeddate" (yyyy-MM-dd) names the day its records were written as of:
     * every date in them (a "yyyy-MM-dd..." string or a {"$date": millis}) is moved on by the days
     * from that day to today, so that a record of "today" is today's whenever the server starts.
     */
    public static RecordStore load(Path file) throws IOException {
        RecordStore store = new RecordStore();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonElement seedDate = data.remove("seeddate");
        long days = seedDate == null ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(seedDate.getAsString()), LocalDate.now());
        store.movedDays = days;
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            List<JsonObject> records = store.list(entry.getKey());
            for (JsonElement record : entry.getValue().getAsJsonArray()) {
                records.add(moveDates(record, days).getAsJsonObject());
            }
        }
        return store;
    }

    /**
     * The day (yyyy-MM-dd) that a day written in the data file stands for now.
     */
    public String seedDay(String written) {
        return LocalDate.parse(written).plusDays(movedDays).toString();
    }

    private static JsonElement moveDates(JsonElement element, long days) {
        if (element.isJsonArray()) {
            JsonArray moved = new JsonArray();
            element.getAsJsonArray().forEach(item -> moved.add(moveDates(item, days)));
            return moved;
        } else if (element.isJsonObject()) {
            JsonObject moved = new JsonObject();
            for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
                moved.add(member.getKey(), member.getKey().equals("$date") && member.getValue().isJsonPrimitive()
                        ? new JsonPrimitive(member.getValue().getAsLong() + days * 86_400_000L)
                        : moveDates(member.getValue(), days));
            }
            return moved;
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            String text = element.getAsString();
            return new JsonPrimitive(LocalDate.parse(text.substring(0, 10)).plusDays(days) + text.substring(10));
        }
        return element;
    }

    /**
     * Every text in the records that holds from holds to in its place (an address the data file
     * writes, once the server knows its own).
     */
    public void relocate(String from, String to) {
        for (List<JsonObject> records : collections.values()) {
            records.replaceAll(record -> JsonParser.parseString(record.toString().replace(from, to)).getAsJsonObject());
        }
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
