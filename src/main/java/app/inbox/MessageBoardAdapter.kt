/*
 * Shows MediaEntity messages, each row a MessageView bound to a new MessageActionListener. The
 * init block stores the activity as the context and casts it to RowActionListener. An activity
 * that does not implement that interface causes a ClassCastException here. getItemViewType returns
 * 0 or 1 depending on whether the message has comments, but onCreateViewHolder inflates the same
 * layout for both. The type therefore only separates the recycled-holder pools.
 */
package app.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.recycler.RowActionListener
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.messageview.MessageView

class MessageBoardAdapter(ctx: BaseActivity) : BaseRecyclerAdapter<MediaEntity, RecyclerView.ViewHolder>() {

    init {
        context = ctx
        listener = ctx as RowActionListener?
    }

    override fun getItemViewType(position: Int): Int {
        return if (adapterItems[position].messageComments.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MessageViewHolder
        val media = adapterItems[position]
        with(holder.messageView) {
            // A new listener is made on every bind, so it holds the position and message of the
            // current binding.
            setMedia(
                this@MessageBoardAdapter.context as BaseActivity, media,
                MessageActionListener(
                    this@MessageBoardAdapter,
                    position, media, holder
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_message_board, parent, false)
        return MessageViewHolder(v)
    }

    class MessageViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val messageView = item.findViewById<MessageView>(ViewIds.item_message_board)
    }

}
