/*
 * Retrofit callback for posting a comment. It sends PostDetailPresenter back to loadPost, or stops
 * the progress.
 */
package app.postcomment

import app.network.BaseCallback
import au.com.dortelio.entity.BaseEntity
import retrofit2.Call
import retrofit2.Response

/**
 * After a comment is posted the post is loaded again, so the new comment shows and the new count
 * goes back to the caller.
 */
class CreateCommentCallback(
    private val presenter: PostDetailPresenter,
    private val postId: String
) : BaseCallback<BaseEntity>() {

    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        // Retrofit calls onResponse for any HTTP answer, error statuses included, so every answer
        // triggers the reload with returnResult true.
        presenter.loadPost(postId, true)
    }

    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        presenter.view?.hideProgress()
    }
}
