/*
 * Lists media thumbnails followed by one trailing add tile, all bound through a single view holder
 * whose add, image and delete views are shown or hidden per position. The host activity serves as
 * both context and RowActionListener. The add tile reports to it with a null item and position -1,
 * while delete removes the entry from adapterItems directly. setMedias replaces the list and
 * redraws every row.
 */
package app.listing.save

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.recycler.RowActionListener
import app.session.UiHelper
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.ScalingImageView

class SellMediaAdapter(act: BaseActivity) : BaseRecyclerAdapter<MediaEntity, RecyclerView.ViewHolder>() {

    /**
     * Sets the add tile's width when media are present. It is 30% of the screen width when the
     * inflated layout_tablet resource contains the layout_tablet view, otherwise 40%; on a
     * 1080-pixel-wide screen that gives 324 or 432 pixels.
     */
    private val itemWidth: Int

    init {
        context = act
        // The activity must implement RowActionListener, or this cast throws.
        rowActionListener = act as RowActionListener

        val displayMetrics = DisplayMetrics()
        val windowManager = (context as BaseActivity).windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val tempPercent = if (LayoutInflater.from(act).inflate(R.layout.layout_tablet, null)
                .findViewById<View?>(R.id.layout_tablet) != null
        ) 0.3 else 0.4
        itemWidth = (displayMetrics.widthPixels * tempPercent).toInt()
    }

    override fun getItemCount(): Int {
        // Counts one extra slot for the add tile, so a null or empty list still shows a single
        // row.
        return if (items.isNullOrEmpty()) 1 else items!!.size + 1
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SellMediaViewHolder(
            LayoutInflater.from(group.context)
                .inflate(R.layout.item_add_sell_item_media, group, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val vh = holder as SellMediaViewHolder

        // The add tile sits at the position just past the last media item, or is the only row when
        // there are none.
        if (items.isNullOrEmpty() || position == adapterItems.size) {

            with(vh.addButton) {
                visibility = View.VISIBLE
            }
            with(vh.mediaImage) {
                visibility = View.GONE
            }
            with(vh.deleteButton) {
                visibility = View.GONE
            }
            with(vh.itemView) {
                val layoutParams = layoutParams
                // When the add tile stands alone it fills the width; next to thumbnails it takes
                // itemWidth.
                layoutParams.width = if (itemCount == 1) ViewGroup.LayoutParams.MATCH_PARENT else itemWidth
                setLayoutParams(layoutParams)
            }

        } else {
            val entity = adapterItems[position] as MediaEntity

            vh.deleteButton.visibility = View.VISIBLE
            vh.mediaImage.visibility = View.VISIBLE
            vh.addButton.visibility = View.GONE

            val layoutParams = vh.itemView.layoutParams
            // Thumbnail tiles are reset to wrap content because a recycled holder may still carry
            // the add tile's width.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

            vh.itemView.setLayoutParams(layoutParams)

            UiHelper.loadMediaThumbnail(context, vh.mediaImage, entity, true, false)
        }
    }

    fun setMedias(medias: List<MediaEntity>) {
        setItems(medias)
        notifyDataSetChanged()
    }

    inner class SellMediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val addButton: ImageView = itemView.findViewById(ViewIds.item_buy_swap_sell_btn_add)
        val mediaImage: ScalingImageView = itemView.findViewById(ViewIds.item_buy_swap_sell_imv)
        val deleteButton: ImageView = itemView.findViewById(ViewIds.item_buy_swap_sell_btn_delete)

        init {

            mediaImage.scaleByHeight = true

            // The add tile passes no item and position -1 so the host can tell it apart from a row
            // action.
            with(addButton) {
                setOnClickListener(View.OnClickListener { view: View ->
                    rowActionListener!!.onRowAction(null, view, -1)
                })
            }

            with(deleteButton) {
                setOnClickListener {
                    // adapterItems is the host's own media list (setMedias hands it over), so
                    // the host's list loses the item too.
                    adapterItems.removeAt(adapterPosition)
                    notifyItemRemoved(adapterPosition)
                }
            }
        }
    }
}
