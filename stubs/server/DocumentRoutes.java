// Stand-in for the centre's REST backend (its document routes): centre policies, staff and
// personal documents with their acknowledgements and feedback, forms and their submissions, the
// centre's QIP with its evidence, curriculum programs with their experiences, and helpful
// websites, over the "policies", "staffdocuments", "personaldocuments", "feedback", "forms",
// "formsubmissions", "qip", "curriculum" and "websites" collections.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class DocumentRoutes {

    private final RecordStore store;

    public DocumentRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        new Table(store, router, "policies")
                .list("centres/policies/{centreid}/{uid}/{tkn}")
                .list("centres/policies/{centreid}/{id}/{uid}/{tkn}");
        new Table(store, router, "staffdocuments").list("staff/documents/{centreid}/{uid}/{tkn}");
        new Table(store, router, "websites").list("centres/usefulwebsites/{centreid}/{uid}/{tkn}");
        new Table(store, router, "forms")
                .list("centre/forms/{centreid}/{uid}/{tkn}")
                .list("centre/forms/form/{centreid}/{uid}/{tkn}/{id}");
        new Table(store, router, "formsubmissions").add("centre/forms/add", "form", "added");
        new Table(store, router, "qip").get("centres/qip/{centreid}/{uid}/{tkn}");
        new Table(store, router, "curriculum")
                .list("curriculum/get/{centreid}/{uid}/{tkn}/{_filter}")
                .list("curriculum/getdetails/{centreid}/{uid}/{tkn}/{id}");
        router.add("GET", "staff/personaldocuments/{centreid}/{uid}/{tkn}", request -> RecordStore.array(
                store.find("personaldocuments", "staffid", request.param("uid"))));
        router.add("POST", "centre/documents/acknowledge", request -> acknowledge("policies", request.body("user")));
        router.add("POST", "staff/documents/acknowledge", request -> acknowledge("staffdocuments", request.body("staff")));
        Table feedback = new Table(store, router, "feedback");
        feedback.add("centres/policies/feedback", "feedback", "feedback_recorded");
        feedback.add("staff/documents/feedback", "feedback", "feedback_recorded");
        feedback.add("centres/qip/feedback", "qip", "feedback_recorded");
        feedback.add("curriculum/stafffeedback", "curriculum", "feedback_recorded");
        router.add("POST", "centres/qip/update", this::addQipMedia);
        router.add("POST", "curriculum/updatecompleted", request -> updateExperience(request, "completed"));
        router.add("POST", "curriculum/experience/evaluation", request -> updateExperience(request, "evaluation"));
        router.add("POST", "curriculum/updateprogram", this::updateProgram);
    }

    /**
     * Body {"Id", "DocumentId", "Firstname", "Surname", "UserType" (not for staff), "Responses"}: the
     * reader joins the document's track (staff under "staffid", others under "userid"), with the
     * answers to its questions when it has any.
     */
    private JsonElement acknowledge(String collection, JsonObject body) {
        JsonObject document = store.get(collection, RecordStore.string(body, "DocumentId"));
        if (document == null) {
            return Router.result("not_found");
        }
        JsonObject reader = Table.fields(body);
        reader.add(body.has("UserType") ? "userid" : "staffid", reader.remove("id"));
        reader.remove("documentid");
        reader.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        if (!document.has("track") || !document.get("track").isJsonArray()) {
            document.add("track", new JsonArray());
        }
        document.getAsJsonArray("track").add(reader);
        return Router.result("acknowledged");
    }

    /**
     * Body {"qip": {"MediaUrl", "Element"}}: the uploaded files (comma separated) join the evidence
     * of quality area Element ("1" to "7").
     */
    private JsonElement addQipMedia(Router.Request request) {
        JsonObject body = request.body("qip");
        JsonObject qip = null;
        for (JsonObject found : store.find("qip", "centreid", RecordStore.string(body, "CentreId"))) {
            qip = found;
        }
        String element = RecordStore.string(body, "Element");
        if (qip == null || !element.matches("[1-7]")) {
            return Router.result("not_found");
        }
        String key = "qa" + element + "images";
        if (!qip.has(key) || !qip.get(key).isJsonArray()) {
            qip.add(key, new JsonArray());
        }
        for (String url : RecordStore.string(body, "MediaUrl").split(",")) {
            JsonObject media = new JsonObject();
            media.addProperty("mediaurl", url);
            qip.getAsJsonArray(key).add(media);
        }
        qip.add("lastupdated", RecordStore.date(System.currentTimeMillis()));
        return Router.result("updated");
    }

    /**
     * Body {"curriculum": {"ProgramId", "Id", "Completed" or "Evaluation"}}: the field of the
     * program's experience Id; the program's "completed" counts its experiences ticked off.
     */
    private JsonElement updateExperience(Router.Request request, String field) {
        JsonObject fields = Table.fields(request.body("curriculum"));
        JsonObject program = store.get("curriculum", RecordStore.string(fields, "programid"));
        JsonArray experiences = program == null || !program.has("programs") ? new JsonArray()
                : program.getAsJsonArray("programs");
        String answer = "not_found";
        int completed = 0;
        for (JsonElement element : experiences) {
            JsonObject experience = element.getAsJsonObject();
            if (RecordStore.id(experience).equals(RecordStore.string(fields, "id"))) {
                experience.add(field, fields.get(field));
                answer = "updated";
            }
            completed += experience.has("completed") && experience.get("completed").getAsBoolean() ? 1 : 0;
        }
        if (program != null) {
            program.addProperty("completed", completed);
        }
        return Router.result(answer);
    }

    /**
     * Body {"curriculum": {"ProgramId", "Evaluation", "Reflection", "UserId"}}: the program's
     * evaluation and its one reflection, made by the sender when it has none.
     */
    private JsonElement updateProgram(Router.Request request) {
        JsonObject fields = Table.fields(request.body("curriculum"));
        JsonObject program = store.get("curriculum", RecordStore.string(fields, "programid"));
        if (program == null) {
            return Router.result("not_found");
        }
        program.add("programevaluation", fields.get("evaluation"));
        if (!program.has("programreflection") || program.getAsJsonArray("programreflection").size() == 0) {
            JsonObject reflection = new JsonObject();
            reflection.add("staffid", fields.get("userid"));
            reflection.add("dateadded", RecordStore.date(System.currentTimeMillis()));
            JsonArray reflections = new JsonArray();
            reflections.add(reflection);
            program.add("programreflection", reflections);
        }
        program.getAsJsonArray("programreflection").get(0).getAsJsonObject().add("reflection", fields.get("reflection"));
        return Router.result("updated");
    }
}
