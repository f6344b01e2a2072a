/*
 * Retrofit callback for the notification list request. It parses the raw body with Gson and always
 * reports to NotificationsPresenter's view, with a list or null.
 */
package app.notifications.ui

import app.network.BaseCallback
import app.notifications.NotificationListTypeToken
import au.com.dortelio.entity.NotificationEntity
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Reads one page of notifications and hands it to the screen with the isForce flag it was asked
 * with. An unreadable answer or a failed request gives a null list.
 */
class NotificationListCallback(
    private val presenter: NotificationsPresenter,
    private val isForce: Boolean
) : BaseCallback<ResponseBody>() {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val notifications = try {
            // The body is read as a string once. A missing body makes Gson return null, and
            // malformed JSON throws and is caught.
            Gson().fromJson<List<NotificationEntity>>(response.body()?.string(), NotificationListTypeToken().type)
        } catch (e: Exception) {
            null
        }
        // Dropped when the presenter has no view attached, for example after the screen has
        // closed.
        presenter.view?.showNotifications(notifications, isForce)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        presenter.view?.showNotifications(null, isForce)
    }
}
