// Stand-in for com.prolificinteractive.materialcalendarview.CalendarMode (material-calendarview 2.x
// is not served): a month page or a week page.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    /**
     * Only MONTHS; the library also has WEEKS.
     */
    MONTHS
}
