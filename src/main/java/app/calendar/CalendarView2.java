/*
 * Screen contract the calendar presenter drives with a PDF link or an event list.
 */
package app.calendar;

import app.base.BaseView;

import au.com.dortelio.entity.CalendarEntity;

import java.util.List;

public interface CalendarView2 extends BaseView {

    void showPdf(String link);

    void showEvents(List<CalendarEntity> eventList);
}
