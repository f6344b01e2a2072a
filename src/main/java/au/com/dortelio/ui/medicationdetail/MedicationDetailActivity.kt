/*
 * Shows one child's medication records as swipeable pages and keeps the toolbar and arrow buttons
 * in step with the page on screen. initViews binds the view, asks the data API for the child's
 * medications using the session's centre, user and token, and passes the response to a callback
 * built on the presenter, which leads to showMedications. showMedications either switches to an
 * empty-state message or builds the pager adapter, opens on the last record and refreshes
 * navigation. updateNavigationVisibility reads both the medications list and the pager's current
 * index, so it depends on showMedications having assigned the list first.
 */
package au.com.dortelio.ui.medicationdetail

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import app.base.adapter.BaseFragment
import app.medication.admin.MedicationCallback
import app.medication.admin.MedicationPagerAdapter
import app.medication.admin.MedicationPresenter
import app.medication.admin.MedicationView
import app.network.DataService
import app.session.Prefs
import app.session.SessionPrefs
import au.com.dortelio.entity.MedicationEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import java.util.Locale
import kotlinx.android.synthetic.main.activity_medication_detail.*

class MedicationDetailActivity : BaseViewModelActivity<MedicationView, MedicationPresenter>(),
    MedicationView {
    // Both lateinit fields are assigned only in the non-empty branch of showMedications; reading
    // them earlier throws.
    lateinit var medications: MutableList<MedicationEntity>
    lateinit var adapter: MedicationPagerAdapter

    // Besides returning the layout, sets the window to resize when the soft keyboard opens, so
    // content shrinks rather than being covered.
    override fun getLayoutResId(): Int {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_medication_detail
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)

        // The child id extra is required; the non-null assertion throws if the intent lacks it.
        val childId = intent.getStringExtra("intent_injury_child")!!

        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_txt_title.setText(R.string.medication_records)

        // Inside apply, this is the presenter, which is handed to the callback; progress is shown
        // before the request, which enqueue runs asynchronously.
        getViewModel().apply {
            view?.showProgress()
            DataService().dataApi.getChildMedication(
                SessionPrefs.getCentreId(),
                SessionPrefs.getUserId(),
                SessionPrefs.getUserToken(),
                childId
            )
                .enqueue(MedicationCallback(this))
        }

        // Keeps two pages on each side of the current one alive, so nearby records are not rebuilt
        // while swiping.
        medication_detail_viewpager.offscreenPageLimit = 2
        medication_detail_viewpager.setPagingEnabled(true)
        medication_detail_viewpager
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Runs on every scroll frame, so the buttons and arrows follow the current
                    // item even during a swipe.
                    updateNavigationVisibility()
                }

                override fun onPageSelected(position: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}
            })
    }

    override fun getViewModelClass(): Class<MedicationPresenter> =
        MedicationPresenter::class.java

    override fun setButtonState(isEndShiftButtonShown: Boolean, isConfirmButtonShown: Boolean) {
    }

    // Forwards the action to the fragment of the visible page; the cast fails if that fragment is
    // not a BaseFragment.
    override fun openReports() {
        (adapter.fragments[medication_detail_viewpager.currentItem] as BaseFragment)
            .onPostCreate()
    }

    override fun showMedications(medications: MutableList<MedicationEntity>?) {
        // Null and empty lists are treated alike: the pager, arrows and indicator are hidden, and
        // the message shows the child's name, or an empty string when that extra is absent.
        if (medications.isNullOrEmpty()) {
            toolbar_btn_right.visibility = View.INVISIBLE
            toolbar_tv_portfolio.visibility = View.GONE
            view_pager_indicator.visibility = View.GONE
            medication_detail_imv_left.visibility = View.GONE
            medication_detail_viewpager.visibility = View.GONE
            medication_detail_imv_right.visibility = View.GONE
            medication_detail_tv_empty.apply {
                visibility = View.VISIBLE
                text = String.format(
                    Locale.US,
                    getString(R.string.no_medication_report),
                    intent.getStringExtra("intent_injury_child_name") ?: ""
                )
            }
        } else {
            m.h.d.w.g.s0(medications as ArrayList<MedicationEntity>)

            this@MedicationDetailActivity.medications = medications
            medication_detail_tv_empty.visibility = View.GONE
            medication_detail_viewpager.visibility = View.VISIBLE
            adapter = MedicationPagerAdapter(supportFragmentManager, medications)
            medication_detail_viewpager.adapter = adapter
            // Opens on the last record; with 3 records the pager starts at index 2, so only the
            // left arrow shows.
            medication_detail_viewpager.currentItem = medications.size - 1
            view_pager_indicator.setViewPager(medication_detail_viewpager)
            updateNavigationVisibility()
        }
    }

    private fun updateNavigationVisibility() {
        val currentPosition = medication_detail_viewpager.currentItem

        if (medications.isEmpty()) {
            toolbar_tv_portfolio.visibility = View.GONE
        } else {
            val currentMedication = medications[currentPosition]

            // Completed records hide the send button and show the portfolio label instead.
            if (currentMedication.isCompleted) {
                toolbar_btn_right.visibility = View.GONE
                toolbar_tv_portfolio.visibility = View.VISIBLE
            } else {
                toolbar_tv_portfolio.visibility = View.GONE
                val userType = Prefs.getString("pref_user_type", "")
                // A user whose type is unset or equals parent in any case gets no send button once
                // the record has a parent signature; other user types always see it.
                if ((userType.isEmpty() || userType.equals("parent", true))
                    && !currentMedication.parentSignature.isNullOrEmpty()
                ) {
                    toolbar_btn_right.visibility = View.GONE
                } else {
                    toolbar_btn_right.visibility = View.VISIBLE
                }
            }
        }

        // With 4 records, index 3 shows only the left arrow, index 0 only the right, and indexes 1
        // and 2 show both; a single record shows neither.
        if (medications.size == 1) {
            medication_detail_imv_left.visibility = View.INVISIBLE
            medication_detail_imv_right.visibility = View.INVISIBLE
        } else if (currentPosition == medications.size - 1) {
            medication_detail_imv_left.visibility = View.VISIBLE
            medication_detail_imv_right.visibility = View.INVISIBLE
        } else if (currentPosition == 0) {
            medication_detail_imv_left.visibility = View.INVISIBLE
            medication_detail_imv_right.visibility = View.VISIBLE
        } else {
            medication_detail_imv_left.visibility = View.VISIBLE
            medication_detail_imv_right.visibility = View.VISIBLE
        }
    }
}
