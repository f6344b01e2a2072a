/*
 * Holds the full generic type, so Gson builds UserEntity objects rather than maps.
 */
package app.user.info;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UserListTypeToken extends TypeToken<List<? extends UserEntity>> {
}
