/*
 * Click handler that opens a date picker attached to one edit text on the form-details screen; it
 * keeps only the activity and that text field.
 */
package d.a.a.a.v0.formdetails;

import android.view.View;

import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import au.com.dortelio.ui.view.CustomEditText;

import app.session.UiHelper;

public final class FormDetailsSaveClickListener implements View.OnClickListener {
    public final FormDetailsActivity formDetailsActivity;

    public final CustomEditText formTextView;

    public FormDetailsSaveClickListener(FormDetailsActivity formDetailsActivity, CustomEditText customEditText) {
        this.formDetailsActivity = formDetailsActivity;
        this.formTextView = customEditText;
    }

    @Override
    public final void onClick(View view) {
        // Both values are fixed per listener, so each date field needs its own instance.
        UiHelper.INSTANCE.showDatePicker(this.formDetailsActivity, this.formTextView, null, null, true, false, false, null);
    }
}
