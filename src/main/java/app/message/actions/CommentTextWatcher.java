/*
 * Attached to a message row's comment field. Only afterTextChanged acts; the other two callbacks
 * are required by TextWatcher and do nothing.
 */
package app.message.actions;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.dortelio.ui.view.messageview.MessageView;

/**
 * Keeps the comment being typed in the message's data, so a rebound row shows it again.
 */
public final class CommentTextWatcher implements TextWatcher {
    public final MessageView messageView;

    public CommentTextWatcher(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Writes the whole current text on every edit, so the stored value matches the field after
        // each change. getMedia is reached statically on MessageView.
        MessageView.getMedia(messageView).setData(s.toString());
    }
}
