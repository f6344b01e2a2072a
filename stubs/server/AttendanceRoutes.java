// Stand-in for the centre's REST backend (its attendance routes): children signed in and out at
// the kiosk by a parent's PIN or on the room sheet by staff, days not attended, the parent's day
// signature, room moves, the child's upcoming days and history, visitors, staff PIN check-in and
// out, the responsible person of the day (signed on through StaffRoutes), the centre's UV and
// child tags, over "attendances" (a child's entries of a day, "attendancedate" yyyy-MM-dd, which
// every area's routes read and write),
// "visitors", "regularvisitors", "staffattendances", "responsiblepersons", "childtags" (the tags
// the room sheet filters children by, named in a child's "tags") and "weather".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class AttendanceRoutes {

    private final RecordStore store;

    public AttendanceRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("POST", "parents/getchildbypin", this::childrenByPin);
        router.add("POST", "parents/child/signin", request -> sign(request.body("checkin"), false, "parent"));
        router.add("POST", "parents/child/signout", request -> sign(request.body("checkout"), true, "parent"));
        router.add("POST", "staff/children/checkin", request -> sign(request.body("checkin"), false, "staff"));
        router.add("POST", "staff/children/checkout", request -> sign(request.body("checkout"), true, "staff"));
        router.add("GET", "children/attendances/{filter}/{centreid}/{childid}/{uid}/{tkn}/{skip}/{limit}", this::childDays);
        router.add("POST", "children/nonattendance", this::notAttending);
        router.add("POST", "children/attendance/update", this::daySignature);
        router.add("POST", "tasks/attendances/update", this::moveRoom);
        router.add("GET", "visitors/get/{centreid}/{uid}/{tkn}", this::visitorsIn);
        new Table(store, router, "regularvisitors").list("visitors/regular/get/{centreid}/{uid}/{tkn}");
        router.add("POST", "visitors/log", this::logVisitor);
        router.add("POST", "staff/checkinout/pin", this::staffCheckInOut);
        router.add("GET", "staff/responsibleperson/{uid}/{tkn}/{centreid}", this::responsiblePerson);
        new Table(store, router, "childtags").list("children/tags/{centreid}/{uid}/{tkn}");
        new Table(store, router, "weather").list("centres/weather/{centreid}/{_location}").list("centres/weather/{centreid}");
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /**
     * The child's records of that day (a second entry after the first), oldest first.
     */
    List<JsonObject> days(JsonObject child, String date) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.find("attendances", "childid", RecordStore.id(child))) {
            if (RecordStore.string(record, "attendancedate").equals(date)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * The child's latest record of that day, made when there is none (a day the child is booked
     * to attend).
     */
    JsonObject day(JsonObject child, String date) {
        JsonObject record = dayView(child, date);
        if (!record.has("_id")) {
            store.add("attendances", record);
        }
        return record;
    }

    /**
     * The day as the lists show it: the child's latest record when there is one, else what the
     * child's booking gives (attending, nobody signed yet), not kept.
     */
    JsonObject dayView(JsonObject child, String date) {
        List<JsonObject> found = days(child, date);
        return found.isEmpty() ? booked(child, date) : found.get(found.size() - 1);
    }

    /**
     * A new record of the child's day: in the child's room, attending, nobody signed yet.
     */
    static JsonObject booked(JsonObject child, String date) {
        JsonObject view = new JsonObject();
        view.addProperty("centreid", RecordStore.string(child, "centreid"));
        view.addProperty("childid", RecordStore.id(child));
        view.addProperty("child", name(child));
        view.addProperty("roomid", RecordStore.string(child, "roomid"));
        view.addProperty("room", RecordStore.string(child, "roomname"));
        view.addProperty("roomname", RecordStore.string(child, "roomname"));
        view.addProperty("attendancedate", date);
        view.addProperty("attending", true);
        return view;
    }

    static String name(JsonObject person) {
        return (RecordStore.string(person, "firstname") + " " + RecordStore.string(person, "surname")).trim();
    }

    /**
     * Body {"parent": {"Pin", "CentreId"}}: the parent of the centre with that PIN and their
     * children's day so far; "invalid_pin" or "no_children" otherwise.
     */
    private JsonElement childrenByPin(Router.Request request) {
        JsonObject body = request.body("parent");
        String pin = RecordStore.string(body, "Pin");
        for (JsonObject parent : store.find("users", "pin", pin)) {
            if (pin.isEmpty() || !RecordStore.string(parent, "usertype").equalsIgnoreCase("parent")
                    || !RecordStore.string(parent, "centreid").equals(RecordStore.string(body, "CentreId"))) {
                continue;
            }
            JsonArray children = new JsonArray();
            for (JsonObject child : store.find("children", "parentid", RecordStore.id(parent))) {
                children.add(dayView(child, today()));
            }
            if (children.size() == 0) {
                return Router.result("no_children");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("parentid", RecordStore.id(parent));
            answer.addProperty("parentname", name(parent));
            answer.add("children", children);
            return answer;
        }
        return Router.result("invalid_pin");
    }

    /**
     * Signs today's day of each child in "ChildId" (comma-separated) in or out, by the parent
     * named in the body ("SignInParentId"/"SignOutParentId") or by the staff member ("StaffId",
     * with "RoomId"). A child already signed that way answers "..._already".
     */
    private JsonElement sign(JsonObject body, boolean out, String by) {
        String half = out ? "signout" : "signin";
        boolean staff = by.equals("staff");
        String done = staff ? (out ? "checked_out" : "checked_in") : (out ? "signed_out" : "signed_in");
        String already = done + "_already";
        List<JsonObject> days = new ArrayList<>();
        for (String childId : RecordStore.string(body, "ChildId").split(",")) {
            JsonObject child = store.get("children", childId.trim());
            if (child == null) {
                return Router.result("not_found");
            }
            JsonObject day = day(child, today());
            if (day.has(half) || out && !day.has("signin")) {
                return Router.result(already);
            }
            days.add(day);
        }
        for (JsonObject day : days) {
            day.add(half, RecordStore.date(System.currentTimeMillis()));
            day.addProperty("attending", true);
            if (staff) {
                JsonObject member = store.get("users", RecordStore.string(body, "StaffId"));
                day.addProperty(half + "parentid", RecordStore.string(body, "StaffId"));
                day.addProperty(half + "parent", member == null ? "" : name(member));
                JsonObject room = store.get("rooms", RecordStore.string(body, "RoomId"));
                if (room != null) {
                    day.addProperty("roomid", RecordStore.id(room));
                    day.addProperty("room", RecordStore.string(room, "roomname"));
                    day.addProperty("roomname", RecordStore.string(room, "roomname"));
                }
            } else {
                day.addProperty(half + "parentid", RecordStore.string(body, out ? "SignOutParentId" : "SignInParentId"));
                day.addProperty(half + "parent", RecordStore.string(body, out ? "SignOutParent" : "SignInParent"));
                day.addProperty(out ? "signatureout" : "signaturein",
                        RecordStore.string(body, out ? "SignatureOut" : "SignatureIn"));
                // A sign-out's form has no sunscreen or medication, and keeps the sign-in's
                // comment unless it writes one.
                if (!out || !RecordStore.string(body, "Comments").isEmpty()) {
                    day.addProperty("comments", RecordStore.string(body, "Comments"));
                }
                if (!out) {
                    day.addProperty("sunscreen", RecordStore.string(body, "Sunscreen").equals("yes"));
                    day.addProperty("medication", RecordStore.string(body, "Medication"));
                }
            }
        }
        return Router.result(done);
    }

    /**
     * A child's days: "upcoming" from today for four weeks (the days the child is booked on by
     * weekday, and any other day recorded), "previous" up to today newest first, "notattending"
     * every day marked absent; then {skip} and {limit}.
     */
    private JsonElement childDays(Router.Request request) {
        JsonObject child = store.get("children", request.param("childid"));
        List<JsonObject> days = new ArrayList<>();
        String filter = request.param("filter");
        if (child == null) {
            return new JsonArray();
        } else if (filter.equals("upcoming")) {
            LocalDate date = LocalDate.now();
            for (int i = 0; i < 28; i++, date = date.plusDays(1)) {
                String weekday = date.getDayOfWeek().name().toLowerCase(Locale.ROOT);
                JsonObject day = dayView(child, date.toString());
                if (child.has(weekday) && child.get(weekday).getAsBoolean() || day.has("_id")) {
                    days.add(day);
                }
            }
        } else {
            for (JsonObject record : store.find("attendances", "childid", RecordStore.id(child))) {
                boolean absent = record.has("attending") && !record.get("attending").getAsBoolean();
                String date = RecordStore.string(record, "attendancedate");
                if (!date.isEmpty() && (filter.equals("notattending") ? absent : date.compareTo(today()) <= 0)) {
                    days.add(record);
                }
            }
            days.sort(Comparator.comparing((JsonObject day) -> RecordStore.string(day, "attendancedate")).reversed());
        }
        int skip = Math.min(days.size(), Integer.parseInt(request.param("skip")));
        return RecordStore.array(days.subList(skip, Math.min(days.size(), skip + Integer.parseInt(request.param("limit")))));
    }

    /**
     * Writes the child's attendance of that day (who signed in and out, when, and whether the
     * child attends) over a room sheet row, for ReportRoutes' rows of the day.
     */
    public static void overlayDay(RecordStore store, JsonObject row, JsonObject child, String date) {
        JsonObject day = new AttendanceRoutes(store).dayView(child, date);
        if (!day.has("_id")) {
            return;
        }
        for (String key : new String[] {"signin", "signinparent", "signinparentid", "signout", "signoutparent",
                "signoutparentid", "attending", "comments"}) {
            if (day.has(key)) {
                row.add(key, day.get(key));
            }
        }
    }

    /**
     * Body {"nonattendance": {"ChildId", "AttendanceDate" (dates comma-separated), "Comments",
     * "Signature"}}, or the same under "attendance" as the parent's attendance history sends it:
     * each day marked absent; "not_recorded" when one already is.
     */
    private JsonElement notAttending(Router.Request request) {
        JsonObject body = request.body("nonattendance").size() > 0 ? request.body("nonattendance") : request.body("attendance");
        JsonObject child = store.get("children", RecordStore.string(body, "ChildId"));
        if (child == null) {
            return Router.result("not_found");
        }
        List<JsonObject> days = new ArrayList<>();
        for (String date : RecordStore.string(body, "AttendanceDate").split(",")) {
            JsonObject day = day(child, date.trim());
            if (!day.get("attending").getAsBoolean()) {
                return Router.result("not_recorded");
            }
            days.add(day);
        }
        for (JsonObject day : days) {
            day.addProperty("attending", false);
            day.addProperty("comments", RecordStore.string(body, "Comments"));
            day.addProperty("signature", RecordStore.string(body, "Signature"));
        }
        return Router.result("nonattendance_recorded");
    }

    /**
     * Body {"attendance": {"ChildId", "AttendanceDate", "Signature"}}: the parent's signature for
     * that day.
     */
    private JsonElement daySignature(Router.Request request) {
        JsonObject body = request.body("attendance");
        JsonObject child = store.get("children", RecordStore.string(body, "ChildId"));
        if (child == null) {
            return Router.result("not_found");
        }
        day(child, RecordStore.string(body, "AttendanceDate")).addProperty("signature", RecordStore.string(body, "Signature"));
        return Router.result("attendance_updated");
    }

    /**
     * Body {"attendance": {"AttendanceDate", "RoomId", "Room", "ChildrenIds": [...]}}: the
     * children's day moved to that room.
     */
    private JsonElement moveRoom(Router.Request request) {
        JsonObject body = request.body("attendance");
        for (JsonElement childId : body.getAsJsonArray("ChildrenIds")) {
            JsonObject child = store.get("children", childId.getAsString());
            if (child == null) {
                return Router.result("not_found");
            }
            JsonObject day = day(child, RecordStore.string(body, "AttendanceDate"));
            day.addProperty("roomid", RecordStore.string(body, "RoomId"));
            day.addProperty("room", RecordStore.string(body, "Room"));
            day.addProperty("roomname", RecordStore.string(body, "Room"));
        }
        return Router.result("attendance_updated");
    }

    /**
     * The centre's visitors signed in and not yet out.
     */
    private JsonElement visitorsIn(Router.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject visitor : store.find("visitors", "centreid", request.param("centreid"))) {
            if (!visitor.has("signout")) {
                found.add(visitor);
            }
        }
        return RecordStore.array(found);
    }

    /**
     * Body {"Action": "signin"|"signout", "visitor": {...}}: a visitor kept (fields named in lower
     * case) or the one with "Id" signed out.
     */
    private JsonElement logVisitor(Router.Request request) {
        JsonObject body = request.body("visitor");
        if (RecordStore.string(body, "Action").equals("signout")) {
            JsonObject visitor = store.get("visitors", RecordStore.string(body, "Id"));
            if (visitor == null || visitor.has("signout")) {
                return Router.result("not_found");
            }
            visitor.addProperty("signatureout", RecordStore.string(body, "SignatureOut"));
            visitor.add("signout", RecordStore.date(System.currentTimeMillis()));
        } else {
            JsonObject visitor = Table.fields(body);
            visitor.remove("action");
            visitor.add("signin", RecordStore.date(System.currentTimeMillis()));
            store.add("visitors", visitor);
        }
        return Router.result("visitor_successfully_logged");
    }

    /**
     * Body {"staff": {"Pin", "CentreId", "Room", "RoomId"}}: the staff member with that PIN signed
     * out when signed in (to the room, when one is named), else in; "invalid_pin" otherwise.
     */
    private JsonElement staffCheckInOut(Router.Request request) {
        JsonObject body = request.body("staff");
        JsonObject member = staffByPin(body);
        if (member == null) {
            return Router.result("invalid_pin");
        }
        JsonObject open = null;
        for (JsonObject entry : store.find("staffattendances", "staffid", RecordStore.id(member))) {
            open = entry.has("checkout") ? open : entry;
        }
        JsonObject answer = Router.result("logged");
        if (open != null) {
            open.add("checkout", RecordStore.date(System.currentTimeMillis()));
            answer.addProperty("message", name(member) + " signed out");
        } else {
            JsonObject entry = new JsonObject();
            entry.addProperty("staffid", RecordStore.id(member));
            entry.addProperty("staff", name(member));
            entry.addProperty("centreid", RecordStore.string(member, "centreid"));
            entry.addProperty("roomid", RecordStore.string(body, "RoomId"));
            entry.addProperty("room", RecordStore.string(body, "Room"));
            entry.add("checkin", RecordStore.date(System.currentTimeMillis()));
            store.add("staffattendances", entry);
            answer.addProperty("message", name(member) + " signed in"
                    + (RecordStore.string(body, "Room").isEmpty() ? "" : " to " + RecordStore.string(body, "Room")));
        }
        return answer;
    }

    private JsonObject staffByPin(JsonObject body) {
        String pin = RecordStore.string(body, "Pin");
        for (JsonObject user : store.find("users", "pin", pin)) {
            if (!pin.isEmpty() && !RecordStore.string(user, "usertype").equalsIgnoreCase("parent")
                    && RecordStore.string(user, "centreid").equals(RecordStore.string(body, "CentreId"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * A list holding the staff member (id and name) who last signed on as the centre's responsible person today,
     * or an empty list.
     */
    private JsonElement responsiblePerson(Router.Request request) {
        List<JsonObject> found = new ArrayList<>();
        long midnight = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JsonObject entry : store.find("responsiblepersons", "centreid", request.param("centreid"))) {
            JsonObject member = store.get("users", RecordStore.string(entry, "staffid"));
            if (member != null && entry.getAsJsonObject("datetime").get("$date").getAsLong() >= midnight) {
                found.clear();
                JsonObject person = new JsonObject();
                person.addProperty("staffid", RecordStore.id(member));
                person.addProperty("staffname", name(member));
                person.addProperty("centreid", RecordStore.string(member, "centreid"));
                found.add(person);
            }
        }
        return RecordStore.array(found);
    }
}
