/*
 * Gson type token that keeps List<UserEntity> at runtime, so fromJson can build typed user lists.
 */
package app.diary.load

import au.com.dortelio.entity.UserEntity
import com.google.gson.reflect.TypeToken

class UserListToken : TypeToken<List<UserEntity>>()
