/*
 * Builds the dialog's views in code each time show() runs: an optional coloured top bar, then a
 * row of NumberPicker wheels and, for day picking, a WheelDayPicker. Every wheel writes its value
 * into one Calendar, picked, and refreshes the header line, so picked always holds the choice so
 * far. deliver() passes picked's time to the listener, from the OK button or, with OK hidden, from
 * the dismiss listener. The public fields must be set before show() to take effect.
 */
package app.feature.common.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.datetimepicker.widget.WheelDayPicker;

import app.core.common.ui.widget.time.UtcCalendarHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog of wheels for picking a day and a time. Set the fields, then show(); the picked Date
 * goes to the DatePickedListener when OK is pressed (or, with no OK button, when the dialog
 * closes other than by Cancel).
 */
public class DateTimePickerDialog {

    public final Context context;

    /** Shown in the bar at the top, with textColor on primaryColor. */
    public String title;

    /** A line in the top bar showing the day and time picked so far. */
    public boolean showHeader = true;

    /** 0: wheels for the day and the time; 1: the time wheels only. */
    public int pickerType;

    /** Hour and minute wheels (and a second wheel with sec). */
    public boolean showTimePicker;

    /**
     * Adds a seconds wheel; when false, show() sets the seconds to zero so the delivered time has
     * none.
     */
    public boolean sec;

    /** The step between the minutes on the minute wheel. */
    public int minuteNumberPerOneShow = 1;

    /** The year wheel, and the day-of-year wheel when the month or the day can be picked. */
    public boolean mIsYearSelectEnabled;
    /**
     * Either flag adds the same single day wheel; there is no separate month wheel.
     */
    public boolean mIsMonthSelectEnabled = true;
    public boolean mIsDaySelectEnabled = true;

    /** When set, a picked day before minDate or after maxDate is moved back to it. */
    public boolean hasMinDate;
    public boolean hasMaxDate;
    public Date minDate;
    public Date maxDate;

    public boolean showCancel = true;
    /**
     * When false, delivery moves from the OK button to the dialog's dismissal.
     */
    public boolean mIsConfirmVisible = true;

    /** Touches outside close the dialog (Back always does). */
    public boolean cancelable = true;

    /** The dialog is as wide as its wheels instead of the screen's default dialog width. */
    public boolean wrapContent;

    /** A haptic tick on every turn of a wheel. */
    public boolean vibrate;

    public int textColor;
    public int primaryColor;

    private DatePickedListener datePickedListener;

    private Date currDate = new Date();

    /**
     * Uses the device's zone, while the day wheel's dates are read in UTC; setPickedDay carries
     * only the year, month and day across.
     */
    private final Calendar picked = Calendar.getInstance();

    private TextView headerView;

    public DateTimePickerDialog(Context context) {
        this.context = context;
        this.textColor = context.getColor(R.color.white);
        this.primaryColor = context.getColor(R.color.colorPrimary);
    }

    public void setDatePickedListener(DatePickedListener listener) {
        this.datePickedListener = listener;
    }

    /** The day and time the wheels start on. */
    public void setCurrDate(Date date) {
        this.currDate = date;
    }

    public void show() {
        // Starting again from currDate means a second show() ignores what was picked last time.
        picked.setTime(currDate);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(primaryColor);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setTextColor(textColor);
            titleView.setTextSize(18);
            titleView.setText(title);
            bar.addView(titleView);
        }
        // Cleared first, so updateHeader never writes into the header of an earlier show().
        headerView = null;
        if (showHeader) {
            headerView = new TextView(context);
            headerView.setTextColor(textColor);
            bar.addView(headerView);
        }
        // With no title and no header, the bar is left out rather than shown as an empty coloured
        // strip.
        if (bar.getChildCount() > 0) {
            content.addView(bar);
        }

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        if (pickerType == 0) {
            if (mIsYearSelectEnabled) {
                int year = picked.get(Calendar.YEAR);
                // Ten years each side: start year Y gives rows Y-10 to Y+10, 21 in all, with Y at
                // row 10.
                wheels.addView(numberWheel(year - 10, year + 10, 1, year, Calendar.YEAR));
            }
            if (mIsMonthSelectEnabled || mIsDaySelectEnabled) {
                wheels.addView(dayWheel());
            }
        }
        if (showTimePicker) {
            wheels.addView(numberWheel(0, 23, 1, picked.get(Calendar.HOUR_OF_DAY), Calendar.HOUR_OF_DAY));
            // Steps below 1 become 1, so the wheel's index arithmetic never divides by zero.
            int step = Math.max(1, minuteNumberPerOneShow);
            // Rounds down onto the step grid before the wheel is built: minute 37 with step 15
            // becomes 30, which is row 2 of 00, 15, 30, 45.
            int minute = picked.get(Calendar.MINUTE) / step * step;
            picked.set(Calendar.MINUTE, minute);
            wheels.addView(numberWheel(0, 59, step, minute, Calendar.MINUTE));
            if (sec) {
                wheels.addView(numberWheel(0, 59, 1, picked.get(Calendar.SECOND), Calendar.SECOND));
            } else {
                picked.set(Calendar.SECOND, 0);
            }
        }
        content.addView(wheels);
        updateHeader();

