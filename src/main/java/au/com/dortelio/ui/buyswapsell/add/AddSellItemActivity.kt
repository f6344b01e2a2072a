/*
 * Screen for creating or editing a marketplace listing with a title, description, category, price
 * and images. When the intent carries a MarketEntity, the fields are prefilled and a status
 * spinner is shown. Media picked in the camera screen comes back through onActivityResult and is
 * merged into mediaList, which mAdapter displays. Submitting in openReports validates the form,
 * shows mLoadingView and starts the upload service. Its callback reports progress (code 200) and
 * completion (code 201), after which viewModel.save runs, and showSaveResult closes the screen on
 * success.
 */
package au.com.dortelio.ui.buyswapsell.add

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.service.UploadResultReceiver.UploadCallback
import app.session.MediaFileHelper
import app.session.NavigationHolder
import app.session.UiHelper
import app.belviren.MilkTypeAdapter
import app.notifications.decoration.dialog.LoadingDialog
import app.recycler.RowActionListener
import app.listing.save.ListingSavePresenter
import app.listing.save.ListingSaveView
import app.listing.save.SellItemSelectListener
import app.listing.save.SellMediaAdapter
import au.com.dortelio.eu.R
import au.com.dortelio.entity.MarketEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_add_sell_item.*

class AddSellItemActivity : BaseViewModelActivity<ListingSaveView, ListingSavePresenter>(),ListingSaveView,RowActionListener {

    // Progress dialog shown during upload; its dismiss listener sets FileUploadService.cancelled,
    // which the completion branch checks before saving.
    private lateinit var mLoadingView: LoadingDialog

    // Working set of media that is shown by mAdapter and handed both to the camera screen and to
    // the upload service; in edit mode it starts with entries built from the listing's urls.
    private var mediaList: ArrayList<MediaEntity> = arrayListOf()

    private lateinit var mAdapter: SellMediaAdapter

