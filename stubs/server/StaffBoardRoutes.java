// Stand-in for the centre's REST backend (its staff message board, communication diary, meetings
// and reflections routes): over the "staffmessages", "staffdiary", "staffmeetings" and
// "staffreflections" collections.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class StaffBoardRoutes {

    private final RecordStore store;

    public StaffBoardRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("GET", "staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}", this::messages);
        router.add("GET", "staff/messageboard/unread/{centreId}/{uid}/{tkn}", this::unread);
        new Table(store, router, "staffmessages")
                .get("staff/messageboard/message/{centreid}/{uid}/{tkn}/{id}")
                .delete("staff/messageboard/delete", "message", "deleted");
        router.add("POST", "staff/messageboard/add", this::addMessage);
        router.add("POST", "staff/messageboard/update", this::updateMessage);
        router.add("POST", "staff/messageboard/like", this::like);
        router.add("POST", "staff/messageboard/comment", this::comment);
        router.add("POST", "staff/messageboard/comment/delete", this::deleteComment);
        router.add("POST", "staff/messageboard/pin", request -> pin(request.body("message")));
        router.add("POST", "staff/messageboard/read", request -> read(request.body("message")));
        router.add("POST", "staff/messageboard/allread", this::readAll);

        new Table(store, router, "staffdiary")
                .list("staff/diary/{centreid}/{uid}/{tkn}")
                .update("staff/diary/update", "diary", "dalvelix_updated");
        router.add("POST", "staff/diary/add", this::addDiary);

        new Table(store, router, "staffmeetings").list("centre/staffmeetings/get/{centreid}/{uid}/{tkn}");
        router.add("POST", "centre/staffmeetings/add", this::addMeeting);
        router.add("POST", "centre/staffmeetings/update", this::updateMeeting);

        new Table(store, router, "staffreflections").list("staff/reflections/get/{centreid}/{uid}/{tkn}");
        router.add("POST", "staff/reflection/add", this::addReflection);
        router.add("POST", "staff/reflection/update", this::updateReflection);
    }

    /**
     * The centre's messages, pinned first and then newest first, from {skip} on and at most {limit}:
     * filter "-" is all of them, "unreadmsg" those the user has not read, any other a search of
     * their text.
     */
    private JsonElement messages(Router.Request request) {
        String filter = request.param("filter");
        String user = request.param("uid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : store.find("staffmessages", "centreid", request.param("centreId"))) {
            if (filter.equals("-") || filter.equals("unreadmsg") && !isRead(message, user)
                    || RecordStore.string(message, "post").toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT))) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JsonObject message) -> !RecordStore.string(message, "pinned").equals("true"))
                .thenComparing(message -> -message.getAsJsonObject("dateadded").get("$date").getAsLong()));
        int skip = Math.min(Integer.parseInt(request.param("skip")), found.size());
        return RecordStore.array(found.subList(skip, Math.min(found.size(), skip + Integer.parseInt(request.param("limit")))));
    }

    /**
     * SettingEntity {"unread_message": n}: the centre's messages by others that the user has not read.
     */
    private JsonElement unread(Router.Request request) {
        int count = 0;
        for (JsonObject message : store.find("staffmessages", "centreid", request.param("centreId"))) {
            count += isRead(message, request.param("uid")) ? 0 : 1;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("unread_message", count);
        return answer;
    }

    private static boolean isRead(JsonObject message, String user) {
        return RecordStore.string(message, "userid").equals(user) || has(message.getAsJsonArray("readconfirmation"), user);
    }

    private static boolean has(JsonArray staff, String user) {
        for (JsonElement entry : staff) {
            if (RecordStore.string(entry.getAsJsonObject(), "staffid").equals(user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Body {"message": {UserId, StaffName, Message, MediaUrl, StaffIdArray, StaffNameArray, ...}}.
     */
    private JsonElement addMessage(Router.Request request) {
        JsonObject message = fields(request.body("message"), "message", "post", "staffname", "username",
                "staffidarray", "staffids", "staffnamearray", "staffnames");
        message.addProperty("pinned", false);
        message.addProperty("likes", 0);
        for (String list : new String[]{"messagelikes", "messagecomments", "readconfirmation"}) {
            message.add(list, new JsonArray());
        }
        store.add("staffmessages", message);
        return Router.result("message_posted");
    }

    private JsonElement updateMessage(Router.Request request) {
        JsonObject fields = fields(request.body("message"), "message", "post", "staffidarray", "staffids",
                "staffnamearray", "staffnames");
        JsonObject message = store.get("staffmessages", RecordStore.string(fields, "id"));
        if (message == null) {
            return Router.result("not_found");
        }
        for (String name : new String[]{"post", "mediaurl", "staffids", "staffnames"}) {
            message.add(name, fields.get(name));
        }
        return Router.result("updated");
    }

    /**
     * Likes the message for the user, or takes the like back; the answer's result is the new count.
     */
    private JsonElement like(Router.Request request) {
        JsonObject body = request.body("message");
        JsonObject message = store.get("staffmessages", RecordStore.string(body, "Id"));
        if (message == null) {
            return Router.result("not_found");
        }
        JsonArray likes = message.getAsJsonArray("messagelikes");
        String user = RecordStore.string(body, "UserId");
        if (!remove(likes, user, null)) {
            likes.add(staff(user, RecordStore.string(body, "StaffName")));
        }
        message.addProperty("likes", likes.size());
        return Router.result(String.valueOf(likes.size()));
    }

    private JsonElement comment(Router.Request request) {
        JsonObject body = request.body("message");
        JsonObject message = store.get("staffmessages", RecordStore.string(body, "Id"));
        if (message == null) {
            return Router.result("not_found");
        }
        JsonObject user = store.get("users", RecordStore.string(body, "UserId"));
        JsonObject comment = staff(RecordStore.id(user),
                RecordStore.string(user, "firstname") + " " + RecordStore.string(user, "surname"));
        comment.addProperty("comment", RecordStore.string(body, "Comment"));
        comment.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        message.getAsJsonArray("messagecomments").add(comment);
        return Router.result("commented");
    }

    /**
     * Removes the message's comment with that text, the user's own unless the user is an admin.
     */
    private JsonElement deleteComment(Router.Request request) {
        JsonObject body = request.body("message");
        JsonObject message = store.get("staffmessages", RecordStore.string(body, "Id"));
        String user = RecordStore.string(body, "UserId");
        boolean admin = RecordStore.string(store.get("users", user), "usertype").equals("admin");
        boolean removed = message != null && remove(message.getAsJsonArray("messagecomments"), admin ? null : user,
                RecordStore.string(body, "Comment"));
        return Router.result(removed ? "deleted" : "not_found");
    }

    private JsonElement pin(JsonObject body) {
        JsonObject message = store.get("staffmessages", RecordStore.string(body, "Id"));
        if (message == null) {
            return Router.result("not_found");
        }
        message.addProperty("pinned", true);
        return Router.result("message_pinned");
    }

    private JsonElement read(JsonObject body) {
        JsonObject message = store.get("staffmessages", RecordStore.string(body, "Id"));
        if (message == null) {
            return Router.result("not_found");
        }
        String user = RecordStore.string(body, "UserId");
        if (!isRead(message, user)) {
            message.getAsJsonArray("readconfirmation").add(staff(user, RecordStore.string(body, "StaffName")));
        }
        return Router.result("read_confirmed");
    }

    private JsonElement readAll(Router.Request request) {
        JsonObject body = request.body("message");
        for (JsonObject message : store.find("staffmessages", "centreid", RecordStore.string(body, "CentreId"))) {
            body.addProperty("Id", RecordStore.id(message));
            read(body);
        }
        return Router.result("all_read");
    }

    /**
     * Body {"diary": {...}}: the times, "yyyy-MM-dd HH:mm", kept as dates; the entry open.
     */
    private JsonElement addDiary(Router.Request request) {
        JsonObject diary = fields(request.body("diary"), "staffname", "staff");
        for (String time : new String[]{"startdatetime", "enddatetime"}) {
            try {
                diary.add(time, RecordStore.date(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                        .parse(RecordStore.string(diary, time)).getTime()));
            } catch (ParseException e) {
                return Router.result("invalid_date");
            }
        }
        diary.addProperty("taskcompleted", false);
        store.add("staffdiary", diary);
        return Router.result("dalvelix_added");
    }

    /**
     * Body {"staffMeeting": {StaffId, Staff, Title, MeetingDate, ...}}: kept with no attendance yet.
     */
    private JsonElement addMeeting(Router.Request request) {
        JsonObject meeting = fields(request.body("staffMeeting"), "staffidarray", "staffrequireids",
                "staffnamearray", "staffrequirenames");
        for (String list : new String[]{"attending", "apologies", "staffagendas"}) {
            meeting.add(list, new JsonArray());
        }
        store.add("staffmeetings", meeting);
        return Router.result("added");
    }

    /**
     * Body {"staffMeeting": {Id, StaffId, Staff, ...}} with one of: Attendance ("Attending" or
     * "Apologies"), which puts the staff member on that list only; StaffAgenda, added to the staff
     * agendas; or the meeting's own fields, written over it.
     */
    private JsonElement updateMeeting(Router.Request request) {
        JsonObject fields = fields(request.body("staffMeeting"), "staffidarray", "staffrequireids",
                "staffnamearray", "staffrequirenames");
        JsonObject meeting = store.get("staffmeetings", RecordStore.string(fields, "id"));
        if (meeting == null) {
            return Router.result("not_found");
        }
        String user = RecordStore.string(fields, "staffid");
        JsonObject staff = staff(user, RecordStore.string(fields, "staff"));
        if (fields.has("attendance")) {
            for (String list : new String[]{"attending", "apologies"}) {
                remove(meeting.getAsJsonArray(list), user, null);
            }
            meeting.getAsJsonArray(RecordStore.string(fields, "attendance").toLowerCase(Locale.ROOT)).add(staff);
        } else if (fields.has("staffagenda")) {
            staff.addProperty("agenda", RecordStore.string(fields, "staffagenda"));
            staff.add("dateadded", RecordStore.date(System.currentTimeMillis()));
            meeting.getAsJsonArray("staffagendas").add(staff);
        } else {
            for (String name : new String[]{"id", "staffid", "staff", "centreid", "dateadded"}) {
                fields.remove(name);
            }
            fields.entrySet().forEach(field -> meeting.add(field.getKey(), field.getValue()));
        }
        return Router.result("updated");
    }

    /**
     * Body {"reflection": {StaffId, StaffName, Title, ..., Draft: "yes" when a draft}}.
     */
    private JsonElement addReflection(Router.Request request) {
        JsonObject reflection = reflection(request.body("reflection"));
        reflection.addProperty("managersfeedback", "");
        store.add("staffreflections", reflection);
        return Router.result("reflection_added");
    }

    /**
     * The author's own reflection rewritten; its date and the manager's feedback stay.
     */
    private JsonElement updateReflection(Router.Request request) {
        JsonObject fields = reflection(request.body("reflection"));
        JsonObject reflection = store.get("staffreflections", RecordStore.string(fields, "id"));
        if (reflection == null || !RecordStore.string(reflection, "staffid").equals(RecordStore.string(fields, "staffid"))) {
            return Router.result("not_found");
        }
        fields.remove("id");
        fields.remove("dateadded");
        fields.entrySet().forEach(field -> reflection.add(field.getKey(), field.getValue()));
        return Router.result("reflection_updated");
    }

    private static JsonObject reflection(JsonObject body) {
        JsonObject reflection = fields(body, "staffname", "staff");
        reflection.addProperty("draft", RecordStore.string(reflection, "draft").equals("yes"));
        return reflection;
    }

    /**
     * The posted fields as Table keeps them, each pair of names renamed from the first to the
     * second, and the time added.
     */
    private static JsonObject fields(JsonObject body, String... renames) {
        JsonObject record = Table.fields(body);
        for (int i = 0; i < renames.length; i += 2) {
            JsonElement value = record.remove(renames[i]);
            if (value != null) {
                record.add(renames[i + 1], value);
            }
        }
        record.add("dateadded", RecordStore.date(System.currentTimeMillis()));
        return record;
    }

    /**
     * Removes the first entry by that staff member (any, when null) with that comment (any, when
     * null); false when there is none.
     */
    private static boolean remove(JsonArray entries, String user, String comment) {
        for (Iterator<JsonElement> it = entries.iterator(); it.hasNext(); ) {
            JsonObject entry = it.next().getAsJsonObject();
            if ((user == null || RecordStore.string(entry, "staffid").equals(user))
                    && (comment == null || RecordStore.string(entry, "comment").equals(comment))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static JsonObject staff(String id, String name) {
        JsonObject staff = new JsonObject();
        staff.addProperty("staffid", id);
        staff.addProperty("staff", name);
        return staff;
    }
}
