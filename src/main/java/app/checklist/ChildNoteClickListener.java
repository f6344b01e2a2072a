/*
 * Handles OK in the cannot-complete dialog. If the note field passes UiHelper's non-empty check,
 * the dialog closes and the fragment submits a sign-off that carries the note text; otherwise the
 * dialog stays open.
 */
package app.checklist;

import android.app.AlertDialog;
import android.view.View;

import app.core.ViewIds;
import app.session.UiHelper;

import au.com.dortelio.ui.view.CustomEditText;

import kotlin.jvm.internal.Intrinsics;

public final class ChildNoteClickListener implements View.OnClickListener {
    public final ChecklistFragment2 fragment;
    public final View view;
    public final AlertDialog dialog;
    
    @Override
    public final void onClick(View view) {
        final UiHelper instance = UiHelper.INSTANCE;
        // The clicked button is replaced by the dialog's root view, because the note field is
        // looked up from there.
        view = this.view;
        Intrinsics.checkNotNullExpressionValue((Object)view, "view");
        final CustomEditText customEditText = (CustomEditText) view.findViewById(ViewIds.dialog_child_note_edt);
        Intrinsics.checkNotNullExpressionValue((Object)customEditText, "view.dialog_child_note_edt");
        if (instance.validateNotEmpty(customEditText)) {
            this.dialog.dismiss();
            final ChecklistFragment2 fragment = this.fragment;
            view = this.view;
            Intrinsics.checkNotNullExpressionValue((Object)view, "view");
            // The note text is read again after the dialog is dismissed, from the same inflated
            // view.
            fragment.submitChecklist(true, String.valueOf(((CustomEditText) view.findViewById(ViewIds.dialog_child_note_edt)).getText()));
        }
    }
    
    public ChildNoteClickListener(final ChecklistFragment2 fragment, final View view, final AlertDialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
    }
}
