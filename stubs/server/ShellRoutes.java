// Stand-in for the centre's REST backend (the main shell's routes): a parent's children and loyalty
// points for the side menu, a staff member's location (the task list's status), the rooms with
// their children, staff and ratios for the staff side menu, child search, and the centre's media
// limit for the "+" popup. Over the "children", "users", "rooms", "loyaltypoints",
// "stafflocations" (a staff member's latest is their status), "roomratios", "medialimits" and
// "posts" collections. The daily diary, the notifications behind the unread badge and the unread
// message board count are NotificationRoutes' and StaffBoardRoutes'.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ShellRoutes {

    private final RecordStore store;

    public ShellRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("GET", "children/getbyparent/{centreId}/{uid}/{tkn}", this::childrenOfParent);
        router.add("GET", "loyaltypoints/user/{centreId}/{uid}/{tkn}", this::loyaltyPoints);
        router.add("GET", "staff/location/{centreId}/{uid}/{tkn}", this::staffLocation);
        router.add("GET", "staff/dataforleftmenu/{centreId}/{uid}/{tkn}", this::leftMenu);
        router.add("GET", "children/search/{centreId}/{uid}/{tkn}/{searchfor}", this::searchChildren);
        router.add("GET", "media/checklimit/{centreid}", this::checkMediaLimit);
    }

    /**
     * The children of the centre whose parent is the signed-in user, each with its full "name".
     */
    private JsonElement childrenOfParent(Router.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject child : store.find("children", "parentid", request.param("uid"))) {
            if (RecordStore.string(child, "centreid").equals(request.param("centreId"))) {
                found.add(named(child));
            }
        }
        return RecordStore.array(found);
    }

    /**
     * {"result": the user's points in the centre, summed}.
     */
    private JsonElement loyaltyPoints(Router.Request request) {
        int points = 0;
        for (JsonObject entry : store.find("loyaltypoints", "userid", request.param("uid"))) {
            if (RecordStore.string(entry, "centreid").equals(request.param("centreId"))) {
                points += entry.get("points").getAsInt();
            }
        }
        return Router.result(String.valueOf(points));
    }

    /**
     * A list holding the signed-in staff member with the status, date and room of their latest
     * location record (none when they have not signed in anywhere).
     */
    private JsonElement staffLocation(Router.Request request) {
        JsonObject user = store.get("users", request.param("uid")).deepCopy();
        user.remove("password");
        user.remove("pin");
        user.remove("token");
        user.remove("roomid");
        user.remove("roomname");
        List<JsonObject> locations = store.find("stafflocations", "userid", request.param("uid"));
        if (!locations.isEmpty()) {
            JsonObject latest = locations.get(locations.size() - 1);
            for (String key : new String[] {"status", "statusdate", "roomid", "roomname"}) {
                if (latest.has(key)) {
                    user.add(key, latest.get(key));
                }
            }
        }
        List<JsonObject> answer = new ArrayList<>();
        answer.add(user);
        return RecordStore.array(answer);
    }

    /**
     * The centre's rooms (RoomEntity) with their children, the staff signed in to each, the staff
     * each room needs for its ratio (children per educator, rounded up), and the centre's totals.
     */
    private JsonElement leftMenu(Router.Request request) {
        List<JsonObject> rooms = new ArrayList<>();
        int totalChildren = 0;
        int totalStaff = 0;
        int totalRequired = 0;
        for (JsonObject room : store.find("rooms", "centreid", request.param("centreId"))) {
            String roomId = RecordStore.id(room);
            List<JsonObject> children = new ArrayList<>();
            for (JsonObject child : store.find("children", "roomid", roomId)) {
                children.add(named(child));
            }
            List<JsonObject> staff = new ArrayList<>();
            for (JsonObject user : store.list("users")) {
                List<JsonObject> locations = store.find("stafflocations", "userid", RecordStore.id(user));
                JsonObject latest = locations.isEmpty() ? null : locations.get(locations.size() - 1);
                if (latest != null && RecordStore.string(latest, "status").equals("signin")
                        && RecordStore.string(latest, "roomid").equals(roomId)) {
                    JsonObject member = named(user);
                    member.addProperty("staffid", RecordStore.id(user));
                    staff.add(member);
                }
            }
            List<JsonObject> ratios = store.find("roomratios", "roomid", roomId);
            int perStaff = ratios.isEmpty() ? 0 : ratios.get(0).get("childrenperstaff").getAsInt();
            int required = perStaff == 0 ? 0 : (children.size() + perStaff - 1) / perStaff;
            JsonObject answer = new JsonObject();
            answer.addProperty("roomid", roomId);
            answer.addProperty("roomname", RecordStore.string(room, "roomname"));
            answer.add("child", RecordStore.array(children));
            answer.add("staffs", RecordStore.array(staff));
            answer.addProperty("childreninroom", children.size());
            answer.addProperty("staffreqd", String.valueOf(required));
            answer.addProperty("ratio", staff.size() >= required);
            rooms.add(answer);
            totalChildren += children.size();
            totalStaff += staff.size();
            totalRequired += required;
        }
        for (JsonObject room : rooms) {
            room.addProperty("totalchildrenincentre", totalChildren);
            room.addProperty("totalstaffinrooms", totalStaff);
            room.addProperty("centrestaffrequirements", totalRequired);
        }
        return RecordStore.array(rooms);
    }

    /**
     * The centre's children whose full name holds the words searched for, in any case.
     */
    private JsonElement searchChildren(Router.Request request) {
        String wanted = request.param("searchfor").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject child : store.find("children", "centreid", request.param("centreId"))) {
            JsonObject named = named(child);
            if (RecordStore.string(named, "name").toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(named);
            }
        }
        return RecordStore.array(found);
    }

    /**
     * "over_limit" when the centre's package has a media limit and the centre's posts reach it,
     * else "ok".
     */
    private JsonElement checkMediaLimit(Router.Request request) {
        JsonObject centre = store.get("centres", request.param("centreid"));
        if (centre == null) {
            return Router.result("not_found");
        }
        List<JsonObject> limits = store.find("medialimits", "apppackage", RecordStore.string(centre, "apppackage"));
        int posts = store.find("posts", "centreid", request.param("centreid")).size();
        boolean over = !limits.isEmpty() && posts >= limits.get(0).get("limit").getAsInt();
        return Router.result(over ? "over_limit" : "ok");
    }

    /**
     * A child or staff member as UserEntity reads them: with the full "name" and the "picture"
     * address ("" when none), without their credentials.
     */
    private static JsonObject named(JsonObject person) {
        JsonObject answer = person.deepCopy();
        answer.remove("password");
        answer.remove("pin");
        answer.remove("token");
        answer.addProperty("name", RecordStore.string(person, "firstname") + " " + RecordStore.string(person, "surname"));
        answer.addProperty("picture", RecordStore.string(person, "picture"));
        return answer;
    }
}
