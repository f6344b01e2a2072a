/*
 * Error handler for posting a comment: on any failure it reports "not posted" with no comment to
 * the presenter's view. It does nothing if no view is attached.
 */
package app.market.comment;

import io.reactivex.functions.Consumer;

public final class CommentErrorCallback<T> implements Consumer<Throwable> {
    public final MarketCommentPresenter presenter;

    @Override
    public void accept(Throwable th) {
        MarketCommentView commentView = this.presenter.view;
        if (commentView != null) {
            commentView.onCommentPosted(false, null);
        }
    }

    public CommentErrorCallback(MarketCommentPresenter presenter) {
        this.presenter = presenter;
    }
}
