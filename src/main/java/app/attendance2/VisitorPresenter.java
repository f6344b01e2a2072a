/*
 * Builds and sends the visitor sign-in and sign-out request and the child attendance update for
 * the attendance view. It reaches the view through the inherited view field, which can be null, so
 * every use is guarded. submitVisitor's reply hides the progress and shows the returned entity,
 * while its failures are handed to VisitorRequestCallback.
 */
package app.attendance2;

import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;
import app.session.SessionPrefs;

import au.com.dortelio.entity.BaseEntity;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import outline.JsonBuilder;

public final class VisitorPresenter
        extends BaseViewModel<AttendanceView> {

    /**
     * params is positional. A sign-in needs 8 entries: 0 name, 1 contact details, 2 organisation,
     * 3 reason, 4 signature in, 5 centre, 6 centre id, 7 WwcNumber, which may be empty. A sign-out
     * needs 2: 0 visitor id, 1 signature out. Too few entries throw
     * ArrayIndexOutOfBoundsException, and mediaUrl is only read on sign-in.
     */
    public final void submitVisitor(boolean isSignIn, String mediaUrl, String... params) {
        Intrinsics.checkNotNullParameter(params, "params");
        JsonObject data = new JsonObject();
        String key;
        if (isSignIn) {
            data.addProperty("Name", params[0]);
            data.addProperty("Reason", params[3]);
            data.addProperty("Centre", params[5]);
            data.addProperty("CentreId", params[6]);
            data.addProperty("SignatureIn", params[4]);
            data.addProperty("Organisation", params[2]);
            data.addProperty("ContactDetails", params[1]);
            // An empty value leaves WwcNumber out altogether, and a null entry throws here.
            boolean hasWwcNumber = params[7].length() > 0;
            if (hasWwcNumber) {
                data.addProperty("WwcNumber", params[7]);
            }
            // The picture URL is sent only when one is given.
            if (mediaUrl != null) {
                key = "VisitorPicture";
                data.addProperty(key, mediaUrl);
            }
        } else {
            data.addProperty("Id", params[0]);
            key = "SignatureOut";
            data.addProperty(key, params[1]);
        }
        // The same isSignIn flag picks both the fields and the action string, so they always
        // agree.
        String action = isSignIn
                ? "signin"
                : "signout";
        JsonObject json = JsonBuilder.wrapWithProperty(data, "Action", action, "visitor", data);
        // A new DataService is created for each request.
        new DataService().dataApi.logVisitor(json).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Progress is hidden before the entity is shown; the body can be null for an
                // unsuccessful response.
                AttendanceView progressView = VisitorPresenter.this.view;
                if (progressView != null) {
                    progressView.hideProgress();
                }

                AttendanceView resultView = VisitorPresenter.this.view;
                if (resultView != null) {
                    resultView.showEntity(response.body());
                }

            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // A network failure runs the base failure handling and then hides the progress.
                new VisitorRequestCallback().onFailure(call, t);

            }
        });
    }

    /**
     * Sends the parent's signature for an earlier attendance day of the child, wrapped under
     * "attendance". ActionCallback reports the outcome to the view.
     */
    public final void updateAttendance(String childId, String signatureUrl, String attendanceDate) {
        // Token, staff id and centre id are read from the stored session each time this is called.
        JsonObject attendance = new JsonObject();
        attendance.addProperty("Token", SessionPrefs.getUserToken());
        attendance.addProperty("StaffId", SessionPrefs.getUserId());
        attendance.addProperty("ChildId", childId);
        attendance.addProperty("Signature", signatureUrl);
        attendance.addProperty("CentreId", SessionPrefs.getCentreId());
        attendance.addProperty("AttendanceDate", attendanceDate);
        JsonObject body = new JsonObject();
        body.add("attendance", attendance);
        new DataService().dataApi.updateChildAttendance(body).enqueue(new ActionCallback(this));
    }

    /**
     * Does the same as the inline callback above, which hands its failures to this class so that
     * the base failure handling runs before updating the view.
     */
    public final class VisitorRequestCallback
            extends BaseCallback<BaseEntity> {
        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            AttendanceView progressView = VisitorPresenter.this.view;
            if (progressView != null) {
                progressView.hideProgress();
            }

            AttendanceView resultView = VisitorPresenter.this.view;
            if (resultView != null) {
                resultView.showEntity(response.body());
            }

        }

        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // On failure only the progress is hidden; no entity is shown.
            super.onFailure(call, t);
            AttendanceView progressView = VisitorPresenter.this.view;
            if (progressView != null) {
                progressView.hideProgress();
            }

        }
    }
}