    // Listing being edited, or null for a new item; this decides whether the status controls
    // appear and whether save receives an id.
    private val marketEntity: MarketEntity? by lazy {
        intent.getSerializableExtra("intent_program_detail") as MarketEntity?
    }
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 108 is handled, the code onRowAction passes to openCamera; any other
        // result is ignored.
        when (requestCode) {
            108 -> {

                if (resultCode == Activity.RESULT_OK) {
                    val mediaEntities = data?.getSerializableExtra("intent_injury_media")
                            as ArrayList<MediaEntity>?
                    if (mediaEntities != null) {
                        // With nothing picked yet, the returned selection is taken as is and no
                        // merge is needed.
                        if (mediaList.isEmpty()) {
                            mediaList.addAll(mediaEntities)
                            mAdapter.setMedias(mediaList)
                            scrollToLastMedia()
                            return
                        }

                        // Drop earlier picks that are no longer part of the returned selection
                        val deletedList = ArrayList<MediaEntity>()
                        for (mediaEntity in mediaList) {
                            // Entries whose thumbnail starts with "storage" are always kept, even
                            // when they are absent from the returned selection.
                            if (mediaEntity.getThumbnail()!!.startsWith("storage"))
                                continue
                            var delete = true
                            for (mediaEntity1 in mediaEntities) {
                                // Matching is by getData equality. Example: the list holds A and B
                                // and the picker returns B and C; A is removed, B stays, C is
                                // appended, giving B, C.
                                if (mediaEntity.getData() == mediaEntity1.getData()) {
                                    delete = false
                                    break
                                }
                            }
                            if (delete)
                                deletedList.add(mediaEntity)
                        }
                        // Removal runs after the scan because removing from an ArrayList while
                        // iterating over it would throw ConcurrentModificationException.
                        for (mediaEntity in deletedList) {
                            mediaList.remove(mediaEntity)
                        }

                        // Append newly picked media that is not in the list yet
                        for (mediaEntity in mediaEntities) {
                            var isExist = false
                            for (mediaEntity1 in mediaList) {
                                if (mediaEntity.getData() == mediaEntity1.getData()) {
                                    isExist = true
                                    break
                                }
                            }
                            if (!isExist)
                                mediaList.add(mediaEntity)
                        }

                        mAdapter.setMedias(mediaList)
                        scrollToLastMedia()

                    }
                }
            }
        }
    }

    // Runs on the main thread 500 ms after the adapter receives the new list, scrolling to index
    // mediaList.size.
    private fun scrollToLastMedia() {
        Handler(Looper.getMainLooper()).postDelayed({
            item_add_sell_item_rv_media.scrollToPosition(mediaList.size)
        }, 500)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_add_sell_item
    }

    public override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // Registers this activity as the presenter's ListingSaveView.
        attachView(this)

        // Created here because mLoadingView is lateinit, and openReports and dismissLoading both
        // use it.
        mLoadingView = LoadingDialog().apply {
            onDismissListener = UploadDismissListener
        }

        // The adapter is built with this activity, which implements RowActionListener.
        mAdapter = SellMediaAdapter(this@AddSellItemActivity)
        item_add_sell_item_rv_media.apply {
            setHasFixedSize(false)
            val lm = LinearLayoutManagerWrapper(this@AddSellItemActivity, RecyclerView.HORIZONTAL, false)
            layoutManager = lm
        }

        item_add_sell_item_rv_media.adapter = mAdapter

        add_market_item_spn_category.apply {
            adapter = ArrayAdapter(this@AddSellItemActivity, R.layout.item_spn_input_style, this@AddSellItemActivity.resources.getStringArray(R.array.buySwapSellCategories))
            // Tints the spinner background with the primary color; the status spinner below gets
            // the same tint.
            background.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
        }
        // The price icon opens a modal popup of preset prices anchored to the price field;
        // SellItemSelectListener handles the chosen entry.
        add_market_item_imv_price.setOnClickListener {
            val strPrices = resources.getStringArray(R.array.itemPrice)
            val popupWindow = ListPopupWindow(this@AddSellItemActivity, null, androidx.appcompat.R.attr.listPopupWindowStyle)
            popupWindow.setAdapter(MilkTypeAdapter(this@AddSellItemActivity, strPrices))
            popupWindow.anchorView = add_market_item_tv_price
            popupWindow.isModal = true
            popupWindow.setOnItemClickListener(SellItemSelectListener(this@AddSellItemActivity, strPrices, popupWindow))
            popupWindow.show()
        }
        // Edit mode: shows the status controls and copies the listing's values into the form.
        if (marketEntity != null) {
            add_market_item_lb_status.visibility = View.VISIBLE

            add_market_item_spn_status.apply {
                visibility = View.VISIBLE
                adapter =
                    ArrayAdapter(this@AddSellItemActivity, R.layout.item_spn_input_style, this@AddSellItemActivity.resources.getStringArray(R.array.buySwapSellStatus))
                background.setColorFilter(getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
            }
            add_market_item_tv_title.setText(marketEntity?.title)
            add_market_item_tv_des.setText(marketEntity?.description)
            add_market_item_tv_price.setText(marketEntity?.price)
            // Category is matched by exact string. Example: a listing category equal to the third
            // array entry gives setSelection(2); with no match the spinner keeps its default.
            val categories = resources.getStringArray(R.array.buySwapSellCategories)
            for (i in categories.indices) {
                if (marketEntity?.category == categories[i])
                    add_market_item_spn_category.setSelection(i)
            }

            val status = resources.getStringArray(R.array.buySwapSellStatus)
            for (i in status.indices) {
                if (marketEntity?.status == status[i])
                    add_market_item_spn_status.setSelection(i)
            }

            // mediaurl holds comma-separated urls; "a.jpg,b.jpg" yields two image entries whose
            // thumbnail and uploaded url are both the url.
            if (!marketEntity?.mediaurl.isNullOrEmpty()) {
                for (media in marketEntity?.mediaurl!!.split(",".toRegex())) {
                    val mediaEntity = MediaEntity()

                    mediaEntity.setThumbnail(media)
                    mediaEntity.setUploadedUrl(media)
                    mediaEntity.setMediaType("image")


                    mediaList.add(mediaEntity)
                }
                mAdapter.setMedias(mediaList)
                scrollToLastMedia()
            }
        }
    }

    override fun getViewModelClass(): Class<ListingSavePresenter> {
        return ListingSavePresenter::class.java
    }

    public override fun setupToolbar() {
        super.setupToolbar()

        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        toolbar_txt_title.setText(R.string.add_item_to_swap_shop)



    }

    // Acts as submit: it needs at least one media entry and a non-empty title, description and
    // price before uploading.
    override fun openReports() {
        if (mediaList.isNullOrEmpty()) {
            showMessageRes(R.string.require_at_least_one_image)
            return
        } else if (!UiHelper.validateNotEmpty(add_market_item_tv_title) || !UiHelper.validateNotEmpty(add_market_item_tv_des) || !UiHelper.validateNotEmpty(add_market_item_tv_price))
            return
        val callback: UploadCallback = object : UploadCallback {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // A null bundle shows the failure message and closes the loading dialog.
                if (resultData == null) {
                    showMessageRes(R.string.injury_report_media_fails)
                    dismissLoading()
                    return
                }

                // Codes other than 200 and 201 are ignored.
                when (resultCode) {
                    200 -> {
                        val progress = resultData.getInt("intent_upload_service_progress")
                        mLoadingView.setProgress(progress)
                    }
                    201 -> {
                        val success = resultData.getBoolean("intent_upload_service_success")
                        if (success) {
                            // Set by UploadDismissListener when the dialog is dismissed
                            // mid-upload; in that case nothing is saved.
                            if (FileUploadService.cancelled) {
                                dismissLoading()
                                return
                            }

                            // Form values are read when the upload completes, so edits made during
                            // the upload are included.
                            val mainImage = resultData.getString("intent_upload_service_media_url")
                            val title = add_market_item_tv_title.text.toString()
                            val des = add_market_item_tv_des.text.toString()
                            val category = add_market_item_spn_category.selectedItem.toString()
                            val price = add_market_item_tv_price.text.toString()
                            // A new item is saved with five values and a null id; an edit adds
                            // status as a sixth value and passes the listing id.
                            if (marketEntity == null) {

                                viewModel.save(
                                    arrayOf(title, des, category, mainImage, price), null
                                )
                            } else {
                                val status = add_market_item_spn_status.selectedItem.toString()
                                viewModel.save(
                                    arrayOf(title, des, category, mainImage, price, status), marketEntity?.getId()
                                )
                            }

                        } else {
                            showMessageRes(R.string.injury_report_media_fails)
                            dismissLoading()
                        }
                    }
                }
            }
        }

        // The isAdded check stops the dialog fragment from being shown twice if submit is pressed
        // while it is still attached.
        if (!mLoadingView.isAdded)
            mLoadingView.show(supportFragmentManager, "")

        val mediaFileHelper = MediaFileHelper()
        // Uploaded media is placed in the "swapshopitems" folder.
        mediaFileHelper.startUploadService(this, mediaList, callback, folder = "swapshopitems")
    }

    // Exceptions from dismiss are swallowed, for example when the dialog is not attached.
    private fun dismissLoading() {
        try {
            mLoadingView.dismiss()
        } catch (ex: Exception) {
        }
    }

    // Invoked with the save outcome; on failure the dialog closes but the screen stays open and no
    // message is shown.
    override fun showSaveResult(result: Boolean, isEdit: Boolean) {

        try {
            dismissLoading()

        } catch (e: Exception) {

        }

        if (result) {
            // An edit shows the updated message, and a new item shows the approval notice.
            showMessageRes(if (isEdit) R.string.updated else R.string.item_will_be_approved)
            finish()
        }
    }

    // Only a null event opens the camera, with request code 108 and the current mediaList, so the
    // selection returns to onActivityResult.
    override fun onRowAction(event: Any?, view: View, position: Int) {
        if (event == null)
            NavigationHolder.openCamera(
                this@AddSellItemActivity, 108, mediaList,
                canPickVideo = false,
                openMediaActivity = true
            )


    }
}
