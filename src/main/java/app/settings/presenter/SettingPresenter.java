/*
 * Presenter for a single setting that sends the acknowledge request. It shows progress, builds a
 * JSON body from the session's user and centre details, and enqueues the request on the staff or
 * the centre endpoint. AcknowledgeCallback then hides progress and reports the outcome.
 */
package app.settings.presenter;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import au.com.dortelio.entity.BaseEntity;

import com.google.gson.JsonObject;

import retrofit2.Call;

public final class SettingPresenter extends BaseViewModel<SettingView> {

    /**
     * One callback instance serves every acknowledge call.
     */
    public final AcknowledgeCallback acknowledgeCallback = new AcknowledgeCallback(this);

    /**
     * Records that the user has read the document: staff documents under "staff", centre
     * documents under "user" with the user type. The server answers "acknowledged".
     */
    public final void callAcknowledge(String documentId, boolean isStaff) {
        SettingView settingView = this.view;
        if (settingView != null) {
            settingView.showProgress();
        }
        JsonObject user = new JsonObject();
        JsonObject body = new JsonObject();
        // Both endpoints receive these same six fields, and the session values are read at the
        // moment of the call.
        user.addProperty("Id", SessionPrefs.getUserId());
        user.addProperty("Token", SessionPrefs.getUserToken());
        user.addProperty("DocumentId", documentId);
        user.addProperty("CentreId", SessionPrefs.getCentreId());
        user.addProperty("Surname", SessionPrefs.getSurname());
        user.addProperty("Firstname", SessionPrefs.getFirstName());
        Call<BaseEntity> call;
        if (isStaff) {
            body.add("staff", user);
            call = new DataService().dataApi.acknowledgeStaffDocument(body);
        } else {
            user.addProperty("UserType", SessionPrefs.getUserType());
            body.add("user", user);
            call = new DataService().dataApi.acknowledgeCentreDocument(body);
        }
        // enqueue runs the request asynchronously, so progress stays visible until
        // AcknowledgeCallback hides it.
        call.enqueue(acknowledgeCallback);
    }
}
