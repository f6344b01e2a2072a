/*
 * Runs the centre check-in screen. On start it queues a request for the staff member's centre
 * status. The screen is updated through the QuaneRiaView methods setCheckedIn and setOnDuty. The
 * submit button's selected state records whether the user is checked in, and CheckInClickListener
 * reads it to choose between check-in and check-out. Staff with a qualifying rank also get a
 * signature pad. The pad callbacks here and the checkbox listener keep the sign-in button enabled
 * only while the agreement is checked and a signature is drawn.
 */
package au.com.dortelio.ui.centercheckin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.SignatureView;

import com.github.gcacace.signaturepad.views.SignaturePad;

import app.core.ViewIds;
import app.base.BaseView;
import app.network.DataService;
import app.session.LogoutClickListener;
import app.session.Prefs;
import app.session.SessionPrefsKt;
import app.session.UiHelper;
import app.quaneria.action.QuaneRiaPresenter;
import app.quaneria.action.QuaneRiaView;
import app.quaneria.action.CheckInCallback;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class QuaneRiaActivity extends BaseViewModelActivity<QuaneRiaView, QuaneRiaPresenter>
        implements QuaneRiaView, SignaturePad.OnSignedListener {
    public HashMap viewCache20;

    @Override
    public View findCachedView(int viewIds) {
        // The cache is created lazily. An id that findViewById cannot resolve is stored as null
        // and searched again on every call.
        if (this.viewCache20 == null) {
            this.viewCache20 = new HashMap();
        }
        View view = (View) this.viewCache20.get(viewIds);
        if (view == null) {
            view = this.findViewById(viewIds);
            this.viewCache20.put(viewIds, view);
        }
        return view;
    }

    @Override
    public void setCheckedIn(boolean isCheckedIn, boolean showFeedback) {
        CustomClickTextView centre_check_in_btn_submit = (CustomClickTextView) this.findCachedView(ViewIds.centre_check_in_btn_submit);
        Intrinsics.checkNotNullExpressionValue(centre_check_in_btn_submit, "centre_check_in_btn_submit");
        // The button is made visible whenever a status is set. Its selected flag then mirrors
        // isCheckedIn, which CheckInClickListener case 0 reads.
        centre_check_in_btn_submit.setVisibility(View.VISIBLE);
        CustomClickTextView centre_check_in_btn_submit2 = (CustomClickTextView) this.findCachedView(ViewIds.centre_check_in_btn_submit);
        Intrinsics.checkNotNullExpressionValue(centre_check_in_btn_submit2, "centre_check_in_btn_submit");
        centre_check_in_btn_submit2.setSelected(isCheckedIn);
        int string;
        // Example: isCheckedIn true labels the button as check-out and picks msg_checked_in_centre
        // for the feedback message; false does the reverse.
        if (isCheckedIn) {
            string = R.string.msg_checked_in_centre;
            ((CustomClickTextView) this.findCachedView(ViewIds.centre_check_in_btn_submit)).setText(R.string.check_out_centre);
        } else {
            ((CustomClickTextView) this.findCachedView(ViewIds.centre_check_in_btn_submit)).setText(R.string.check_in_centre);
            string = R.string.msg_checked_out_centre;
        }
        // With showFeedback false only the button changes: progress is left as it is and no
        // message or dialog appears.
        if (showFeedback) {
            this.hideProgress();
            this.showMessageRes(string);
            boolean isPinModeEnabled = false;
            SharedPreferences preferences = Prefs.preferences;
            // If the preferences are not loaded, pin mode counts as off.
            if (preferences != null) {
                isPinModeEnabled = preferences.getBoolean("pref_is_pin_mode_enabled", false);
            }
            // Only a check-out while pin mode is on opens the logout dialog; LogoutClickListener
            // is given this activity.
            if (isPinModeEnabled && !isCheckedIn) {
                UiHelper.INSTANCE.showDialog(this, this.getString(R.string.log_out), this.getString(R.string.are_you_sure_log_out), this.getString(R.string.ok), this.getString(R.string.cancel), new LogoutClickListener(this),
                        null, true);
            }
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        // Starts as true and is cleared by the rank check below.
        boolean isStaff = true;

        attachView(this);
        int rank = 0;
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            // A missing key yields 0, which the check below treats as not staff.
            rank = preferences.getInt("pref_staff_rp_rank", 0);
        }
        // Example: rank 3 keeps the signature section; 0, a negative rank or 99 hide it.
        if (rank <= 0 || rank == 99) {
            isStaff = false;
        }

        if (isStaff) {
            // This activity is registered as the pad's listener, so onSigned and onClear can
            // update the sign-in button.
            SignatureView centre_check_in_sv = (SignatureView) this.findCachedView(ViewIds.centre_check_in_sv);
            centre_check_in_sv.setHint(R.string.signature);
            ((SignatureView) this.findCachedView(ViewIds.centre_check_in_sv)).setSignedListener(this);
        } else {
            // Non-staff lose the signing row and the "or" label. No pad listener is registered for
            // them, so onSigned and onClear are not wired up.
            LinearLayout centre_check_in_ll_sign = (LinearLayout) this.findCachedView(ViewIds.centre_check_in_ll_sign);
            Intrinsics.checkNotNullExpressionValue(centre_check_in_ll_sign, "centre_check_in_ll_sign");
            centre_check_in_ll_sign.setVisibility(View.GONE);
            CustomTextView centre_check_in_or = (CustomTextView) this.findCachedView(ViewIds.centre_check_in_or);
            Intrinsics.checkNotNullExpressionValue(centre_check_in_or, "centre_check_in_or");
            centre_check_in_or.setVisibility(View.GONE);
        }

        ((CustomClickTextView) this.findCachedView(ViewIds.centre_check_in_btn_submit)).setOnClickListener(
                new CheckInClickListener(DEFAULT_INDEX, this));
        ((CustomCheckbox) this.findCachedView(ViewIds.centre_check_in_cb_agreement)).setOnClickListener(
                new CheckInClickListener(1, this));
        ((CustomClickTextView) this.findCachedView(ViewIds.centre_check_in_btn_rp_sign_in)).setOnClickListener(
                new CheckInClickListener(2, this));

        // The three listeners above use click ids 0, 1 and 2, matching CheckInClickListener's
        // cases. Next, progress is shown when the presenter has a view, and then the status
        // request is queued.
        QuaneRiaPresenter whichCc = this.getViewModel();
        BaseView view = whichCc.view;
        if (view != null) {
            view.showProgress();
        }
        DataService service = new DataService();
        String userId = SessionPrefsKt.getUserId();
        String token = SessionPrefsKt.getUserToken();
        String centreId = SessionPrefsKt.getCentreId();

        // The arguments go user, token, centre, and CheckInCallback gets the presenter.
        service.dataApi.getStaffCentreStatus(userId, token,
                centreId).enqueue(new CheckInCallback(whichCc));

    }

    @Override
    public Class<QuaneRiaPresenter> getViewModelClass() {
        return QuaneRiaPresenter.class;
    }

    @Override
    public void onSigned() {
        CustomClickTextView centre_check_in_btn_rp_sign_in = (CustomClickTextView) this.findCachedView(ViewIds.centre_check_in_btn_rp_sign_in);
        Intrinsics.checkNotNullExpressionValue(centre_check_in_btn_rp_sign_in, "centre_check_in_btn_rp_sign_in");
        CustomCheckbox centre_check_in_cb_agreement = (CustomCheckbox) this.findCachedView(ViewIds.centre_check_in_cb_agreement);
        Intrinsics.checkNotNullExpressionValue(centre_check_in_cb_agreement, "centre_check_in_cb_agreement");
        // The rp sign-in button is enabled only while the agreement box is checked and the
        // signature pad is not empty. CheckInClickListener case 1 applies the same rule when
        // the checkbox is clicked, so keep the two in step.
        centre_check_in_btn_rp_sign_in.setEnabled(centre_check_in_cb_agreement.isChecked() && !((SignatureView) this.findCachedView(ViewIds.centre_check_in_sv)).isEmpty());
    }

    @Override
    public void onClear() {
        CustomClickTextView centre_check_in_btn_rp_sign_in = (CustomClickTextView) this.findCachedView(ViewIds.centre_check_in_btn_rp_sign_in);
        Intrinsics.checkNotNullExpressionValue(centre_check_in_btn_rp_sign_in, "centre_check_in_btn_rp_sign_in");
        // A cleared pad is empty, so the button is disabled without checking the agreement box.
        centre_check_in_btn_rp_sign_in.setEnabled(false);

    }

    @Override
    public void onStartSigning() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_center_check_in;
    }

    @Override
    public void setOnDuty(boolean isOnDuty) {
        // True shows now_on_duty and closes the screen with finish. False shows booking_error and
        // leaves the screen open.
        if (isOnDuty) {
            this.showMessageRes(R.string.now_on_duty);
            this.finish();
        } else {
            this.showMessageRes(R.string.booking_error);
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        ImageButton toolbar_btn_right = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        Intrinsics.checkNotNullExpressionValue(toolbar_btn_right, "toolbar_btn_right");
        // INVISIBLE hides the right button but keeps its layout space.
        toolbar_btn_right.setVisibility(View.INVISIBLE);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.centre_check_in);
    }

    /**
     * Click id for the submit button; it matches case 0 in CheckInClickListener.
     */
    public static final int DEFAULT_INDEX = 0;

}
