/*
 * Keeps the poll's free-text "other" answer and its radio group exclusive of each other. Checking
 * the other button moves focus to the text field and clears any group choice, and unchecking it
 * drops the field's focus. PollOtherFocusListener handles the reverse direction by checking the
 * button on focus.
 */
package app.notifications.decoration.listener;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.postview.PostView;

import app.core.ViewIds;

import kotlin.jvm.internal.Intrinsics;

/** Handles other option scenario in poll. */
public final class PollOtherCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PostView postView;

    public PollOtherCheckListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EditText otherText = (CustomEditText) postView.findCachedView(ViewIds.view_post_poll_edt_other);
        Intrinsics.checkNotNullExpressionValue(otherText, "view_post_poll_edt_other");
        // Any earlier validation error on the field is cleared on every toggle, checked or not.
        otherText.setError(null);

        // The group listener is detached before clearCheck and restored afterwards, so clearing
        // the selection does not reach onPollCheckedListener.
        if (isChecked) {
            ((CustomEditText)postView.findCachedView(ViewIds.view_post_poll_edt_other)).requestFocus();
            ((RadioGroup)postView.findCachedView(ViewIds.view_post_rg_poll))
                    .setOnCheckedChangeListener(null);
            ((RadioGroup)postView.findCachedView(ViewIds.view_post_rg_poll)).clearCheck();
            ((RadioGroup)postView.findCachedView(ViewIds.view_post_rg_poll))
                    .setOnCheckedChangeListener(postView.onPollCheckedListener);

        } else {
            ((CustomEditText)postView.findCachedView(ViewIds.view_post_poll_edt_other)).clearFocus();
        }
    }
}
