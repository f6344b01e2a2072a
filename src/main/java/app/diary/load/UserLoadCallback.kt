/*
 * JSON callback that parses a user list into the shared Ref holder for the caller to read later.
 * It ignores the success flag, and if json is null Gson returns null, so the non-null cast throws.
 */
package app.diary.load

import au.com.dortelio.entity.UserEntity
import com.google.gson.Gson
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import app.session.UserRequests

class UserLoadCallback(
    val resultHolder: Ref.ObjectRef<ArrayList<UserEntity>?>
) : UserRequests.JsonResultCallback {
    override fun onResult(success: Boolean, json: String?) {
        try {
            resultHolder.element = Gson().fromJson<Any>(json, UserListToken().type) as ArrayList<UserEntity>
        } catch (e: Exception) {
            // the previous value is kept when parsing fails
        }
    }
}
