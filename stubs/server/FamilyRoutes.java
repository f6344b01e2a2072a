// Stand-in for the centre's REST backend (its family routes): the parent's children and their
// rooms, casual day bookings (week vacancy, book, list, cancel, wait list), handovers,
// re-enrolment, family invites, the parent's details and CCS entitlements, over "children",
// "casualbookings" (with the booked day kept in "attendances"), "roomplaces" (a room's places a
// day), "casualwaitlist", "handovers", "reenrolmentinfo", "reenrolments", "familyinvites" and
// "ccsentitlements".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FamilyRoutes {

    private final RecordStore store;
    private final AttendanceRoutes attendance;

    public FamilyRoutes(RecordStore store) {
        this.store = store;
        this.attendance = new AttendanceRoutes(store);
    }

    public void register(Router router) {
        router.add("GET", "children/get/{centreid}/{uid}/{tkn}", this::children);
        router.add("GET", "children/getbyparent/{centreid}/{uid}/{tkn}", this::children);
        router.add("GET", "bookings/children/rooms/{centreid}/{parentid}/{token}", this::bookingRooms);
        router.add("GET", "bookings/vacancy/{centreid}/{uid}/{tkn}/{roomid}/{week}", this::vacancy);
        router.add("POST", "bookings/casualday", this::book);
        router.add("GET", "bookings/booked/{centreid}/{uid}/{tkn}", request ->
                RecordStore.array(store.find("casualbookings", "parentid", request.param("uid"))));
        router.add("POST", "bookings/casualday/cancel", this::cancel);
        new Table(store, router, "casualwaitlist").add("bookings/waitlist", "booking", "added_to_waitlist");
        router.add("GET", "bookings/waitlist/{centreid}/{uid}/{tkn}", request ->
                RecordStore.array(store.find("casualwaitlist", "parentid", request.param("uid"))));
        router.add("POST", "children/handover/add", this::handover);
        new Table(store, router, "reenrolmentinfo").get("centres/reenrolment/get/{centreid}/{uid}/{tkn}");
        new Table(store, router, "reenrolments").add("centres/reenrolment/add", "reenrolment", "added");
        new Table(store, router, "familyinvites").add("families/invite", "family", "invite_sent");
        router.add("GET", "parents/details/get/{centreid}/{uid}/{tkn}", this::parentDetails);
        router.add("POST", "parents/details/update", this::updateParentDetails);
        router.add("GET", "ccss/entitlements/{centreid}/{uid}/{tkn}", request ->
                RecordStore.array(store.find("ccsentitlements", "parentid", request.param("uid"))));
    }

    /**
     * A parent's children, or every child of the centre for staff, as UserEntity reads a child.
     */
    private JsonElement children(Router.Request request) {
        JsonObject user = store.get("users", request.param("uid"));
        boolean parent = RecordStore.string(user, "usertype").equalsIgnoreCase("parent");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject child : store.find("children", "centreid", request.param("centreid"))) {
            if (!parent || RecordStore.string(child, "parentid").equals(request.param("uid"))) {
                found.add(asUser(child));
            }
        }
        return RecordStore.array(found);
    }

    private static JsonObject asUser(JsonObject child) {
        JsonObject user = child.deepCopy();
        user.addProperty("name", AttendanceRoutes.name(child));
        user.addProperty("childid", RecordStore.id(child));
        return user;
    }

    /**
     * The parent's children, each with the centre's rooms it can be booked into, its own first.
     * The path names the parent and token without the usual {uid}/{tkn}, so they are checked here.
     */
    private JsonElement bookingRooms(Router.Request request) {
        if (!UserRoutes.validToken(store, request.param("parentid"), request.param("token"))) {
            return Router.result("invalid_token");
        }
        JsonArray children = new JsonArray();
        for (JsonObject child : store.find("children", "parentid", request.param("parentid"))) {
            JsonArray rooms = new JsonArray();
            for (JsonObject room : store.find("rooms", "centreid", request.param("centreid"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("roomid", RecordStore.id(room));
                entry.addProperty("roomname", RecordStore.string(room, "roomname"));
                if (RecordStore.id(room).equals(RecordStore.string(child, "roomid"))) {
                    rooms.add(rooms.size() == 0 ? entry : rooms.set(0, entry));
                } else {
                    rooms.add(entry);
                }
            }
            JsonObject user = asUser(child);
            user.add("rooms", rooms);
            children.add(user);
        }
        return children;
    }

    /**
     * The days of the seven from {week} with places left in the room, each with its open slot
     * ("casualbooking": the room and date a casual day can be booked for).
     */
    private JsonElement vacancy(Router.Request request) {
        JsonArray days = new JsonArray();
        JsonObject room = store.get("rooms", request.param("roomid"));
        LocalDate date = LocalDate.parse(request.param("week"));
        for (int i = 0; i < 7 && room != null; i++, date = date.plusDays(1)) {
            int places = vacancy(request.param("roomid"), date);
            if (places <= 0) {
                continue;
            }
            JsonObject slot = new JsonObject();
            slot.addProperty("roomid", RecordStore.id(room));
            slot.addProperty("room", RecordStore.string(room, "roomname"));
            slot.addProperty("attendancedate", date.toString());
            JsonObject day = new JsonObject();
            day.addProperty("day", date.getDayOfWeek().name().substring(0, 3));
            day.addProperty("attendancedate", date.toString());
            day.addProperty("vacancy", places);
            day.addProperty("roomname", RecordStore.string(room, "roomname"));
            day.add("casualbooking", slot);
            days.add(day);
        }
        return days;
    }

    /**
     * The room's places less the children attending it that day.
     */
    private int vacancy(String roomId, LocalDate date) {
        int places = 0;
        for (JsonObject room : store.find("roomplaces", "roomid", roomId)) {
            places = room.get("places").getAsInt();
        }
        for (JsonObject child : store.list("children")) {
            JsonObject day = attendance.dayView(child, date.toString());
            places -= attends(child, day, date) && RecordStore.string(day, "roomid").equals(roomId) ? 1 : 0;
        }
        return places;
    }

    /**
     * Booked on that weekday or a day recorded for it, and not marked absent.
     */
    private static boolean attends(JsonObject child, JsonObject day, LocalDate date) {
        String weekday = date.getDayOfWeek().name().toLowerCase(Locale.ROOT);
        boolean booked = day.has("_id") || child.has(weekday) && child.get(weekday).getAsBoolean();
        return booked && day.get("attending").getAsBoolean();
    }

    /**
     * Body {"booking": {"UserId", "ChildId", "RoomId", "AttendanceDate"}}: the day booked for the
     * child; "already_attending" or "no_vacancy" otherwise.
     */
    private JsonElement book(Router.Request request) {
        JsonObject body = request.body("booking");
        JsonObject child = store.get("children", RecordStore.string(body, "ChildId"));
        JsonObject room = store.get("rooms", RecordStore.string(body, "RoomId"));
        if (child == null || room == null) {
            return Router.result("not_found");
        }
        LocalDate date = LocalDate.parse(RecordStore.string(body, "AttendanceDate"));
        if (attends(child, attendance.dayView(child, date.toString()), date)) {
            return Router.result("already_attending");
        } else if (vacancy(RecordStore.id(room), date) <= 0) {
            return Router.result("no_vacancy");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("parentid", RecordStore.string(body, "UserId"));
        booking.addProperty("centreid", RecordStore.string(child, "centreid"));
        booking.addProperty("childid", RecordStore.id(child));
        booking.addProperty("child", AttendanceRoutes.name(child));
        booking.addProperty("roomid", RecordStore.id(room));
        booking.addProperty("room", RecordStore.string(room, "roomname"));
        booking.addProperty("attendancedate", date.toString());
        store.add("casualbookings", booking);
        JsonObject day = attendance.day(child, date.toString());
        day.addProperty("attending", true);
        day.addProperty("casualbooking", true);
        day.addProperty("roomid", RecordStore.id(room));
        day.addProperty("room", RecordStore.string(room, "roomname"));
        return Router.result("booked");
    }

    /**
     * Body {"booking": {"UserId", "ChildId", "AttendanceDate"}}: the parent's booking of that day
     * removed, with its day when nobody has signed the child in; "not_found" when there is none.
     */
    private JsonElement cancel(Router.Request request) {
        JsonObject body = request.body("booking");
        for (JsonObject booking : store.find("casualbookings", "childid", RecordStore.string(body, "ChildId"))) {
            String date = RecordStore.string(booking, "attendancedate");
            if (date.equals(RecordStore.string(body, "AttendanceDate"))
                    && RecordStore.string(booking, "parentid").equals(RecordStore.string(body, "UserId"))) {
                store.list("casualbookings").remove(booking);
                for (JsonObject day : store.find("attendances", "childid", RecordStore.string(body, "ChildId"))) {
                    if (RecordStore.string(day, "attendancedate").equals(date) && !day.has("signin")) {
                        store.list("attendances").remove(day);
                    }
                }
                return Router.result("cancelled");
            }
        }
        return Router.result("not_found");
    }

    /**
     * Body {"handover": {"ChildId", ...}}: kept when the child is not marked absent today;
     * "no_children_attending" otherwise.
     */
    private JsonElement handover(Router.Request request) {
        JsonObject body = request.body("handover");
        JsonObject child = store.get("children", RecordStore.string(body, "ChildId"));
        if (child == null || !attendance.dayView(child, AttendanceRoutes.today()).get("attending").getAsBoolean()) {
            return Router.result("no_children_attending");
        }
        JsonObject handover = Table.fields(body);
        handover.addProperty("attendancedate", AttendanceRoutes.today());
        store.add("handovers", handover);
        return Router.result("added");
    }

    /**
     * A list holding the signed-in parent as UserEntity reads them (the email as "emailaddress"),
     * without password, PIN or token.
     */
    private JsonElement parentDetails(Router.Request request) {
        JsonObject parent = store.get("users", request.param("uid")).deepCopy();
        parent.remove("password");
        parent.remove("pin");
        parent.remove("token");
        parent.addProperty("emailaddress", RecordStore.string(parent, "email"));
        JsonArray answer = new JsonArray();
        answer.add(parent);
        return answer;
    }

    /**
     * Body {"parent": {"Id", "Email", "Address", ..., "Dob" (yyyy-MM-dd), "PhotoId"}}: written
     * over the parent's record, the date of birth kept as a date.
     */
    private JsonElement updateParentDetails(Router.Request request) {
        JsonObject fields = Table.fields(request.body("parent"));
        JsonObject parent = store.get("users", RecordStore.string(fields, "id"));
        if (parent == null) {
            return Router.result("not_found");
        }
        String dob = RecordStore.string(fields, "dob");
        fields.remove("id");
        fields.remove("dob");
        for (String key : fields.keySet()) {
            parent.add(key, fields.get(key));
        }
        if (!dob.isEmpty()) {
            parent.add("dob", RecordStore.date(LocalDate.parse(dob).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()));
        }
        return Router.result("updated");
    }
}
