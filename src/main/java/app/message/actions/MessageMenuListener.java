/*
 * Handles the message popup menu. Delete asks for confirmation, then requests deletion through the
 * view's message service. Edit passes the current media to the view's message callback. Pin sends
 * a pin request whose outcome reaches the view's callback through onPinned.
 */
package app.message.actions;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.network.DataService;
import app.session.SessionPrefsKt;
import app.session.UiHelper;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.messageview.MessageView;
import au.com.dortelio.ui.view.messageview.MessageView.MessageViewCallback;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class MessageMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final MessageView messageView;

    public MessageMenuListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.view_message_option_delete) {
            // The request is sent only from this dialog listener, after the user confirms.
            UiHelper.INSTANCE.showDialog(MessageView.getActivity(this.messageView), MessageView.getActivity(this.messageView).getString(R.string.delete), MessageView.getActivity(this.messageView).getString(R.string.msg_are_you_sure_want_to_delete), MessageView.getActivity(this.messageView).getString(R.string.ok), MessageView.getActivity(this.messageView).getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MessageView.getActivity(messageView).showProgress();
                    // Empty text with isComment false routes to the message-delete request, whose
                    // reply arrives as onDeleted on the view's callback.
                    messageView.messageService.updateMessage(MessageView.getMedia(messageView).getId(), "", false, messageView.callback);
                }
            }, null, false);
        } else if (i == R.id.view_message_option_edit) {
            MessageView.getMessageCallback(this.messageView).onMediaEdited(MessageView.getMedia(this.messageView));
        } else if (i == R.id.view_message_option_pin) {
            String id = MessageView.getMedia(this.messageView).getId();
            MessageViewCallback callback = this.messageView.callback;
            JsonObject obj = new JsonObject();
            obj.addProperty("Token", SessionPrefsKt.getUserToken());
            obj.addProperty("UserId", SessionPrefsKt.getUserId());
            obj.addProperty("Id", id);
            JsonObject message = GeneratedOutlineSupport.l0(obj, "CentreId", SessionPrefsKt.getCentreId(), "message", obj);
            // The request runs on an io thread and results arrive on the main thread. An error
            // reports onPinned(false) instead of reaching RxJava's default error handler.
            new DataService().rxDataApi.pinMessage(message).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PinConsumer<>(callback), new PinErrorConsumer<>(callback));
        }
        // Returning false leaves the click unconsumed for every item, handled or not; unknown item
        // ids do nothing.
        return false;
    }

}
