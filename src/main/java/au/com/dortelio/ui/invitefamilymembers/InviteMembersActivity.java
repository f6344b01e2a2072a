/*
 * Shows a form for inviting a family member and sends the invitation to the data API. The two
 * spinners are filled from string arrays in initViews, and openReports reads the text fields and
 * spinner selections into a JSON object under "family" along with the session token and ids. The
 * request runs on the io scheduler, and its result comes back on the main thread to consumers
 * built around the presenter. showInviteResult closes the screen on success or shows an error.
 * Every view lookup goes through findCachedView, which keeps each found View in a map keyed by id.
 */
package au.com.dortelio.ui.invitefamilymembers;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.gson.JsonObject;

import app.core.ViewIds;
import app.base.BaseView;
import app.invite.InviteErrorConsumer;
import app.invite.InvitePresenter;
import app.invite.InviteSuccessConsumer;
import app.invite.InviteView;
import app.network.DataService;
import app.session.SessionPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class InviteMembersActivity extends BaseViewModelActivity<InviteView, InvitePresenter>
        implements InviteView {

    /**
     * Created on first use by findCachedView; the map is a raw type, so each value is cast to View
     * on the way out.
     */
    public HashMap viewCache50;

    @Override
    public Class<InvitePresenter> getViewModelClass() {
        return InvitePresenter.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_family_members;
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        attachView(this);

        // Whatever string this spinner shows as selected is sent verbatim as "Relationship" by
        // openReports.
        Spinner relationshipSpinner = (Spinner) findCachedView(ViewIds.invite_members_spn_relationship);
        relationshipSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.item_spn_reflection,
                getResources().getStringArray(R.array.inviteMemberRelative)));
        Drawable relationshipBackground = relationshipSpinner.getBackground();
        // SRC_ATOP keeps the background's own shape and alpha but paints it in the primary colour.
        relationshipBackground.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        Spinner accessSpinner = (Spinner) findCachedView(ViewIds.invite_members_spn_access);
        accessSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.item_spn_reflection,
                getResources().getStringArray(R.array.inviteMemberAccess)));
        Drawable accessBackground = accessSpinner.getBackground();
        accessBackground.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.invite_family_members);
    }

    // Sends the invitation built from the form fields
    @Override
    public void openReports() {
        // String.valueOf turns the Editable into plain text, so an empty field is sent as an empty
        // string; this method sends the values with no checks.
        String firstName = String.valueOf(((CustomEditText) findCachedView(ViewIds.invite_members_edt_first_name)).getText());
        String surname = String.valueOf(((CustomEditText) findCachedView(ViewIds.invite_members_edt_surname)).getText());
        String email = String.valueOf(((CustomEditText) findCachedView(ViewIds.invite_members_edt_email)).getText());
        // getSelectedItem returns null when nothing is selected, and String.valueOf would then
        // send the text "null".
        String relationship = String.valueOf(((Spinner) findCachedView(ViewIds.invite_members_spn_relationship)).getSelectedItem());
        String access = String.valueOf(((Spinner) findCachedView(ViewIds.invite_members_spn_access)).getSelectedItem());

        InvitePresenter presenter = getViewModel();
        BaseView baseView = presenter.view;
        // The presenter's view can be null, so the progress indicator is shown only when a view is
        // attached.
        if (baseView != null) {
            baseView.showProgress();
        }
        // The property names are sent exactly as written, and the whole object is then nested
        // under "family" in the body.
        JsonObject member = new JsonObject();
        member.addProperty("Token", SessionPrefs.getUserToken());
        member.addProperty("Id", SessionPrefs.getUserId());
        member.addProperty("CentreId", SessionPrefs.getCentreId());
        member.addProperty("Firstname", firstName);
        member.addProperty("Surname", surname);
        member.addProperty("Email", email);
        member.addProperty("Relationship", relationship);
        member.addProperty("Access", access);
        JsonObject body = new JsonObject();
        body.add("family", member);
        // The call runs on the io scheduler, and the consumers run on the main thread so they can
        // update the UI.
        new DataService().rxDataApi.inviteFamily(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteSuccessConsumer<>(presenter), new InviteErrorConsumer<>(presenter));
    }

    @Override
    public void showInviteResult(boolean isSuccess) {
        // A success closes the screen and confirms with a message. A failure keeps the form open
        // and shows the booking_error string.
        if (isSuccess) {
            finish();
            showMessageRes(R.string.family_member_invited);
        } else {
            showMessageRes(R.string.booking_error);

        }

    }

    @Override
    public View findCachedView(int i) {
        // The first lookup for an id calls findViewById and stores the result, and later calls
        // return the stored View. A null result is stored too, but it reads back as null, so that
        // id is looked up again next time.
        if (viewCache50 == null) viewCache50 = new HashMap();
        View view = (View)viewCache50.get(i);
        if (view != null) return view;
        view = this.findViewById(i);
        viewCache50.put(i, view);
        return view;

    }
}
