/*
 * Callbacks the comment presenter drives: comments or null on failure, the post outcome with its
 * comment, the item or null.
 */
package app.market.comment;

import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.MarketEntity;

import app.base.BaseView;

import java.util.List;

public interface MarketCommentView extends BaseView {

    void showComments(List<CommentEntity> list);

    void onCommentPosted(boolean posted, CommentEntity commentEntity);

    void showMarket(MarketEntity marketEntity);
}
