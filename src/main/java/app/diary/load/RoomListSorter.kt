/*
 * Parses the users from slot 0 of the result array and moves the room of the first user to the
 * front of the room list from slot 1. Along the way it gives each room it visits a non-null child
 * list.
 */
package app.diary.load

import okhttp3.ResponseBody
import android.app.Activity
import app.session.UserRequests
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class RoomListSorter(private val activity: Activity) : Function<Any, Any> {

    override fun apply(results: Any): Any {
        val results = results as Array<*>
        val response = results[0] as ResponseBody
        val usersHolder = Ref.ObjectRef<ArrayList<UserEntity>>()
        usersHolder.element = ArrayList()
        UserRequests.handleTokenResponse(activity, response, UserListCallback(usersHolder))

        // With no users or no roomId this is an empty string, which matches only a room whose id
        // is also empty.
        val firstRoomId = if (usersHolder.element.isEmpty()) {
            ""
        } else {
            usersHolder.element[0].roomId ?: ""
        }

        // Moves the room of the first child to the top of the list
        val rooms = results[1] as MutableList<RoomEntity>
        // The remove and insert are followed at once by break, so the loop never walks the changed
        // list. Rooms after the match keep their child list unchanged.
        for (room in rooms) {
            val children = room.getChild() as ArrayList<BaseEntity>? ?: ArrayList()
            room.setChildList(children)
            if (room.getRoomId() == firstRoomId) {
                rooms.remove(room)
                rooms.add(0, room)
                break
            }
        }
        return rooms
    }
}
