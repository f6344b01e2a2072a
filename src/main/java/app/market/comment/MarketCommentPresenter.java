/*
 * Presenter for one market item's comment screen. Every request builds a new DataService, runs on
 * the io scheduler, delivers on the Android main thread, and passes its result to the attached
 * view. If no view is attached, the result is dropped. Loading comments or the item sends null to
 * the view on failure. Posting a comment reports through CommentPostCallback and
 * CommentErrorCallback, both of which read this presenter's view field. User id and token come
 * from SessionPrefs at call time, so the session must be set before any of these calls.
 */
package app.market.comment;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;

import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.MarketEntity;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class MarketCommentPresenter extends BaseViewModel<MarketCommentView> {

    @SuppressLint("CheckResult")
    public final void loadComments(String itemId) {
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        DataService dataService = new DataService();
        // Sends the item id with the session credentials and the fixed arguments 100 and 0.
        // subscribeOn puts the network work on io wherever it sits in the chain; observeOn moves
        // the callbacks onto the main thread so the view can be touched.
        dataService.rxDataApi.getSwapshopComments(itemId, SessionPrefs.getUserId(), SessionPrefs.getUserToken(), 100, 0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<List<CommentEntity>>() {
            @Override
            public void accept(List<CommentEntity> list) {
                MarketCommentView commentView = MarketCommentPresenter.this.view;
                if (commentView != null) {
                    commentView.showComments(list);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                Throwable it = th;
                MarketCommentView commentView = MarketCommentPresenter.this.view;
                if (commentView != null) {
                    // On any error the view gets null instead of a list, so showComments must
                    // handle null.
                    commentView.showComments(null);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public final void loadMarket(String itemId) {
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        DataService dataService = new DataService();
        dataService.rxDataApi.getSwapshopItem(SessionPrefs.getUserId(), SessionPrefs.getUserToken(), itemId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<List<MarketEntity>>() {
            @Override
            public void accept(List<MarketEntity> list) {
                List it = list;
                // A null list fails this check. An empty list skips the view entirely, so the view
                // hears nothing in that case.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (!it.isEmpty()) {
                    MarketCommentView commentView = MarketCommentPresenter.this.view;
                    if (commentView != null) {
                        // Only the first item of the response is shown; any others are ignored.
                        commentView.showMarket((MarketEntity) it.get(0));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                Throwable it = th;
                MarketCommentView commentView = MarketCommentPresenter.this.view;
                if (commentView != null) {
                    // Unlike the empty-list case, a failed request does reach the view, as
                    // showMarket(null).
                    commentView.showMarket(null);
                }
            }
        });
    }

    /**
     * Posts the comment on the item; the view gets the same comment back through onCommentPosted.
     */
    @SuppressLint("CheckResult")
    public final void postComment(String itemId, CommentEntity comment) {
        // Builds the request body {"comment": {Token, UserId, ItemId, Comment, User, CentreId}},
        // mixing session values with the comment's text and user.
        JsonObject commentObject = new JsonObject();
        commentObject.addProperty("Token", SessionPrefs.getUserToken());
        commentObject.addProperty("UserId", SessionPrefs.getUserId());
        commentObject.addProperty("ItemId", itemId);
        commentObject.addProperty("Comment", comment.getComment());
        commentObject.addProperty("User", comment.getUser());
        commentObject.addProperty("CentreId", SessionPrefs.getCentreId());
        JsonObject body = new JsonObject();
        body.add("comment", commentObject);
        // Success goes to CommentPostCallback, which also carries the comment so the view can show
        // it. Failure goes to CommentErrorCallback.
        new DataService().rxDataApi.addSwapshopComment(body).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CommentPostCallback<>(this, comment), new CommentErrorCallback<>(this));
    }
}
