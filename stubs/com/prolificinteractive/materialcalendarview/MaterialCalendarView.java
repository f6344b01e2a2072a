// Stand-in for com.prolificinteractive.materialcalendarview.MaterialCalendarView (material-calendarview
// 2.x is not served): a month grid with previous/next arrows; tapping a day between the minimum and
// maximum dates selects it (or, in multiple mode, toggles it).
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's view, months change only with the arrow buttons, not by swiping, and there
 * is no setOnDateChangedListener or addDecorator, so taps change the selection without telling
 * anyone.
 */
public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    private static final int SELECTED_COLOUR = 0xFF3F51B5;

    private final List<CalendarDay> selectedDates = new ArrayList<>();
    private final TextView title;
    private final GridLayout grid;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private State state = new State(new StateBuilder());
    private LocalDate shownMonth = LocalDate.now().withDayOfMonth(1);

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> showMonth(shownMonth.minusMonths(1)));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> showMonth(shownMonth.plusMonths(1)));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);
        showMonth(shownMonth);
    }

    public State state() {
        return state;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * Any int is kept; the library's SELECTION_MODE_NONE and SELECTION_MODE_RANGE are not defined,
     * and only SINGLE is told apart here, so every other value behaves like MULTIPLE.
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        }
        if (selected) {
            if (selectionMode == SELECTION_MODE_SINGLE) {
                selectedDates.clear();
            }
            if (!selectedDates.contains(day)) {
                selectedDates.add(day);
            }
        } else {
            selectedDates.remove(day);
        }
        showMonth(shownMonth);
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selectedDates);
    }

    private boolean isInRange(LocalDate date) {
        return (state.minimumDate == null || !date.isBefore(state.minimumDate.getDate()))
                && (state.maximumDate == null || !date.isAfter(state.maximumDate.getDate()));
    }

    private void showMonth(LocalDate month) {
        shownMonth = month.withDayOfMonth(1);
        title.setText(shownMonth.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault())
                + " " + shownMonth.getYear());
        grid.removeAllViews();
        DayOfWeek firstDay = state.firstDayOfWeek;
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(getContext());
            label.setText(firstDay.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            label.setGravity(Gravity.CENTER);
            grid.addView(label, cellParams());
        }
        int blanks = (shownMonth.getDayOfWeek().getValue() - firstDay.getValue() + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            grid.addView(new TextView(getContext()), cellParams());
        }
        for (int d = 1; d <= shownMonth.lengthOfMonth(); d++) {
            final CalendarDay day = CalendarDay.from(shownMonth.withDayOfMonth(d));
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            boolean enabled = isInRange(day.getDate());
            cell.setEnabled(enabled);
            cell.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
            if (selectedDates.contains(day)) {
                cell.setBackgroundColor(SELECTED_COLOUR);
                cell.setTextColor(Color.WHITE);
            }
            cell.setOnClickListener(v -> setDateSelected(day,
                    selectionMode == SELECTION_MODE_SINGLE || !selectedDates.contains(day)));
            grid.addView(cell, cellParams());
        }
    }

    private GridLayout.LayoutParams cellParams() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        return params;
    }

    /**
     * The calendar's settings; edit() starts a builder whose commit() applies the changes.
     */
    public class State {
        final DayOfWeek firstDayOfWeek;
        final CalendarDay minimumDate;
        final CalendarDay maximumDate;
        /**
         * Kept but never read: showMonth always draws a whole month, unlike the library, where
         * this mode picks month or week pages.
         */
        final CalendarMode calendarMode;

        State(StateBuilder builder) {
            firstDayOfWeek = builder.firstDayOfWeek;
            minimumDate = builder.minimumDate;
            maximumDate = builder.maximumDate;
            calendarMode = builder.calendarMode;
        }

        public StateBuilder edit() {
            StateBuilder builder = new StateBuilder();
            builder.firstDayOfWeek = firstDayOfWeek;
            builder.minimumDate = minimumDate;
            builder.maximumDate = maximumDate;
            builder.calendarMode = calendarMode;
            return builder;
        }
    }

    public class StateBuilder {
        DayOfWeek firstDayOfWeek = DayOfWeek.SUNDAY;
        CalendarDay minimumDate;
        CalendarDay maximumDate;
        CalendarMode calendarMode = CalendarMode.MONTHS;

        public StateBuilder setFirstDayOfWeek(DayOfWeek day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimumDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximumDate = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            calendarMode = mode;
            return this;
        }

        public void commit() {
            state = new State(this);
            showMonth(shownMonth);
        }
    }
}
