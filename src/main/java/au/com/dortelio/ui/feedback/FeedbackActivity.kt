/*
 * Collects a free-text feedback message and submits it to one of four server endpoints, chosen by
 * a numeric type passed in the launching intent. On send, the message must be non-empty. It is
 * then wrapped in a JSON object with the session's token, user id and centre id, nested under an
 * endpoint-specific key, and enqueued asynchronously with the presenter's callback.
 * showFeedbackResult either shows a success message and closes the screen, or shows a failure
 * message and leaves the text in place for another try.
 */
package au.com.dortelio.ui.feedback

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import app.network.DataService
import app.feedback.FeedbackPresenter
import app.feedback.FeedbackView
import app.session.SessionPrefs
import app.session.UiHelper
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseViewModelActivity<FeedbackView, FeedbackPresenter>(), FeedbackView {
    // Read once in initViews; 0, the value used when the extra is absent, selects the curriculum
    // branch.
    var feedbackType: Int = 0

    // Runs the base behaviour first, then hides the soft keyboard through whichever view holds
    // focus; with no focused view nothing is hidden.
    override fun hideKeyboardAndFinish() {
        super.hideKeyboardAndFinish()
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun getViewModelClass(): Class<FeedbackPresenter>
        = FeedbackPresenter::class.java

    override fun showFeedbackResult(result: Boolean) {
        if (result) {
            showMessageRes(R.string.msg_parent_feedback)
            finish()
        } else
            showMessageRes(R.string.feedback_fails)
    }

    override fun getLayoutResId(): Int
        {
            // Set here as a side effect so the window resizes, rather than being covered, when the
            // keyboard opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            return R.layout.activity_feedback
        }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        feedbackType = intent.getIntExtra("intent_feedback_type", 0)
        feedback_btn_send.setOnClickListener {
            if (UiHelper.validateNotEmpty(feedback_edt_msg)) {
                // Required for every type, including 1, which never sends it; a missing extra
                // throws NullPointerException before the request is built.
                val proId = intent.getStringExtra("intent_curriculum_program_id")!!
                val presenter = viewModel
                val message = feedback_edt_msg.text.toString()
                val type = feedbackType
                // The ?. call skips the progress indicator when the presenter has no attached
                // view.
                presenter.view?.showProgress()
                val feedback = JsonObject()
                val request = JsonObject()
                feedback.addProperty("Token", SessionPrefs.getUserToken())
                feedback.addProperty("UserId", SessionPrefs.getUserId())
                feedback.addProperty("Feedback", message)
                feedback.addProperty("CentreId", SessionPrefs.getCentreId())
                // 1 = QIP, 2 and 3 = general feedback, anything else = curriculum program
                val call = when (type) {
                    // Type 1 sends only the four shared fields, under the "qip" key.
                    1 -> {
                        request.add("qip", feedback)
                        DataService().dataApi.submitFeedbackQip(request)
                    }
                    2 -> {
                        request.add("feedback", feedback)
                        // Types 2 and 3 both send Id and Username, but only type 2 adds UserType.
                        feedback.addProperty("Id", proId)
                        feedback.addProperty("UserType", SessionPrefs.getUserType())
                        feedback.addProperty("Username", SessionPrefs.getUsername())
                        DataService().dataApi.submitPolicyFeedback(request)
                    }
                    3 -> {
                        request.add("feedback", feedback)
                        feedback.addProperty("Id", proId)
                        feedback.addProperty("Username", SessionPrefs.getUsername())
                        DataService().dataApi.submitFeedbackStaffDocument(request)
                    }
                    else -> {
                        // The default branch sends the same id under ProgramId instead of Id.
                        feedback.addProperty("ProgramId", proId)
                        request.add("curriculum", feedback)
                        DataService().dataApi.submitFeedbackCurriculum(request)
                    }
                }
                // Asynchronous; the outcome reaches the presenter's callback, not this method.
                call.enqueue(presenter.callback)
            }
        }
    }

    override fun openReports() {
        if (UiHelper.validateNotEmpty(feedback_edt_msg))
            UiHelper.hideKeyboard(this)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE, unlike GONE, keeps the button's layout space.
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_txt_title.setText(R.string.give_feedback)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }
}
