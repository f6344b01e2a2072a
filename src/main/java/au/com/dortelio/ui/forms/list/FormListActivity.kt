/*
 * Lists the forms for the current session and opens a form's details screen when a row is acted
 * on. initViews attaches this activity as the presenter's view, shows progress, sends the forms
 * request with the centre, user and token from SessionPrefs, and sets up the RecyclerView. The
 * request's success and error consumers are both given the presenter. showForms puts a new
 * FormBuilderAdapter on the list, and row actions come back through onRowAction, which passes the
 * form id to openFormDetails.
 */
package au.com.dortelio.ui.forms.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.network.DataService
import d.a.a.a.v0.formlist.FormBuilderAdapter
import d.a.a.a.v0.formlist.FormListErrorConsumer
import d.a.a.a.v0.formlist.FormListLoadedConsumer
import d.a.a.a.v0.formlist.FormListPresenter
import d.a.a.a.v0.formlist.FormListView
import app.notifications.decoration.DividerItemDecoration as DividerDecoration
import app.recycler.RowActionListener
import app.session.SessionPrefs
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.forms.details.FormDetailsActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import io.reactivex.android.schedulers.AndroidSchedulers

class FormListActivity : BaseViewModelActivity<FormListView, FormListPresenter>(), FormListView,
    RowActionListener {

    /**
     * Passes the form id as a string extra under "intent_program_detail" to FormDetailsActivity.
     */
    private fun openFormDetails(formId: String) {
        val intent = Intent(this, FormDetailsActivity::class.java)
        intent.putExtra("intent_program_detail", formId)
        startActivity(intent)
    }

    override fun getViewModelClass(): Class<FormListPresenter> {
        return FormListPresenter::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_form_list
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.forms)
        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the toolbar
        // layout.
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        val presenter = viewModel
        // presenter.view is read with a safe call, so showProgress runs only if a view is set at
        // this point; the request below works on the io scheduler and delivers to its consumers on
        // the main thread.
        presenter.view?.showProgress()
        //api
        DataService().rxDataApi.getForms(
            SessionPrefs.getCentreId(),
            SessionPrefs.getUserId(),
            SessionPrefs.getUserToken()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(FormListLoadedConsumer<Any>(presenter), FormListErrorConsumer<Any>(presenter))
        // recycle view
        val formsRsv = findViewById<RecyclerView>(ViewIds.form_builder_rv)
        val mLayoutManager = LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false)
        // Safe call: if the layout has no form_builder_rv, the list setup is skipped instead of
        // failing.
        formsRsv?.run {
            // The list's size may change with its content.
            setHasFixedSize(false)
            layoutManager = mLayoutManager
            addItemDecoration(DividerDecoration(this@FormListActivity, R.drawable.divider_line_primary))
        }
    }

    override fun showForms(forms: MutableList<FormBuilderEntity>) {
        // A new adapter is made on every call, so each call replaces the whole list rather than
        // adding to it.
        val formsAdapter = FormBuilderAdapter(this, forms)
        val formsRsv = findViewById<RecyclerView>(ViewIds.form_builder_rv)
        formsRsv.adapter = formsAdapter
    }

    override fun onRowAction(appendData: Any?, view: View, position: Int) {
        // appendData must be a FormBuilderEntity; null or any other type makes this cast throw.
        val form = appendData as FormBuilderEntity
        val id = form.id
        openFormDetails(id)
    }
}
