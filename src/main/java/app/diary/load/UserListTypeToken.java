/*
 * Captures the generic type of a List of UserEntity subtypes for Gson.
 */
package app.diary.load;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UserListTypeToken extends TypeToken<List<? extends UserEntity>> {
}
