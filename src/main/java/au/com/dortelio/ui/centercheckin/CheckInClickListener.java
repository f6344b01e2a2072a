/*
 * Handles clicks for the check-in screen's submit button, agreement checkbox and sign-in button,
 * with one listener instance per control. Case 0 sends a centre check-in or check-out status to
 * the server. Case 1 recomputes whether signing in is allowed, and case 2 uploads the drawn
 * signature. Each case reads views through the owner's findCachedView, and case 0 relies on the
 * selected state that QuaneRiaActivity.setCheckedIn stores on the submit button.
 */
package au.com.dortelio.ui.centercheckin;

import android.graphics.Bitmap;
import android.view.View;

import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import app.core.ViewIds;
import app.base.BaseView;
import app.network.DataService;
import app.session.SessionPrefsKt;
import app.session.UserRequests;
import app.quaneria.action.QuaneRiaPresenter;
import app.quaneria.action.CheckInUploadListener;
import app.quaneria.action.CheckOutCallback;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves three controls, chosen by clickId. Every case casts owner to
 * QuaneRiaActivity, so any other owner type throws ClassCastException.
 */
public final class CheckInClickListener implements View.OnClickListener {
    public CheckInClickListener(int clickId, Object owner) {
        this.clickId = clickId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int clickId = this.clickId;

        switch (clickId) {
            case 0:
                QuaneRiaActivity activity = (QuaneRiaActivity) this.owner;
                QuaneRiaPresenter presenter = activity.getViewModel();
                CustomClickTextView submitButton = (CustomClickTextView) activity.findCachedView(ViewIds.centre_check_in_btn_submit);
                Intrinsics.checkNotNullExpressionValue(submitButton, "centre_check_in_btn_submit");
                // setCheckedIn marks the submit button selected while the user is checked in, so a
                // selected button means this click checks out.
                boolean selected = submitButton.isSelected();
                BaseView presenterView = presenter.view;
                if (presenterView != null) {
                    presenterView.showProgress();
                }
                // Example: selected true gives "centre checkout". Locale.US makes the lowercasing
                // independent of the device locale.
                String status = selected ? "centre checkout" : "centre checkin";
                JsonObject statusObject = new JsonObject();
                // These fields are nested under "status" in the body. RoomId is sent empty and
                // RoomName carries the centre name.
                statusObject.addProperty("RoomId", "");
                statusObject.addProperty("StaffId", SessionPrefsKt.getUserId());
                statusObject.addProperty("Token", SessionPrefsKt.getUserToken());
                statusObject.addProperty("CentreId", SessionPrefsKt.getCentreId());
                statusObject.addProperty("Status", status.toLowerCase(Locale.US));
                statusObject.addProperty("RoomName", SessionPrefsKt.getCentreName());
                statusObject.addProperty("StaffName", SessionPrefsKt.getFullName());
                JsonObject body = new JsonObject();
                body.add("status", statusObject);
                // CheckOutCallback gets the presenter and the selected flag read before the
                // request was sent.
                new DataService().dataApi.updateStaffStatus(body).enqueue(new CheckOutCallback(presenter, selected));
                return;
            case 1:
                activity = (QuaneRiaActivity) this.owner;
                CustomClickTextView signInButton = (CustomClickTextView) activity.findCachedView(ViewIds.centre_check_in_btn_rp_sign_in);
                Intrinsics.checkNotNullExpressionValue(signInButton, "centre_check_in_btn_rp_sign_in");
                CustomCheckbox agreementBox = (CustomCheckbox) activity.findCachedView(ViewIds.centre_check_in_cb_agreement);
                Intrinsics.checkNotNullExpressionValue(agreementBox, "centre_check_in_cb_agreement");
                // This is the same rule as onSigned in the activity; change both together.
                boolean enabled = agreementBox.isChecked() && !((SignatureView) activity.findCachedView(ViewIds.centre_check_in_sv)).isEmpty();
                signInButton.setEnabled(enabled);
                return;
            case 2:
                activity = (QuaneRiaActivity) this.owner;
                // Progress is shown on the activity before the signature bitmap is read and
                // uploaded; CheckInUploadListener is given the activity.
                activity.showProgress();
                Bitmap signatureBitmap = ((SignatureView) activity.findCachedView(ViewIds.centre_check_in_sv)).getSignaturePad().getSignatureBitmap();
                Intrinsics.checkNotNullExpressionValue(signatureBitmap, "bitmap");
                UserRequests.uploadSignatureImage(activity, signatureBitmap, new CheckInUploadListener(activity));
                return;
            default:
                // Any clickId other than 0, 1 or 2 throws NullPointerException when the control is
                // clicked.
                throw null;
        }
    }


    /**
     * Selects the switch case; QuaneRiaActivity passes 0 for submit, 1 for the checkbox and 2 for
     * sign-in.
     */
    public final int clickId;
    /**
     * The activity passes itself here when it builds each listener in initViews.
     */
    public final Object owner;

}
