/*
 * Captures the generic type List<? extends UserEntity> as a Gson type token for lists of users.
 */
package app.evacuation;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UserListType extends TypeToken<List<? extends UserEntity>> {
}
