/*
 * Records a bottle receipt for one child and sends it to the server. The user tags a child through
 * PriviTixActivity (request code 107), picks a fridge time, chooses a milk type from a popup or
 * types one after choosing the "other" entry, ticks two checkboxes and selects a bottle count.
 * openReports checks the form, builds a JSON body and posts it asynchronously. onAddResult clears
 * the form when it is given true. Every widget lookup goes through findCachedView, which keeps
 * findViewById results per id.
 */
package au.com.dortelio.ui.belviren

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.ListPopupWindow
import app.core.ViewIds
import app.network.DataService
import app.session.UiHelper
import app.session.getCentreId
import app.session.getCentreName
import app.session.getFullName
import app.session.getUserId
import app.session.getUserToken
import app.belviren.InjuryAddCallback
import app.belviren.InjuryAddPresenter
import app.belviren.InjuryAddView
import app.belviren.MilkTypeAdapter
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.privitix.PriviTixActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BelviRenActivity :
    BaseViewModelActivity<InjuryAddView, InjuryAddPresenter>(),
    InjuryAddView {

    override fun getLayoutResId(): Int = R.layout.activity_bottle_receipt

    override fun getViewModelClass(): Class<InjuryAddPresenter> =
        InjuryAddPresenter::class.java

    /**
     * Runs the base toolbar setup first, then sets the title and the back and send icons.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        (findCachedView(ViewIds.toolbar_txt_title) as CustomTextView).setText(R.string.bottle_receipt_record)
        (findCachedView(ViewIds.toolbar_btn_left) as ImageButton).setImageResource(R.drawable.ic_action_back)
        (findCachedView(ViewIds.toolbar_btn_right) as ImageButton).setImageResource(R.drawable.ic_action_send)
    }

    /**
     * Holds the children returned by the picker. It is replaced as a whole in onActivityResult,
     * sent back to the picker so the current selection can be shown, and cleared after a
     * successful submit. Only element 0 is ever submitted.
     */
    private var taggedChildren = ArrayList<UserEntity>()
    /**
     * Built in initViews. The click handler builds it again only if it is still null.
     */
    private var milkTypePopup: ListPopupWindow? = null

    /**
     * Five views share this listener. The when compares the clicked view by identity with the
     * cached views, so findCachedView must return the same instances the listener was set on.
     */
    private val clickListener = View.OnClickListener {
        when (it) {
            // The name label and the name field both open the child picker.
            findCachedView(ViewIds.bottle_receipt_tv_name), findCachedView(ViewIds.bottle_receipt_edt_child_name) -> {
                val intentPriviTix = Intent(this, PriviTixActivity::class.java)
                intentPriviTix.putExtra(
                    "intent_tag_people",
                    taggedChildren
                )
                intentPriviTix.putExtra("intent_is_from_injury", true)
                // Request code 107 must match the check in onActivityResult, or the picked
                // children are ignored.
                startActivityForResult(intentPriviTix, 107)
            }
            findCachedView(ViewIds.bottle_receipt_tv_fridge_time), findCachedView(ViewIds.bottle_receipt_edt_fridge_time) -> {
                // Opens a date picker with a 24-hour time part, targeting the fridge time field.
                UiHelper.showDatePicker(
                    this,
                    findCachedView(ViewIds.bottle_receipt_edt_fridge_time) as CustomEditText?,
                    null,
                    null,
                    withTime = true,
                    is24Hour = true,
                    listener = null
                )
            }
            findCachedView(ViewIds.bottle_receipt_imv_select_child) -> {
                if (milkTypePopup == null) setupMilkTypePopup()

                val isShowing = milkTypePopup?.isShowing

                // Tapping the icon toggles the popup: an open popup is closed, and a closed one is
                // shown under the milk type field.
                if (isShowing!!) milkTypePopup?.dismiss()
                else {
                    milkTypePopup!!.show()
                }
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        setupMilkTypePopup()

        // The hint shows the current time in the yyyy-MM-dd HH:mm pattern as a guide to the
        // format. Because it is only a hint, the field stays empty and still fails validation
        // until the user enters a value.
        val newDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        val calendar = Calendar.getInstance()

        val hintDateTime = newDateTime.format(calendar.time)
        (findCachedView(ViewIds.bottle_receipt_edt_fridge_time) as CustomEditText).hint = hintDateTime

        (findCachedView(ViewIds.bottle_receipt_tv_name) as CustomTextView)
            .setOnClickListener(clickListener)
        (findCachedView(ViewIds.bottle_receipt_edt_child_name) as CustomEditText)
            .setOnClickListener(clickListener)
        (findCachedView(ViewIds.bottle_receipt_edt_fridge_time) as CustomEditText)
            .setOnClickListener(clickListener)
        (findCachedView(ViewIds.bottle_receipt_tv_fridge_time) as CustomTextView)
            .setOnClickListener(clickListener)
        (findCachedView(ViewIds.bottle_receipt_imv_select_child) as ImageView)
            .setOnClickListener(clickListener)

        val spnDelivered = findCachedView(ViewIds.bottle_receipt_sp_delivered) as Spinner
        // The bottle-count choices come from the noOfBottles array, and each row uses
        // item_spn_bottle_receipt.
        val arrayAdapter = ArrayAdapter(
            this,
            R.layout.item_spn_bottle_receipt,
            resources.getStringArray(R.array.noOfBottles)
        )
        spnDelivered.adapter = arrayAdapter

        // Tints the spinner background with the primary colour. SRC_ATOP keeps the drawable's own
        // transparent areas.
        spnDelivered.background.setColorFilter(
            getColor(R.color.colorPrimary),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * Submits the form. It returns without sending anything when no child is tagged or when the
     * milk type or fridge time field fails validateNotEmpty.
     */
    override fun openReports() {
        if (taggedChildren.isEmpty()) {
            showMessageRes(R.string.please_tag_a_child)
            return
        }
        if (UiHelper.validateNotEmpty(findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText).not() ||
            UiHelper.validateNotEmpty(findCachedView(ViewIds.bottle_receipt_edt_fridge_time) as CustomEditText).not()
        ) return

        // Only the first tagged child is recorded, even if several were picked. The child's name
        // must be non-null here.
        val name = taggedChildren[0].name!!
        val id = taggedChildren[0].id
        // The first checkbox is sent as "Checked" and the second as "VisualCheck".
        val isChecked = (findCachedView(ViewIds.bottle_receipt_cb_checked) as CustomCheckbox).isChecked
        val isFridge = (findCachedView(ViewIds.bottle_receipt_cb_visual_check) as CustomCheckbox).isChecked

        val milkType =
            (findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText).text.toString()
        val fridgeTime =
            (findCachedView(ViewIds.bottle_receipt_edt_fridge_time) as CustomEditText).text.toString()

        val spinner = findCachedView(ViewIds.bottle_receipt_sp_delivered) as Spinner
        // Spinner entries must be integer strings; for example, a selected "3" becomes 3 in the
        // "Bottles" field.
        val numOfBottle = Integer.parseInt(spinner.selectedItem as String)

        // The progress indicator is shown before the request and is not hidden in this method.
        viewModel.view?.showProgress()

        // The request body combines the session's token, staff and centre details with the form
        // values.
        val bottle = JsonObject().apply {
            addProperty("Token", getUserToken())
            addProperty("Child", name)
            addProperty("StaffId", app.session.getUserId())
            addProperty("ChildId", id)
            addProperty("Bottles", numOfBottle)
            addProperty("Checked", isChecked)
            addProperty("MilkType", milkType)
            addProperty("FridgeTime", fridgeTime)
            addProperty("VisualCheck", isFridge)
            addProperty("Staff", getFullName())
            addProperty("CentreId", getCentreId())
            addProperty("Centre", getCentreName())
        }

        // The server receives the record nested under the "bottles" key.
        val params = JsonObject().apply {
            add("bottles", bottle)
        }

        // The request runs asynchronously. Its response goes to InjuryAddCallback, which is built
        // around the view model.
        DataService().dataApi.addBelviRen(params).enqueue(InjuryAddCallback(viewModel))
    }

    /**
     * On false nothing is reset, so the entered values stay and the user can send again.
     */
    override fun onAddResult(result: Boolean) {
        if (result) {
            showMessageRes(R.string.bottle_receipt_recorded)

            // Clearing the tags means the next submit is refused until a child is tagged again.
            taggedChildren.clear()
            (findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText).setText("")
            (findCachedView(ViewIds.bottle_receipt_edt_child_name) as CustomEditText).setText("")
            (findCachedView(ViewIds.bottle_receipt_edt_fridge_time) as CustomEditText).setText("")
            (findCachedView(ViewIds.bottle_receipt_cb_checked) as CustomCheckbox).isChecked = false
            (findCachedView(ViewIds.bottle_receipt_cb_visual_check) as CustomCheckbox).isChecked = false
            (findCachedView(ViewIds.bottle_receipt_sp_delivered) as Spinner).setSelection(0, false)
        }
    }

    /**
     * Caches each looked-up view per layout id.
     */
    private val belviRenViewCache = hashMapOf<Int, View?>()
    /**
     * getOrPut treats a null value as missing, so an id whose view is not found is looked up again
     * on every call.
     */
    override fun findCachedView(id: Int): View? =
        belviRenViewCache.getOrPut(id) { findViewById(id) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the picker is handled. A cancelled pick keeps the previous
        // tags.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            taggedChildren = data?.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>
            // The name field shows only the first tagged child.
            if (taggedChildren.isNotEmpty())
                (findCachedView(ViewIds.bottle_receipt_edt_child_name) as CustomEditText).setText(taggedChildren[0].name)
        }
    }

    /**
     * Builds a modal popup of milk types from bottle_milk_type, anchored under the milk type
     * field.
     */
    fun setupMilkTypePopup() {
        val list = resources.getStringArray(R.array.bottle_milk_type)

        milkTypePopup = ListPopupWindow(this)
        milkTypePopup?.setAdapter(MilkTypeAdapter(this, list))
        milkTypePopup?.anchorView = findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText?
        milkTypePopup?.isModal = true

        milkTypePopup?.setOnItemClickListener(
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (list[position] == getString(R.string.other)) {
                    (findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText).setText("")
                    (findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText).isEnabled = true
                    (findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText).requestFocus()
                } else {
                    // For a listed type, any open keyboard is hidden first, because the field is
                    // about to be disabled.
                    currentFocus?.let {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            it.windowToken,
                            0
                        )
                    }
                    (findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText).isEnabled = false
                    (findCachedView(ViewIds.bottle_receipt_edt_milk_type) as CustomEditText).setText(list[position])
                }
                // The popup closes after every choice, in both branches.
                milkTypePopup?.dismiss()
            })
    }
}
