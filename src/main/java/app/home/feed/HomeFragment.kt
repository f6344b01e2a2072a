/*
 * Drives the timeline screen from several separate network requests. onViewReady sets up the list
 * and, for staff, fetches the rooms, then calls onRefresh, which fetches a page of posts and, on a
 * fresh staff load, the responsible person and the weather. The results reach showMedia,
 * showRooms, showUser and showInfo in any order, so the header values are kept in fields and
 * applied again to the first row whenever that row or a value changes. postCount counts the posts
 * shown and is the offset for the next page. Choosing a room, or a pin or delete result, reloads
 * from the top.
 */
package app.home.feed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.ViewModelFragment
import app.network.DataService
import app.notifications.decoration.listener.PostActionCallback
import app.session.Prefs
import app.session.RoomsResponseCallback
import app.session.UiHelper
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.PollResultEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * The home tab: the centre's timeline of posts, newest first, a page at a time. A filter (a child
 * or staff member from "view all posts") narrows it; staff can narrow it to a room and see the
 * responsible person and UV level in a header row.
 */
class HomeFragment : ViewModelFragment<HomeView, HomePresenter>(), HomeView, PostActionCallback {

    // Assigned in onViewReady before the first request is sent, so the view methods that use it
    // find it set.
    private lateinit var adapter: HomeFeedAdapter
    // Read from the arguments in onViewReady. When it is not empty it takes the place of
    // roomFilter in every timeline request.
    private var timelineFilter = ""
    // Sent when timelineFilter is empty. A chosen room's id replaces it, and it goes back to "-"
    // when that room has no id.
    private var roomFilter = "-"
    private var rooms: List<RoomEntity> = ArrayList()
    // Set to the size of a fresh page and grown by each appended page.
    private var postCount = 0
    // headerUser and headerUv are kept so that a value arriving before the posts can still be
    // applied once the first row exists. They also survive a fresh load that replaces that row.
    private var headerUser: UserEntity? = null
    private var headerUv: String? = null

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(filter: String?, title: String?): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            // Either argument may be null. A null filter becomes "" in onViewReady, so the room
            // filter is used, and a null title shows the default home title.
            bundle.putString("bundle_timeline_filter", filter)
            bundle.putString("bundle_timeline_title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        // Sets the screen title as a side effect of the layout lookup.
        title = "Timeline"
        return R.layout.fragment_home
    }

