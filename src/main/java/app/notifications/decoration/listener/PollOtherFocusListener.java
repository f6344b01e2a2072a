/*
 * Checks the poll's "other" radio button whenever the view this listener is set on gains focus, so
 * focusing the answer field selects that option. Losing focus leaves the button as it is.
 */
package app.notifications.decoration.listener;

import android.view.View;

import au.com.dortelio.ui.view.CustomRadioButton;
import au.com.dortelio.ui.view.postview.PostView;

import app.core.ViewIds;

/** To handle 'other' option in poll scenarios. */
public final class PollOtherFocusListener implements View.OnFocusChangeListener {

    public final PostView postView;

    public PollOtherFocusListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((CustomRadioButton)postView.findCachedView(ViewIds.view_post_poll_rb_other)).setChecked(true, true);
        }
    }
}
