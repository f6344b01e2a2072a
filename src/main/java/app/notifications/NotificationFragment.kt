/*
 * Shows the user's notifications in a pull-to-refresh RecyclerView, marks rows read or deletes
 * them through the presenter, and opens the screen for whatever content a tapped row points at.
 * onViewReady wires the views and starts the first load. The presenter answers through
 * onNotificationsLoaded, onMarkedAsRead and onDeleted, which change the shared notifications list
 * in place and notify the adapter by position. After each change, the unread rows are filtered on
 * an IO thread and the resulting list goes to UnreadCountObserver on the main thread. The adapter
 * and the fragment hold the same list object, so positions from the adapter index straight into
 * notifications.
 */
package app.notifications

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.adapter.ViewModelFragment
import app.recycler.RowActionListener
import app.session.CentreConfig
import app.session.NavigationHolder
import app.session.Prefs
import app.session.UiHelper
import app.session.UnreadCountObserver
import app.session.UnreadNotificationFilter
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.pushnoti.PushNotificationActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.staffcommunications.diary.DalveLixActivity
import au.com.dortelio.ui.staffmeetings.list.StaffMeetingActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_notifications.*

class NotificationFragment : ViewModelFragment<NotificationView, NotificationPresenter>(), NotificationView,
        RowActionListener {
    // Backing list shared with the adapter. A fresh load replaces it with a new object and a paged
    // load appends to it. When it is replaced, a new adapter is built around the new list.
    private var notifications: ArrayList<NotificationEntity> = ArrayList<NotificationEntity>()

    // Assigned only when onNotificationsLoaded handles a non-paged result. onMarkedAsRead,
    // onDeleted and the paged path all use it, so they depend on that first load having completed.
    private lateinit var adapter: NotificationAdapter

    // A negative position means every row was marked, which matches the markAsRead("all", -1) call
    // from the confirm dialog. Any other position marks just that row. An empty list returns after
    // hiding progress, so no badge recount happens.
    override fun onMarkedAsRead(position: Int) {
        hideProgress()
        if (notifications.isEmpty()) return
        if (position < 0) {
            notifications.forEach { it.isRead = true }
            adapter.notifyDataSetChanged()
        } else {
            // position is the index the row had when markAsRead was called, so it must still point
            // at the same row in notifications.
            notifications[position].isRead = true
            adapter.notifyItemChanged(position)
        }
        // Recount the unread notifications for the badge, now that the row is marked
        Observable.fromIterable(notifications)
                .filter(UnreadNotificationFilter.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe(UnreadCountObserver(requireBaseActivity()))
    }

    // The first when handles only the read icon and the delete button. Every other view falls
    // through to the second when, which checks the entity's link fields in a fixed order and opens
    // the first match. For example, a notification with both post and event set opens the post. If
    // no branch matches, the tap only marks the row read.
    override fun onRowAction(item: Any?, view: View, position: Int) {
        // Any tap on an unread row other than the delete button marks it read first, including
        // taps on the read icon; the read icon and delete button return before any navigation.
        val notificationItem = item as NotificationEntity
        if (!notificationItem.isRead && view.id != R.id.item_notification_btn_delete)
            viewModel.markAsRead(notificationItem.id, position)
        when {

            view.id == R.id.item_notification_imv_read -> return

            view.id == R.id.item_notification_btn_delete -> {
                // The presenter performs the delete and then reports back through onDeleted with
                // the same position.
                viewModel.deleteNotification(notificationItem.id, position)
                return
            }
        }
        when {
            notificationItem.post != null -> {
                // An empty post id opens MainActivity on screen 0 with an empty timeline filter
                // and clears the task so MainActivity starts afresh. A non-empty id opens that
                // post's detail.
                if (notificationItem.post!!.isEmpty()) {
                    val intent = Intent(requireBaseActivity(), MainActivity::class.java)
                    intent.putExtra("intent_main_screen", 0)
                    intent.putExtra("intent_open_from_push", false)
                    intent.putExtra("intent_timeline_filter", "")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    requireBaseActivity().startActivity(intent)
                } else {
                    val intent = Intent(requireBaseActivity(), PostDetailActivity::class.java)
                    intent.putExtra("intent_post_media", notificationItem.post)
                    startActivity(intent)
                }
            }
            notificationItem.staffMessage != null -> {
                // Both branches open MessageListActivity with the same extras. The empty case
                // passes an empty string as the detail and the other passes the staffMessage
                // value.
                if (notificationItem.staffMessage!!.isEmpty()) {
                    val intent = Intent(requireBaseActivity(), MessageListActivity::class.java)
                    intent.putExtra("intent_program_detail", "")
                    intent.putExtra("intent_open_from_push", false)
                    requireBaseActivity().startActivity(intent)
                } else {
                    val intent = Intent(requireBaseActivity(), MessageListActivity::class.java)
                    intent.putExtra("intent_program_detail", notificationItem.staffMessage!!)
                    intent.putExtra("intent_open_from_push", false)
                    requireBaseActivity().startActivity(intent)
                }
            }
            notificationItem.event != null -> {
                // Same pattern as post, except MainActivity is opened on screen 2.
                if (notificationItem.event!!.isEmpty()) {
                    val intent = Intent(requireBaseActivity(), MainActivity::class.java)
                    intent.putExtra("intent_main_screen", 2)
                    intent.putExtra("intent_open_from_push", false)
                    intent.putExtra("intent_timeline_filter", "")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    requireBaseActivity().startActivity(intent)
                } else {
                    val intent = Intent(requireBaseActivity(), EventDetailActivity::class.java)
                    intent.putExtra("intent_event_details", notificationItem.event!!)
                    requireBaseActivity().startActivity(intent)
                }
            }
            // Unlike post or event, an empty child string is not handled here and falls through to
            // the later checks.
            !notificationItem.child.isNullOrEmpty() -> {
                NavigationHolder.openChildDetail(requireBaseActivity(), notificationItem.child!!, false)
            }
            // The medication detail screen is given the same extra keys as the injury screen, with
            // an empty child name.
            notificationItem.medication != null -> {
                val intent = Intent(requireBaseActivity(), MedicationDetailActivity::class.java)
                intent.putExtra("intent_injury_child", notificationItem.medication)
                intent.putExtra("intent_injury_child_name", "")
                startActivity(intent)
            }
            notificationItem.incidentReport != null -> {
                val intent = Intent(requireBaseActivity(), InjuryDetailActivity::class.java)
                intent.putExtra("intent_injury_child", notificationItem.incidentReport)
                startActivity(intent)
            }
            notificationItem.staffDocuments != null -> {
                // Empty staffDocuments opens the document list with staff flag 2. A non-empty
                // value opens that document's detail, also with flag 2, whereas useful documents
                // pass 0 to the detail screen.
                if (notificationItem.staffDocuments!!.isEmpty()) {
                    val intent = Intent(requireBaseActivity(), DocumentActivity::class.java)
                    intent.putExtra("intent_document_staff", 2)
                    startActivity(intent)
                } else {
                    val intent = Intent(requireBaseActivity(), DocumentDetailActivity::class.java)
                    intent.putExtra("intent_document_staff", 2)
                    intent.putExtra("intent_curriculum_program_id", notificationItem.staffDocuments)
                    startActivity(intent)
                }
            }
            notificationItem.usefulDocuments != null -> {
                if (notificationItem.usefulDocuments!!.isEmpty()) {
                    // The list opened here gets no staff flag extra at all.
                    startActivity(Intent(requireBaseActivity(), DocumentActivity::class.java))
                } else {
                    val intent = Intent(requireBaseActivity(), DocumentDetailActivity::class.java)
                    intent.putExtra("intent_document_staff", 0)
                    intent.putExtra("intent_curriculum_program_id", notificationItem.usefulDocuments)
                    startActivity(intent)
                }
            }
            notificationItem.roster != null -> {
                val intent = Intent(requireBaseActivity(), RosterActivity::class.java)
                intent.putExtra("intent_event_details", notificationItem.roster!!)
                requireBaseActivity().startActivity(intent)
            }
            notificationItem.staffMeetings != null -> {
                startActivity(Intent(requireBaseActivity(), StaffMeetingActivity::class.java))
            }
            notificationItem.attendances != null -> {
                val intent = Intent(requireBaseActivity(), ReportActivity::class.java)
                intent.putExtra("intent_report_page", getString(R.string.title_attendance))
                intent.putExtra("intent_event_details", notificationItem.attendances)
                startActivity(intent)
            }
            notificationItem.checklist != null -> {
                val intent = Intent(requireBaseActivity(), ChecklistActivity::class.java)
                intent.putExtra("intent_check_list_certain_staff", false)
                requireBaseActivity().startActivity(intent)
            }
            !notificationItem.excursion.isNullOrEmpty() -> {
                val intent = Intent(requireBaseActivity(), ExcursionActivity::class.java)
                intent.putExtra("intent_program_detail", notificationItem.excursion)
                requireBaseActivity().startActivity(intent)
            }
            notificationItem.program != null -> {
                if (notificationItem.program!!.isEmpty()) {
                    val intent = Intent(requireBaseActivity(), CurriculumActivity::class.java)
                    intent.putExtra("intent_program_show_check", false)
                    intent.putExtra("intent_program_from_public_mode", false)
                    requireBaseActivity().startActivity(intent)
                } else {
                    val intent = Intent(requireBaseActivity(), ProgramDetailActivity::class.java)
                    intent.putExtra("intent_program_detail", notificationItem.program!!)
                    intent.putExtra("intent_program_show_check", false)
                    intent.putExtra("intent_program_from_public_mode", false)
                    requireBaseActivity().startActivity(intent)
                }
            }
            // This branch matches when either dalveLix or tasks is non-empty and the centre has a
            // premium or premium plus package. The extra is true only when tasks is non-empty. For
            // example, a tasks value on any other package skips this branch and checking continues
            // with boards.
            !(notificationItem.dalveLix.isNullOrEmpty() && notificationItem.tasks.isNullOrEmpty()) &&
                    (CentreConfig.isPremiumPackage() || CentreConfig.isPremiumPlusPackage()) -> {
                val intent = Intent(requireBaseActivity(), DalveLixActivity::class.java)
                intent.putExtra("intent_open_from_push", !notificationItem.tasks.isNullOrEmpty())
                requireBaseActivity().startActivity(intent)
            }
            notificationItem.boards != null -> {
                val intent = Intent(requireBaseActivity(), BoardDetailsActivity::class.java)
                intent.putExtra("intent_curriculum_program_id", notificationItem.boards)
                startActivity(intent)
            }
        }
    }

    // also sets the fragment title as a side effect each time the layout id is read, and it still
    // returns the layout id itself.
    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_notifications.also { title = "Notifications" }

    // Removing the row from the shared list and then notifying the removal moves each later row up
    // one position. The badge is then recounted from the shortened list.
    override fun onDeleted(position: Int) {
        notifications.removeAt(position)
        adapter.notifyItemRemoved(position)
        Observable.fromIterable(notifications)
                .filter(UnreadNotificationFilter.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe(UnreadCountObserver(requireBaseActivity()))
    }

    // With force true, the current row count is passed as the second argument; for example, 20
    // loaded rows gives 20. With force false, 0 is passed.
    override fun onRefresh(force: Boolean) {
        viewModel.getNotifications(requireBaseActivity(), if (force) notifications.size else 0, force)
    }

    // The spinner is switched on before onRefresh(false) starts the first load, and
    // onNotificationsLoaded switches it off again. Only a stored staff type of exactly "admin"
    // shows the add button, which opens the push notification screen through ActionListener kind
    // 1.
    override fun onViewReady() {
        bindView(this)
        notifications_refresh_layout.setOnRefreshListener(this)
        notifications_recycler_view.addOnScrollListener(refreshListener)
        val layoutManager = LinearLayoutManagerWrapper(requireBaseActivity(), LinearLayoutManager.VERTICAL, false)
        val recyclerView = notifications_recycler_view
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = layoutManager
        }
        notifications_refresh_layout.isRefreshing = true
        toolbar_btn_filter.setOnClickListener(ActionListener(0, this))
        when (Prefs.getString("pref_staff_type", "")) {
            "admin" -> {
                notifications_btn_add.visibility = View.VISIBLE
                notifications_btn_add.setOnClickListener(ActionListener(1, this))
            }
        }
        onRefresh(false)
    }

    // The host is cast to MainActivity, so this fragment must be shown inside it. Navigation is
    // re-enabled and the spinner stopped even when items is null. In that case the current list
    // and adapter are left as they are.
    override fun onNotificationsLoaded(items: List<NotificationEntity>?, more: Boolean) {
        (requireBaseActivity() as MainActivity).navigationEnabled = true
        notifications_refresh_layout.isRefreshing = false
        if (items == null) return
        // With more true, the page is appended to the existing list object that the adapter
        // already holds, and the whole adapter is refreshed.
        if (more) {
            notifications.addAll(items)
            Observable.fromIterable(notifications)
                    .filter(UnreadNotificationFilter.INSTANCE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .subscribe(UnreadCountObserver(requireBaseActivity()))
            adapter.notifyDataSetChanged()
            return
        }
        // A fresh result replaces the list object, so a new adapter is created around it. The cast
        // requires the presenter to deliver an ArrayList.
        notifications = items as ArrayList<NotificationEntity>
        Observable.fromIterable(notifications)
                .filter(UnreadNotificationFilter.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe(UnreadCountObserver(requireBaseActivity()))
        adapter = NotificationAdapter(requireBaseActivity(), this, notifications)
        notifications_recycler_view.adapter = adapter
    }

    // Asks for confirmation before marking every notification read. On yes, progress is shown, and
    // onMarkedAsRead hides it again when the presenter answers with position -1.
    override fun openReportListing() {
        UiHelper.showDialog(
                requireBaseActivity(),
                getString(R.string.title_notifications),
                getString(R.string.mark_all_notification_read_confirm),
                getString(R.string.yes),
                getString(R.string.cancel),
                DialogInterface.OnClickListener { _, _ ->
                    showProgress()
                    viewModel.markAsRead("all", -1)
                },
                null,
                true
        )
    }

    // kind 0: notification info dialog, kind 1: open the push notification screen
    class ActionListener : View.OnClickListener {
        /**
         * Chooses which action onClick performs.
         */
        private val kind: Int
        /**
         * Supplies the context for dialogs and starts the activities.
         */
        private val fragment: NotificationFragment

        override fun onClick(view: View) {
            when (kind) {
                0 -> {
                    UiHelper.showOkDialog(
                            fragment.requireBaseActivity(),
                            fragment.getString(R.string.notification_info)
                    )
                }
                // Opens the same screen that notifications_btn_add leads to for admin staff.
                1 -> fragment.startActivity(Intent(fragment.requireBaseActivity(), PushNotificationActivity::class.java))
                else -> throw NullPointerException()
            }
        }

        constructor(kind: Int, fragment: NotificationFragment) {
            this.kind = kind
            this.fragment = fragment
        }
    }

    // The filter button is shown with the information icon and, through ActionListener kind 0 set
    // in onViewReady, opens the notification info dialog. The right button is given the read icon.
    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        toolbar_txt_title.setText(R.string.title_notifications)
        toolbar_btn_filter.visibility = View.VISIBLE
        toolbar_btn_right.setImageResource(R.drawable.ic_action_read)
        toolbar_btn_filter.setImageResource(R.drawable.ic_action_information)
    }

    // Tells the base fragment that viewModel is a NotificationPresenter, and every presenter call
    // in this class goes through it.
    override fun getViewModelClass(): Class<NotificationPresenter> = NotificationPresenter::class.java
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_SCREEN = 0
    }
}
