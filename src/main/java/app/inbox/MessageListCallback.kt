package app.inbox

import app.network.BaseCallback
import au.com.dortelio.entity.MediaEntity
import e0.a0_2
import e0.d_2

class MessageListCallback(private val presenter: InboxPresenter) :
    BaseCallback<MediaEntity>() {
    override fun onFailure(call: d_2<MediaEntity>, t: Throwable) {
        super.onFailure(call, t)
        presenter.view?.run {
            showProgress()
            // A failure shows no media, the same result as an empty body.
            showMedia(null, false)
        }
    }

    override fun onResponse(call: d_2<MediaEntity>, response: a0_2<MediaEntity>) {
        presenter.view?.apply {
            showProgress()
            // The single MediaEntity body is wrapped in a one-item list for showMedia.
            if (response.b != null) {
                val list = ArrayList<MediaEntity>()
                list.add(response.b as MediaEntity)
                showMedia(list, false)
            } else showMedia(null, false)
        }
    }

}
