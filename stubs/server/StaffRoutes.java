// Stand-in for the centre's REST backend (its staff routes): the centre's rooms, staff status
// (room sign-in and out, centre check-in and out, on duty as responsible person), the weekly
// roster and leave, daily timesheets and the admin's check-in and out for staff, the staff list,
// a staff member's details and stats, over the "rooms", "users", "stafflocations" (a staff
// member's latest is their status), "rosters", "leaves", "timesheets" and "responsiblepersons"
// collections.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StaffRoutes {

    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private final RecordStore store;

    public StaffRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        new Table(store, router, "rooms").list("centres/rooms/{centreid}/{uid}/{tkn}");
        router.add("POST", "staff/status/update", this::updateStatus);
        router.add("GET", "staff/centrestatus/{uid}/{tkn}/{centreId}", this::centreStatus);
        router.add("POST", "staff/rp/signin", this::signInResponsiblePerson);
        router.add("GET", "staff/roster/{centreId}/{uid}/{tkn}/{weekStarting}", this::roster);
        router.add("GET", "staff/getall/{centreId}/{uid}/{tkn}", this::allStaff);
        router.add("GET", "staff/get/{centreId}/{staffId}/{uid}/{tkn}", this::staff);
        router.add("POST", "staff/update", this::updateStaff);
        router.add("GET", "staff/timesheet/{centreId}/{uid}/{tkn}/{date}", this::timesheet);
        router.add("POST", "staff/checkinout/admin", this::checkInOutByAdmin);
        router.add("GET", "staff/stats/{centreId}/{uid}/{tkn}", this::stats);
    }

    /**
     * Body {"status": {"StaffId", "RoomId", "RoomName", "CentreId", "StaffName", "Status"}}: the
     * staff member's new location ("signin" into a room only after a centre check-in), which the
     * task list reads as their status; a centre check-in or out is kept as today's timesheet time.
     */
    private JsonElement updateStatus(Router.Request request) {
        JsonObject body = request.body("status");
        String staffId = RecordStore.string(body, "StaffId");
        String status = RecordStore.string(body, "Status");
        if (store.get("users", staffId) == null) {
            return Router.result("not_found");
        }
        if (status.equals("signin") && !checkedIn(staffId)) {
            return Router.result("check_into_centre_first");
        }
        long now = System.currentTimeMillis();
        JsonObject location = Table.fields(body);
        location.addProperty("userid", staffId);
        location.add("statusdate", RecordStore.date(now));
        store.add("stafflocations", location);
        if (status.startsWith("centre check")) {
            String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(now));
            timesheetOf(staffId, RecordStore.string(body, "CentreId"), day(new Date(now)))
                    .addProperty(status.equals("centre checkin") ? "checkintime" : "checkouttime", time);
        }
        return Router.result("logged");
    }

    private JsonElement centreStatus(Router.Request request) {
        return Router.result(checkedIn(request.param("uid")) ? "checked_in" : "checked_out");
    }

    /**
     * True when the staff member's latest location is the centre or one of its rooms.
     */
    private boolean checkedIn(String staffId) {
        List<JsonObject> locations = store.find("stafflocations", "userid", staffId);
        String status = locations.isEmpty() ? "" : RecordStore.string(locations.get(locations.size() - 1), "status");
        return status.equals("centre checkin") || status.equals("signin");
    }

    /**
     * Body {"rp": {"Id", "CentreId", "Signature"}}: the staff member signs on as the centre's
     * responsible person for today.
     */
    private JsonElement signInResponsiblePerson(Router.Request request) {
        JsonObject body = request.body("rp");
        JsonObject user = store.get("users", RecordStore.string(body, "Id"));
        if (user == null || RecordStore.string(body, "Signature").isEmpty()) {
            return Router.result("not_signed");
        }
        JsonObject rp = new JsonObject();
        rp.addProperty("staffid", RecordStore.id(user));
        rp.addProperty("name", name(user));
        rp.addProperty("centreid", RecordStore.string(body, "CentreId"));
        rp.addProperty("signature", RecordStore.string(body, "Signature"));
        rp.addProperty("date", day(new Date()));
        rp.add("datetime", RecordStore.date(System.currentTimeMillis()));
        store.add("responsiblepersons", rp);
        return Router.result("now_on_duty");
    }

    /**
     * One RosterEntity for the week from weekStarting: the shifts of each of its seven days under
     * "monday" to "sunday" (in that order from the first day), and the leave in the week with its
     * day number (1 for the first day).
     */
    private JsonElement roster(Router.Request request) {
        Calendar calendar = calendar(request.param("weekStarting"));
        JsonObject week = new JsonObject();
        JsonArray leaves = new JsonArray();
        for (int i = 0; i < DAYS.length; i++) {
            String date = day(calendar.getTime());
            JsonArray shifts = new JsonArray();
            for (JsonObject shift : inCentre("rosters", request.param("centreId"))) {
                if (RecordStore.string(shift, "date").equals(date)) {
                    shifts.add(shift);
                }
            }
            week.add(DAYS[i], shifts);
            for (JsonObject leave : inCentre("leaves", request.param("centreId"))) {
                if (RecordStore.string(leave, "date").equals(date)) {
                    JsonObject entry = leave.deepCopy();
                    entry.addProperty("day", i + 1);
                    leaves.add(entry);
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        week.add("leaves", leaves);
        week.add("rp", new JsonArray());
        JsonArray answer = new JsonArray();
        answer.add(week);
        return answer;
    }

    private JsonElement allStaff(Router.Request request) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonObject user : staffOf(request.param("centreId"))) {
            staff.add(shown(user));
        }
        return RecordStore.array(staff);
    }

    private JsonElement staff(Router.Request request) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject user = store.get("users", request.param("staffId"));
        if (user != null && RecordStore.string(user, "centreid").equals(request.param("centreId"))) {
            found.add(shown(user));
        }
        return RecordStore.array(found);
    }

    /**
     * Body {"staff": {"Id", "Firstname", "Surname", "Dob" (yyyy-MM-dd), "Email", ...}}: the fields,
     * named in lower case, written over the staff member's record; the date of birth is kept as a
     * date.
     */
    private JsonElement updateStaff(Router.Request request) {
        JsonObject fields = Table.fields(request.body("staff"));
        JsonObject user = store.get("users", RecordStore.string(fields, "id"));
        if (user == null) {
            return Router.result("not_found");
        }
        fields.remove("id");
        fields.remove("centreid");
        if (fields.has("dob")) {
            fields.add("dob", RecordStore.date(calendar(RecordStore.string(fields, "dob")).getTimeInMillis()));
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            user.add(field.getKey(), field.getValue());
        }
        return Router.result("staff_updated");
    }

    /**
     * A RosterEntity for each staff member of the centre on the date: the rostered shift, the
     * timesheet's check-in and check-out times and the hours between them, and any leave.
     */
    private JsonElement timesheet(Router.Request request) {
        String date = request.param("date");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : staffOf(request.param("centreId"))) {
            String staffId = RecordStore.id(user);
            JsonObject row = new JsonObject();
            row.addProperty("staffid", staffId);
            row.addProperty("staffname", name(user));
            row.addProperty("reportdate", date);
            for (JsonObject shift : store.find("rosters", "staffid", staffId)) {
                if (RecordStore.string(shift, "date").equals(date)) {
                    row.addProperty("rosterin", RecordStore.string(shift, "start"));
                    row.addProperty("rosterout", RecordStore.string(shift, "end"));
                    row.addProperty("rosterhours", hours(RecordStore.string(shift, "start"), RecordStore.string(shift, "end")));
                }
            }
            for (JsonObject leave : store.find("leaves", "staffid", staffId)) {
                if (RecordStore.string(leave, "date").equals(date)) {
                    row.addProperty("leavetype", RecordStore.string(leave, "leavetype"));
                }
            }
            JsonObject sheet = find("timesheets", staffId, date);
            String in = sheet == null ? "" : RecordStore.string(sheet, "checkintime");
            String out = sheet == null ? "" : RecordStore.string(sheet, "checkouttime");
            row.addProperty("checkintime", in);
            row.addProperty("checkouttime", out);
            row.addProperty("frominout", in.isEmpty() || out.isEmpty() ? "00h 00m" : hours(in, out));
            rows.add(row);
        }
        return RecordStore.array(rows);
    }

    /**
     * Body {"staff": {"Id", "AdminId", "CentreId", "Status", "Time", "ReportDate"}}: the time kept
     * as the staff member's check-in ("centre checkin") or check-out on that date.
     */
    private JsonElement checkInOutByAdmin(Router.Request request) {
        JsonObject body = request.body("staff");
        String staffId = RecordStore.string(body, "Id");
        if (store.get("users", staffId) == null) {
            return Router.result("not_found");
        }
        String key = RecordStore.string(body, "Status").equals("centre checkin") ? "checkintime" : "checkouttime";
        timesheetOf(staffId, RecordStore.string(body, "CentreId"), RecordStore.string(body, "ReportDate"))
                .addProperty(key, RecordStore.string(body, "Time"));
        return Router.result("successfully_logged");
    }

    /**
     * The signed-in staff member's StatEntity: the sleep checks and nappy changes they recorded,
     * their posts (all, and those of the last 30 days) and reflections, and their locations, latest
     * first.
     */
    private JsonElement stats(Router.Request request) {
        String staffId = request.param("uid");
        JsonObject stat = new JsonObject();
        stat.addProperty("sleepchecks", store.find("sleepchecks", "staffid", staffId).size());
        stat.addProperty("sytaliochanges", store.find("nappychanges", "staffid", staffId).size());
        List<JsonObject> posts = store.find("posts", "userid", staffId);
        long monthAgo = System.currentTimeMillis() - 30L * 86_400_000L;
        stat.addProperty("posts", posts.size());
        stat.addProperty("totalposts", posts.size());
        stat.addProperty("totalpostslast30", posts.stream().filter(post -> post.has("dateadded")
                && post.getAsJsonObject("dateadded").get("$date").getAsLong() >= monthAgo).count());
        stat.addProperty("totalreflections", store.find("staffreflections", "staffid", staffId).size());
        JsonArray logs = new JsonArray();
        List<JsonObject> statuses = store.find("stafflocations", "userid", staffId);
        for (int i = statuses.size() - 1; i >= 0; i--) {
            logs.add(statuses.get(i));
        }
        stat.add("logs", logs);
        return stat;
    }

    private List<JsonObject> staffOf(String centreId) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonObject user : inCentre("users", centreId)) {
            if (!RecordStore.string(user, "usertype").equalsIgnoreCase("parent")) {
                staff.add(user);
            }
        }
        return staff;
    }

    private List<JsonObject> inCentre(String collection, String centreId) {
        return store.find(collection, "centreid", centreId);
    }

    /**
     * A user as the app reads a staff member: no password, PIN or token; the name, email and phone
     * also under the names the profile screens read.
     */
    private static JsonObject shown(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("pin");
        shown.remove("token");
        shown.addProperty("name", name(user));
        shown.addProperty("emailaddress", RecordStore.string(user, "email"));
        if (!shown.has("contactno")) {
            shown.addProperty("contactno", RecordStore.string(user, "phone"));
        }
        return shown;
    }

    private static String name(JsonObject user) {
        return (RecordStore.string(user, "firstname") + " " + RecordStore.string(user, "surname")).trim();
    }

    private JsonObject find(String collection, String staffId, String date) {
        for (JsonObject record : store.find(collection, "staffid", staffId)) {
            if (RecordStore.string(record, "reportdate").equals(date)) {
                return record;
            }
        }
        return null;
    }

    /**
     * The staff member's timesheet for the date, kept as a new record when there is none yet.
     */
    private JsonObject timesheetOf(String staffId, String centreId, String date) {
        JsonObject sheet = find("timesheets", staffId, date);
        if (sheet == null) {
            sheet = new JsonObject();
            sheet.addProperty("staffid", staffId);
            sheet.addProperty("centreid", centreId);
            sheet.addProperty("reportdate", date);
            store.add("timesheets", sheet);
        }
        return sheet;
    }

    /**
     * The time from "HH:mm" to "HH:mm" as the timesheet shows it, e.g. "07h 30m".
     */
    private static String hours(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
            long minutes = Math.max(0, (format.parse(to).getTime() - format.parse(from).getTime()) / 60000);
            return String.format(Locale.US, "%02dh %02dm", minutes / 60, minutes % 60);
        } catch (ParseException e) {
            return "00h 00m";
        }
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * The start of a yyyy-MM-dd day; today when the text is no such date.
     */
    static Calendar calendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            calendar.setTime(new Date());
        }
        return calendar;
    }
}
