/*
 * Writes the date picked in a DatePickerDialog into the given TextView as year-month-day.
 */
package app.upload;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Arrays;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final TextView dateView;

    public DateSetListener(TextView dateView) {
        this.dateView = dateView;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        // The picker's month is zero-based, hence the +1, and fields are not padded, so month
        // index 2 and day 5 end in "-3-5".
        String date = String.format("%s-%s-%s",
                Arrays.copyOf(new Object[] {year, month + 1, day}, 3));
        dateView.setText(date);
    }
}
