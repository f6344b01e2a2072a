package app.message.actions;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.dortelio.ui.view.messageview.MessageView;

/**
 * Keeps the comment being typed on the message it belongs to, so binding the message view again
 * puts the unsent text back into the field.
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
        messageView.getMedia().setData(s.toString());
    }
}
