/*
 * Carries the generic List-of-NotificationEntity type that Gson deserializes into.
 */
package app.notifications;

import au.com.dortelio.entity.NotificationEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class NotificationListTypeToken extends TypeToken<List<? extends NotificationEntity>> {
}
