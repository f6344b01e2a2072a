/*
 * Handles clicks on the attendance mode screen, with the action chosen by the kind given at
 * construction: 0 clears the estimated pickup field, 1 submits the PIN, 2 submits a signature, and
 * 3 opens a time picker on the clicked field. For kind 2 it resets the activity's PIN attempt
 * counter and then checks input according to the activity's mode (1, 2 or 3). It requires a drawn
 * signature before it either takes a visitor photo or starts the upload. Any failed check returns
 * early, so nothing is submitted.
 */
package au.com.dortelio.ui.attendancemode

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView
import app.session.NavigationHolder
import app.session.Prefs
import app.session.UiHelper
import app.attendance2.AttendanceModeAdapter

class ClickHandler(private val kind: Int, private val activity: AttendanceModeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.findViewById<CustomEditText>(R.id.signature_edt_estimate_pickup).setText("")
            1 -> {
                activity.submitPin(activity)
            }
            2 -> {
                activity.pinAttempts = 0
                when (activity.mode) {
                    1 -> {
                        // A null adapter or a null selection also counts as empty, because
                        // isEmpty() != false is true for null.
                        if (activity.attendanceAdapter?.selectedItems?.isEmpty() != false) return
                        val medicationGiven =
                            activity.findViewById<CustomCheckbox>(R.id.attendance_cb_medication)
                        // The medication name is required only while the medication checkbox is
                        // ticked.
                        if (medicationGiven.isChecked) {
                            if (!UiHelper.validateNotEmpty(
                                    activity.findViewById<CustomEditText>(
                                        R.id.signature_edt_medication_name
                                    )
                                )
                            ) return
                        }
                        val rvMedicationApplied =
                            activity.findViewById<RecyclerView>(R.id.attendance_rv_medication_applied)
                        // The child selection is checked only when this list is visible; its
                        // adapter must then be an AttendanceModeAdapter, or the cast throws.
                        if (rvMedicationApplied.visibility == View.VISIBLE) {
                            val childAdapter =
                                activity.findViewById<RecyclerView>(R.id.attendance_rv_medication_applied).adapter as AttendanceModeAdapter
                            if (null == childAdapter.selectedItems || childAdapter.selectedItems.isEmpty()) {
                                activity.showMessageRes(R.string.please_select_a_child)
                                return
                            }
                        }

                    }
                    2 -> {
                        // Validation stops at the first empty field, so the comment is checked
                        // only after the name passes.
                        if (!UiHelper.validateNotEmpty(activity.findViewById<CustomEditText>(R.id.signature_edt_name)))
                            return
                        if (!UiHelper.validateNotEmpty(activity.findViewById<CustomEditText>(R.id.signature_edt_comment)))
                            return
                    }
                    3 -> {
                        // Visitor mode needs at least one selected visitor; null is treated as
                        // empty.
                        if (activity.visitorAdapter?.selectedVisitors?.isEmpty() != false) return
                    }
                }
                // When isEmpty reports true, only the message is shown and nothing is uploaded.
                if (activity.findViewById<SignatureView>(R.id.attendance_signature_view).isEmpty) {
                    activity.showMessageRes(R.string.must_sign_signature)

                } else {
                    // A missing preferences object or key means no photo is taken.
                    var takePicture =
                        Prefs.preferences?.getBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", false)
                            ?: false
                    // A photo is taken only in mode 2 with the visitor photo flag on; every other
                    // case uploads straight away with null.
                    if (activity.mode == 2 && takePicture) {
                        val permissions = arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
                            activity.takePhoto() // can proceed with taking photo
                        } else {
                            // If either permission is missing, both are requested with code 123
                            // and no photo is taken on this click.
                            ActivityCompat.requestPermissions(activity, permissions, 123)
                        }
                    } else {
                        activity.showProgress()
                        activity.uploadSignature(null)
                    }
                }
            }
            3 -> {
                // Assumes the clicked view is an EditText; any other view makes the cast throw.
                NavigationHolder.showTimePicker(activity, v as EditText)
            }
        }
    }

}
