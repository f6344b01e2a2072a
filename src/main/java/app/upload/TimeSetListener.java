/*
 * Writes the time picked in a TimePickerDialog into the given TextView as hours and minutes.
 */
package app.upload;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final TextView timeView;

    public TimeSetListener(TextView timeView) {
        this.timeView = timeView;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        // Both fields are padded to two digits and formatted with Locale.US so the digits do not
        // follow the device locale; hour 9, minute 5 gives "09:05".
        String time = String
                .format(
                        Locale.US,
                        "%02d:%02d",
                        Arrays.copyOf(
                                new Object[]{hour, minute},
                                2
                        )
                );
        timeView.setText(time);
    }
}
