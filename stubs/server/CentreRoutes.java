// Stand-in for the centre's REST backend (its centre routes): a centre's config and the wait list,
// over the "centres" and "waitlist" collections.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class CentreRoutes {

    private final RecordStore store;

    public CentreRoutes(RecordStore store) {
        this.store = store;
    }

    public void register(Router router) {
        router.add("GET", "centres/get/{centreId}", this::getCentre);
        router.add("POST", "waitlist/add", this::addWaitlist);
    }

    /**
     * A list holding the centre (ConfigEntity), or an empty list for an unknown id.
     */
    private JsonElement getCentre(Router.Request request) {
        List<JsonObject> centres = new ArrayList<>();
        JsonObject centre = store.get("centres", request.param("centreId"));
        if (centre != null) {
            centres.add(centre);
        }
        return RecordStore.array(centres);
    }

    /**
     * Body {"waitlist": WaitListEntity}: kept under a new id.
     */
    private JsonElement addWaitlist(Router.Request request) {
        JsonObject entry = request.body("waitlist").deepCopy();
        entry.add("datetime", RecordStore.date(System.currentTimeMillis()));
        store.add("waitlist", entry);
        return Router.result("added_to_waitlist");
    }
}
