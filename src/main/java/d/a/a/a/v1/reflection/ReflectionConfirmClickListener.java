/*
 * Confirm handler for a dialog. It hands the selected list to the activity, refreshes the checked
 * members, then closes the dialog.
 */
package d.a.a.a.v1.reflection;

import android.app.AlertDialog;
import android.view.View;

import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;

import java.util.ArrayList;

public final class ReflectionConfirmClickListener implements View.OnClickListener {
    public final ReflectionActivity activity;

    public final AlertDialog dialog;

    public final ArrayList selectedMembers;

    public ReflectionConfirmClickListener(ReflectionActivity reflectionActivity, ArrayList arrayList, AlertDialog alertDialog) {
        this.activity = reflectionActivity;
        this.selectedMembers = arrayList;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // updateCheckedMembers runs after setMembers and the dialog closes last, so the activity
        // is updated before the dialog goes away.
        this.activity.setMembers(this.selectedMembers);
        this.activity.updateCheckedMembers();
        this.dialog.dismiss();
    }
}
