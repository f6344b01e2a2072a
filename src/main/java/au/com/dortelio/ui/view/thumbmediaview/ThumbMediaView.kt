/*
 * Shows up to four media thumbnails from a comma-separated URL string, in a horizontal row of
 * fixed slots taken from an inflated layout. setMedia stores the tap listener, hides all four
 * slots, then shows the matching slot for each of the first four URLs and hands that slot's child
 * views to configThumbView. configThumbView sets an aspect ratio, passes the URL to a new
 * MediaViewBinder, toggles the add overlay and installs a GestureDetector. That detector's
 * ItemGestureListener reports single and double taps, with the slot index, to the stored listener.
 * Child views are looked up once through findCachedView and then reused.
 */
package au.com.dortelio.ui.view.thumbmediaview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.core.ViewIds
import media.viewer.MediaItemClickListener
import media.viewer.MediaViewBinder
import app.session.UiHelper
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.RectangleImageView

class ThumbMediaView : LinearLayout {

    /**
     * Assigned at the start of setMedia, before the detectors that read it are installed; if
     * configThumbView is called before any setMedia, a tap reads it uninitialized and throws.
     */
    lateinit var mItemClick: MediaItemClickListener

    /**
     * Maps a resource id to its child view and is filled lazily by findCachedView; nothing clears
     * it, so it relies on the inflated children staying the same.
     */
    private val viewCache: HashMap<Int, View?> = HashMap()

    constructor(context: Context) : this(context, null)

