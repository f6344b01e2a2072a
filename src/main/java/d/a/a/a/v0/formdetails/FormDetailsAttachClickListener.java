/*
 * Click handler for a form's attachment field. It records on the activity which count view and
 * layout were tapped, then opens the camera screen seeded with the media already attached to that
 * layout.
 */
package d.a.a.a.v0.formdetails;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.session.NavigationHolder;

import java.util.ArrayList;
import java.util.List;

public final class FormDetailsAttachClickListener implements View.OnClickListener {
    public final ConstraintLayout attachmentLayout;

    public final FormDetailsActivity formDetailsActivity;

    public final CustomTextView formTextView;

    public final boolean isEditable;

    public FormDetailsAttachClickListener(FormDetailsActivity formDetailsActivity, CustomTextView customTextView, ConstraintLayout constraintLayout, boolean z) {
        this.formDetailsActivity = formDetailsActivity;
        this.formTextView = customTextView;
        this.attachmentLayout = constraintLayout;
        this.isEditable = z;
    }

    @Override
    public final void onClick(View view) {
        // openCamera receives neither of these views, so these two activity fields are the only
        // record of which field the click came from.
        this.formDetailsActivity.mediaCountView = this.formTextView;
        this.formDetailsActivity.mediaView = this.attachmentLayout;
        // The layout's tag must hold a List or be null; a null tag starts from an empty list.
        List arrayList = (List) this.attachmentLayout.getTag();
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        NavigationHolder.NavigationHelper.openCamera(this.formDetailsActivity, 108, arrayList, true, true, !this.isEditable, false, false);
    }
}
