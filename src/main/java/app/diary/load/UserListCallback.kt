/*
 * Parses a successful JSON message into a user list with Gson and stores it in the shared holder.
 * A failure or parse error leaves the holder's previous list in place.
 */
package app.diary.load

import app.session.UserRequests.JsonResultCallback
import au.com.dortelio.entity.UserEntity
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class UserListCallback(private val usersHolder: Ref.ObjectRef<ArrayList<UserEntity>>) : JsonResultCallback {

    override fun onResult(serviceResult: Boolean, resultMessage: String?) {
        if (serviceResult.not()) return
        try {
            val parsed: ArrayList<UserEntity> = Gson().fromJson<ArrayList<UserEntity>>(resultMessage, UserListTypeToken().type)
            usersHolder.element = parsed
        } catch (_: Exception) {
        }
    }
}
