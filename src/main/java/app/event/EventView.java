/*
 * Callbacks EventPresenter uses to hand loaded events and RSVP outcomes to the screen.
 */
package app.event;

import au.com.dortelio.entity.CalendarEntity;

import app.base.BaseView;

import java.util.List;

public interface EventView extends BaseView {

    void showEvents(List<CalendarEntity> list);
    void showRsvpResult(boolean success);
}
