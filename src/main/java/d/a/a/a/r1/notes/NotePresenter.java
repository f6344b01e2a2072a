/*
 * Sends a staff member's private note about a child to the server. It combines the caller's values
 * with the token and the staff and centre details read from SessionPrefs.
 */
package d.a.a.a.r1.notes;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import com.google.gson.JsonObject;

public final class NotePresenter extends BaseViewModel<NoteView> {

    /**
     * Saves a private note about the child, with the uploaded media URL (empty for none); the
     * outcome reaches the view through NoteSaveCallback.
     */
    public final void saveNote(String childId, String childName, String notes, String mediaUrl) {
        JsonObject object = new JsonObject();
        object.addProperty("Token", SessionPrefs.getUserToken());
        object.addProperty("Notes", notes);
        object.addProperty("StaffId", SessionPrefs.getUserId());
        object.addProperty("MediaUrl", mediaUrl);
        object.addProperty("Child", childName);
        object.addProperty("ChildId", childId);
        object.addProperty("Staff", SessionPrefs.getFullName());
        object.addProperty("Centre", SessionPrefs.getCentreName());
        object.addProperty("CentreId", SessionPrefs.getCentreId());
        // The note's fields go under a top-level notes key in the request body.
        JsonObject body = new JsonObject();
        body.add("notes", object);
        // enqueue runs the request asynchronously, so saveNote returns before any result, and
        // NoteSaveCallback reports it later. A new DataService is built on each call.
        new DataService().dataApi.addPrivateNote(body).enqueue(new NoteSaveCallback(this));
    }
}
