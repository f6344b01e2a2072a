/*
 * Success handler for posting a comment: it reports the outcome and the locally built comment back
 * to the presenter's view, if one is attached.
 */
package app.market.comment;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CommentEntity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class CommentPostCallback<T> implements Consumer<BaseEntity> {
    public final MarketCommentPresenter presenter;
    public final CommentEntity comment;

    @Override
    public void accept(BaseEntity baseEntity) {
        BaseEntity it = baseEntity;
        MarketCommentView commentView = this.presenter.view;
        if (commentView != null) {
            // The post counts as done only when the result string is exactly "commented"; a null
            // or any other result gives false.
            commentView.onCommentPosted(Intrinsics.areEqual(it.getResult(), "commented"), this.comment);
        }
    }

    public CommentPostCallback(MarketCommentPresenter presenter, CommentEntity comment) {
        this.presenter = presenter;
        this.comment = comment;
    }
}