        // A one-element array, because the lambdas can only capture effectively final locals; OK
        // and Cancel set it so the dismiss listener knows not to deliver.
        final boolean[] done = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content);
        if (mIsConfirmVisible) {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                done[0] = true;
                deliver();
            });
        }
        if (showCancel) {
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> done[0] = true);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!mIsConfirmVisible) {
            // This also runs after OK or Cancel, hence the done check; closing by Back or by an
            // outside touch reaches deliver().
            dialog.setOnDismissListener(d -> {
                if (!done[0]) {
                    deliver();
                }
            });
        }
        dialog.show();
        if (wrapContent) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void deliver() {
        if (datePickedListener != null) {
            datePickedListener.onDateSelected(picked.getTime());
        }
    }

    private NumberPicker numberWheel(int min, int max, final int step, int start, final int field) {
        NumberPicker wheel = new NumberPicker(context);
        // Rows run from min to max in steps: 0 to 59 with step 15 gives (59-0)/15+1 = 4 rows.
        int count = (max - min) / step + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            int number = min + i * step;
            labels[i] = field == Calendar.YEAR ? String.valueOf(number) : String.format(Locale.US, "%02d", number);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(count - 1);
        wheel.setDisplayedValues(labels);
        // start must lie on the grid, or the row is rounded down; show() rounds the minute for
        // this reason.
        wheel.setValue((start - min) / step);
        final int first = min;
        wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            picked.set(field, first + newValue * step);
            onWheelTurned(picker);
        });
        return wheel;
    }

    private WheelDayPicker dayWheel() {
        final WheelDayPicker wheel = new WheelDayPicker(context);
        Calendar start = (Calendar) picked.clone();
        // The wheel is only positioned when picked falls in the current UTC year; in other years
        // it keeps its own starting day.
        if (start.get(Calendar.YEAR) == Calendar.getInstance(UtcCalendarHelper.INSTANCE.getTimeZone()).get(Calendar.YEAR)) {
            // DAY_OF_YEAR starts at 1 and the wheel's rows at 0.
            wheel.setValue(start.get(Calendar.DAY_OF_YEAR) - 1);
        }
        // Copies whatever day the wheel reports into picked; a null date leaves picked unchanged.
        setPickedDay(wheel.getCurrentDate());
        wheel.setOnDaySelectedListener((picker, position, value, date) -> {
            setPickedDay(date);
            // Clamping copies the whole bound, time of day included, and it runs only on turns of
            // the day wheel, not of the time wheels.
            if (hasMinDate && minDate != null && picked.getTime().before(minDate)) {
                picked.setTime(minDate);
            }
            if (hasMaxDate && maxDate != null && picked.getTime().after(maxDate)) {
                picked.setTime(maxDate);
            }
            onWheelTurned(picker);
        });
        return wheel;
    }

    /** Takes the year, month and day from a day wheel's date (a UTC day) into picked. */
    private void setPickedDay(Date date) {
        if (date == null) {
            return;
        }
        Calendar day = UtcCalendarHelper.INSTANCE.toUtcCalendar(date);
        // The time fields of picked are kept. Reading in UTC keeps the day: a wheel date at 00:00
        // UTC, read in a zone five hours behind, would fall on the day before.
        picked.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private void onWheelTurned(android.view.View wheel) {
        if (vibrate) {
            wheel.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
        updateHeader();
    }

    private void updateHeader() {
        if (headerView == null) {
            return;
        }
        DateFormat format;
        // pickerType 0 with time wheels shows the date and time, time wheels alone show the time,
        // and with no time wheels the date is shown in medium style.
        if (pickerType == 0 && showTimePicker) {
            format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        } else if (showTimePicker) {
            format = DateFormat.getTimeInstance(DateFormat.SHORT);
        } else {
            format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        }
        headerView.setText(format.format(picked.getTime()));
    }

    public interface DatePickedListener {
        void onDateSelected(Date date);
    }
}
