/*
 * Handles a response with a single MediaEntity: a non-null body becomes a one-item list for
 * showMedia, while a failure or null body passes null. Both paths hide the progress indicator
 * first.
 */
package app.inbox

import app.network.BaseCallback
import au.com.dortelio.entity.MediaEntity
import retrofit2.Response
import retrofit2.Call

class MessageListCallback(private val presenter: InboxPresenter) :
    BaseCallback<MediaEntity>() {
    override fun onFailure(call: Call<MediaEntity>, t: Throwable) {
        // The base class handling runs before the view is updated.
        super.onFailure(call, t)
        presenter.view?.run {
            hideProgress()
            showMedia(null, false)
        }
    }

    override fun onResponse(call: Call<MediaEntity>, response: Response<MediaEntity>) {
        presenter.view?.apply {
            hideProgress()
            if (response.body() != null) {
                val list = ArrayList<MediaEntity>()
                list.add(response.body() as MediaEntity)
                showMedia(list, false)
            } else showMedia(null, false)
        }
    }

}
