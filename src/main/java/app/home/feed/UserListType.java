/*
 * Captures the generic list type so Gson can deserialize UserEntity elements.
 */
package app.home.feed;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UserListType extends TypeToken<List<? extends UserEntity>> {
}
