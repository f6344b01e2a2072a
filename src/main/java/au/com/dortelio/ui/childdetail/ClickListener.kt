/*
 * Handles the three clickable areas of the child detail header, choosing the behaviour from the
 * index each instance was built with and casting the owner to ChildDetailFragment in every branch.
 * Index 0 builds the more menu and removes items by user role and by centre feature flags, read
 * from freshly reloaded shared preferences. Index 1 checks the camera and storage permissions,
 * asks for both if either is missing, and otherwise offers a camera or gallery choice. Index 2
 * lists the parent contacts that the fragment stored in the clicked view's tag.
 */
package au.com.dortelio.ui.childdetail

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.childdetail.ChildMenuItemListener
import app.childdetail.DismissClickListener
import app.childdetail.ParentContactAdapter
import app.notifications.decoration.DividerItemDecoration as DividerDecoration
import app.session.CentreConfig
import app.session.Prefs

import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import unnamed.PhotoPickerClickListener

/**
 * The owner is typed Any, but every branch casts it to ChildDetailFragment, so any other owner
 * throws ClassCastException on click; an index other than 0, 1 or 2 throws NullPointerException.
 */
class ClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                val that = owner as ChildDetailFragment
                // Before detailReceiver has set the child, taps on the more button are ignored.
                if (that.isChildLoaded()) {
                    val popupMenu = PopupMenu(
                        that.requireBaseActivity(), that.requireView().findViewById<ImageView>(
                            R.id.child_detail_imv_more
                        ), Gravity.END
                    )
                    popupMenu.setOnMenuItemClickListener(
                        ChildMenuItemListener(
                            that
                        )
                    )
                    // Items are removed after inflating and before show; removeItem on an id that
                    // is absent or already removed does nothing, so the overlapping removals below
                    // do not fail.
                    popupMenu.inflate(
                        R.menu.child_detail
                    )
                    // reload the shared preferences before reading the user type
                    var role = ""
                    // If Prefs.context is null, preferences become null and every flag read below
                    // yields null, so checks written != true remove their items and checks written
                    // == true keep them. For example, an empty role with no context removes sign,
                    // ongoing medication, incident and medication items but keeps belvelix, goals
                    // and docs.
                    val prefsContext = Prefs.context
                    if (prefsContext != null) {
                        val sharedPreferences = prefsContext.getSharedPreferences(
                            Prefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE
                        )
                        Prefs.preferences = sharedPreferences
                        Prefs.editor = sharedPreferences.edit()
                    } else {
                        Prefs.editor = null
                        Prefs.preferences = null
                    }
                    Prefs.preferences?.getString(
                        "pref_user_type", ""
                    )?.let { role = it }
                    // An empty role is treated like a parent here: notes, private notes and report
                    // creation are removed, and sign and ongoing medication stay only when their
                    // flags are on.
                    if (role.isEmpty() || role.equals(
                            "parent", ignoreCase = true
                        )) {
                        if (Prefs.preferences?.getBoolean(
                                "PREF_CONFIG_CC_SS", false
                            ) != true) {
                            popupMenu.menu.removeItem(
                                R.id.item_menu_sign_cwa
                            )
                        }
                        popupMenu.menu.removeItem(
                            R.id.child_detail_more_note
                        )
                        popupMenu.menu.removeItem(
                            R.id.child_detail_more_create_report
                        )
                        popupMenu.menu.removeItem(
                            R.id.child_detail_more_note_private
                        )
                        if (Prefs.preferences?.getBoolean(
                                "PREF_CONFIG_FEATURE_MEDICATION_REPORT", false
                            ) != true) {
                            popupMenu.menu.removeItem(
                                R.id.item_menu_on_going_medication
                            )
                        }
                        if (Prefs.preferences?.getBoolean(
                                "PREF_CONFIG_HIDE_BELVELIX", false
                            ) == true) {
                            popupMenu.menu.removeItem(
                                R.id.item_menu_belvelix
                            )
                        }
                    } else {
                        // Non-parents never see the sign, belvelix or ongoing medication
                        // items.
                        popupMenu.menu.removeItem(
                            R.id.item_menu_sign_cwa
                        )
                        popupMenu.menu.removeItem(
                            R.id.item_menu_belvelix
                        )
                        popupMenu.menu.removeItem(
                            R.id.item_menu_on_going_medication
                        )
                        // Non-parent users keep the private note item if the centre has either
                        // premium package or the private-note flag is on; it is removed only when
                        // both are false.
                        val isPremium = (CentreConfig.isPremiumPackage() || CentreConfig.isPremiumPlusPackage())
                        val isAutoShowChildNotePrivately = Prefs.preferences?.getBoolean(
                            "PREF_CONFIG_FEATURE_PRIVATE_NOTE", false
                        ) ?: false
                        if (!isPremium && !isAutoShowChildNotePrivately) {
                            popupMenu.menu.removeItem(
                                R.id.child_detail_more_note_private
                            )
                        }
                    }
                    // These checks apply to every role: incident reporting off removes item3 and
                    // report creation, medication reporting off removes both medication items, and
                    // the two hide flags drop goals and docs.
                    if (Prefs.preferences?.getBoolean(
                            "PREF_CONFIG_OWNA_INCIDEN_REPORT", false
                        ) != true) {
                        popupMenu.menu.removeItem(
                            R.id.item3
                        )
                        popupMenu.menu.removeItem(
                            R.id.child_detail_more_create_report
                        )
                    }
                    if (Prefs.preferences?.getBoolean(
                            "PREF_CONFIG_FEATURE_MEDICATION_REPORT", false
                        ) != true) {
                        popupMenu.menu.removeItem(
                            R.id.item_menu_child_create_medical
                        )
                        popupMenu.menu.removeItem(
                            R.id.item_menu_child_medical
                        )
                    }
                    if (Prefs.preferences?.getBoolean(
                            "PREF_CONFIG_HIDE_CHILD_GOALS", false
                        ) == true) {
                        popupMenu.menu.removeItem(
                            R.id.item_menu_child_goals
                        )
                    }
                    if (Prefs.preferences?.getBoolean(
                            "PREF_CONFIG_HIDE_CHILD_DOCS", false
                        ) == true) {
                        popupMenu.menu.removeItem(
                            R.id.item_menu_child_docs
                        )
                    }
                    popupMenu.show()
                }
            }
            1 -> {
                val that = owner as ChildDetailFragment
                // Both the camera and the write-storage grants are required; if either is missing,
                // both are requested with code 123 and no dialog opens on this tap.
                val permission = Manifest.permission.CAMERA
                val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                if ((ContextCompat.checkSelfPermission(
                        that.requireBaseActivity(), permission
                    ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                        that.requireBaseActivity(), writePermission
                    ) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(
                        that.requireBaseActivity(), arrayOf(
                            permission, writePermission
                        ), 123
                    )
                } else {
                    // show open camera/gallery dialog
                    val alertDialogBuilder = AlertDialog.Builder(
                        that.context
                    )
                    val modalBinding = LayoutInflater.from(
                        that.context
                    ).inflate(
                        R.layout.dialog_image_options, null
                    )
                    alertDialogBuilder.setCancelable(
                        true
                    )
                    alertDialogBuilder.setView(
                        modalBinding
                    )
                    // The dialog is created before the option listeners so each
                    // PhotoPickerClickListener gets it; index 0 goes to the camera option and 1 to
                    // the gallery option.
                    val alertDialog = alertDialogBuilder.create()
                    modalBinding.findViewById<CustomClickTextView>(R.id.dialog_image_options_tv_camera)
                        .setOnClickListener(
                            PhotoPickerClickListener(
                                0,
                                alertDialog,
                                that
                            )
                        )
                    modalBinding.findViewById<CustomClickTextView>(R.id.dialog_image_options_tv_gallery)
                        .setOnClickListener(
                            PhotoPickerClickListener(
                                1,
                                alertDialog,
                                that
                            )
                        )
                    alertDialog.show()
                }
            }
            2 -> {
                val that = owner as ChildDetailFragment
                @Suppress("UNCHECKED_CAST")
                val parents = v.tag as List<UserEntity>?
                parents?.let { parentList ->
                    if (!parentList.isNullOrEmpty()) {
                        val alertDialogBuilder = AlertDialog.Builder(
                            that.requireBaseActivity()
                        )
                        val modalBinding = LayoutInflater.from(
                            that.requireBaseActivity()
                        ).inflate(
                            R.layout.dialog_likes, null
                        )
                        // Reuses the likes dialog layout and replaces its title with the parent
                        // and guardian contact label.
                        modalBinding.findViewById<CustomTextView>(R.id.dialog_likes_lb_title)
                            .setText(
                                R.string.parent_guardian_contact
                            )
                        val parentsRecyclerView = modalBinding.findViewById<RecyclerView>(
                            R.id.dialog_likes_recycler_view
                        )
                        val parentsRecyclerViewLayoutManager = LinearLayoutManagerWrapper(
                            that.requireBaseActivity(), RecyclerView.VERTICAL, false
                        )
                        // The fixed size, vertical layout manager and divider are applied only
                        // when the recycler view is found.
                        if (parentsRecyclerView != null) {
                            parentsRecyclerView.setHasFixedSize(
                                true
                            )
                            parentsRecyclerView.layoutManager = parentsRecyclerViewLayoutManager
                            parentsRecyclerView.addItemDecoration(
                                DividerDecoration(
                                    that.requireBaseActivity(), R.drawable.divider_line_primary
                                )
                            )
                        }
                        // The adapter receives the non-empty list read from the tag, unchanged.
                        val adapter = ParentContactAdapter(
                            that.requireBaseActivity(), parentList
                        )
                        modalBinding.findViewById<RecyclerView>(
                            R.id.dialog_likes_recycler_view
                        ).adapter = adapter
                        alertDialogBuilder.setView(
                            modalBinding
                        )
                        // Created before the OK button listener so DismissClickListener can close
                        // this dialog; without a setCancelable call the builder leaves it
                        // cancelable.
                        val alertDialog = alertDialogBuilder.create()
                        // Cancel button click of custom layout
                        modalBinding.findViewById<CustomClickTextView>(R.id.dialog_likes_btn_ok)
                            .setOnClickListener(
                                DismissClickListener(
                                    alertDialog
                                )
                            )
                        alertDialog.show()
                    }
                }
            }
            else -> throw NullPointerException(
            )
        }
    }
}
