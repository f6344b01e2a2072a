/*
 * Dismiss listener that sets the owning InjuryDetailFragment's isSubmitting flag to true each time
 * the dialog it is attached to closes, whatever closed it.
 */
package app.injury.detail;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final InjuryDetailFragment owner;

    public DialogDismissListener(InjuryDetailFragment injuryDetailFragment) {
        this.owner = injuryDetailFragment;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        this.owner.isSubmitting = true;
    }
}
