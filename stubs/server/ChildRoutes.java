// Stand-in for the centre's REST backend (its child profile routes): the child profile's part of a
// child's day (details, parents, notes and attendance, which ReportRoutes answers with the rest of
// the day), the child's notes, attendance and photo, the child's documents, goals, private notes and immunisation records, injury and incident reports with the parent's
// signature, and medication records with the doses given.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ChildRoutes {

    private final RecordStore store;

    public ChildRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("POST", "tasks/notes/add", request -> add("notes", request.body("notes"), "recorded"));
        router.add("POST", "tasks/attendances/secondentry", this::addAttendance);
        router.add("POST", "children/update", this::updatePicture);
        new Table(store, router, "weather").list("weather/{_date}/{_region}");
        new Table(store, router, "childdocuments").list("children/documents/{centreid}/{childid}/{uid}/{tkn}")
                .add("children/document/add", "document", "document_added");
        new Table(store, router, "childgoals").list("children/goals/{centreid}/{uid}/{tkn}/{childid}");
        new Table(store, router, "privatenotes").list("tasks/privatenotes/{centreid}/{uid}/{tkn}/{childid}");
        router.add("POST", "tasks/privatenotes/add", request -> add("privatenotes", request.body("notes"), "recorded"));
        router.add("POST", "children/belvelix/add", this::addBelvelix);
        new Table(store, router, "injuryreports").list("tasks/injuryreport/child/{centreid}/{uid}/{tkn}/{childid}")
                .list("tasks/injuryreport/get/{centreid}/{uid}/{tkn}/{id}")
                .update("tasks/injuryreport/edit", "injury", "injury_updated");
        router.add("GET", "tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}", this::incidents);
        router.add("POST", "tasks/injuryreport/add", this::addInjury);
        router.add("POST", "tasks/injuryreport/update", this::signInjury);
        new Table(store, router, "medications").list("children/medication/{centreid}/{uid}/{tkn}/{childid}");
        router.add("POST", "children/medication/add", request -> add("medications", request.body("medication"), "medication_recorded"));
        router.add("POST", "children/medication/update/{id}", this::updateMedication);
    }

    /**
     * The child profile's part of a child's day (ChildDetailEntity, answered by ReportRoutes): the
     * child with its full name and photo, its parents, the notes added that day and the day's
     * attendance (an empty one when none).
     */
    public static void profile(RecordStore store, JsonObject day, JsonObject child, String date) {
        JsonObject shown = child.deepCopy();
        shown.addProperty("name", RecordStore.string(child, "firstname") + " " + RecordStore.string(child, "surname"));
        shown.addProperty("picture", RecordStore.string(child, "picture"));
        day.add("child", shown);
        JsonObject parent = store.get("users", RecordStore.string(child, "parentid"));
        List<JsonObject> parents = new ArrayList<>();
        if (parent != null) {
            parents.add(parent);
        }
        day.add("parents", RecordStore.array(parents));
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject note : store.find("notes", "childid", RecordStore.id(child))) {
            if (day(note.getAsJsonObject("dateadded").get("$date").getAsLong()).equals(date)) {
                notes.add(note);
            }
        }
        day.add("notes", RecordStore.array(notes));
        day.add("attendance", new ChildRoutes(store).attendance(child, date));
    }

    /**
     * The child's latest record of the day in AttendanceRoutes' "attendances", or an empty one.
     */
    private JsonObject attendance(JsonObject child, String date) {
        List<JsonObject> days = new AttendanceRoutes(store).days(child, date);
        return days.isEmpty() ? new JsonObject() : days.get(days.size() - 1);
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Keeps the posted fields (every member name lower-cased, nested ones too) with the time they
     * were added.
     */
    private JsonElement add(String collection, JsonObject body, String result) {
        JsonObject record = lower(body).getAsJsonObject();
        record.remove("token");
        record.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        JsonObject answer = Router.result(result);
        answer.addProperty("id", store.add(collection, record));
        return answer;
    }

    private static JsonElement lower(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            element.getAsJsonArray().forEach(item -> array.add(lower(item)));
            return array;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
            object.add(member.getKey().toLowerCase(Locale.US), lower(member.getValue()));
        }
        return object;
    }

    /**
     * Body {"attendance": {StaffId, ChildId, ...}}: signs the child in for today by the staff member,
     * on today's booked day, or as a second entry after a sign-out; "already_attending" while the
     * child is signed in.
     */
    private JsonElement addAttendance(Router.Request request) {
        JsonObject posted = request.body("attendance");
        JsonObject child = store.get("children", RecordStore.string(posted, "ChildId"));
        String today = day(System.currentTimeMillis());
        if (child == null) {
            return Router.result("not_found");
        }
        JsonObject attendance = attendance(child, today);
        if (attendance.has("signin") && !attendance.has("signout")) {
            return Router.result("already_attending");
        }
        if (attendance.size() == 0 || attendance.has("signin")) {
            attendance = AttendanceRoutes.booked(child, today);
            store.add("attendances", attendance);
        }
        JsonObject staff = store.get("users", RecordStore.string(posted, "StaffId"));
        attendance.addProperty("attending", true);
        attendance.add("signin", RecordStore.date(System.currentTimeMillis()));
        attendance.addProperty("signinparentid", RecordStore.string(posted, "StaffId"));
        attendance.addProperty("signinparent", RecordStore.string(staff, "firstname") + " " + RecordStore.string(staff, "surname"));
        return Router.result("recorded");
    }

    /**
     * Body {"child": {Id, Picture}}: the child's new photo.
     */
    private JsonElement updatePicture(Router.Request request) {
        JsonObject posted = request.body("child");
        JsonObject child = store.get("children", RecordStore.string(posted, "Id"));
        if (child == null) {
            return Router.result("not_found");
        }
        child.addProperty("picture", RecordStore.string(posted, "Picture"));
        return Router.result("updated");
    }

    /**
     * Body {"belvelix": {Id: the child's id, Name, VaccinationType, MediaUrl, ...}}.
     */
    private JsonElement addBelvelix(Router.Request request) {
        JsonObject posted = request.body("belvelix").deepCopy();
        if (store.get("children", RecordStore.string(posted, "Id")) == null) {
            return Router.result("not_found");
        }
        posted.add("ChildId", posted.remove("Id"));
        return add("belvelix", posted, "uploaded");
    }

    /**
     * The centre's reports, all of them, the pending ones (no parent signature yet) or the
     * completed ones.
     */
    private JsonElement incidents(Router.Request request) {
        String status = request.param("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : store.find("injuryreports", "centreid", request.param("centreId"))) {
            boolean signed = !RecordStore.string(report, "parentsignature").isEmpty();
            if (status.equals("all") || status.equals("completed") == signed) {
                found.add(report);
            }
        }
        return RecordStore.array(found);
    }

    /**
     * Body {"injury": InjuryEntity}: kept with the name of the staff member who wrote it.
     */
    private JsonElement addInjury(Router.Request request) {
        JsonObject posted = request.body("injury");
        JsonObject staff = store.get("users", RecordStore.string(posted, "staffid"));
        posted.addProperty("staffname", RecordStore.string(staff, "firstname") + " " + RecordStore.string(staff, "surname"));
        return add("injuryreports", posted, "injury_added");
    }

    /**
     * Body {"incident": {Id, ParentName, Viewed: "yes"}}: the parent has viewed the report, added to
     * its viewers; {"incident": {Id, ParentName, IncidentType, ParentSignature, ParentComments}}:
     * the parent's acknowledgement, dated now.
     */
    private JsonElement signInjury(Router.Request request) {
        JsonObject posted = request.body("incident");
        JsonObject report = store.get("injuryreports", RecordStore.string(posted, "Id"));
        if (report == null) {
            return Router.result("not_found");
        }
        if (posted.has("Viewed")) {
            JsonObject viewer = new JsonObject();
            viewer.addProperty("user", RecordStore.string(posted, "ParentName"));
            viewer.add("datetime", RecordStore.date(System.currentTimeMillis()));
            if (!report.has("viewed")) {
                report.add("viewed", new JsonArray());
            }
            report.getAsJsonArray("viewed").add(viewer);
            return Router.result("injury_updated");
        }
        for (String name : new String[]{"ParentName", "IncidentType", "ParentSignature", "ParentComments"}) {
            report.addProperty(name.toLowerCase(Locale.US), RecordStore.string(posted, name));
        }
        report.add("parentdate", RecordStore.date(System.currentTimeMillis()));
        return Router.result("injury_updated");
    }

    /**
     * Body {"medication": {...}}: a dose given (staff, with the witness) is added to the record's
     * doses; a parent's acknowledgement (Parent, ParentSignature) is written on the record.
     */
    private JsonElement updateMedication(Router.Request request) {
        JsonObject posted = lower(request.body("medication")).getAsJsonObject();
        JsonObject medication = store.get("medications", request.param("id"));
        if (medication == null) {
            return Router.result("not_found");
        }
        posted.remove("token");
        posted.remove("staffid");
        if (posted.has("parentsignature")) {
            medication.add("acknowledgement", posted.get("parent"));
            medication.add("parentsignature", posted.get("parentsignature"));
            medication.add("acknowledgementdate", RecordStore.date(System.currentTimeMillis()));
            return Router.result("signature_added");
        }
        if (!medication.has("medicationadministered")) {
            medication.add("medicationadministered", new JsonArray());
        }
        medication.getAsJsonArray("medicationadministered").add(posted);
        medication.addProperty("lastadministered", RecordStore.string(posted, "datetime"));
        return Router.result("medication_updated");
    }
}
