/*
 * Shows a feed of MediaEntity rows in four layouts: a header row at position 0, native ad rows,
 * image ad rows and regular posts. getItemViewType turns each position and its media fields into a
 * type number. onCreateViewHolder maps that number to a layout, and onBindViewHolder works out the
 * same number again to pick which views to fill. Every layout uses the one HomeViewHolder, whose
 * view lookups are nullable, so each bind branch touches only the views its layout supplies. When
 * the header applies, setItems puts a blank MediaEntity at index 0, which keeps the data list
 * lined up with the header slot that type 1 reserves.
 */
package app.home.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.notifications.decoration.listener.PostActionCallback
import app.session.NavigationHolder
import app.session.Prefs
import app.session.UiHelper
import app.session.UserTypeUtil
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.postview.PostView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class HomeFeedAdapter(
    mAct: BaseViewModelActivity<*, *>,
    private val callback: PostActionCallback,
) : BaseRecyclerAdapter<MediaEntity, RecyclerView.ViewHolder>() {

    /**
     * The activity is kept for image loading, opening custom tabs and binding posts.
     */
    private val activity: BaseViewModelActivity<*, *> = mAct
    private val inflater: LayoutInflater = LayoutInflater.from(mAct)

    /**
     * Each field is looked up by id in whichever layout was inflated, so views missing from that
     * layout are null.
     */
    inner class HomeViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val postView =
            item.findViewById<PostView>(ViewIds.item_home_post_view)
        val adsImage: ImageView? =
            item.findViewById<ImageView>(ViewIds.item_home_imv_ads)
        val avatar =
            item.findViewById<ImageView>(ViewIds.item_home_rp_imv_avatar)
        val nameText =
            item.findViewById<TextView>(ViewIds.item_home_rp_tv_name)
        val uploadedUrlText =
            item.findViewById<TextView>(ViewIds.item_home_rp_tv_uv)
        val nativeAdView =
            item.findViewById<UnifiedNativeAdView>(ViewIds.item_home_view_native_ads)
        val nativeAdMedia = item.findViewById<MediaView>(ViewIds.item_home_imv_native_ads)
        val headlineText =
            item.findViewById<TextView>(ViewIds.item_home_tv_native_ads)

        init {
            // The handler reads adapterPosition when the click happens, so it opens the URL of the
            // media the holder shows at that moment, not at creation.
            adsImage?.setOnClickListener {
                val media = adapterItems[adapterPosition]
                val link = media.url
                val title = media.post
                NavigationHolder.openInCustomTab(activity, link)
            }
        }
    }

    /**
     * The id comes from the hash code of the entity's id, so entities with equal ids get equal
     * item ids.
     */
    override fun getItemId(position: Int): Long {
        return adapterItems[position].id.hashCode().toLong()
    }

    /**
     * Example with the header condition true: position 0 gives 1 without reading the list. An
     * "Advertisement" with a null or empty mediaUrl gives 2, one with a non-empty mediaUrl gives
     * 3, and any other mediaType gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (UserTypeUtil.isNotParentUser() && position == 0)
            1
        else {
            val media = adapterItems[position]
            if (media.mediaType == "Advertisement") {
                if (media.mediaUrl.isNullOrEmpty())
                    2
                else 3
            } else 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as HomeViewHolder
        val media = adapterItems[position]

        // Calling getItemViewType again makes this branch match the layout that onCreateViewHolder
        // inflated for the row.
        when (getItemViewType(position)) {

            1 -> { // staff feed header timeline
                holder.nameText?.text = media.username
                holder.uploadedUrlText?.text = media.uploadedUrl

                // The !! throws if the inflated layout has no avatar view.
                UiHelper.loadUserImage(
                    activity,
                    holder.avatar!!, media.userId.orEmpty(), "staff", true
                )
            }

            2 -> { // native ads
                holder.headlineText?.text = media.nativeAds?.headline

                // The headline and media asset views are registered on the ad view before
                // setNativeAd hands it the ad.
                holder.nativeAdView?.headlineView =
                    holder.headlineText
                holder.nativeAdView?.mediaView = holder.nativeAdMedia
                holder.nativeAdView?.setNativeAd(media.nativeAds)

                //-- let the ad media images adjust their bounds
                holder.nativeAdMedia!!.run {
                    // Each ImageView child of the MediaView gets adjustViewBounds, so its bounds
                    // follow the image's aspect ratio.
                    for (i in 0 until childCount) {
                        val child = getChildAt(i)
                        if (child is ImageView) {
                            child.adjustViewBounds = true
                        }
                    }
                }
            }

            3 -> { //-- in app ads
                // The default is false, so ad images are loaded unless the preference has been set
                // to true.
                if (Prefs.getBoolean(
                        "PREF_CONFIG_FEATURE_ADS_OFF", false
                    )
                ) {
                    holder.adsImage?.visibility = View.GONE
                } else {
                    holder.adsImage?.visibility = View.VISIBLE
                    // The !! holds here because type 3 is only chosen when mediaUrl is non-empty.
                    UiHelper.loadImage(
                        activity, holder.adsImage, media.mediaUrl!!, null
                    )
                }
            }

            else -> { //-- normal post
                // Type 0, and any other value, binds a regular post with its position and the
                // shared callback.
                holder.postView!!.setMedia(activity, media, position, false, callback)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match the ones getItemViewType returns.
        val layoutId = when (viewType) {
            1 -> R.layout.item_home_rp //-- staff feed user header
            2 -> R.layout.item_home_native_ads //-- native ads layout
            3 -> R.layout.item_home_in_app_ads //-- in app ads  layout
            else -> R.layout.item_home
        }

        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(layoutId, parent, false)
        return HomeViewHolder(view)
    }

    /**
     * Replaces one entry and redraws only that row.
     */
    fun updateItem(media: MediaEntity, pos: Int) {
        adapterItems[pos] = media
        if (pos < adapterItems.size) notifyItemChanged(pos)
    }

    /**
     * Example with the header condition true: three posts become a four-item list, with the blank
     * header at 0 and the posts at 1 to 3. notifyDataSetChanged then rebinds every row.
     */
    override fun setItems(listMedia: List<MediaEntity>) {
        adapterItems = listMedia
        if (UserTypeUtil.isNotParentUser()) { // add staff feed header
            if (items == null) adapterItems = ArrayList<MediaEntity>()
            (items as java.util.ArrayList<MediaEntity>).add(0, MediaEntity())
        }
        notifyDataSetChanged()
    }

}
