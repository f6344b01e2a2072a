/*
 * Stateless dialog button handler that only dismisses its dialog, so the single INSTANCE can be
 * shared by any dialog.
 */
package app.attendance;

import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(@NotNull DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
