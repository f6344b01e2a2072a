/*
 * Lets a user write a short push message, pick who it is for from a popup menu, confirm it in a
 * dialog and post it to the server. The chosen recipient lives in the tag of the push_tv_for view:
 * initViews sets it to an empty string and openReports reads it back. openReports picks its dialog
 * from that tag, and the confirm button builds the JSON request and hands the result to
 * PushCallback. showSent closes the screen.
 */
package au.com.dortelio.ui.pushnoti

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.RelativeLayout
import app.core.ViewIds
import app.network.DataService
import app.session.UiHelper
import app.session.getCentreId
import app.session.getCentreName
import app.session.getUserId
import app.session.getUserToken
import app.pushnoti.target.PushCallback
import app.pushnoti.target.PushForMenuListener
import app.pushnoti.target.PushNotificationPresenter
import app.pushnoti.target.PushNotificationView
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import java.util.Locale

/**
 * Acts as both the host activity and the PushNotificationView that the presenter calls back
 * through.
 */
class PushNotificationActivity : BaseViewModelActivity<PushNotificationView, PushNotificationPresenter>(),
    PushNotificationView {

    override fun getViewModelClass(): Class<PushNotificationPresenter> {
        return PushNotificationPresenter::class.java
    }

    // Shows how many of the 160 allowed characters are still left.
    fun updateCharCount() {
        // The count is 160 minus the typed length, so 25 typed characters show "135". Text longer
        // than 160 gives a negative number. Locale.US keeps the digits ASCII.
        findViewById<CustomTextView>(ViewIds.push_tv_msg_count).text =
            String.format(Locale.US, "%d", 160 - findViewById<CustomEditText>(ViewIds.push_edt_msg).text!!.length)
    }

    override fun showSent() {
        finish()
    }

    override fun getLayoutResId(): Int {
        // Set as a side effect while the base class asks for the layout, so the window resizes
        // rather than letting the keyboard cover the message box.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_push_notification
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        // An empty tag means no recipient is chosen yet. openReports casts this tag to String, so
        // it must hold a String before any send.
        findViewById<CustomClickTextView>(ViewIds.push_tv_for).tag = ""
        updateCharCount()
        findViewById<CustomEditText>(ViewIds.push_edt_msg).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Recounts on each edit so the remaining figure tracks typing, pasting and deletions.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCharCount()
            }
        })
        findViewById<RelativeLayout>(ViewIds.push_rl_for).setOnClickListener { showForMenu(this@PushNotificationActivity) }
    }

    override fun openReports() {
        val msg = findViewById<CustomEditText>(ViewIds.push_edt_msg)
        // Stops here without any dialog when the message box fails the empty check.
        if (!UiHelper.validateNotEmpty(msg)) return
        UiHelper.hideKeyboard(this)
        val messageFor = findViewById<CustomClickTextView>(ViewIds.push_tv_for).tag as String
        val title: String
        val content: String
        val btnOk: String
        val btnOkClick: DialogInterface.OnClickListener
        val btnCancel: String
        // With no recipient chosen, the dialog only prompts for one. Its OK button reopens the
        // recipient menu, and its cancel label is empty.
        if (messageFor.isEmpty()) {
            title = getString(R.string.push_title)
            content = getString(R.string.msg_push_notification_for)
            btnOk = getString(R.string.ok)
            btnOkClick = DialogInterface.OnClickListener { _, _ -> showForMenu(this@PushNotificationActivity) }
            btnCancel = ""
        } else {
            title = getString(R.string.push_title)
            content = getString(R.string.msg_push_notification_confirm)
            btnOk = getString(R.string.ok)
            btnCancel = getString(R.string.cancel)
            btnOkClick = DialogInterface.OnClickListener { _, _ ->
                val presenter = viewModel
                // The message is read again at click time, not when the dialog opens.
                val message = findViewById<CustomEditText>(ViewIds.push_edt_msg).text.toString()
                // Progress is shown before the request is queued. Ending it is left to the code
                // that handles the response.
                presenter.view?.showProgress()
                val notification = JsonObject()
                notification.addProperty("CentreId", getCentreId())
                notification.addProperty("Centre", getCentreName())
                notification.addProperty("UserId", app.session.getUserId())
                notification.addProperty("Token", getUserToken())
                notification.addProperty("Message", message)
                notification.addProperty("MessageFor", messageFor)
                // The body has the shape {"notification": {CentreId, Centre, UserId, Token,
                // Message, MessageFor}}, with the session values read when the button is pressed.
                val body = JsonObject()
                body.add("notification", notification)
                DataService().dataApi.pushNotifications(body).enqueue(PushCallback(presenter))
            }
        }
        UiHelper.showDialog(this, title, content, btnOk, btnCancel, btnOkClick, null, false)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.push_title)
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
    }

    companion object {
        const val DEFAULT_FOR_MODE = 0x0

        /**
         * The menu is anchored to the recipient row, and its click listener is set before the menu
         * is shown, so each pick reaches PushForMenuListener.
         */
        private fun showForMenu(activity: PushNotificationActivity) {
            val menu = PopupMenu(activity, activity.findViewById<RelativeLayout>(ViewIds.push_rl_for))
            menu.setOnMenuItemClickListener(PushForMenuListener(activity))
            menu.inflate(R.menu.push_for)
            menu.show()
        }
    }
}
