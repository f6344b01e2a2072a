/*
 * Shows a list of documents fetched from the server, grouped into expandable folders, with live
 * title search and a detail screen. The document type comes from the launching intent and chooses
 * the title, the API call and the callback used in initViews. Any list passed to showSettings is
 * cached in documents and rendered by showDocuments; search filters that cached copy rather than
 * fetching again. Tapping a row opens DocumentDetailActivity for result, and a returned user
 * entity is appended to the tapped document's track list. Search subscriptions are collected in
 * one CompositeDisposable that is disposed in onDestroy.
 */
package au.com.dortelio.ui.documents.list

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.network.DataService
import app.settings.list.FetchListCallback
import app.settings.list.RefreshListCallback
import app.settings.list.ReloadListCallback
import app.settings.list.SettingAdapter
import app.settings.list.SettingComparator
import app.settings.list.SettingListPresenter
import app.settings.list.SettingListView
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.search.listener.SearchListener
import app.tree.ExpandableAdapter
import app.tree.model.TreeParent
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class DocumentActivity : BaseViewModelActivity<SettingListView, SettingListPresenter>(),
    SettingListView, RowActionListener {

    /* data */
    private var documentType = DEFAULT_TYPE
    /**
     * Full unfiltered list from the last showSettings call; search results are always filtered
     * from this, and clearing the search re-renders it.
     */
    private var documents: List<SettingEntity>? = null
    /**
     * Row last tapped in onRowAction; onActivityResult adds the returned entity to this document,
     * so it must stay set until the detail screen returns.
     */
    private var selectedDocument: SettingEntity? = null
    private var compositeDisposable: CompositeDisposable? = null

    companion object {
        private const val DEFAULT_TYPE = 0
    }

    /**
     * Inflates layout_tablet only to test whether it holds a view with id layout_tablet; when it
     * does, the device is treated as a tablet and rotation with the sensor is allowed before the
     * real layout id is returned.
     */
    override fun getLayoutResId(): Int {
        val inflater = LayoutInflater.from(this)
        val layoutTablet = inflater.inflate(R.layout.layout_tablet, null)
        if (layoutTablet.findViewById<View>(R.id.layout_tablet) != null) {
            // is tablet
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        return R.layout.activity_document
    }

    override fun getViewModelClass(): Class<SettingListPresenter> =
        SettingListPresenter::class.java

    /**
     * Reads documentType, which setupToolbar fills from the intent; if this ran first,
     * DEFAULT_TYPE (0) would pick the useful-documents request.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        compositeDisposable = CompositeDisposable()
        val recyclerView = findViewById<RecyclerView>(ViewIds.document_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(this,
            RecyclerView.VERTICAL, false)
        recyclerView?.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            addItemDecoration(
                DividerItemDecoration(this@DocumentActivity,
                    R.drawable.divider_line)
            )
        }
        val searchView = findViewById<SearchView>(ViewIds.document_search_view)
        searchView.setCallback(object : SearchListener {
            override fun onQuerySubmitted(keyword: String) {
            }

            override fun onQueryChanged(keyword: String) {
                val values = documents
                if (values.isNullOrEmpty()) return
                // Filtering runs on the computation scheduler and results are delivered on the
                // main thread, because showDocuments touches views.
                val disposable = x.a.d_2.d(values)
                    .filter(TitleFilter(keyword))
                    .toList()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<List<SettingEntity>> {
                        showDocuments(it)
                    }, x.a.q.b.a.d)
                // Kept in the composite so onDestroy can cancel a filter still in flight.
                compositeDisposable?.add(disposable)
            }

            override fun onSearchCleared() {
                showDocuments(documents)
            }
        })
        val viewModel = getViewModel()
        var strTitle = 0
        // Type 0 calls getCentrePolicies, 1 calls getPersonalDocuments and 2 calls
        // getStaffDocuments, each with its own callback type; any other value sends no request and
        // leaves strTitle at 0.
        when (documentType) {
            0 -> {
                strTitle = R.string.useful_document
                viewModel.view?.showProgress()
                DataService()
                    .dataApi
                    .getCentrePolicies(getCentreId(), app.session.getUserId(), getUserToken())
                    .enqueue(ReloadListCallback(viewModel))
            }
            1 -> {
                strTitle = R.string.my_document
                viewModel.view?.showProgress()
                DataService()
                    .dataApi
                    .getPersonalDocuments(getCentreId(), app.session.getUserId(), getUserToken())
                    .enqueue(FetchListCallback(viewModel))
            }
            2 -> {
                strTitle = R.string.staff_document
                viewModel.view?.showProgress()
                DataService()
                    .dataApi
                    .getStaffDocuments(getCentreId(), app.session.getUserId(), getUserToken())
                    .enqueue(RefreshListCallback(viewModel))
            }
        }
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
            .setText(strTitle)
    }

    /**
     * Builds a fresh adapter on every call, so each search keystroke replaces the whole tree and
     * its expanded state.
     */
    private fun showDocuments(values: List<SettingEntity>?) {
        getViewModel()
        val adapter: ExpandableAdapter
        val documentList = values as ArrayList<SettingEntity>?
        val treeList = arrayListOf<BaseEntity>()
        if (!documentList.isNullOrEmpty()) {
            documentList.sortWith(SettingComparator<Any>())
            // Grouping depends on the sort: only consecutive rows with the same folder share a
            // node list, so folders A, A, B, A give groups A(2), B(1), A(1).
            var preFolder: String? = null
            var nodes: ArrayList<SettingEntity>? = null
            val blankFolderList = arrayListOf<SettingEntity>()
            // Rows with a null or empty folder skip the grouping and are collected apart from the
            // folder groups.
            for (entity in documentList) {
                if (entity.folder.isNullOrEmpty()) {
                    blankFolderList.add(entity)
                } else if (entity.folder == preFolder) {
                    nodes?.add(entity)
                } else {
                    preFolder = entity.folder!!
                    nodes = arrayListOf()
                    nodes.add(entity)
                    treeList.add(BaseEntity(preFolder, nodes))
                }
            }
            // The unfiled group, labelled "Other", is added after all named folders, so it is
            // always last.
            if (blankFolderList.size > 0) {
                treeList.add(BaseEntity("Other", blankFolderList))
            }
        }
        adapter = SettingAdapter(this, treeList)
        val recyclerView = findViewById<RecyclerView>(ViewIds.document_recycler_view)
        recyclerView.adapter = adapter

        // Opens the first group so something is visible; an empty list leaves the recycler with an
        // empty adapter.
        if (treeList.isNotEmpty()) {
            adapter.expandParent(adapter.parents[0])
        }
    }

    /**
     * Handles the result of the 1001 request started in onRowAction; a missing intent or another
     * request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && data != null) {
            val entity = data.getSerializableExtra(
                "intent_program_detail"
            ) as UserEntity?
            val document = selectedDocument
            if (document != null) {
                if (document.track == null)
                    document.track = arrayListOf()
                if (entity != null) {
                    document.track?.add(entity)
                }
            }
        }
    }

    /**
     * documentType is read here from the same "intent_document_staff" extra that onRowAction
     * forwards to the detail screen.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        documentType = intent.getIntExtra(
            "intent_document_staff",
            DEFAULT_TYPE
        )
        val rightButton = findViewById<ImageButton>(ViewIds.toolbar_btn_right)
        rightButton.visibility = View.INVISIBLE
        val leftButton = findViewById<ImageButton>(ViewIds.toolbar_btn_left)
        leftButton.setImageResource(R.drawable.ic_action_back)
    }

    /**
     * Entry point of SettingListView: caches the list for search before rendering it.
     */
    override fun showSettings(values: List<SettingEntity>?) {
        documents = values
        showDocuments(values)
    }

    /**
     * selectedDocument is set before the early return, so a type 1 row without a media URL still
     * becomes the target of a later result.
     */
    override fun onRowAction(item: Any?, view: View, position: Int) {
        val entity = item as SettingEntity
        selectedDocument = entity
        if (documentType == 1 && entity.mediaUrl.isNullOrEmpty()) {
            return
        }
        entity.docId = entity.id
        // Types 1 and 2 copy mediaUrl into document before handing the entity to the detail
        // screen; type 0 leaves document as it is.
        if (documentType != 0) {
            entity.document = entity.mediaUrl
        }
        val intent = Intent(this, DocumentDetailActivity::class.java)
        intent.putExtra("intent_program_detail", entity as Parcelable)
        intent.putExtra("intent_document_staff", documentType)
        startActivityForResult(intent, 1001)
    }

    /**
     * clear cancels pending filter subscriptions, then dispose stops the composite from accepting
     * new ones.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
    }
}
