/*
 * Handles a media-list response for RelatedPostPresenter's view. When a body arrives, it adds the
 * preselected media if the list lacks it and marks the item whose id equals mediaId as selected.
 * It then calls showPosts, even when the body is null. Both success and failure end by hiding the
 * progress view.
 */
package app.camera.media

import app.network.BaseCallback
import au.com.dortelio.entity.MediaEntity
import retrofit2.Response
import retrofit2.Call

class MediaListCallback(
    private val rx: RelatedPostPresenter, private val selectedMedia: MediaEntity?,
    private val mediaId: String?, private val showEditable: Boolean
) : BaseCallback<ArrayList<MediaEntity>>() {
    override fun onFailure(call: Call<ArrayList<MediaEntity>>, t: Throwable) {
        super.onFailure(call, t)
        rx.view?.hideProgress()
    }

    override fun onResponse(
        call: Call<ArrayList<MediaEntity>>,
        response: Response<ArrayList<MediaEntity>>
    ) {
        val mediaList = response.body()
        if (mediaList != null) {
            // The preselected media is appended only when no item shares its id, so it appears at
            // most once.
            if (selectedMedia != null && !mediaList.any { it.id == selectedMedia.id }) {
                mediaList.add(selectedMedia)
            }
            mediaList.forEach {
                if (it.id == mediaId) {
                    it.isSelected = true

                }
            }
        }
        rx.view?.showPosts(mediaList, showEditable)
        rx.view?.hideProgress()
    }
}
