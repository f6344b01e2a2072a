/*
 * Routes a message row's actions back to MessageBoardAdapter, its row listener and the host
 * activity. One instance is built for each bind, holding that bind's position, message and holder.
 */
package app.inbox

import android.content.Intent
import app.message.actions.MediaActionListener
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity

/**
 * Actions work on the position and message captured when the row was bound; a refresh removes the row at its current position.
 */
class MessageActionListener(
    val adapter: MessageBoardAdapter, val position: Int,
    val message: MediaEntity, val holder: MessageBoardAdapter.MessageViewHolder,
) : MediaActionListener {

    override fun onRefresh() {
        val currentPosition = holder.adapterPosition
        // adapterPosition is -1 (NO_POSITION) once the row is no longer in the adapter, and then
        // nothing is removed.
        if (currentPosition < 0) return
        adapter.adapterItems.removeAt(currentPosition)
        adapter.notifyItemRemoved(currentPosition)
    }

    override fun setLoading(isLoading: Boolean) {
        // The isLoading value is not passed on. The call reports the captured message, view and
        // bind-time position to the adapter's listener.
        adapter.listener?.onRowAction(message, holder.messageView, position)
    }

    override fun onMediaEdited(message: MediaEntity) {
        val activity = adapter.context as BaseActivity
        val intent = Intent(activity, AddMessageActivity::class.java)
        intent.putExtra("intent_program_detail", message)
        // The activity receives request code 10 in its onActivityResult.
        activity.startActivityForResult(intent, 10)
    }

}
