/*
 * Click handler that closes the dialog it was built with; RoomClickListener attaches it to the OK
 * button of the leave dialog.
 */
package app.roster;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismiss();
    }
}
