/*
 * Runs when a dialog button is pressed and checks whether the app holds WRITE_CALENDAR. If it
 * does, it asks the fragment's view model to export the fragment's events for the month shown in
 * its calendar view. If not, it only requests the permission, and the result goes to the activity
 * under request code 1.
 */
package app.calendar;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.ViewIds;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CalendarView;

public final class CalendarPermissionListener implements DialogInterface.OnClickListener {

    public final CalendarFragment fragment;

    public CalendarPermissionListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = {Manifest.permission.WRITE_CALENDAR};
        BaseActivity activity = fragment.requireBaseActivity();
        boolean granted = true;
        // The loop stops at the first permission that is missing, so granted stays true only when
        // every entry is held.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        // Without the calendar permission, ask for it instead of exporting
        if (!granted) {
            ActivityCompat.requestPermissions(
                    fragment.requireBaseActivity(),
                    permissions,
                    1);
            return;
        }

        fragment.getViewModel().exportEvents(
                fragment.requireBaseActivity(),
                fragment.calendarEvents,
                ((CalendarView) fragment.findCachedView(ViewIds.calendar_calendar_view)).getMonth());
    }
}
