// Stand-in for the centre's REST backend (its report history routes): the centre's rooms, the
// bottle, nappy change, sleep check, sunscreen and temperature records by room (daily info by
// room is ReportRoutes', which keeps today's record of each child) with
// deleting an entry, bottle receipts, the weekly attendance report and the children's allergies,
// over the "rooms", "bottles", "nappychanges", "sleepchecks", "sunscreens", "temperatures",
// "dailyinfo", "bottlereceipts", "attendances" and "children" collections. A report record names
// its child by "childid" (and "centreid"); the child's name and room are read from "children".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class HistoryRoutes {

    private final RecordStore store;

    public HistoryRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        new Table(store, router, "rooms").list("centres/rooms/{centreid}/{uid}/{tkn}");
        router.add("GET", "tasks/bottles/{centreId}/{roomId}/{uid}/{tkn}", this::bottles);
        new Table(store, router, "bottles").delete("tasks/bottles/delete", "bottle", "deleted");
        new Table(store, router, "bottlereceipts").add("tasks/bottles/receipt", "bottles", "added");
        router.add("GET", "tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}", this::roomChildren);
        router.add("GET", "tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}", this::nappyChanges);
        new Table(store, router, "nappychanges").delete("tasks/nappychanges/delete", "sytalioChange", "deleted");
        router.add("GET", "tasks/sleepcheckandsleeptimes/{centreId}/{uid}/{tkn}/{roomId}", this::sleepChecks);
        new Table(store, router, "sleepchecks").delete("tasks/calvotor/deletev2", "calvoTor", "deleted");
        router.add("GET", "tasks/sunscreen/report/{centreId}/{uid}/{tkn}",
                request -> reports("sunscreens", request.param("centreId"), "all"));
        new Table(store, router, "sunscreens").delete("tasks/sunscreen/delete", "sunscreen", "deleted");
        router.add("GET", "tasks/temperature/report/{centreId}/{uid}/{tkn}",
                request -> reports("temperatures", request.param("centreId"), "all"));
        new Table(store, router, "temperatures").delete("tasks/temperature/delete", "temperature", "deleted");
        router.add("GET", "tasks/attendances/byweek/{centreId}/{uid}/{tkn}/{attendanceDate}/{roomId}", this::week);
        router.add("GET", "tasks/allergies/{centreId}/{uid}/{tkn}", this::allergies);
    }

    /**
     * The centre's children in the room ("all" or "-" for every room), each as UserEntity reads a
     * child: its id, "name", "child", "childid" and room.
     */
    private List<JsonObject> children(String centreId, String roomId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject child : store.find("children", "centreid", centreId)) {
            if (roomId.equals("all") || roomId.equals("-") || RecordStore.string(child, "roomid").equals(roomId)) {
                JsonObject user = child.deepCopy();
                String name = RecordStore.string(child, "firstname") + " " + RecordStore.string(child, "surname");
                user.addProperty("name", name);
                user.addProperty("child", name);
                user.addProperty("childid", RecordStore.id(child));
                found.add(user);
            }
        }
        return found;
    }

    /**
     * The collection's records of the centre's children in the room, each with its child's name
     * and room, and its own id as "_id".
     */
    private JsonArray reports(String collection, String centreId, String roomId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject child : children(centreId, roomId)) {
            for (JsonObject record : store.find(collection, "childid", RecordStore.id(child))) {
                found.add(withChild(record, child));
            }
        }
        return RecordStore.array(found);
    }

    private static JsonObject withChild(JsonObject record, JsonObject child) {
        JsonObject report = record.deepCopy();
        report.addProperty("child", RecordStore.string(child, "child"));
        report.addProperty("roomid", RecordStore.string(child, "roomid"));
        report.addProperty("roomname", RecordStore.string(child, "roomname"));
        return report;
    }

    /**
     * Each child of the room with its bottles under "bottle" (ReportDeserializer reads them as a
     * list), each bottle's id as "bottleid".
     */
    private JsonElement bottles(Router.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonObject child : children(request.param("centreId"), request.param("roomId"))) {
            JsonArray bottles = new JsonArray();
            for (JsonObject bottle : store.find("bottles", "childid", RecordStore.id(child))) {
                JsonObject entry = bottle.deepCopy();
                entry.addProperty("bottleid", RecordStore.id(bottle));
                bottles.add(entry);
            }
            child.add("bottle", bottles);
            answer.add(child);
        }
        return answer;
    }

    /**
     * The room's children (ReportMergeCallback heads each child's nappy changes with them).
     */
    private JsonElement roomChildren(Router.Request request) {
        return RecordStore.array(children(request.param("centreId"), request.param("roomId")));
    }

    /**
     * The nappy changes of the children in the room of that name ("-" for every room).
     */
    private JsonElement nappyChanges(Router.Request request) {
        String roomId = "-";
        for (JsonObject room : store.find("rooms", "roomname", request.param("roomName"))) {
            roomId = RecordStore.id(room);
        }
        return request.param("roomName").equals("-") || !roomId.equals("-")
                ? reports("nappychanges", request.param("centreId"), roomId) : new JsonArray();
    }

    /**
     * Each child's sleep checks by day: {"child", "childid", "attendancedate", "sleep": [...]}.
     */
    private JsonElement sleepChecks(Router.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonObject child : children(request.param("centreId"), request.param("roomId"))) {
            List<String> days = new ArrayList<>();
            for (JsonObject check : store.find("sleepchecks", "childid", RecordStore.id(child))) {
                String day = RecordStore.string(check, "attendancedate");
                if (!days.contains(day)) {
                    days.add(day);
                    JsonObject entry = new JsonObject();
                    entry.addProperty("child", RecordStore.string(child, "child"));
                    entry.addProperty("childid", RecordStore.id(child));
                    entry.addProperty("attendancedate", day);
                    JsonArray sleep = new JsonArray();
                    for (JsonObject same : store.find("sleepchecks", "childid", RecordStore.id(child))) {
                        if (RecordStore.string(same, "attendancedate").equals(day)) {
                            sleep.add(withChild(same, child));
                        }
                    }
                    entry.add("sleep", sleep);
                    answer.add(entry);
                }
            }
        }
        return answer;
    }

    /**
     * The room's attendances ("all" for every room) from the given Monday to the Sunday after it.
     */
    private JsonElement week(Router.Request request) {
        LocalDate monday = LocalDate.parse(request.param("attendanceDate"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : reports("attendances", request.param("centreId"), request.param("roomId"))) {
            LocalDate day = LocalDate.parse(RecordStore.string(element.getAsJsonObject(), "attendancedate"));
            if (!day.isBefore(monday) && day.isBefore(monday.plusDays(7))) {
                answer.add(element);
            }
        }
        return answer;
    }

    /**
     * The centre's children with an allergy or a severe medical condition.
     */
    private JsonElement allergies(Router.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject child : children(request.param("centreId"), "all")) {
            if (child.has("allergies") && child.get("allergies").getAsBoolean()
                    || !RecordStore.string(child, "severemedicalcondition").isEmpty()) {
                found.add(child);
            }
        }
        return RecordStore.array(found);
    }
}
