/*
 * Submits a new comment on a message when the send button is clicked. Once the comment field
 * passes the not-empty check, it shows progress, hides the keyboard and posts the message id,
 * comment text and session identifiers. The outcome goes through CommentCallback to the view's
 * callback as onCommented.
 */
package app.message.actions;

import android.view.View;

import app.core.ViewIds;
import app.network.DataService;
import app.session.SessionPrefsKt;
import app.session.UiHelper;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.messageview.MessageView;
import au.com.dortelio.ui.view.messageview.MessageView.MessageViewCallback;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.google.gson.JsonObject;

public final class CommentSubmitListener implements View.OnClickListener {

    public final MessageView messageView;

    public CommentSubmitListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public final void onClick(View v) {
        // Returns before any progress or request when the field fails validation.
        if (!UiHelper.INSTANCE.validateNotEmpty((CustomEditText) messageView.findViewById(ViewIds.add_comment_edt_message))) {
            return;
        }
        messageView.viewCallback.showProgress();
        UiHelper.INSTANCE.hideKeyboard(MessageView.getActivity(messageView));
        String id = MessageView.getMedia(messageView).getId();
        String comment = GeneratedOutlineSupport.o((CustomEditText) messageView.findViewById(ViewIds.add_comment_edt_message), "add_comment_edt_message");
        MessageViewCallback callback = messageView.callback;
        JsonObject obj = new JsonObject();
        obj.addProperty("Id", id);
        obj.addProperty("Token", SessionPrefsKt.getUserToken());
        obj.addProperty("UserId", SessionPrefsKt.getUserId());
        obj.addProperty("Comment", comment);
        // The JsonObject that l0 returns is the request body sent below.
        JsonObject message = GeneratedOutlineSupport.l0(obj, "CentreId", SessionPrefsKt.getCentreId(), "message", obj);
        // Each click builds a new DataService and enqueues its own request, so repeated clicks
        // send repeated comments.
        new DataService().dataApi.addStaffToComment(message).enqueue(new CommentCallback(callback));
    }
}
