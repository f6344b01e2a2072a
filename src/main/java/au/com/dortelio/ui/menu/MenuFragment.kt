/*
 * Shows the side menu, whose content depends on the signed-in user type: parents get a tree of
 * diary, document and program entries, while staff get room groups under centre-wide headcount
 * figures plus a child search. onRefresh starts the network requests in parallel, zips their
 * results through a builder or sorter, and hands the combined list to handlers built around the
 * presenter. The presenter then calls back into setItems or setItemsExpanded, which fill the
 * shared MenuAdapter kept in the adapter field. Row taps from that adapter, and from the search
 * result adapter, all arrive in onRowAction, which chooses a screen to open from the item's type,
 * flags and id.
 */
package au.com.dortelio.ui.menu

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.adapter.ViewModelFragment
import app.core.ViewIds
import app.diary.load.SaveListErrorHandler
import app.diary.load.SaveListSuccessHandler
import app.diary.load.ListErrorHandler
import app.diary.load.ListSuccessHandler
import app.diary.load.DiaryMenuBuilder
import app.diary.load.DiaryPresenter
import app.diary.load.EmptyListMapper
import app.diary.load.ErrorBodyMapper
import app.diary.load.ErrorToEmptyListMapper
import app.diary.load.ErrorToJsonBodyMapper
import app.diary.load.ErrorToEmptyEntityMapper
import app.diary.load.MenuAdapter
import app.diary.load.RoomListSorter
import app.diary.load.MenuView
import app.diary.load.UserListAdapter
import app.diary.load.UserListCallback2
import app.network.DataService
import app.recycler.RowActionListener
import app.search.listener.SearchListener
import app.session.CentreConfig
import app.session.DefaultBaseEntityCallback
import app.session.NavigationHolder
import app.session.Prefs
import app.session.UiHelper
import app.session.getCentreId
import app.session.getFirstName
import app.session.getSurname
import app.session.getUserId
import app.session.getUserToken
import app.session.getUserType
import app.tree.BaseParentViewHolder
import app.tree.model.TreeNode
import app.tree.model.TreeParent
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.forms.details.FormDetailsActivity
import au.com.dortelio.ui.helpfulwebsite.HelpfulWebsiteActivity
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.parentnews.ParentNewsActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.reenrolments.ReEnrolmentActivity
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.searchview.SearchView
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import unnamed.EmptyListErrorFunction

/**
 * Acts as the presenter's MenuView and as the RowActionListener that both MenuAdapter and
 * UserListAdapter receive as `this`, so every row tap in either list ends in onRowAction.
 */
