/*
 * Click listener that dismisses the Dialog given to its constructor each time the view it is set
 * on is clicked.
 */
package app.session;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public DismissClickListener(Dialog dialog) {
        this.$dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.$dialog.dismiss();
    }
}
