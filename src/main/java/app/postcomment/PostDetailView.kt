/*
 * Implemented by the post detail screen. PostDetailPresenter and the post comment callbacks call
 * it, each time from a request's result.
 */
package app.postcomment

import app.base.BaseView
import au.com.dortelio.entity.BaseEntity

/**
 * The post detail screen.
 */
interface PostDetailView : BaseView {

    /**
     * The post first, then its comments; null when the post could not be loaded. returnResult
     * marks a reload after a change, which keeps the comment list and reports the new count.
     */
    fun showPostDetails(list: MutableList<BaseEntity>?, returnResult: Boolean)

    /**
     * The id of the post this one leads on to; empty when there is none.
     */
    fun showRelatedPost(relatedPostId: String?)

    /**
     * True when the delete request returned a body. False for an empty answer or a network
     * failure.
     */
    fun showCommentDeleted(status: Boolean)
}
