/*
 * One click handler for two actions on ParentDetailsActivity, chosen by the action code given at
 * construction. Code 0 opens a date picker that writes into the clicked EditText. Code 1 opens the
 * camera with request code 108 and the activity's current medias.
 */
package au.com.dortelio.ui.parentdetails;

import android.view.View;
import android.widget.EditText;

import app.session.NavigationHolder;
import app.session.UiHelper;

import java.util.Date;

public final class ClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 are handled, and any other value makes onClick throw a NullPointerException.
     * For both actions, target must be a ParentDetailsActivity.
     */
    public final int action;
    public final Object target;

    public ClickListener(int type, Object obj) {
        this.action = type;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                UiHelper.INSTANCE.showDatePicker((ParentDetailsActivity) this.target, (EditText) view, null, new Date(), true, false, false, null);
                return;
            case 1:
                NavigationHolder.NavigationHelper.openCamera((ParentDetailsActivity) this.target, 108, ((ParentDetailsActivity) this.target).medias, false, true, true, false, false);
                return;
            default:
                throw null;
        }
    }
}
