/*
 * Lets the user edit a program's evaluation and reflection, sends them to the server, and hands
 * the updated ProgramEntity back to the caller when the update succeeds. setupToolbar reads the
 * entity from the intent into mProgram, and initViews fills the fields from it, so setupToolbar
 * must run first or the lateinit access throws. openReports posts the edited text through
 * dataApi.updateProgram with an UpdateCallback, and onUpdated applies a successful outcome.
 */
package au.com.dortelio.ui.updateprogram

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import app.update.UpdateCallback
import app.update.UpdatePresenter
import app.update.UpdateView
import app.network.DataService
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.ProgramEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject

class UpdateProgramActivity : BaseViewModelActivity<UpdateView, UpdatePresenter>(), UpdateView {

    lateinit var mProgram: ProgramEntity

    override fun getViewModelClass(): Class<UpdatePresenter> = UpdatePresenter::class.java

    override fun getLayoutResId(): Int {
        // Setting the soft input mode here makes the window resize around the keyboard, so the
        // edit fields stay reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_update_program
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        // A program with an empty id closes the screen before any field is filled.
        if (mProgram.id.isEmpty()) {
            finish()
            return
        }
        findViewById<CustomEditText>(R.id.btnUpdateProgramEvaluation).setText(mProgram.programEvaluation)
        if (mProgram.programReflection?.isNotEmpty() == true)
            // When the reflection list is non-empty, single() requires it to hold exactly one
            // entry; a longer list throws.
            findViewById<CustomEditText>(R.id.btnUpdateProgramReflection).setText(mProgram.programReflection!!.single().reflection)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        mProgram = intent.run {
            getSerializableExtra("intent_curriculum_program_id") as ProgramEntity
        }
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text = mProgram.title
    }

    override fun openReports() {
        val viewModel = getViewModel()
        val programId = mProgram.id
        val evaluation = findViewById<CustomEditText>(R.id.btnUpdateProgramEvaluation).text.toString()
        val reflection = findViewById<CustomEditText>(R.id.btnUpdateProgramReflection).text.toString()
        viewModel.view?.showProgress()
        // These fields are nested under a curriculum key in the request body, and the session's
        // user id, token and centre id travel with the program id and both texts.
        val program = JsonObject().apply {
            addProperty("UserId", app.session.getUserId())
            addProperty("Token", getUserToken())
            addProperty("CentreId", getCentreId())
            addProperty("ProgramId", programId)
            addProperty("Evaluation", evaluation)
            addProperty("Reflection", reflection)
        }
        JsonObject().apply {
            add("curriculum", program)
        }.let {
            DataService().dataApi.updateProgram(it).enqueue(
                UpdateCallback(viewModel)
            )
        }
    }

    /**
     * A failed update leaves the screen open with the edits in place. On success the edits are
     * copied into mProgram, which is returned under the extra key it arrived with.
     */
    override fun onUpdated(isSuccess: Boolean) {
        if (isSuccess) {
            showMessageRes(R.string.program_evaluation_updated)
            mProgram.programEvaluation = findViewById<CustomEditText>(
                R.id.btnUpdateProgramEvaluation
            ).text.toString()
            if (mProgram.programReflection?.isNotEmpty() == true) {
                mProgram.programReflection!!.single().reflection =
                        findViewById<CustomEditText>(R.id.btnUpdateProgramReflection).text.toString()
            }
            setResult(RESULT_OK, Intent().apply {
                putExtra("intent_curriculum_program_id", mProgram)
            })
            finish()
        }
    }
}
