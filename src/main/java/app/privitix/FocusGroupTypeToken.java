/*
 * Gives Gson the generic list type that it needs to parse a list of users from JSON.
 */
package app.privitix;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FocusGroupTypeToken extends TypeToken<List<? extends UserEntity>> {}
