/*
 * Shows the child's media in a three-column grid that pages in more items at the bottom, previews
 * a tapped item and saves the checked ones. On a fresh load, loadMedia clears mediaList and resets
 * pageOffset before calling the view model. showMedia then expands each entity into one row per
 * comma-separated URL, advances pageOffset, and either builds a new adapter or refreshes the
 * existing one. Saving checks storage permission first, then shows a loading dialog and passes the
 * adapter's checked entities to onUploadCollage.
 */
package au.com.dortelio.ui.childrencollage

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.collage.CollagePresenter
import app.collage.CollageView
import app.collage.MediaCollageAdapter
import app.notifications.decoration.dialog.LoadingDialog
import app.recycler.EdgeScrollListener
import app.recycler.RowActionListener
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_collage.*

class ChildCollageActivity : BaseViewModelActivity<CollageView, CollagePresenter>(),
        CollageView, RowActionListener, SwipeRefreshLayout.OnRefreshListener {
    // Besides returning the layout, this sets screenName as a side effect through also.
    override fun getLayoutResId(): Int =
        R.layout.activity_collage.also { screenName = "Album" }
    override fun getViewModelClass() = CollagePresenter::class.java

    // Counts entities received from the view model, not grid rows, and is sent as the offset of
    // the next page request.
    private var pageOffset = 0
    private val loadingDialog = LoadingDialog()
    private val mediaList = arrayListOf<MediaEntity>()
    // Assigned only by a non-paging showMedia with a non-null list; any method that touches it
    // before then throws for an uninitialised lateinit.
    private lateinit var mAdapter: MediaCollageAdapter

    fun updateButtonVisibility() {
        // Save and the right toolbar button show only while at least one item is checked;
        // INVISIBLE keeps the toolbar slot's space, while GONE takes the save button out of the
        // layout.
        if (mAdapter.checkedEntities.isNotEmpty()) {
            child_collage_btn_save.visibility = View.VISIBLE
            toolbar_btn_right.visibility = View.VISIBLE
        } else {
            child_collage_btn_save.visibility = View.GONE
            toolbar_btn_right.visibility = View.INVISIBLE
        }
    }

    override fun openReports() {
        mAdapter.clearSelection()
        updateButtonVisibility()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.filter_child_collage)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_right.setImageResource(R.drawable.ic_action_close)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        pageOffset = INITIAL_PAGE
        loadingDialog.setCancelable(false)
        collage_refresh_layout.setOnRefreshListener(this)
        collage_recycler_view.addOnScrollListener(pagingListener)
        collage_recycler_view.layoutManager = GridLayoutManagerWrapper(this, 3)
        loadMedia(false)

        child_collage_btn_save.setOnClickListener {
            // Without write permission a request is made and saving continues in
            // onRequestPermissionsResult; with it, saving starts at once.
            if (ContextCompat.checkSelfPermission(this@ChildCollageActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this@ChildCollageActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
            } else
                saveSelectedMedia()
        }
    }

    override fun onRefresh() {
        pageOffset = INITIAL_PAGE
        loadMedia(false)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The emptiness check is needed because none() is true for an empty array, which an
        // interrupted request returns; every result must be granted. The request code is not
        // checked.
        if (grantResults.isNotEmpty()
                && grantResults.none { it != PackageManager.PERMISSION_GRANTED }) {
            saveSelectedMedia()
        }
    }

    private fun saveSelectedMedia() {
        // This keeps a second tap from showing the same dialog fragment twice.
        if (!loadingDialog.isAdded)
            loadingDialog.show(this.supportFragmentManager, "")
        viewModel.onUploadCollage(this, mAdapter.checkedEntities)
    }

    override fun onUploadResult(result: Boolean, message: String) {
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {

        }
        if (result) {
            mAdapter.clearSelection()
            showMessageRes(R.string.msg_media_is_saved)
            updateButtonVisibility()
        } else
            showMessage(message)
    }

    private fun loadMedia(pageChange: Boolean) {
        collage_refresh_layout.isRefreshing = true
        // A fresh load empties the list and notifies any existing adapter, which holds mediaList,
        // so it stays consistent; it then restarts from offset 0.
        if (!pageChange) {
            mediaList.clear()
            if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
            pageOffset = 0
        }
        viewModel.loadMedia(pageOffset, pageChange)
    }

    override fun showMedia(collage: ArrayList<MediaEntity>?, pageChange: Boolean) {
        if (collage != null) {
            // The offset grows by entities before splitting: a page of 3 entities where one URL is
            // "a.jpg,b.mov" adds 4 rows but moves pageOffset by 3.
            pageOffset += collage.size
            for (mediaEntity in collage) {
                // For a video with "a.jpg,b.mov", the entity keeps "a.jpg" and a new entity with
                // "b.mp4" and the same mediaType is appended; split[0] is used as is.
                if (mediaEntity.mediaUrl!!.contains(",")) {
                    val split = mediaEntity.mediaUrl!!.split(",").toTypedArray()
                    mediaEntity.mediaUrl = split[0]
                    //first media url
                    mediaList.add(mediaList.size, mediaEntity)
                    for (i in 1 until split.size) {
                        val couple = MediaEntity()
                        couple.mediaUrl = if (mediaEntity.isVideo && split[i].endsWith(".mov")) split[i].replace("mov", "mp4")
                        else split[i]
                        couple.mediaType = mediaEntity.mediaType
                        mediaList.add(mediaList.size, couple)
                    }
                } else {
                    if (mediaEntity.isVideo && mediaEntity.mediaUrl!!.endsWith(".mov"))
                        mediaEntity.mediaUrl = mediaEntity.mediaUrl!!.replace("mov", "mp4")
                    mediaList.add(mediaList.size, mediaEntity)
                }
            }
            collage_refresh_layout.isRefreshing = false
            // A paging load only notifies the current adapter, so an earlier fresh load must have
            // created it; a fresh load builds a new adapter over the same mediaList.
            if (pageChange)
                mAdapter.notifyDataSetChanged()
            else {
                mAdapter = MediaCollageAdapter(this, this, mediaList)
                collage_recycler_view.adapter = mAdapter
            }
        } else
            collage_refresh_layout.isRefreshing = false
    }

    // Only reaching the bottom does anything: it requests the next page from the current offset.
    private val pagingListener = object : EdgeScrollListener() {
        override fun onTopReached() {

        }

        override fun onScrollUp() {

        }

        override fun onScrollDown() {

        }

        override fun onBottomReached() {
            loadMedia(true)
        }
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        //select item && open detail
        when (view.id) {
            R.id.item_collage_cb -> updateButtonVisibility()
            else -> {
                // item is either a MediaEntity or a String URL, and any other type fails the cast.
                // The row position goes to the preview as its media position.
                val pathMedia = when (item) {
                    is MediaEntity -> item.mediaUrl!!
                    else -> item as String
                }
                val preview = Intent(this, PreviewActivity::class.java)
                preview.putExtra("intent_preview_media", pathMedia)
                preview.putExtra("intent_preview_is_local", false)
                preview.putExtra("intent_preview_media_post", position)
                startActivity(preview)
            }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
