/*
 * Loads one program by id through the view model and shows its experiences in a RecyclerView whose
 * ProgramAdapter reports taps back through onRowAction. The two flags read in setupToolbar pick
 * the right toolbar button and are also passed on to the adapter. A successful update reported to
 * showUpdateResult, or a RESULT_OK from another screen, ends in loadProgram again, so the list is
 * redrawn from what the server holds.
 */
package au.com.dortelio.ui.programdetails

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.notifications.decoration.DividerItemDecoration
import app.program.list.ProgramAdapter
import app.program.list.ProgramPresenterHolder
import app.program.list.ProgramView
import app.recycler.RowActionListener
import app.session.UiHelper
import au.com.dortelio.entity.ProgramEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.feedback.FeedbackActivity
import au.com.dortelio.ui.updateprogram.UpdateProgramActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

/**
 * One curriculum program (intent_program_detail holds its id) with its learning experiences.
 * With intent_program_show_check staff tick experiences off and write an evaluation for each; the
 * toolbar button opens the program's evaluation and reflection for staff and the feedback form
 * for families. intent_program_from_public_mode (kiosk) shows the program read-only.
 */
class ProgramDetailActivity : BaseViewModelActivity<ProgramView, ProgramPresenterHolder>(), ProgramView,
    RowActionListener {

    /**
     * Set by showProgram; openReports does nothing until it is.
     */
    private var program: ProgramEntity? = null
    /**
     * Empty until initViews reads it; every view model call uses it.
     */
    private var programId = ""
    private var showCheck = false
    private var fromPublicMode = false

    override fun getLayoutResId(): Int = R.layout.activity_program_detail

    override fun getViewModelClass(): Class<ProgramPresenterHolder> = ProgramPresenterHolder::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        showCheck = intent.getBooleanExtra("intent_program_show_check", false)
        fromPublicMode = intent.getBooleanExtra("intent_program_from_public_mode", false)
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        val rightButton = findViewById<ImageButton>(R.id.toolbar_btn_right)
        when {
            // INVISIBLE rather than GONE, so the button keeps its space while offering nothing.
            fromPublicMode -> rightButton.visibility = View.INVISIBLE
            UiHelper.isParentUser() -> rightButton.setImageResource(R.drawable.ic_action_feedback)
            else -> rightButton.setImageResource(R.drawable.ic_action_edit)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        programId = intent.getStringExtra("intent_program_detail") ?: ""
        // A missing id closes the screen before the list or the load is set up.
        if (programId.isEmpty()) {
            finish()
            return
        }
        findViewById<RecyclerView>(R.id.program_detail_recycler_view).apply {
            // The wrapper keeps the list from crashing when the adapter's data changes ahead of a
            // layout pass.
            layoutManager = LinearLayoutManagerWrapper(this@ProgramDetailActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@ProgramDetailActivity, R.drawable.divider_line))
        }
        viewModel.loadProgram(programId)
    }

    override fun showProgram(curriculum: ProgramEntity?) {
        hideProgress()
        // A null program means there is nothing to show, so the screen shows a message and closes.
        if (curriculum == null) {
            showMessageRes(R.string.program_not_available)
            finish()
            return
        }
        program = curriculum
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text = curriculum.title
        // A new adapter is built on each load, so a reload replaces the whole list; a null
        // programs list shows as empty.
        findViewById<RecyclerView>(R.id.program_detail_recycler_view).adapter =
            ProgramAdapter(showCheck, fromPublicMode, curriculum.programs ?: arrayListOf(), this)
    }

    override fun showUpdateResult(saved: Boolean) {
        if (saved) {
            showMessageRes(R.string.program_evaluation_updated)
            // Reloads so the list shows what the server saved.
            viewModel.loadProgram(programId)
        } else {
            showMessageRes(R.string.err_update_password_fail)
        }
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        // Every row action carries its ProgramEntity.Program, and the view's id tells which
        // control fired.
        val experience = item as ProgramEntity.Program
        when (view.id) {
            // Sends the box's state after the tap.
            R.id.item_program_detail_cb -> viewModel.updateCompleted(programId, experience.id, (view as CheckBox).isChecked)
            // Evaluations are written by the staff who tick experiences off.
            R.id.item_curriculum_btn_evaluation -> if (showCheck) {
                val input = EditText(this)
                input.setText(experience.evaluation)
                // The dialog starts from the current evaluation. OK sends the text as it stands,
                // and Cancel sends nothing.
                AlertDialog.Builder(this)
                    .setTitle(R.string.evaluation)
                    .setView(input)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        viewModel.saveEvaluation(programId, experience.id, input.text.toString())
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }

    override fun openReports() {
        // Nothing happens until the program has loaded.
        val current = program ?: return
        if (UiHelper.isParentUser()) {
            val intent = Intent(this, FeedbackActivity::class.java)
            intent.putExtra("intent_curriculum_program_id", programId)
            intent.putExtra("intent_feedback_type", 0)
            startActivity(intent)
        } else {
            val intent = Intent(this, UpdateProgramActivity::class.java)
            // Staff get the whole loaded entity, under the same key name the feedback screen gets
            // the id under; its result comes back as request 1.
            intent.putExtra("intent_curriculum_program_id", current)
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads the program, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            viewModel.loadProgram(programId)
        }
    }
}
