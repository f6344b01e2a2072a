/*
 * Confirm handler for the not-attending date dialog. It reads every date selected in the dialog's
 * calendar and writes them into the date text view twice. The visible text joins the dates with ",
 * ", while the view's tag holds the same dates joined by a bare ",". It then dismisses the dialog.
 */
package app.attendance;

import android.content.DialogInterface;
import android.view.View;

import app.core.ViewIds;

import au.com.dortelio.ui.notattending.NotAttendingActivity;
import au.com.dortelio.ui.view.CustomTextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Arrays;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class DateSelectClickListener implements DialogInterface.OnClickListener {
    public final NotAttendingActivity activity;

    public final View view;

    @Override
    public final void onClick(@NotNull DialogInterface dialog, int which) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Both separators start empty and are set after the first date, so no leading separator
        // appears; days A and B give text "A, B" and tag "A,B", and no selection leaves both
        // empty.
        String str = "";
        String str2 = str;
        MaterialCalendarView calendarView = view.findViewById(ViewIds.calendarView);
        for (CalendarDay day : calendarView.getSelectedDates()) {
            Locale locale = Locale.US;
            Object thisCollection = new Object[]{day.getYear(), day.getMonth(), day.getDay()};
            // Each field is padded to at least two digits, and the year keeps all its digits; the
            // month is written as CalendarDay returns it, with no offset added.
            String date = String.format(locale, "%02d-%02d-%02d", Arrays.copyOf((Object[]) thisCollection, 3));
            sb.append(str2);
            sb.append(date);
            sb2.append(str);
            sb2.append(date);
            str2 = ", ";
            str = ",";
        }
        CustomTextView not_attendance_tv_date = (CustomTextView) activity.findCachedView(ViewIds.not_attendance_tv_date);
        not_attendance_tv_date.setText(sb);
        CustomTextView not_attendance_tv_date2 = (CustomTextView) activity.findCachedView(ViewIds.not_attendance_tv_date);
        not_attendance_tv_date2.setTag(sb2.toString());
        dialog.dismiss();
    }

    public DateSelectClickListener(NotAttendingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
}
