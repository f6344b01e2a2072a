/*
 * Supplies the generic user-list type Gson needs to parse user arrays.
 */
package app.diary.load

import au.com.dortelio.entity.UserEntity
import com.google.gson.reflect.TypeToken

class UserListTypeToken : TypeToken<List<UserEntity?>?>()
