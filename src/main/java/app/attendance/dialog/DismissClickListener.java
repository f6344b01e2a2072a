/*
 * Click listener that closes the given alert dialog; PinDialog attaches it to the PIN dialog's
 * cancel button.
 */
package app.attendance.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
