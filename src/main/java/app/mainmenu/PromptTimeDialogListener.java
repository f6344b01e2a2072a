/*
 * A stateless dialog listener, shared as a single instance, that stores the current time in
 * milliseconds under "pref_update_prompt_time" whenever a button is clicked.
 */
package app.mainmenu;

import android.content.DialogInterface;

import app.session.Prefs;

import java.util.Date;

public final class PromptTimeDialogListener implements DialogInterface.OnClickListener {

    public static final PromptTimeDialogListener INSTANCE = new PromptTimeDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.INSTANCE.putLong("pref_update_prompt_time", new Date().getTime());
    }
}
