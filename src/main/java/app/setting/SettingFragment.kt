package app.setting

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.View
import android.widget.ArrayAdapter
import app.base.adapter.ViewModelFragment
import app.session.MediaFileHelper
import app.session.NavigationHolder
import app.session.Prefs
import app.session.UiHelper
import app.session.getFullName
import app.session.getUserId
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.main.MainActivity
import kotlinx.android.synthetic.main.fragment_setting.*
import unnamed.SettingsClickListener
import java.io.File
import java.util.Locale

/**
 * The settings tab: the signed-in account (photo, details, passwords, adding another account,
 * logging out), the device modes, the timeline style and language, and the centre's links and
 * legal pages. Every row is handled by SettingsClickListener under its number.
 */
class SettingFragment : ViewModelFragment<UserAccountView, UserAccountPresenter>(), UserAccountView {

    // The language the app shows now; LanguageSpinnerListener restarts the app when another is
    // picked.
    lateinit var currentLang: String

    // Slot 0 receives the URL of the uploaded photo.
    private val pictureUrls = arrayOf("")

    override fun getLayoutId(): Int {
        title = "Settings"
        return R.layout.fragment_setting
    }

    override fun getViewModelClass(): Class<UserAccountPresenter> = UserAccountPresenter::class.java

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        toolbar_txt_title.setText(R.string.title_settings)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_menu)
        if (UiHelper.isParentUser()) toolbar_btn_right.visibility = View.INVISIBLE
        else toolbar_btn_right.setImageResource(R.drawable.ic_listing_report)
    }

    override fun onViewReady() {
        bindView(this)
        (requireBaseActivity() as? MainActivity)?.navigationEnabled = true

        val isParent = UiHelper.isParentUser()
        setting_tv_name.text = getFullName()
        UiHelper.loadUserImage(requireBaseActivity(), setting_imv_avatar, getUserId(), if (isParent) "parent" else "staff", false)
        setting_tv_profile.visibility = if (isParent) View.GONE else View.VISIBLE
        setting_tv_parent_details.visibility = if (isParent) View.VISIBLE else View.GONE
        setting_tv_newsletters.visibility = if (isParent) View.VISIBLE else View.GONE
        setting_tv_reset_pin.visibility =
            if (!isParent && Prefs.getBoolean("PREF_CONFIG_CAN_CHANGE_PIN")) View.VISIBLE else View.GONE
        setting_ll_pin_mode.visibility = if (isParent) View.GONE else View.VISIBLE
        setting_ll_public_mode.visibility = if (isParent) View.GONE else View.VISIBLE
        setting_sw_pin_mode.isChecked = Prefs.getBoolean("pref_is_pin_mode_enabled")
        setting_sw_public_mode.isChecked = Prefs.getBoolean("pref_is_attendance_mode_enabled")
        setting_sb_timeline_style.isChecked = Prefs.getBoolean("pref_setting_timeline_type")

        setting_tv_profile.setOnClickListener(SettingsClickListener(0, this))
        setting_tv_websites.setOnClickListener(SettingsClickListener(1, this))
        setting_tv_cheat_sheet.setOnClickListener(SettingsClickListener(2, this))
        setting_tv_tutorial.setOnClickListener(SettingsClickListener(3, this))
        setting_ll_pin_mode.setOnClickListener(SettingsClickListener(4, this))
        setting_ll_public_mode.setOnClickListener(SettingsClickListener(5, this))
        setting_tv_add_account.setOnClickListener(SettingsClickListener(6, this))
        setting_tv_newsletters.setOnClickListener(SettingsClickListener(7, this))
        setting_rl_account.setOnClickListener(SettingsClickListener(8, this))
        setting_tv_photo.setOnClickListener(SettingsClickListener(9, this))
        setting_btn_account_cancel.setOnClickListener(SettingsClickListener(10, this))
        setting_ll_timeline_style.setOnClickListener(SettingsClickListener(11, this))
        setting_btn_account_login.setOnClickListener(SettingsClickListener(12, this))
        setting_tv_reset_password.setOnClickListener(SettingsClickListener(13, this))
        setting_tv_reset_pin.setOnClickListener(SettingsClickListener(14, this))
        setting_tv_parent_details.setOnClickListener(SettingsClickListener(15, this))
        setting_tv_logout.setOnClickListener(SettingsClickListener(16, this))
        setting_tv_app_url.setOnClickListener(SettingsClickListener(17, this))
        setting_tv_privacy.setOnClickListener(SettingsClickListener(18, this))
        setting_tv_eula.setOnClickListener(SettingsClickListener(19, this))
        setting_tv_terms.setOnClickListener(SettingsClickListener(20, this))
        setting_tv_security.setOnClickListener(SettingsClickListener(21, this))
        setting_tv_documents.setOnClickListener(SettingsClickListener(22, this))
        setting_tv_contact.setOnClickListener(SettingsClickListener(23, this))

        currentLang = Prefs.getString("pref_language", "").ifEmpty { Locale.getDefault().language }
        val languages = resources.getStringArray(R.array.setting_languages)
        val adapter = ArrayAdapter(requireBaseActivity(), android.R.layout.simple_spinner_item, languages)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        setting_spn_language.adapter = adapter
        setting_spn_language.setSelection(languages.indexOf(currentLang).coerceAtLeast(0), false)
        setting_spn_language.onItemSelectedListener = LanguageSpinnerListener(this)
    }

    override fun showLoginResult(userEntity: UserEntity?, remember: Boolean) {
        // A signed-in account becomes the current one; a failed sign-in shows the error there.
        NavigationHolder.loginUser(requireBaseActivity(), userEntity, userEntity?.password ?: "")
    }

    override fun showUploadResult(result: Boolean, msg: String?, url: String?) {
        hideProgress()
        if (msg.isNullOrEmpty()) showMessageRes(R.string.upload_fails) else showMessage(msg)
        if (result) UiHelper.loadImageWithPlaceholder(requireBaseActivity(), setting_imv_avatar, url, 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The photo row asked for the camera and storage; with both granted it carries on.
        if (requestCode == 123 && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) SettingsClickListener(9, this).onClick(setting_tv_photo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // 101: the camera wrote image.jpg in the media folder; 102: a picture from the gallery.
        val path = when (requestCode) {
            101 -> File(MediaFileHelper().getMediaDirectory(false, requireContext())?.path, "image.jpg").path
            102 -> galleryPath(data)
            else -> return
        } ?: return
        val media = MediaEntity()
        media.data = path
        media.thumbnail = android.net.Uri.fromFile(File(path)).toString()
        media.mediaType = "image"
        showProgress()
        MediaFileHelper().startUploadService(
            requireBaseActivity(),
            listOf(media),
            UserPostSubmitHandler(viewModel, pictureUrls, requireBaseActivity())
        )
    }

    private fun galleryPath(data: Intent?): String? {
        val uri = data?.data ?: return null
        requireContext().contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getString(0)
            }
        return uri.path
    }
}
