/*
 * Each call builds a new DataService request carrying the session's user id, token and centre id.
 * Each reports to the attached view and skips it when none is attached. loadPost is the common end
 * point: liking a comment and CreateCommentCallback both finish by calling it with returnResult
 * true, so the screen redraws from the server's copy. isCanViewThisPost works locally on the post
 * and the stored child ids.
 */
package app.postcomment

import app.base.BaseViewModel
import app.network.BaseCallback
import app.network.DataService
import app.session.Prefs
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import app.session.getUsername
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MediaEntity
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response

/**
 * Loads a post with its comments, and likes or deletes a comment.
 */
class PostDetailPresenter : BaseViewModel<PostDetailView>() {

    /**
     * returnResult is passed unchanged to showPostDetails, telling the view whether this is a
     * reload after a change.
     */
    fun loadPost(postId: String, returnResult: Boolean) {
        DataService().dataApi.getMediaDetails(getUserId(), getUserToken(), getCentreId(), postId)
            .enqueue(object : BaseCallback<MediaEntity>() {
                override fun onResponse(call: Call<MediaEntity>, response: Response<MediaEntity>) {
                    val post = response.body()
                    // A null body, which Retrofit also gives for an error status, reaches the view
                    // as a null list.
                    if (post == null) {
                        view?.showPostDetails(null, returnResult)
                        return
                    }
                    // A post with three comments gives a list of four: the post at index 0 and its
                    // comments at 1 to 3. A post with no comments gives the post alone.
                    val list = ArrayList<BaseEntity>()
                    list.add(post)
                    post.messageComments?.let { list.addAll(it) }
                    view?.showPostDetails(list, returnResult)
                }

                override fun onFailure(call: Call<MediaEntity>, t: Throwable) {
                    // On a network failure showPostDetails is not called; only the progress is
                    // hidden.
                    view?.hideProgress()
                }
            })
    }

    /**
     * A parent sees posts tagged with none of the children, their own posts, and posts tagged with
     * one of their children (the ids the menu stored in pref_child_ids).
     */
    fun isCanViewThisPost(media: MediaEntity): Boolean {
        val childrenIds = media.childrenIds
        // For example, a post tagged with no children, or posted by this user, is visible without
        // checking the stored ids.
        if (childrenIds.isNullOrEmpty() || media.userId == getUserId()) return true
        // The ids are compared as whole strings after splitting on commas, with no trimming, so a
        // stored "a, b" yields " b".
        val ownChildren = Prefs.getString("pref_child_ids", "").split(",")
        // True as soon as any tagged child is among this user's own.
        return childrenIds.any { ownChildren.contains(it) }
    }

    fun deleteComment(commentId: String?, postId: String?) {
        val comment = JsonObject()
        // The fields are nested under "comment". A null commentId or postId is sent as a JSON
        // null.
        comment.addProperty("Id", commentId)
        comment.addProperty("PostId", postId)
        comment.addProperty("UserId", getUserId())
        comment.addProperty("Token", getUserToken())
        comment.addProperty("CentreId", getCentreId())
        val body = JsonObject()
        body.add("comment", comment)
        DataService().dataApi.deleteMediaComment(body).enqueue(object : BaseCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                // Success is judged only by a non-null body; the body's content is not checked.
                view?.showCommentDeleted(response.body() != null)
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                view?.showCommentDeleted(false)
            }
        })
    }

    fun likeComment(postId: String, comment: CommentEntity) {
        // The fields are nested under "activity" and include the user's name as well as the ids.
        val activity = JsonObject()
        activity.addProperty("Token", getUserToken())
        activity.addProperty("UserId", getUserId())
        activity.addProperty("PostId", postId)
        activity.addProperty("CommentId", comment.id)
        activity.addProperty("Username", getUsername())
        val body = JsonObject()
        body.add("activity", activity)
        DataService().dataApi.likeMediaComment(body).enqueue(object : BaseCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                // Any HTTP answer reloads the post, so the comment list shows the server's state.
                // Only a network failure skips the reload.
                loadPost(postId, true)
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                view?.hideProgress()
            }
        })
    }
}
