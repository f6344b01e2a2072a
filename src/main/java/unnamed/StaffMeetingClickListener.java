/*
 * Click listener that calls StaffMeetingDetailsActivity.showMemberList with the target activity
 * and the ArrayList argument. Id 0 uses the attendance title and id 1 the apologies title; any
 * other id throws NullPointerException.
 */
package unnamed;

import android.view.View;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.staffmeetings.details.StaffMeetingDetailsActivity;

import java.util.ArrayList;

public final class StaffMeetingClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object argument;

    /**
     * The target must be the StaffMeetingDetailsActivity and the argument an ArrayList, because
     * both are cast on every click.
     */
    public StaffMeetingClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                StaffMeetingDetailsActivity.showMemberList((StaffMeetingDetailsActivity) obj2, (ArrayList) obj, R.string.title_attendance);
                return;
            case 1:
                StaffMeetingDetailsActivity.showMemberList((StaffMeetingDetailsActivity) obj2, (ArrayList) obj, R.string.apologies);
                return;
            default:
                throw null;
        }
    }
}
