/*
 * View contract that receives whether a feedback request succeeded.
 */
package app.feedback;

import app.base.BaseView;

@SuppressWarnings("WeakerAccess")
public interface FeedbackView extends BaseView {

    void showFeedbackResult(boolean success);
}