    /**
     * Inflates the slot layout directly into this view, so every slot id resolves through
     * findViewById on this layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.layout_thumb_media_view, this)
    }

    /**
     * Binds one slot. Its position and the total URL count decide the aspect ratio and the add
     * overlay, and its image view gets a detector that reports taps for that position. The lint
     * suppression covers installing a touch listener without performClick handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun configThumbView(
        position: Int,
        imageCount: Int,
        url: String,
        scaleType: Int,
        imageView: ImageView,
        imvPlay: ImageView,
        tvPlay: TextView,
        imvAdd: ImageView
    ) {
        val ivThumb =
            findCachedView(ViewIds.item_thumb_media_view_imv_thumb) as RectangleImageView
        // The half ratio applies only when the first and only URL is classed as audio by
        // UiHelper.getMediaType; a single audio URL gives 0.5, while two URLs, or one image URL,
        // give 1.
        val aspectRatio = if (position == 0 && imageCount == 1 && UiHelper.getMediaType(
                url
            ) == "audio"
        ) {
            0.5f
        } else {
            1f
        }

        ivThumb.aspectRatio = aspectRatio

        // A new binder is made for each slot and receives the square placeholder along with the
        // slot's image, play icon and play text views.
        val binder = MediaViewBinder()

        binder.bindMedia(
            context,
            url,
            scaleType,
            R.drawable.imv_placeholder_square,
            imageView,
            imvPlay,
            tvPlay
        )

        // Only the fourth slot can show the add overlay, and only when more than four URLs were
        // given; with six URLs slot 3 shows it and slots 0 to 2 hide it.
        imvAdd.visibility = if (position == 3 &&
            imageCount > 4
        ) VISIBLE else GONE

        // Each bind builds a new detector that captures this slot's image view and position, so
        // the tap callbacks can report which thumbnail was touched.
        val detector =
            GestureDetector(context, ItemGestureListener(imageView, position))
        // Setting a click listener marks the view clickable, so its own touch handling keeps the
        // gesture and later events still reach the touch listener when the detector returns false.
        imageView.setOnClickListener(NoOpClickListener)
        imageView.setOnTouchListener(DetectorTouchListener(detector))
    }

    /**
     * A cached entry is returned without a lookup. A null result is stored, but the elvis operator
     * treats a null entry as a miss, so the next call searches again.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId).also {
            viewCache[resId] = it
        }
    }

    /**
     * The listener is stored first, so the detectors that configThumbView installs below report to
     * it.
     */
    fun setMedia(mediaUrl: String, onViewClick: MediaItemClickListener) {
        mItemClick = onViewClick

        // An empty string skips everything below, so each slot keeps the visibility and content
        // left by the previous call.
        if (mediaUrl.isNotEmpty()) {
            // Trailing empty pieces are dropped but inner ones stay: "a,b," gives [a, b], while
            // "a,,b" gives three entries with an empty middle URL.
            val urls = mediaUrl.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Three or more URLs pass 1 to the binder; one or two URLs pass 2.
            val scaleType =
                if (urls.size > 2) 1 else 2

            // All slots are hidden first so that a shorter list than the last one leaves no stale
            // slot visible.
            val itemLayout = findCachedView(ViewIds.item_thumb_media_view_cl) as ConstraintLayout
            itemLayout.visibility = GONE
            val itemLayout1 =
                findCachedView(ViewIds.item_thumb_media_view_cl_1) as ConstraintLayout
            itemLayout1.visibility = GONE
            val itemLayout2 =
                findCachedView(ViewIds.item_thumb_media_view_cl_2) as ConstraintLayout
            itemLayout2.visibility = GONE
            val itemLayout3 =
                findCachedView(ViewIds.item_thumb_media_view_cl_3) as ConstraintLayout
            itemLayout3.visibility = GONE

            // URLs past index 3 are skipped, but urls.size still counts them, which is what turns
            // on the add overlay and rules out the half ratio.
            urls.forEachIndexed { position, url ->
                // Only display at most 4 images
                if (position < 4) {
                    when (position) {
                        0 -> {
                            (findCachedView(ViewIds.item_thumb_media_view_cl) as ConstraintLayout).run {
                                // Inside run the receiver is the slot's ConstraintLayout, so this
                                // shows the slot rather than the whole row, while configThumbView
                                // still resolves to this view's method.
                                visibility = VISIBLE
                                // Each cast throws if the layout declares a different view type
                                // for that id.
                                configThumbView(
                                    position,
                                    urls.size,
                                    url,
                                    scaleType,
                                    findCachedView(ViewIds.item_thumb_media_view_imv_thumb) as RectangleImageView,
                                    findCachedView(ViewIds.item_thumb_media_view_btn_play) as ImageView,
                                    findCachedView(ViewIds.item_thumb_media_view_tv_play) as CustomClickTextView,
                                    findCachedView(ViewIds.item_thumb_media_view_btn_add) as RectangleImageView
                                )
                            }
                        }
                        // Same as slot 0, using the ids with the _1 suffix.
                        1 -> {
                            (findCachedView(ViewIds.item_thumb_media_view_cl_1) as ConstraintLayout).run {
                                visibility = VISIBLE
                                configThumbView(
                                    position,
                                    urls.size,
                                    url,
                                    scaleType,
                                    findCachedView(ViewIds.item_thumb_media_view_imv_thumb_1) as RectangleImageView,
                                    findCachedView(ViewIds.item_thumb_media_view_btn_play_1) as ImageView,
                                    findCachedView(ViewIds.item_thumb_media_view_tv_play_1) as CustomClickTextView,
                                    findCachedView(ViewIds.item_thumb_media_view_btn_add_1) as RectangleImageView
                                )
                            }
                        }
                        // Same as slot 0, using the ids with the _2 suffix.
                        2 -> {
                            (findCachedView(ViewIds.item_thumb_media_view_cl_2) as ConstraintLayout).run {
                                visibility = VISIBLE
                                configThumbView(
                                    position,
                                    urls.size,
                                    url,
                                    scaleType,
                                    findCachedView(ViewIds.item_thumb_media_view_imv_thumb_2) as RectangleImageView,
                                    findCachedView(ViewIds.item_thumb_media_view_btn_play_2) as ImageView,
                                    findCachedView(ViewIds.item_thumb_media_view_tv_play_2) as CustomClickTextView,
                                    findCachedView(ViewIds.item_thumb_media_view_btn_add_2) as RectangleImageView
                                )
                            }
                        }
                        // Same as slot 0, using the ids with the _3 suffix; only this slot can
                        // show the add overlay.
                        3 -> {
                            (findCachedView(ViewIds.item_thumb_media_view_cl_3) as ConstraintLayout).run {
                                visibility = VISIBLE
                                configThumbView(
                                    position,
                                    urls.size,
                                    url,
                                    scaleType,
                                    findCachedView(ViewIds.item_thumb_media_view_imv_thumb_3) as RectangleImageView,
                                    findCachedView(ViewIds.item_thumb_media_view_btn_play_3) as ImageView,
                                    findCachedView(ViewIds.item_thumb_media_view_tv_play_3) as CustomClickTextView,
                                    findCachedView(ViewIds.item_thumb_media_view_btn_add_3) as RectangleImageView
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An inner class, so its callbacks read the mItemClick that the outer view holds at the time
     * of the tap.
     */
    inner class ItemGestureListener(
        val view: View,
        val position: Int
    ) : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Passes null as the first argument together with the tapped view and its slot index,
            // and returns true to mark the double tap as handled.
            mItemClick.onMediaDoubleTap(null, view, position)
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            // GestureDetector calls this only after the double-tap timeout rules out a second tap,
            // so a double tap never also triggers the row action.
            mItemClick.onRowAction(null, view, position)
            return true
        }
    }
}
