/*
 * Gives Gson the generic list type for parsing JSON arrays of calendar entities.
 */
package app.calendar;

import au.com.dortelio.entity.CalendarEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class EventListTypeToken extends TypeToken<List<? extends CalendarEntity>> {
}
