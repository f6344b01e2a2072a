/*
 * Retrofit callback that passes a single id string to PostDetailPresenter's view.
 */
package app.postcomment

import app.network.BaseCallback
import au.com.dortelio.entity.BaseEntity
import retrofit2.Call
import retrofit2.Response

/**
 * Answers the related-post lookup: the result holds the id of the post this one leads on to, or
 * nothing.
 */
class PostDeleteCallback(private val presenter: PostDetailPresenter) : BaseCallback<BaseEntity>() {

    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        // A missing body or result is treated like a failure: the view gets an empty string, never
        // null.
        presenter.view?.showRelatedPost(response.body()?.result ?: "")
    }

    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        presenter.view?.showRelatedPost("")
    }
}