    override fun getViewModelClass(): Class<HomePresenter> = HomePresenter::class.java

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_menu)
        val title = arguments?.getString("bundle_timeline_title")
        if (title.isNullOrEmpty()) toolbar_txt_title.setText(R.string.title_home) else toolbar_txt_title.text = title
        // Parent users get no right button and no room filter. Staff get the report icon and the
        // filter button, which opens the room menu.
        if (UiHelper.isParentUser()) {
            toolbar_btn_right.visibility = View.INVISIBLE
        } else {
            toolbar_btn_right.setImageResource(R.drawable.ic_listing_report)
            toolbar_btn_filter.visibility = View.VISIBLE
            toolbar_btn_filter.setImageResource(R.drawable.ic_action_filter)
            toolbar_btn_filter.setOnClickListener { showRoomFilter(it) }
        }
    }

    override fun onViewReady() {
        bindView(this)
        // Read before onRefresh(false) below, because that first request already uses it.
        timelineFilter = arguments?.getString("bundle_timeline_filter").orEmpty()
        adapter = HomeFeedAdapter(requireBaseActivity() as BaseViewModelActivity<*, *>, this)
        home_recycler_view.layoutManager =
            LinearLayoutManagerWrapper(requireBaseActivity(), RecyclerView.VERTICAL, false)
        home_recycler_view.adapter = adapter
        home_recycler_view.addOnScrollListener(refreshListener)
        home_refresh_layout.setOnRefreshListener(this)
        // Rooms are fetched only for staff, who are the only users with the filter button. Until
        // the rooms arrive, the room menu has no items.
        if (!UiHelper.isParentUser()) {
            DataService().dataApi.getCentreRooms(getCentreId(), getUserId(), getUserToken())
                .enqueue(RoomsResponseCallback(requireBaseActivity(), RoomCallback(viewModel)))
        }
        onRefresh(false)
    }

    /**
     * loadMore asks for the page after the posts shown; otherwise the timeline loads from the top.
     */
    override fun onRefresh(loadMore: Boolean) {
        home_refresh_layout.isRefreshing = true
        // For example, a filter of "x" from the arguments is always sent, while an empty one sends
        // the chosen room id or "-".
        val filter = if (timelineFilter.isNotEmpty()) timelineFilter else roomFilter
        val apiType = if (UiHelper.isParentUser()) "parent" else "staff"
        DataService().dataApi.getTimeline(
            apiType, getUserId(), getUserToken(), getCentreId(), filter, PAGE_SIZE,
            if (loadMore) postCount else 0
        ).enqueue(MediaCallback(viewModel, requireBaseActivity(), loadMore))
        // The header requests run only on a fresh staff load, so appending a page leaves the
        // header as it is.
        if (!loadMore && !UiHelper.isParentUser()) {
            DataService().dataApi.getResponsiblePerson(getUserId(), getUserToken(), getCentreId())
                .enqueue(UserCallback(viewModel, requireBaseActivity()))
            DataService().dataApi.getWeather(getCentreId(), Prefs.getString("pref_centre_location", ""))
                .enqueue(InfoCallback(viewModel))
        }
    }

    override fun showMedia(records: List<MediaEntity>?, refresh: Boolean) {
        (requireBaseActivity() as? MainActivity)?.navigationEnabled = true
        // The spinner stops before the null check, so a failed load still ends it.
        home_refresh_layout.isRefreshing = false
        if (records == null) return
        // When refresh is true, the records are appended after the shown posts and postCount
        // grows. When it is false, the list is replaced by a copy and the header is applied again,
        // because the new first row does not carry it.
        if (refresh) {
            postCount += records.size
            (adapter.items as java.util.ArrayList<MediaEntity>).addAll(records)
            adapter.notifyDataSetChanged()
        } else {
            postCount = records.size
            adapter.setItems(ArrayList(records))
            showHeader()
        }
    }

    override fun showRooms(data: List<RoomEntity>) {
        rooms = data
    }

    override fun showUser(user: UserEntity) {
        headerUser = user
        showHeader()
    }

    override fun showInfo(info: InfoEntity) {
        headerUv = info.uv
        showHeader()
    }

    // The staff header is the placeholder row HomeFeedAdapter puts first for staff.
    private fun showHeader() {
        // Does nothing until the list has a first row; showMedia calls this again once a fresh
        // page arrives.
        if (UiHelper.isParentUser() || adapter.items.isNullOrEmpty()) return
        val header = adapter.items[0]
        headerUser?.let {
            header.username = it.name
            header.userId = it.id
        }
        // The UV value is stored in the header row's uploadedUrl. It is set even when null, which
        // clears the value shown.
        header.uploadedUrl = headerUv
        adapter.notifyItemChanged(0)
    }

    private fun showRoomFilter(anchor: View) {
        val menu = PopupMenu(requireBaseActivity(), anchor)
        // Each item's id is its index in rooms, and the click handler uses that index to look the
        // room up again.
        rooms.forEachIndexed { index, room -> menu.menu.add(0, index, index, room.roomName) }
        menu.setOnMenuItemClickListener { item ->
            roomFilter = rooms[item.itemId].id ?: "-"
            // A new room starts again from the first page.
            onRefresh(false)
            true
        }
        menu.show()
    }

    // A PDF post opens in the timeline's PDF viewer, any other in the post's details.
    override fun onMediaClicked(view: View, media: MediaEntity, position: Int) {
        val intent = Intent(requireBaseActivity(), PostDetailActivity::class.java)
        // The post id is added for both destinations, including the PDF viewer.
        intent.putExtra("intent_post_media", media.id)
        if (media.mediaType == "pdf") {
            intent.setClass(requireBaseActivity(), TimelinePdfViewActivity::class.java)
            intent.putExtra("intent_web_url", media.mediaUrl)
            // Uses the post text when the media has no title.
            intent.putExtra("intent_web_title", media.title ?: media.post)
        }
        startActivity(intent)
    }

    override fun onPostDeleted(media: MediaEntity, position: Int, isAlbum: Boolean) {
        showMessageRes(if (isAlbum) R.string.msg_post_deleted else R.string.err_post_could_not_delete)
        // Only the isAlbum case reloads the timeline; the other case only shows the
        // could-not-delete message.
        if (isAlbum) onRefresh(false)
    }

    override fun onPollUpdated(result: PollResultEntity?, showResult: Boolean) {
        if (showResult) showMessageRes(R.string.poll_voted)
    }

    override fun onLikesUpdated(media: MediaEntity, position: Int) {
        adapter.updateItem(media, position)
    }

    override fun onResultMessage(result: String) {
        // Any result other than "unpinned" counts as pinned. The timeline then reloads from the
        // top.
        showMessageRes(if (result == "unpinned") R.string.post_unpinned else R.string.post_pinned)
        onRefresh(false)
    }
}
