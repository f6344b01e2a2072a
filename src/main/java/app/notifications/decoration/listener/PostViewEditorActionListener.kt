/*
 * Handles the keyboard's send action on a message field by passing its trimmed text to the post
 * view's submitVote. Send is reported as consumed even when the empty check fails, and other
 * actions return false.
 */
package app.notifications.decoration.listener

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.session.UiHelper
import au.com.dortelio.ui.view.postview.PostView

class PostViewEditorActionListener(
        private val postView: PostView
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var consumed = false
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            val messageEditText = v as EditText
            if (UiHelper.validateNotEmpty(messageEditText)) {
                postView.submitVote(message = messageEditText.text.trim().toString())
            }
            consumed = true
        }
        return consumed
    }
}
