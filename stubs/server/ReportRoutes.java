// Stand-in for the centre's REST backend (its daily room report routes): a room's children today,
// daily information (meals, water, milk, sunscreen, insect repellent), nappy changes, sleep checks,
// bottle feeds, sunscreen applications and temperature checks, each kept per child and date, and
// a child's day of them, over the "children", "dailyinfo", "nappychanges", "sleepchecks",
// "bottles", "sunscreens", "temperatures" collections, and "attendances" (AttendanceRoutes' days:
// one marked not attending, or signed in and not out).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ReportRoutes {

    private final RecordStore store;

    public ReportRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("GET", "children/today/{centreId}/{uid}/{tkn}/{roomId}", this::childrenToday);
        router.add("GET", "tasks/attendances/bydate/{centreId}/{uid}/{tkn}/{date}/{roomId}/{tag}", this::attendancesByDate);
        router.add("GET", "tasks/dailyinformationbyroom/{centreId}/{roomId}/{uid}/{tkn}", this::dailyInfoByRoom);
        router.add("POST", "tasks/dailyinformationv3/update", this::updateDailyInfo);
        router.add("GET", "children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}", this::dailyStats);
        router.add("GET", "tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}", this::childrenToday);
        router.add("POST", "tasks/nappychanges/update", request -> record(request, "nappychange", "nappychanges"));
        router.add("GET", "tasks/sleepcheckandsleeptimes/{centreId}/{uid}/{tkn}/{roomId}", this::sleepChecks);
        router.add("POST", "tasks/calvotor/updatev2", request -> record(request, "calvoTor", "sleepchecks"));
        router.add("GET", "tasks/bottles/{centreId}/{roomId}/{uid}/{tkn}", this::bottles);
        router.add("POST", "tasks/bottles/update", this::updateBottles);
        router.add("POST", "tasks/sunscreen/update", request -> record(request, "sunscreen", "sunscreens"));
        router.add("POST", "tasks/temperature/add", request -> record(request, "temperature", "temperatures"));
    }

    /**
     * The room's children ("all", "-" or an empty id for every room of the centre) as UserEntity,
     * each attending unless a non-attendance is recorded for them today.
     */
    private JsonElement childrenToday(Router.Request request) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : children(request.param("centreId"), request.param("roomId"))) {
            JsonObject shown = child.deepCopy();
            shown.addProperty("name", name(child));
            shown.addProperty("attending", attending(child, today()));
            children.add(shown);
        }
        return RecordStore.array(children);
    }

    /**
     * A ReportEntity for each child of the room on the date: the child, room and whether the
     * child attends; the tag is not used.
     */
    private JsonElement attendancesByDate(Router.Request request) {
        String date = request.param("date");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : children(request.param("centreId"), request.param("roomId"))) {
            JsonObject row = reportOf(child, date);
            row.add("_id", child.get("_id"));
            row.addProperty("attending", attending(child, date));
            AttendanceRoutes.overlayDay(store, row, child, date);
            rows.add(row);
        }
        return RecordStore.array(rows);
    }

    /**
     * Each child's daily information record for today (kept when first asked for), named as the
     * list reads it: "*" after the name of a child with allergies; "incentre" tells whether they
     * are signed in now.
     */
    private JsonElement dailyInfoByRoom(Router.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : children(request.param("centreId"), request.param("roomId"))) {
            JsonObject row = dailyInfo(child, today()).deepCopy();
            row.addProperty("child", name(child) + (child.has("allergies") && child.get("allergies").getAsBoolean() ? "*" : ""));
            row.addProperty("incentre", inCentre(child, today()));
            rows.add(row);
        }
        return RecordStore.array(rows);
    }

    /**
     * The meals of a daily information record, each kept as the servings eaten ("1", "0.75"...),
     * with the portion's word in its note ("lunch1note").
     */
    private static final List<String> MEALS = Arrays.asList("breakfast", "morningtea", "lunch1", "lunch2",
            "afternoontea", "dinner", "latesnake");

    /**
     * Body {"dailyInfo": [{"postid", "CentreId", fields named as ReportEntity names them}]}: the
     * fields written over the daily information record named by postid, a meal ticked ("yes") as
     * one serving.
     */
    private JsonElement updateDailyInfo(Router.Request request) {
        for (JsonElement item : request.list("dailyInfo")) {
            JsonObject fields = Table.fields(item.getAsJsonObject());
            JsonObject record = store.get("dailyinfo", RecordStore.string(fields, "postid"));
            if (record == null) {
                return Router.result("not_found");
            }
            fields.remove("postid");
            fields.remove("centreid");
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                boolean ticked = MEALS.contains(field.getKey()) && RecordStore.string(fields, field.getKey()).equals("yes");
                record.add(field.getKey(), ticked ? new JsonPrimitive("1") : field.getValue());
            }
        }
        return Router.result("recorded");
    }

    /**
     * The child's day: the child, the daily information, nappy changes, sleep checks, sunscreen
     * applications and temperature checks of the date.
     */
    private JsonElement dailyStats(Router.Request request) {
        JsonObject child = store.get("children", request.param("childId"));
        String date = request.param("date");
        JsonObject stats = new JsonObject();
        if (child == null) {
            return stats;
        }
        ChildRoutes.profile(store, stats, child, date);
        stats.add("dailyinformation", dailyInfo(child, date));
        stats.add("sytaliochanges", ofDay("nappychanges", RecordStore.id(child), date));
        stats.add("calvotor", ofDay("sleepchecks", RecordStore.id(child), date));
        stats.add("sunscreens", ofDay("sunscreens", RecordStore.id(child), date));
        stats.add("temperature", ofDay("temperatures", RecordStore.id(child), date));
        return stats;
    }

    /**
     * A ReportEntity for each child of the room with today's sleep checks under "sleep".
     */
    private JsonElement sleepChecks(Router.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : children(request.param("centreId"), request.param("roomId"))) {
            JsonObject row = reportOf(child, today());
            row.add("sleep", ofDay("sleepchecks", RecordStore.id(child), today()));
            rows.add(row);
        }
        return RecordStore.array(rows);
    }

    /**
     * Each child's daily information record for today with today's bottle feeds under "bottle",
     * each feed's id also as "bottleid" (the bottle history deletes by it).
     */
    private JsonElement bottles(Router.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : children(request.param("centreId"), request.param("roomId"))) {
            JsonObject row = dailyInfo(child, today()).deepCopy();
            JsonArray feeds = new JsonArray();
            for (JsonElement feed : ofDay("bottles", RecordStore.id(child), today())) {
                JsonObject shown = feed.getAsJsonObject().deepCopy();
                shown.addProperty("bottleid", RecordStore.id(shown));
                feeds.add(shown);
            }
            row.add("bottle", feeds);
            rows.add(row);
        }
        return RecordStore.array(rows);
    }

    /**
     * Body {"bottle": [{"postid", "fedbyid", "bottletime", "Amount", "note"}]}: a feed is kept for
     * the child of each daily information record (or child) named by postid and given an amount.
     */
    private JsonElement updateBottles(Router.Request request) {
        for (JsonElement item : request.list("bottle")) {
            JsonObject fields = item.getAsJsonObject();
            JsonObject daily = dailyInfoNamed(RecordStore.string(fields, "postid"));
            if (daily == null || !fields.has("Amount") || fields.get("Amount").getAsInt() <= 0) {
                continue;
            }
            JsonObject feed = new JsonObject();
            for (String key : new String[]{"childid", "child", "roomid", "centreid"}) {
                feed.add(key, daily.get(key));
            }
            long time = time(RecordStore.string(fields, "bottletime"));
            feed.addProperty("postid", RecordStore.id(daily));
            feed.addProperty("fedbyid", RecordStore.string(fields, "fedbyid"));
            feed.addProperty("Amount", fields.get("Amount").getAsInt());
            feed.addProperty("note", RecordStore.string(fields, "note"));
            feed.add("bottletime", RecordStore.date(time));
            feed.add("timestamp", RecordStore.date(time));
            feed.addProperty("attendancedate", StaffRoutes.day(new Date(time)));
            store.add("bottles", feed);
        }
        return Router.result("recorded");
    }

    /**
     * Body {bodyKey: {"StaffId", "CentreId", "ChildId", "Time", and the report's own value}}: kept
     * in the collection for the child and the day, with the time (now when none is given) as
     * "timestamp" and under the report's own name of it.
     */
    private JsonElement record(Router.Request request, String bodyKey, String collection) {
        JsonObject body = request.body(bodyKey);
        JsonObject child = store.get("children", RecordStore.string(body, "ChildId"));
        JsonObject staff = store.get("users", RecordStore.string(body, "StaffId"));
        if (child == null || staff == null) {
            return Router.result("not_found");
        }
        long time = time(RecordStore.string(body, "Time"));
        JsonObject report = reportOf(child, StaffRoutes.day(new Date(time)));
        report.addProperty("staffid", RecordStore.id(staff));
        report.addProperty("staff", (RecordStore.string(staff, "firstname") + " " + RecordStore.string(staff, "surname")).trim());
        report.addProperty("time", RecordStore.string(body, "Time"));
        report.add("timestamp", RecordStore.date(time));
        switch (collection) {
            case "nappychanges":
                report.addProperty("changetype", RecordStore.string(body, "SytalioChange"));
                report.addProperty("changeby", RecordStore.string(report, "staff"));
                break;
            case "sleepchecks":
                report.addProperty("position", RecordStore.string(body, "Position"));
                report.addProperty("username", RecordStore.string(body, "Username"));
                break;
            case "sunscreens":
                report.add("appliedtime", RecordStore.date(time));
                break;
            default:
                report.addProperty("temperature", RecordStore.string(body, "Temperature"));
                report.add("temperaturetime", RecordStore.date(time));
        }
        store.add(collection, report);
        return Router.result("recorded");
    }

    private List<JsonObject> children(String centreId, String roomId) {
        boolean everyRoom = roomId.equals("all") || roomId.equals("-") || roomId.isEmpty();
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : store.find("children", "centreid", centreId)) {
            if (everyRoom || RecordStore.string(child, "roomid").equals(roomId)) {
                children.add(child);
            }
        }
        return children;
    }

    private boolean attending(JsonObject child, String date) {
        for (JsonObject day : store.find("attendances", "childid", RecordStore.id(child))) {
            if (RecordStore.string(day, "attendancedate").equals(date) && day.has("attending")
                    && !day.get("attending").getAsBoolean()) {
                return false;
            }
        }
        return true;
    }

    private boolean inCentre(JsonObject child, String date) {
        for (JsonObject day : store.find("attendances", "childid", RecordStore.id(child))) {
            if (RecordStore.string(day, "attendancedate").equals(date) && day.has("signin") && !day.has("signout")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The daily information record with the id, or today's of the child with the id.
     */
    private JsonObject dailyInfoNamed(String id) {
        JsonObject child = store.get("children", id);
        return child != null ? dailyInfo(child, today()) : store.get("dailyinfo", id);
    }

    /**
     * The child's daily information record for the date, kept as a new record when there is none.
     */
    private JsonObject dailyInfo(JsonObject child, String date) {
        for (JsonObject record : store.find("dailyinfo", "childid", RecordStore.id(child))) {
            if (RecordStore.string(record, "attendancedate").equals(date)) {
                return record;
            }
        }
        JsonObject record = reportOf(child, date);
        store.add("dailyinfo", record);
        return record;
    }

    /**
     * A new report about the child on the date, as ReportEntity names its fields.
     */
    private static JsonObject reportOf(JsonObject child, String date) {
        JsonObject report = new JsonObject();
        report.addProperty("childid", RecordStore.id(child));
        report.addProperty("child", name(child));
        report.addProperty("roomid", RecordStore.string(child, "roomid"));
        report.addProperty("roomname", RecordStore.string(child, "roomname"));
        report.addProperty("centreid", RecordStore.string(child, "centreid"));
        report.addProperty("attendancedate", date);
        return report;
    }

    private JsonArray ofDay(String collection, String childId, String date) {
        JsonArray found = new JsonArray();
        for (JsonObject record : store.find(collection, "childid", childId)) {
            if (RecordStore.string(record, "attendancedate").equals(date)) {
                found.add(record);
            }
        }
        return found;
    }

    private static String name(JsonObject child) {
        return (RecordStore.string(child, "firstname") + " " + RecordStore.string(child, "surname")).trim();
    }

    private static String today() {
        return StaffRoutes.day(new Date());
    }

    /**
     * A time of today as the report screens give it ("hh:mm a", or "HH:mm"); now when empty or
     * unreadable.
     */
    private static long time(String text) {
        for (String pattern : new String[]{"hh:mm a", "HH:mm"}) {
            try {
                Calendar time = Calendar.getInstance();
                time.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text.trim()));
                Calendar day = Calendar.getInstance();
                day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                return day.getTimeInMillis();
            } catch (ParseException e) {
                // the next pattern, then now
            }
        }
        return System.currentTimeMillis();
    }
}
