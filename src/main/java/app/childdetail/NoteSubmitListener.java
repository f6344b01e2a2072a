/*
 * Submits the note typed into the add-note dialog. When the input passes the non-empty check, it
 * shows progress and builds a notes payload from the child, the note text and session details. It
 * then enqueues the payload with the presenter's noteCallback and closes the dialog without
 * waiting for the reply. An empty input leaves the dialog open.
 */
package app.childdetail;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import au.com.dortelio.ui.childdetail.ChildDetailFragment;

import com.google.gson.JsonObject;

import app.base.BaseView;
import app.session.SessionPrefs;
import app.session.UiHelper;

import outline.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class NoteSubmitListener implements View.OnClickListener {
    public final ChildDetailFragment fragment;
    public final EditText noteInput;
    public final AlertDialog dialog;

    public NoteSubmitListener(ChildDetailFragment fragment, EditText text, AlertDialog dialog) {
        this.fragment = fragment;
        this.noteInput = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        UiHelper uiHelper = UiHelper.INSTANCE;
        EditText input = noteInput;
        Intrinsics.checkNotNullExpressionValue(input, "edtNote");
        if (uiHelper.validateNotEmpty(input)) {
            // The presenter is taken from the fragment at click time, so it is the one currently
            // attached.
            ChildDetailPresenter presenter = fragment.getViewModel();
            String id = fragment.mChild.getId();
            String name = fragment.mChild.getName();
            EditText noteText = noteInput;
            Intrinsics.checkNotNullExpressionValue(noteText, "edtNote");
            String notes = noteText.getText().toString();
            // Progress shown here is hidden by noteCallback on both success and failure.
            BaseView view2 = presenter.view;
            if (view2 != null) {
                view2.showProgress();
            }
            JsonObject object = new JsonObject();
            object.addProperty("Token", SessionPrefs.getUserToken());
            object.addProperty("Notes", notes);
            object.addProperty("StaffId", SessionPrefs.getUserId());
            // Text-only notes carry an empty media address.
            object.addProperty("MediaUrl", "");
            object.addProperty("Child", name);
            object.addProperty("ChildId", id);
            object.addProperty("Staff", SessionPrefs.getFullName());
            object.addProperty("Centre", SessionPrefs.getCentreName());
            object.addProperty("CentreId", SessionPrefs.getCentreId());
            JsonObject object1 = new JsonObject();
            // The payload is wrapped under the key notes. The call is asynchronous, so the reply
            // reaches noteCallback after the dialog is gone.
            JsonBuilder.addJson(object1, "notes", object).dataApi.addNotes(object1).enqueue(presenter.noteCallback);
            dialog.dismiss();
        }
    }
}
