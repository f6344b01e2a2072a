/*
 * Click listener that dismisses the dialog it holds; PinDialog uses it for the responsible-person
 * signature dialog's cancel button.
 */
package app.attendance.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    public final AlertDialog signDialog;

    public DismissOnClickListener(AlertDialog alertDialog) {
        this.signDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        signDialog.dismiss();
    }
}
