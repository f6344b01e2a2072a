// Stand-in for the centre's REST backend (its report history routes): deleting a bottle feed,
// nappy change, sleep check, sunscreen application or temperature check, today's nappy changes by
// room, the sunscreen and temperature reports, bottle receipts, the weekly attendance report and
// the children's allergies, over the "bottles", "nappychanges", "sleepchecks", "sunscreens",
// "temperatures", "bottlereceipts", "attendances" and "children" collections. A report record
// names its child by "childid"; the child's name and room are read from "children". The rooms, and
// the bottles, sleep checks and daily info of a room, are ReportRoutes' and StaffRoutes'.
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
        new Table(store, router, "bottles").delete("tasks/bottles/delete", "bottle", "deleted");
        new Table(store, router, "bottlereceipts").add("tasks/bottles/receipt", "bottles", "added");
        router.add("GET", "tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}", this::nappyChanges);
        new Table(store, router, "nappychanges").delete("tasks/nappychanges/delete", "sytalioChange", "deleted");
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
     * Today's nappy changes of the children in the room of that name ("-" for every room).
     */
    private JsonElement nappyChanges(Router.Request request) {
        String roomId = "-";
        for (JsonObject room : store.find("rooms", "roomname", request.param("roomName"))) {
            roomId = RecordStore.id(room);
        }
        JsonArray today = new JsonArray();
        if (request.param("roomName").equals("-") || !roomId.equals("-")) {
            for (JsonElement change : reports("nappychanges", request.param("centreId"), roomId)) {
                if (RecordStore.string(change.getAsJsonObject(), "attendancedate").equals(LocalDate.now().toString())) {
                    today.add(change);
                }
            }
        }
        return today;
    }

    /**
     * The room's attendances ("all" for every room) from the given Monday to the Sunday after it,
     * each with its day as "attendancedate" (sign-in records keep it as "date").
     */
    private JsonElement week(Router.Request request) {
        LocalDate monday = LocalDate.parse(request.param("attendanceDate"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : reports("attendances", request.param("centreId"), request.param("roomId"))) {
            JsonObject attendance = element.getAsJsonObject();
            if (!attendance.has("attendancedate")) {
                attendance.addProperty("attendancedate", RecordStore.string(attendance, "date"));
            }
            String day = RecordStore.string(attendance, "attendancedate");
            if (!day.isEmpty() && !LocalDate.parse(day).isBefore(monday) && LocalDate.parse(day).isBefore(monday.plusDays(7))) {
                answer.add(attendance);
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
