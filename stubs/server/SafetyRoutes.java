// Stand-in for the centre's REST backend (its safety and compliance routes): the hazard log (list,
// add, resolution), the evacuation roll call and its records, the daily checklists by date with
// their answers and sign-off, and excursions with the parents' permissions, over the "hazardlogs",
// "children", "users", "visitors", "evacuations", "checklists", "checklistreports" and
// "excursions" collections.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class SafetyRoutes {

    private final RecordStore store;

    public SafetyRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        new Table(store, router, "hazardlogs").list("centre/hazardlog/get/{centreid}/{uid}/{tkn}");
        router.add("POST", "centre/hazardlog/add", this::addHazard);
        router.add("POST", "centre/hazardlog/update", this::updateHazard);
        router.add("GET", "centres/evacuation/{centreId}/{uid}/{tkn}", this::evacuationPlan);
        new Table(store, router, "evacuations").add("centres/evacuation/update", "evacuation", "recorded");
        router.add("GET", "tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}", this::checklists);
        router.add("GET", "tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}", this::checklist);
        router.add("POST", "tasks/checklist/update", this::updateChecklist);
        new Table(store, router, "excursions").list("children/getexcursions/{centreid}/{uid}/{tkn}")
                .list("children/getexcursion/{centreid}/{id}/{uid}/{tkn}");
        router.add("POST", "children/excursions/update", this::signExcursion);
    }

    /**
     * Body {"log": {"Issue", "PriorityLevel", "Comments", "Solution", "DueDate", "MediaUrl", "Staff",
     * ...}}: kept as HazardEntity reads it, open and dated now.
     */
    private JsonElement addHazard(Router.Request request) {
        JsonObject fields = Table.fields(request.body("log"));
        JsonObject log = new JsonObject();
        log.addProperty("centreid", RecordStore.string(fields, "centreid"));
        log.addProperty("issue", RecordStore.string(fields, "issue"));
        log.add("priority", fields.get("prioritylevel"));
        log.addProperty("description", RecordStore.string(fields, "comments"));
        log.addProperty("solution", RecordStore.string(fields, "solution"));
        log.addProperty("duedate", RecordStore.string(fields, "duedate"));
        log.addProperty("mediaurl", RecordStore.string(fields, "mediaurl"));
        log.addProperty("staffid", RecordStore.string(fields, "staffid"));
        log.addProperty("staff", RecordStore.string(fields, "staff"));
        log.addProperty("progressnotes", "");
        log.addProperty("status", "Open");
        log.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        store.add("hazardlogs", log);
        return Router.result("added");
    }

    /**
     * Body {"log": {"Id", "Status", "ProgressNotes", ...}}: the log's status and progress notes.
     */
    private JsonElement updateHazard(Router.Request request) {
        JsonObject body = request.body("log");
        JsonObject log = store.get("hazardlogs", RecordStore.string(body, "Id"));
        if (log == null) {
            return Router.result("not_found");
        }
        log.addProperty("status", RecordStore.string(body, "Status"));
        log.addProperty("progressnotes", RecordStore.string(body, "ProgressNotes"));
        return Router.result("added");
    }

    /**
     * EvacuationEntity: the centre's children (with their room), staff and visitors.
     */
    private JsonElement evacuationPlan(Router.Request request) {
        String centreId = request.param("centreId");
        JsonArray children = new JsonArray();
        for (JsonObject child : store.find("children", "centreid", centreId)) {
            JsonObject user = new JsonObject();
            String name = RecordStore.string(child, "firstname") + " " + RecordStore.string(child, "surname");
            user.addProperty("name", name);
            user.addProperty("child", name);
            user.addProperty("childid", RecordStore.id(child));
            user.addProperty("roomname", RecordStore.string(child, "roomname"));
            children.add(user);
        }
        JsonArray staff = new JsonArray();
        for (JsonObject user : store.find("users", "centreid", centreId)) {
            if (!RecordStore.string(user, "stafftype").isEmpty()) {
                JsonObject member = new JsonObject();
                String name = RecordStore.string(user, "firstname") + " " + RecordStore.string(user, "surname");
                member.addProperty("name", name);
                member.addProperty("staffname", name);
                member.addProperty("staffid", RecordStore.id(user));
                staff.add(member);
            }
        }
        JsonObject plan = new JsonObject();
        plan.add("children", children);
        plan.add("staff", staff);
        plan.add("visitors", RecordStore.array(store.find("visitors", "centreid", centreId)));
        return plan;
    }

    /**
     * The centre's checklists, each with the status and sign-off of its report for that date.
     */
    private JsonElement checklists(Router.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonObject checklist : store.find("checklists", "centreid", request.param("centreId"))) {
            JsonObject entry = checklist.deepCopy();
            JsonObject report = report(RecordStore.id(checklist), request.param("reportDate"));
            if (report != null) {
                entry.add("status", report.get("status"));
                entry.add("signoff", report.get("signoff"));
            }
            answer.add(entry);
        }
        return answer;
    }

    private JsonObject report(String checklistId, String date) {
        for (JsonObject report : store.find("checklistreports", "checklistid", checklistId)) {
            if (RecordStore.string(report, "date").equals(date)) {
                return report;
            }
        }
        return null;
    }

    /**
     * A list holding the report of checklist {filter} for that date, begun from the checklist's
     * items when there is none yet; an empty list for an unknown checklist.
     */
    private JsonElement checklist(Router.Request request) {
        JsonObject checklist = store.get("checklists", request.param("filter"));
        List<JsonObject> found = new ArrayList<>();
        if (checklist != null) {
            JsonObject report = report(request.param("filter"), request.param("date"));
            if (report == null) {
                report = new JsonObject();
                report.addProperty("checklistid", request.param("filter"));
                report.addProperty("centreid", request.param("centreId"));
                report.add("listtype", checklist.get("listtype"));
                report.addProperty("date", request.param("date"));
                report.addProperty("status", "Open");
                report.add("checklist", checklist.get("checklist").deepCopy());
                report.add("signoff", new JsonArray());
                store.add("checklistreports", report);
            }
            found.add(report);
        }
        return RecordStore.array(found);
    }

    /**
     * Body {"checklistReport": {"Id", "Checklist", "MediaUrl"?, "CannotComplete"?, "SignOffName"?}}:
     * the answers kept on the report; a sign-off name signs it off.
     */
    private JsonElement updateChecklist(Router.Request request) {
        JsonObject fields = Table.fields(request.body("checklistReport"));
        JsonObject report = store.get("checklistreports", RecordStore.string(fields, "id"));
        if (report == null) {
            return Router.result("not_found");
        }
        report.add("checklist", fields.get("checklist"));
        for (String key : new String[] {"mediaurl", "cannotcomplete"}) {
            if (fields.has(key)) {
                report.add(key, fields.get(key));
            }
        }
        if (fields.has("signoffname")) {
            JsonObject signOff = new JsonObject();
            signOff.add("staffname", fields.get("signoffname"));
            signOff.add("dateadded", RecordStore.date(System.currentTimeMillis()));
            report.getAsJsonArray("signoff").add(signOff);
            report.addProperty("status", "SignedOff");
        }
        return Router.result("updated");
    }

    /**
     * Body {"excursion": {"ExcursionId", "ParentId", "Signature", "Parent", "Children", ...}}: the
     * parent's permission added to the excursion, as DiaryEntity reads it.
     */
    private JsonElement signExcursion(Router.Request request) {
        JsonObject fields = Table.fields(request.body("excursion"));
        JsonObject excursion = store.get("excursions", RecordStore.string(fields, "excursionid"));
        if (excursion == null) {
            return Router.result("not_found");
        }
        fields.add("parentname", fields.remove("parent"));
        fields.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        if (!excursion.has("parentpermission")) {
            excursion.add("parentpermission", new JsonArray());
        }
        excursion.getAsJsonArray("parentpermission").add(fields);
        return Router.result("excursion_signed");
    }
}
