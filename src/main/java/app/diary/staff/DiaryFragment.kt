/*
 * Shows the staff diary list on one of two screens: tasks only, or every other entry type with a
 * button that exports the rows to the device calendar. Incoming diaries are filtered by type on an
 * Rx worker thread and handed back through DiaryLoadCallback to setupAdapter, which sorts them,
 * builds the adapter and scrolls to the first entry starting today or later. onViewReady must run
 * before setupAdapter, since it sets isTaskScreen and the layout manager used there. Completing a
 * task goes through the presenter's submit and returns through showUpdateResult, which refreshes
 * the pending task count shown by the host DalveLixActivity.
 */
package app.diary.staff

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.adapter.ViewModelFragment
import app.core.ViewIds
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.CalendarEventInserter
import app.session.Prefs
import app.session.UiHelper
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.staffcommunications.diary.DalveLixActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

class DiaryFragment : ViewModelFragment<DiaryListView, DiaryPresenter>(),
    DiaryListView,
    RowActionListener {

    /**
     * Read from the fragment arguments in onViewReady; it picks the type filter, hides or shows
     * the export button and turns pending task counting on.
     */
    private var isTaskScreen: Boolean = false
    private lateinit var mAdapter: DiaryListAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Set only on the task screen, by DiaryLoadCallback with mode 0; refreshPendingTaskCount
     * counts open tasks from this list.
     */
    @JvmField internal var diaries: List<DiaryEntity>? = null
    /**
     * Holds the filter and count subscriptions so they end with the fragment in onDestroy.
     */
    @JvmField val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun getLayoutId(): Int = R.layout.fragment_staff_diary

    /**
     * Filtering runs on the io scheduler and the result arrives on the main thread. Mode 0 keeps
     * only task entries and hides the export button; mode 1 keeps all other types and shows it.
     */
    override fun showDiaries(diaries: List<DiaryEntity>) {
        val btnEvent: FloatingActionButton = requireView().findViewById(ViewIds.staff_diary_btn_event)
        if (isTaskScreen) {
            btnEvent.visibility = View.GONE
            disposables.add(Observable.fromIterable(diaries)
                .filter(DiaryTypeFilter.TASK_ONLY)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(DiaryLoadCallback(0, this))
            )
        } else {
            btnEvent.visibility = View.VISIBLE
            disposables.add(Observable.fromIterable(diaries)
                .filter(DiaryTypeFilter.NON_TASK)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(DiaryLoadCallback(1, this))
            )
        }
    }

    /**
     * position is the adapter row that the completion dialog passed to submit; a failed update
     * changes nothing.
     */
    override fun showUpdateResult(success: Boolean, position: Int) {
        if (success) {
            val diaryEntity = mAdapter.items[position] as DiaryEntity
            diaryEntity.isTaskCompleted = true
            mAdapter.notifyItemChanged(position)
            refreshPendingTaskCount()
        }
    }

    override fun getViewModelClass(): Class<DiaryPresenter> = DiaryPresenter::class.java

    override fun onViewReady() {
        bindView(this)

        // arguments must be present, or the cast of a null value throws; a missing key gives
        // false.
        isTaskScreen = arguments?.getBoolean("BUNDLE_IS_TASK_SCREEN", false) as Boolean

        val ctx = requireContext()
        val rvDiary = view?.findViewById<RecyclerView>(ViewIds.staff_diary_rv)
        val manager = LinearLayoutManagerWrapper(ctx, LinearLayoutManager.VERTICAL, false)
        rvDiary?.setHasFixedSize(false)
        rvDiary?.layoutManager = manager
        rvDiary?.addItemDecoration(DividerItemDecoration(ctx, R.drawable.divider_line))
        // Kept for setupAdapter, which scrolls through it after every rebuild.
        mLayoutManager = manager

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.staff_diary_rl)
            .setOnRefreshListener {
                // The spinner is cleared at once. Reloading is handed to the host activity, which
                // must be a DalveLixActivity.
                requireView()
                    .findViewById<SwipeRefreshLayout>(ViewIds.staff_diary_rl)
                    .isRefreshing = false
                (requireBaseActivity() as DalveLixActivity).loadDiaries()
            }

        requireView().findViewById<FloatingActionButton>(ViewIds.staff_diary_btn_event)
            .setOnClickListener {
                // Asks for confirmation first. On OK the export runs at once if the calendar write
                // permission is held; otherwise the permission is requested and the export waits
                // for onRequestPermissionsResult.
                UiHelper.showDialog(
                    requireBaseActivity(),
                    getString(R.string.calendar),
                    getString(R.string.add_events_to_calendar),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    DialogInterface.OnClickListener { _, _ ->
                        val calendar =
                            arrayOf("android.permission.WRITE_CALENDAR")
                        val activity = requireBaseActivity()
                        if (calendar.all {
                                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
                            }) {
                            exportToCalendar()
                        } else {
                            requestPermissions(calendar, 1)
                        }
                    },
                    null, true
                )
            }
    }

    /**
     * Copies the title, description and start and end times of every row in the adapter into
     * calendar entities, then emits them one by one to CalendarEventInserter off the main thread.
     * It returns quietly if no adapter has been built yet or the adapter has no rows, so the
     * progress indicator is shown only when there is something to export.
     */
    private fun exportToCalendar() {
        if (!::mAdapter.isInitialized) {
            return
        }
        val adapter = mAdapter.items as List<DiaryEntity>?
        if (adapter.isNullOrEmpty()) {
            return
        }
        showProgress()
        val list: MutableList<CalendarEntity> = ArrayList()
        for (i in adapter.indices) {
            val diary = adapter[i]
            val calendar = CalendarEntity().apply {
                title = diary.title
                description = diary.description
                startDate = diary.startDateTime
                endDate = diary.endDateTime
            }
            list.add(calendar)
        }
        Observable.fromIterable(list)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CalendarEventInserter(-1, requireBaseActivity()))
    }

    /**
     * Counts open tasks for the signed-in user and reports the number to the host activity as
     * showUpdateResult(true, count). It runs only on the task screen with a loaded list; otherwise
     * the count shown stays as it was.
     */
    private fun refreshPendingTaskCount() {
        if (isTaskScreen && !diaries.isNullOrEmpty()) {
            val userId = Prefs.getString("pref_user_id", "")
            // Open tasks that have no staff list or list the signed-in user
            val incompeleteTaskList = diaries!!.filter { diary ->
                (diary.staffId.isNullOrEmpty() || diary.staffId!!.contains(userId)) && !diary.isTaskCompleted
            }
            disposables.add(Observable.fromIterable(incompeleteTaskList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe { list ->
                    (requireBaseActivity() as DalveLixActivity)
                        .showUpdateResult(true, list.size)
                }
            )
        }
    }

    /**
     * Sorts by start date and picks as scroll target the first row whose start day is today or
     * later; fixed-width yyyyMMdd strings compare correctly as text. Rows starting two days ago,
     * yesterday and tomorrow give target 2. If every row is in the past, or the list is null or
     * empty, target stays 0. Every entry needs a start time, or the !! checks throw.
     */
    fun setupAdapter(list: List<DiaryEntity>?) {
        var target = 0
        val filterList: List<DiaryEntity>
        if (!list.isNullOrEmpty()) {
            val today = DateFormat.format("yyyyMMdd", Date()).toString()
            filterList = list.sortedWith(DiaryStartDateComparator())
            for (i in filterList.indices) {
                val start = filterList[i].startDateTime!!.getDateString("yyyyMMdd")
                if (start == today || start > today) {
                    target = i
                    break
                }
            }
        } else {
            filterList = ArrayList()
        }

        mAdapter = DiaryListAdapter(requireBaseActivity(), filterList, isTaskScreen, this)
        view?.findViewById<RecyclerView>(ViewIds.staff_diary_rv)
            ?.adapter = mAdapter
        // Offset 0 puts the target row at the top of the list.
        mLayoutManager.scrollToPositionWithOffset(target, 0)
        refreshPendingTaskCount()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // requestCode is not checked. Only the single calendar permission is requested here, so
        // there is one result: granted runs the export and denied does nothing.
        if (grantResults.isNotEmpty()) {
            for (permission in grantResults) {
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return
                } else {
                    exportToCalendar()
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onRowAction(item: Any?, view: View, position: Int) {
        // Rows report two actions. The view-post button's item is the post media string, which is
        // opened in PostDetailActivity. Any other view's item is a DiaryEntity, which is marked
        // complete through a comment dialog.
        if (view.id == R.id.item_staff_diary_tv_view_post) {
            val intent = Intent(requireBaseActivity(), PostDetailActivity::class.java)
            intent.putExtra("intent_post_media", item as String)
            startActivity(intent)
        } else {
            val baseActivity = requireBaseActivity()
            val dialog = AlertDialog.Builder(baseActivity)
            val alertView = LayoutInflater.from(baseActivity)
                .inflate(R.layout.dialog_diary_complete_task, null)
            dialog.setCancelable(true)
            dialog.setView(alertView)
            val alertDialog = dialog.create()
            alertView.run {
                // Submit starts off (the layout) and is enabled only while the checkbox is checked.
                findViewById<CustomCheckbox>(ViewIds.dialog_diary_complete_cb)
                    .setOnCheckedChangeListener(CompletionCheckListener(this))
                findViewById<CustomClickTextView>(ViewIds.dialog_diary_complete_btn_submit)
                    .setOnClickListener {
                        // The dialog closes right away; the outcome comes back later through
                        // showUpdateResult with this same position.
                        viewModel.submit(
                            (item as DiaryEntity).id,
                            findViewById<CustomEditText>(ViewIds.dialog_diary_complete_edt_comment).text.toString(),
                            position
                        )
                        alertDialog.dismiss()
                    }
            }
            alertDialog.show()
        }
    }
}
