/*
 * Lists the documents stored for one child and opens them, or opens a screen to upload more. The
 * child id and name arrive as intent extras. setupToolbar reads the name into childName for the
 * title, and initViews reads the id before the first loadDocuments call and before each
 * pull-to-refresh reload. The view model answers through showDocuments, which switches between an
 * empty message and the list. openReports forwards the same id and name under the same extra keys
 * to the upload screen.
 */
package au.com.dortelio.ui.childdocument

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.session.NavigationHolder
import app.childdocument.ChildDocumentAdapter
import app.childdocument.ChildDocumentPresenter
import app.childdocument.ChildDocumentView
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import kotlinx.android.synthetic.main.activity_child_document.*

class ChildDocumentActivity : BaseViewModelActivity<ChildDocumentView, ChildDocumentPresenter>(),
        ChildDocumentView, RowActionListener {
    override fun getLayoutResId() = R.layout.activity_child_document
    override fun getViewModelClass() = ChildDocumentPresenter::class.java

    private var childId = ""
    private var childName = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        val linearLayoutManager = LinearLayoutManagerWrapper(this, 1, false)
        child_document_recycler_view?.run {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            addItemDecoration(DividerItemDecoration(this@ChildDocumentActivity, R.drawable.divider_line_primary))
        }
        // A missing extra becomes an empty string, so loadDocuments is still called, with an empty
        // id.
        childId = intent.getStringExtra("intent_injury_child") ?: ""
        child_document_refresh_layout.setOnRefreshListener {
            // The spinner is cleared at once, so the refresh indicator does not wait for the
            // reload to finish.
            child_document_refresh_layout.isRefreshing = false
            viewModel.loadDocuments(childId)
        }
        viewModel.loadDocuments(childId)
    }

    override fun openReports() {
        val upload = Intent(this@ChildDocumentActivity, UploadChildDocumentActivity::class.java)
        upload.putExtra("intent_injury_child", childId)
        upload.putExtra("intent_injury_child_name", childName)
        startActivity(upload)
    }

    override fun showDocuments(docs: List<InfoEntity>?) {
        // Null and an empty list are handled alike: both show the empty text with the child's name
        // filled in, and both hide the list.
        if (docs.isNullOrEmpty()) {
            val childName = intent.getStringExtra("intent_injury_child_name")
            val emptyText = String.format(getString(R.string.no_document_for_child), childName)
            child_document_tv_empty.text = emptyText
            child_document_tv_empty.visibility = View.VISIBLE
            child_document_recycler_view.visibility = View.GONE
            hideProgress()
        } else {
            child_document_tv_empty.visibility = View.GONE
            child_document_recycler_view.visibility = View.VISIBLE
            // Here docs is smart-cast to non-null through the contract of isNullOrEmpty.
            child_document_recycler_view.adapter = ChildDocumentAdapter(this, docs)
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.filter_view_document)
        toolbar_btn_right.visibility = View.VISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_add)
        childName = intent.getStringExtra("intent_injury_child_name") ?: ""
        toolbar_txt_title.text = String.format("%s's Documents", childName)
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        item as InfoEntity
        //preview
        if (item.mediaUrl!!.endsWith(".pdf"))
            NavigationHolder.openInCustomTab(this, item.mediaUrl)
        else {
            val preview = Intent(this, PreviewActivity::class.java)
            preview.putExtra("intent_preview_media", item.mediaUrl)
            preview.putExtra("intent_preview_is_local", false)
            preview.putExtra("intent_preview_media_post", 0)
            startActivity(preview)
        }
    }
}
