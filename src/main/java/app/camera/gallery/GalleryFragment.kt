/*
 * Shows device media in a four-column grid and either returns the user's selection or sends it to
 * the media editor. The host must be a CameraActivity, since every load and every result step
 * casts to it for the media filters and the return flag. Each load call asks the presenter for
 * media starting at the current size of mediaList. onMediaLoaded then appends each page and hands
 * the whole list to the adapter, so scrolling that triggers onRefresh grows the grid page by page.
 * openReportListing reads the adapter's selection.
 */
package app.camera.gallery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.ViewModelFragment
import app.core.ViewIds
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import java.io.Serializable

class GalleryFragment : ViewModelFragment<GalleryView, GalleryPresenter>(),
    GalleryView {

    /**
     * Assigned only in onViewReady, after loadMedia is called, so onMediaLoaded must not run
     * before that assignment or the lateinit access throws.
     */
    lateinit var mAdapter: GalleryAdapter
    /**
     * Holds every page loaded so far; its size is the offset for the next request.
     */
    private val mediaList: ArrayList<MediaEntity> = ArrayList()

    override fun onViewReady() {
        bindView(this)
        val isSingle = requireArguments().getBoolean("bundle_is_single", false)
        val layoutManager = GridLayoutManagerWrapper(requireBaseActivity(), 4)
        requireView().findViewById<RecyclerView>(ViewIds.gallery_recycler_view).apply {
            this.layoutManager = layoutManager
            addOnScrollListener(refreshListener)
        }
        // On a fresh fragment mediaList is empty, so the first request passes offset 0, and a
        // missing selection becomes an empty list.
        getViewModel().loadMedia(
            requireBaseActivity(), mediaList.size,
            (requireBaseActivity() as CameraActivity).selectedMedia ?: ArrayList(),
            (requireBaseActivity() as CameraActivity).showVideo,
            (requireBaseActivity() as CameraActivity).showMp3,
            (requireBaseActivity() as CameraActivity).showPdf
        )
        mAdapter = GalleryAdapter(requireBaseActivity(), isSingle)
        requireView().findViewById<RecyclerView>(ViewIds.gallery_recycler_view).adapter = mAdapter
    }

    /**
     * A null list only removes the progress view. Otherwise the page is appended and the adapter
     * receives the full list and redraws all of it.
     */
    override fun onMediaLoaded(list: List<MediaEntity>?) {
        requireView().findViewById<RelativeLayout>(ViewIds.gallery_progress).visibility = View.GONE
        if (list == null) return
        mediaList.addAll(list)
        mAdapter.setItems(mediaList)
        mAdapter.notifyDataSetChanged()
    }

    override fun hideProgress() {
        requireView().findViewById<RelativeLayout>(ViewIds.gallery_progress).visibility = View.VISIBLE
    }

    /**
     * Requests the next page from the current size. For example, with 40 items already loaded the
     * request passes 40, so the new results are appended after them.
     */
    override fun onRefresh(isRefresh: Boolean) {
        getViewModel().loadMedia(
            requireBaseActivity(), mediaList.size,
            (requireBaseActivity() as CameraActivity).selectedMedia ?: ArrayList(),
            (requireBaseActivity() as CameraActivity).showVideo,
            (requireBaseActivity() as CameraActivity).showMp3,
            (requireBaseActivity() as CameraActivity).showPdf
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery
    }

    override fun getViewModelClass(): Class<GalleryPresenter> {
        return GalleryPresenter::class.java
    }

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        requireView().findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.title_gallery)
        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_close)
        requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_forward)
    }

    override fun onBackClicked() {
        requireBaseActivity().finish()
    }

    /**
     * When the host asks for a result, the selection goes back under "intent_injury_media" with
     * RESULT_OK and the activity closes. Otherwise the selection is sent to EditMediaActivity with
     * request code 108.
     */
    override fun openReportListing() {
        val mediaSelectedList = mAdapter.getSelectedMedia()
        val returnResult = (requireBaseActivity() as CameraActivity).returnResult
        if (returnResult) {
            val intent = Intent()
            intent.putExtra("intent_injury_media", mediaSelectedList as Serializable)
            requireBaseActivity().setResult(Activity.RESULT_OK, intent)
            requireBaseActivity().finish()
        } else {
            val intent = Intent(requireBaseActivity(), EditMediaActivity::class.java)
            intent.putExtra("intent_camera_show_video", true)
            intent.putExtra("intent_camera_media_selected", mediaSelectedList as Serializable)
            // the result of the media editor goes back to the hosting activity
            requireBaseActivity().startActivityForResult(
                intent,
                108
            )
        }
    }

}