class MenuFragment : ViewModelFragment<MenuView, DiaryPresenter>(), MenuView,
    RowActionListener {

    /**
     * Null until the first non-null list reaches setItems2, which creates it once and reuses it
     * afterwards; the collapse button and onSearchCleared both read it, so they do nothing useful
     * before the first load.
     */
    var adapter: MenuAdapter? = null

    /**
     * Wires the refresh, the list layout and the collapse button for every user, then shows either
     * the parent header or the staff header and search, depending on UiHelper.isParentUser().
     */
    override fun onViewReady() {
        bindView(this)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.menu_refresh_layout)
            .setOnRefreshListener(this)
        UiHelper.createLinearLayoutManager(
            context = requireBaseActivity(),
            recycleView = requireView().findViewById(ViewIds.menu_recycler_view),
            isVertical = true,
            hasFixedSize = true
        )

        // The button's selected state doubles as the collapse mode: selected means all groups are
        // collapsed and the icon points right; unselected means groups follow rebuildNodes.
        requireView().findViewById<CustomImageButton>(ViewIds.menu_btn_collapse)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (v.isSelected) {
                        requireView().findViewById<CustomImageButton>(ViewIds.menu_btn_collapse).isSelected =
                            false
                        requireView().findViewById<CustomImageButton>(ViewIds.menu_btn_collapse)
                            .setImageResource(R.drawable.ic_arrow_down)
                    } else {
                        requireView().findViewById<CustomImageButton>(ViewIds.menu_btn_collapse).isSelected =
                            true
                        requireView().findViewById<CustomImageButton>(ViewIds.menu_btn_collapse)
                            .setImageResource(R.drawable.ic_menu_arrow_right)
                    }

                    // The icon and selected state flip even when no adapter exists yet; only the
                    // tree work below is skipped.
                    val adapter = adapter ?: return
                    if (v.isSelected) {
                        // collapse every group that is currently shown
                        for (parent in adapter.parents) {
                            // Finding the group relies on indexOf, and so on TreeNode equality,
                            // since a fresh node is built from the parent instead of being read
                            // from the list.
                            val groupNode = TreeNode(parent)
                            // The index is looked up again for each parent, so a change that
                            // setExpanded makes to nodes for an earlier group does not leave a
                            // stale index for the later ones; indexOf returns -1, the same value
                            // as NO_POSITION, when the group is not in the list.
                            val groupIndex = adapter.nodes.indexOf(groupNode)
                            if (groupIndex != RecyclerView.NO_POSITION) {
                                val node = adapter.nodes[groupIndex]
                                // Only holders currently laid out at that position are found;
                                // off-screen groups get no holder and just skip the arrow reset.
                                adapter.recyclerViews.forEach { recycler ->
                                    val holder =
                                        recycler.findViewHolderForAdapterPosition(groupIndex) as BaseParentViewHolder<*, *>?
                                    if (holder != null && holder.pendingToggle) {
                                        holder.pendingToggle = false
                                        holder.updateArrow(true)
                                    }
                                }
                                // Runs whether or not a visible holder was found, so hidden groups
                                // are collapsed in the data as well.
                                adapter.setExpanded(node, groupIndex, false)
                            }
                        }
                    } else {
                        // Expanding again does not restore each group separately; the whole node
                        // list is rebuilt by the adapter.
                        adapter.rebuildNodes()
                    }
                }
            })

        if (UiHelper.isParentUser()) {
            requireView().findViewById<CustomTextView>(ViewIds.menu_tv_parent_name).visibility =
                View.VISIBLE
            requireView().findViewById<CustomTextView>(ViewIds.menu_tv_parent_name).text =
                Prefs.getString("pref_centre_name", "")
        } else {
            // Staff screens start with the collapse button unselected, so the first tap collapses
            // every group.
            requireView().findViewById<CustomImageButton>(ViewIds.menu_btn_collapse).isSelected =
                false
            requireView().findViewById<ConstraintLayout>(ViewIds.menu_v_top_staff).visibility =
                View.VISIBLE
            requireView().findViewById<SearchView>(ViewIds.menu_search_view).visibility =
                View.VISIBLE
            requireView().findViewById<SearchView>(ViewIds.menu_search_view)
                .setSearchHint(requireContext().getString(R.string.search_child))
            requireView().findViewById<SearchView>(ViewIds.menu_search_view)
                .setCallback(object : SearchListener {
                    // Typing alone starts no request; a search runs only when the query is
                    // submitted.
                    override fun onQueryChanged(query: String) {}

                    override fun onQuerySubmitted(query: String) {

                        val presenter =
                            viewModel
                        val context =
                            requireBaseActivity()

                        // The progress indicator shows while the search request runs.
                        // Results arrive through UserListCallback2, which is given the presenter
                        // and the activity.
                        presenter.view?.showProgress()

                        // Uses the callback-based dataApi (a call that is enqueued) instead of the
                        // Rx rxDataApi used in onRefresh, so this request is not tied to any
                        // CompositeDisposable.
                        val observable = DataService().dataApi
                            .searchChildren(
                                getCentreId(),
                                getUserId(),
                                getUserToken(),
                                query
                            )
                        observable.enqueue(
                            UserListCallback2(
                                presenter,
                                context
                            )
                        )
                    }

                    // Puts the menu adapter back in the list, replacing whatever adapter was
                    // installed, such as the UserListAdapter set by setItemsExpanded; if no menu
                    // was loaded yet, this sets a null adapter.
                    override fun onSearchCleared() {
                        requireView().findViewById<RecyclerView>(ViewIds.menu_recycler_view).adapter =
                            adapter
                    }
                })
        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_menu

    /**
     * The DiaryPresenter built from this class is the viewModel that the search, refresh and
     * handlers receive as their presenter.
     */
    override fun getViewModelClass(): Class<DiaryPresenter> =
        DiaryPresenter::class.java

    /**
     * Picks parents or staff from the stored pref_user_type rather than UiHelper.isParentUser();
     * an empty value counts as a parent, and the comparison ignores case, so "Parent" also
     * matches.
     */
    override fun onRefresh(isRefresh: Boolean) {
        val userType = Prefs.getString("pref_user_type", "")

        if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
            val presenter = viewModel
            val context = requireBaseActivity()
            val userId = getUserId()
            val userToken = getUserToken()
            val centreId = getCentreId()
            // Each request joins this list in a fixed order, and Observable.zip later hands the
            // results to the builder as an array in that same order, so the index values below
            // must match the order of the adds.
            val observables = ArrayList<Observable<out Any>>()
            val dataApi = DataService().rxDataApi

            val observable = dataApi
                .getChildrenByParent(
                    centreId,
                    userId,
                    userToken
                )
                .onErrorReturn(ErrorToJsonBodyMapper.INSTANCE as Function<Throwable, ResponseBody>)
            observables.add(observable)

            // index of each optional result in the zipped list, 0 when the feature is off
            var nextPosition = 1
            // The first optional source, when present, always sits right after the children
            // response, so it takes index 1 and moves the next free slot to 2.
            val positionLoyalty = if (CentreConfig.isLoyaltyProgramEnabled()) {
                val isEnabledLoyaltyProgram = dataApi
                    .getLoyaltyPoints(
                        centreId,
                        userId,
                        userToken
                    )
                    .onErrorReturn(ErrorToEmptyEntityMapper.INSTANCE as Function<Throwable, BaseEntity>)
                observables.add(isEnabledLoyaltyProgram)
                nextPosition = 2
                1
            } else 0
            val positionExcursion = if (CentreConfig.isExcursionEnabled()) {
                val isEnabledExcursion = dataApi
                    .getExcursions(
                        centreId,
                        userId,
                        userToken
                    )
                    .onErrorReturn(EmptyListErrorFunction.EMPTY_LIST_0 as Function<Throwable, List<DiaryEntity>>)
                observables.add(isEnabledExcursion)
                // The postfix increment returns the slot before moving it on. With loyalty on,
                // excursion takes 2 and the next slot becomes 3; with loyalty off, excursion takes
                // 1 and the next slot becomes 2.
                nextPosition++
            } else 0
            val positionForm = if (CentreConfig.isFormBuilderEnabled()) {
                val isEnabledForm = dataApi
                    .getForms(
                        centreId,
                        userId,
                        userToken
                    )
                    .onErrorReturn(ErrorToEmptyListMapper.INSTANCE as Function<Throwable, List<FormBuilderEntity>>)
                observables.add(isEnabledForm)
                // Same pattern as excursion. With every feature on, the indices run response 0,
                // loyalty 1, excursion 2, form 3 and curriculum 4.
                nextPosition++
            } else 0
            val positionCurriculum = if (CentreConfig.isCurriculumProgramEnabled()) {
                val isEnabledCurriculum = dataApi
                    .getCurriculum(
                        centreId,
                        userId,
                        userToken,
                        "current"
                    )
                    .onErrorReturn(EmptyListErrorFunction.EMPTY_LIST_1 as Function<Throwable, List<DiaryEntity>>)
                observables.add(isEnabledCurriculum)
                nextPosition++
            } else 0
            val positionDailyDiary = if (CentreConfig.isDailyDiaryEnabled()) {
                val isEnabledDailyDiary = dataApi
                    .getDailyDiary(
                        centreId,
                        userId,
                        userToken
                    )
                    .onErrorReturn(EmptyListErrorFunction.EMPTY_LIST_2 as Function<Throwable, List<DiaryEntity>>)
                observables.add(isEnabledDailyDiary)
                // The last optional source needs no increment because nothing follows it. With
                // everything on it gets 5; with only loyalty and form off, the list is response,
                // excursion, curriculum and diary, so it gets 3.
                nextPosition
            } else 0

            // A new CompositeDisposable is made for each refresh and passed to both handlers, so
            // each refresh has its own disposable that its handlers can reach.
            val disposable = CompositeDisposable()

            // Assembly of the parent menu happens inside DiaryMenuBuilder, which reads each result
            // by the index it is given; the requests run on the io scheduler and the handlers run
            // on the main thread, where they can touch views.
            disposable.add(
                Observable.zip(
                    observables,
                    DiaryMenuBuilder(
                        factory = presenter,
                        context,
                        responseIdx = 0,
                        loyaltyIdx = positionLoyalty,
                        childId = userId,
                        centreId = centreId,
                        excursionIdx = positionExcursion,
                        formIdx = positionForm,
                        curriculumIdx = positionCurriculum,
                        newsIdx = positionDailyDiary
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ListSuccessHandler<Any>(
                            presenter,
                            disposable
                        ),
                        ListErrorHandler<Any>(
                            presenter,
                            disposable
                        )
                    )
            )
        } else {
            val presenter = viewModel
            val context = requireBaseActivity()
            val observables = ArrayList<Observable<out Any>>()
            val dataApi = DataService().rxDataApi

            // Staff need two results: the staff location response and the room list for the menu,
            // in that order, because RoomListSorter receives them as an array in list order.
            val observable1 = dataApi
                .getStaffLocation(
                    getCentreId(),
                    getUserId(),
                    getUserToken()
                )
                .onErrorReturn(ErrorBodyMapper.INSTANCE as Function<Throwable, ResponseBody>)
            observables.add(observable1)
            val observable2 = dataApi
                .getLeftMenuData(
                    getCentreId(),
                    getUserId(),
                    getUserToken()
                )
                .onErrorReturn(EmptyListMapper.INSTANCE as Function<Throwable, List<RoomEntity>>)
            observables.add(observable2)
            val disposable = CompositeDisposable()

            // Same zip setup as the parent branch, but the results go through RoomListSorter and
            // the SaveList handlers.
            disposable.add(
                Observable.zip(
                    observables,
                    RoomListSorter(context)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SaveListSuccessHandler<Any>(
                            presenter,
                            disposable
                        ),
                        SaveListErrorHandler<Any>(
                            presenter,
                            disposable
                        )
                    )
            )
        }
    }

    /**
     * The refresh spinner is stopped before the null check, so a load that ends with no list still
     * clears it; a null list leaves the current menu on screen.
     */
    override fun setItems(items: List<BaseEntity>?) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.menu_refresh_layout).isRefreshing =
            false
        items ?: return
        setItems2(items)
    }

    /**
     * The first call creates the adapter, attaches it and builds its nodes. Later calls keep the
     * same adapter and swap its data in place, so the collapse button and onSearchCleared keep
     * pointing at it.
     */
    fun setItems2(items: List<BaseEntity>) {
        val mAdapter = adapter
        if (mAdapter == null) {
            val recyclerView = requireView()
                .findViewById<RecyclerView>(ViewIds.menu_recycler_view)
            adapter = MenuAdapter(
                requireBaseActivity(),
                items,
                this
            ).also {
                recyclerView.adapter = it
                it.rebuildNodes()
            }
        } else {
            // At runtime the list must be an ArrayList, or this cast throws.
            val parents = items as ArrayList<BaseEntity>
            mAdapter.displayedItems = parents
            mAdapter.parents = parents

            // rebuild the flat node list, keeping each group's previous expansion state
            val previousExpanded = mAdapter.expandedStates
            val newNodes = ArrayList<TreeNode<*, *>>()
            for (parent in parents) {
                // Saved state wins over the default. A group collapsed by the user stays collapsed
                // after a refresh, even if isInitiallyExpanded is true, while a group seen for the
                // first time uses isInitiallyExpanded.
                val isExpanded = previousExpanded[parent.itemId()]
                    ?: parent.isInitiallyExpanded
                mAdapter.appendNode(newNodes, parent, isExpanded)
            }
            mAdapter.nodes = newNodes

            // The whole list is redrawn because the node list was replaced as a whole rather than
            // edited.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * isExpanded selects between two uses: true shows a flat list of children, such as search
     * results, in place of the menu; false treats the items as the staff room list and refreshes
     * the centre statistics before building the menu.
     */
    override fun setItemsExpanded(items: List<BaseEntity>?, isExpanded: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.menu_refresh_layout).isRefreshing =
            false
        items ?: return

        if (isExpanded) {
            // Only the RecyclerView's adapter changes here; the adapter field keeps the menu, so
            // onSearchCleared can restore it.
            requireView().findViewById<RecyclerView>(ViewIds.menu_recycler_view).adapter =
                UserListAdapter(
                    ctx = requireBaseActivity(),
                    list = items,
                    itemClick = this
                )
        } else {

            // An empty room list shows zero for every figure and the cross icon, because there is
            // no first room to read the totals from.
            if (items.isEmpty()) {
                requireView().findViewById<CustomTextView>(ViewIds.menu_stats_tv_child).text = "0"
                requireView().findViewById<CustomTextView>(ViewIds.menu_stats_tv_staff).text = "0"
                requireView().findViewById<CustomTextView>(ViewIds.menu_stats_tv_staff_req).text =
                    "0"
                requireView().findViewById<CustomTextView>(ViewIds.menu_stats_lb_across_the_service)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0, R.drawable.ic_across_service_x, 0
                    )
            } else {
                // The centre-wide totals are read from the first room only, so they are expected
                // to be the same on every RoomEntity.
                val roomEntity = items[0] as RoomEntity
                requireView().findViewById<CustomTextView>(ViewIds.menu_stats_tv_child).text =
                    roomEntity.totalChildrenInCentre.toString()
                requireView().findViewById<CustomTextView>(ViewIds.menu_stats_tv_staff).text =
                    roomEntity.totalStaffInRooms.toString()
                requireView().findViewById<CustomTextView>(ViewIds.menu_stats_tv_staff_req).text =
                    roomEntity.centreStaffRequirements.toString()
                val imageId =
                    if (roomEntity.totalStaffInRooms >= roomEntity.centreStaffRequirements)
                        R.drawable.ic_across_service_check else R.drawable.ic_across_service_x
                requireView().findViewById<CustomTextView>(ViewIds.menu_stats_lb_across_the_service)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0, imageId, 0
                    )
            }
            // Every item must be a RoomEntity, or this cast throws; each room's id becomes its
            // groupTitle before the menu tree is built.
            for (item in items) {
                item.groupTitle = (item as RoomEntity).roomId
            }
            setItems2(items)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on resume is skipped while a search query is present, so coming back to the
        // screen does not replace the search results with the menu.
        if (requireView().findViewById<SearchView>(ViewIds.menu_search_view).searchText.isEmpty()) {
            onRefresh(false)
        }
    }

    /**
     * The item's runtime type chooses the route: children open their detail, forms open form
     * details, and anything else is treated as a DiaryEntity.
     */
    override fun onRowAction(item: Any?, view: View, position: Int) {
        when (item) {
            is UserEntity -> {
                NavigationHolder.openChildDetail(requireBaseActivity(), item.id, true)
                val activity = requireBaseActivity()
                // the tablet layout variant defines layout_tablet; only phones close the menu
                if (LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null)
                        .findViewById<View>(R.id.layout_tablet) == null
                ) {
                    requireBaseActivity().onAfterSetup()
                }
            }
            is FormBuilderEntity -> {
                val activity = requireBaseActivity()
                val intent = Intent(activity, FormDetailsActivity::class.java)
                intent.putExtra("intent_program_detail", item.id)
                activity.startActivity(intent)
            }
            else -> {
                // Any other type, or a null item, makes this cast throw. The branches below are
                // checked in order, so an item with isChecked set never reaches the isDocument or
                // id checks.
                item as DiaryEntity
                when {
                    item.isChecked -> startActivity(
                        Intent(
                            requireBaseActivity(),
                            ParentNewsActivity::class.java
                        )
                    )
                    item.isDocument -> {

                        var title = item.title
                        // Loyalty documents take the loyalty_points title, which is also the title
                        // compared below, so they never match the statement or calculator checks.
                        if (item.isLoyalty) {
                            title = requireContext().getString(R.string.loyalty_points)
                        }

                        // Diary documents also send a tracking request with the user's session
                        // fields and the document id, enqueued with a DefaultBaseEntityCallback;
                        // the document opens without waiting for it.
                        if (item.isDiary) {
                            val documentId = item.id
                            val json = JsonObject().apply {
                                addProperty("Id", getUserId())
                                addProperty("Token", getUserToken())
                                addProperty("CentreId", getCentreId())
                                addProperty("DocumentId", documentId)
                                addProperty("Firstname", getFirstName())
                                addProperty("Surname", getSurname())
                                addProperty("UserType", getUserType())
                            }
                            // the request body wraps the user fields under "user"
                            val body = JsonObject()
                            body.add("user", json)
                            DataService().dataApi
                                .trackNewsletter(body)
                                .enqueue(
                                    DefaultBaseEntityCallback()
                                )
                        }
                        // Statements and the CCS calculator are recognised only by their localized
                        // title and open in the in-app WebViewActivity, which here gets an empty
                        // custom program value. All other documents open in a custom tab.
                        if (title == getString(R.string.statement_invoices) ||
                            title == getString(R.string.ccs_calculator)) {
                            val activity = requireBaseActivity()
                            // Throws if these documents have no document value.
                            val document = item.document!!
                            // The print flag is true only for statements, so the calculator opens
                            // without printing.
                            val print = title == getString(R.string.statement_invoices)
                            val intent = Intent(activity, WebViewActivity::class.java)
                            intent.putExtra("intent_web_url", document)
                            intent.putExtra("intent_web_title", title)
                            intent.putExtra("intent_web_custom_program", "")
                            intent.putExtra("intent_web_print", print)
                            activity.startActivity(intent)
                        } else {
                            NavigationHolder
                                .openInCustomTab(
                                    act = requireBaseActivity(),
                                    url = item.document
                                )
                        }
                    }
                    item.isExcursion -> {
                        val activity = requireBaseActivity()
                        val intent = Intent(activity, ExcursionActivity::class.java)
                        intent.putExtra("intent_program_detail", item.id)
                        activity.startActivity(intent)
                    }
                    // These menu entries are matched on an id equal to a string resource, so a
                    // match only happens when the id equals the resource text in the device's
                    // current language.
                    item.id == getString(R.string.library) -> {
                        startActivity(
                            Intent(
                                requireBaseActivity(),
                                LibraryActivity::class.java
                            )
                        )
                    }
                    item.id == getString(R.string.useful_document) -> {
                        startActivity(
                            Intent(
                                requireBaseActivity(),
                                DocumentActivity::class.java
                            )
                        )
                    }
                    item.id == getString(R.string.helpful_websites) -> {
                        val activity = requireBaseActivity()
                        activity.startActivity(
                            Intent(
                                activity,
                                HelpfulWebsiteActivity::class.java
                            )
                        )
                    }
                    item.id == getString(R.string.view_centre_qip) -> {
                        val activity = requireBaseActivity()
                        activity.startActivity(
                            Intent(
                                activity,
                                QIPActivity::class.java
                            )
                        )
                    }
                    item.id == getString(R.string.view_centre_roster) -> {
                        val activity = requireBaseActivity()
                        val intent = Intent(activity, RosterActivity::class.java)
                        // The roster screen is opened with an empty event detail.
                        intent.putExtra("intent_event_details", "")
                        activity.startActivity(intent)
                    }
                    item.id == getString(R.string.re_enrol_for) -> {
                        val activity = requireBaseActivity()
                        activity.startActivity(
                            Intent(
                                activity,
                                ReEnrolmentActivity::class.java
                            )
                        )
                    }
                    item.id == getString(R.string.invite_family_members) -> {
                        startActivity(
                            Intent(
                                requireBaseActivity(),
                                InviteMembersActivity::class.java
                            )
                        )
                    }
                    item.id == getString(R.string.show_more) -> {
                        val activity = requireBaseActivity()
                        val intent = Intent(activity, CurriculumActivity::class.java)
                        // Unlike Library and Documents, the curriculum screen gets explicit false
                        // values for the check and public-mode extras.
                        intent.putExtra("intent_program_show_check", false)
                        intent.putExtra("intent_program_from_public_mode", false)
                        activity.startActivity(intent)
                    }
                    else -> {
                        // Items with custom content open through NavigationHolder with the item's
                        // title, which must not be null. All others open ProgramDetailActivity
                        // with the item id and both flags set to false.
                        if (item.custom != null) {
                            NavigationHolder
                                .openCustomProgram(
                                    act = requireBaseActivity(),
                                    title = item.title!!,
                                    s = item.id,
                                    false
                                )
                        } else {
                            val context = requireBaseActivity()
                            val intent = Intent(context, ProgramDetailActivity::class.java)
                            intent.putExtra("intent_program_detail", item.id)
                            intent.putExtra("intent_program_show_check", false)
                            intent.putExtra("intent_program_from_public_mode", false)
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}
