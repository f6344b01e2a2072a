/*
 * Handles a raw-body inbox response. It stops if the presenter has no view, then passes the body
 * to UserRequests.handleTokenResponse and parses the JSON it returns into a MediaEntity list with
 * Gson and MediaListTypeToken. On success, showMedia gets the list together with the refresh flag.
 * On failure, it gets null.
 */
package app.inbox

import okhttp3.ResponseBody
import android.app.Activity
import app.network.BaseCallback
import app.session.UserRequests
import au.com.dortelio.entity.MediaEntity
import com.google.gson.Gson
import retrofit2.Response
import retrofit2.Call

class JsonListCallback(
    private val presenter: InboxPresenter,
    private val activity: Activity, private val isRefresh: Boolean
) : BaseCallback<ResponseBody>() {

    override fun onResponse(
        call: Call<ResponseBody>, response: Response<ResponseBody>
    ) {
        if (presenter.view == null) return
        UserRequests.handleTokenResponse(
            activity, response.body(),
            object : UserRequests.JsonResultCallback {
                override fun onResult(isSucceeded: Boolean, json: String?) {
                    if (isSucceeded) {
                        // A parse error gives an empty list, so the view sees an empty result
                        // rather than the null used for failure.
                        val listMedia = try {
                            Gson().fromJson<Any>(
                                json, MediaListTypeToken().type
                            ) as ArrayList<MediaEntity>
                        } catch (e: Exception) {
                            ArrayList<MediaEntity>()
                        }
                        presenter.view?.showMedia(listMedia, isRefresh)
                    } else presenter.view?.showMedia(null, isRefresh)
                }
            })
    }
}
