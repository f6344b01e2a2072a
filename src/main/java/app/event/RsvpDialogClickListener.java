/*
 * Handles the confirm click of the RSVP dialog. It closes the dialog, then sends an RSVP through
 * the activity's EventPresenter. The RSVP uses the attending value fixed at construction, the
 * activity's current event id and a headcount read from the dialog's people spinner.
 */
package app.event;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.ui.eventdetail.EventDetailActivity;

import app.core.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class RsvpDialogClickListener implements View.OnClickListener {


    @Override
    public final void onClick(View view) {
        rsvpDialog.dismiss();

        EventPresenter eventPresenter = eventActivity.getViewModel();
        String str = attendingValue;
        BaseEntity baseEntity = eventActivity.event;
        // The activity's event must already be set; a null event throws here, after the dialog has
        // been dismissed.
        Intrinsics.checkNotNull(baseEntity);
        String id = baseEntity.getId();
        View view1 = dialogView;
        Intrinsics.checkNotNullExpressionValue(view1, "view");
        // With nothing selected, the spinner position is -1, so the count becomes 0 and sendRsvp
        // leaves NumbersAttending out.
        Spinner spinner = (Spinner)view1.findViewById(ViewIds.dialog_rsvp_spn_people);
        Intrinsics.checkNotNullExpressionValue(spinner, "view.dialog_rsvp_spn_people");
        // Spinner positions start at 0 for one person
        eventPresenter.sendRsvp(str, id, spinner.getSelectedItemPosition() + 1);
    }

    public RsvpDialogClickListener(EventDetailActivity eventDetailActivity, AlertDialog alertDialog, String str, View view) {

        this.eventActivity = eventDetailActivity;
        this.rsvpDialog = alertDialog;
        this.attendingValue = str;
        this.dialogView = view;
    }

    public final EventDetailActivity eventActivity;
    public final AlertDialog rsvpDialog;
    public final String attendingValue;
    public final View dialogView;
}
