/*
 * Lists the user's daily diary entries as newsletters and opens the one tapped. Startup requests
 * the entries with a DiaryCallback bound to DiaryPresenter, and showDiaries installs an adapter
 * for the returned list. A row tap first queues a tracking request naming the user and the
 * document, then opens the document in a custom tab without waiting for that request.
 */
package au.com.dortelio.ui.newsletter

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.session.DefaultBaseEntityCallback
import app.session.NavigationHolder
import app.session.getCentreId
import app.session.getFirstName
import app.session.getSurname
import app.session.getUserId
import app.session.getUserToken
import app.session.getUserType
import app.network.DataService
import app.diary.DiaryAdapter
import app.diary.DiaryCallback
import app.diary.DiaryPresenter
import app.diary.DiaryView
import app.notifications.decoration.DividerItemDecoration as LineDividerDecoration
import app.recycler.RowActionListener
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject

class NewsletterActivity : BaseViewModelActivity<DiaryView, DiaryPresenter>(), DiaryView, RowActionListener {

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        attachView(this)

        val recycler = findViewById<RecyclerView>(R.id.newsletter_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(this@NewsletterActivity, RecyclerView.VERTICAL, false)
        recycler?.let {
            // Unlike the report screen, the size is fixed here and a divider line is drawn between
            // rows.
            it.setHasFixedSize(true)
            it.layoutManager = layoutManager
            it.addItemDecoration(LineDividerDecoration(this@NewsletterActivity, R.drawable.divider_line))
        }
        // load newsletters
        with(getViewModel()) {
            // Inside with, this is the presenter, so DiaryCallback is bound to the same presenter
            // whose view shows progress.
            view?.showProgress()
            DataService().dataApi.getChildrenDailyDiary(getCentreId(), getUserToken(), app.session.getUserId()).enqueue(DiaryCallback(this))
        }
    }

    /**
     * list may be null and is handed to DiaryAdapter unchanged; each call replaces the previous
     * adapter.
     */
    override fun showDiaries(list: List<DiaryEntity>?) {
        findViewById<RecyclerView>(R.id.newsletter_recycler_view).adapter = DiaryAdapter(this@NewsletterActivity, list)
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        // Items are expected to be DiaryEntity; any other type throws ClassCastException here,
        // before any request is sent.
        val newsletter = item as DiaryEntity
        //-----------------------------------------------------------API Newsletter Click
        val clickBuilder = JsonObject()
        // Inside run, this is clickBuilder, so the body sent is {"user": {Id, Token, CentreId,
        // DocumentId, Firstname, Surname, UserType}}, where Id is the user id and DocumentId the
        // newsletter's id.
        clickBuilder.run {
            addProperty("Id", app.session.getUserId())
            addProperty("Token", getUserToken())
            addProperty("CentreId", getCentreId())
            addProperty("DocumentId", newsletter.id)
            addProperty("Firstname", getFirstName())
            addProperty("Surname", getSurname())
            addProperty("UserType", getUserType())
            // the request body wraps the click under its own key
            val body = JsonObject()
            body.add("user", this)
            // DefaultBaseEntityCallback handles the reply; nothing below waits on it before
            // opening the document.
            DataService().dataApi.trackNewsletter(body).enqueue(DefaultBaseEntityCallback())
        }
        //-----------------------------------------------------------Open document
        val document = newsletter.document
        newsletter.title
        NavigationHolder.openInCustomTab(this, document)
    }

    override fun getViewModelClass() = DiaryPresenter::class.java

    override fun getLayoutResId() = R.layout.activity_newsletter

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE, unlike GONE, keeps the right button's space in the toolbar layout while
        // hiding it.
        findViewById<ImageButton>(R.id.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.newsletters)
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    }
}
