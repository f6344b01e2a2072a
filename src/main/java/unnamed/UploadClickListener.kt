/*
 * Handles clicks on the upload screen, choosing one of seventeen actions by caseIndex against an
 * UploadActivity target. Most cases build an Intent from the activity's current fields and start a
 * child screen for a result, each with its own request code so the returns can be told apart. The
 * rest set the private option and refresh the portfolio filter, open the portfolio menu, open a
 * date or time picker for the clicked TextView, or toggle the filter button. Cases 1 and 2, 4 and
 * 5, and 6 and 7 do identical work, and any unlisted index does nothing.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import app.core.ViewIds
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity
import au.com.dortelio.ui.relatedposts.RelatedPostsActivity
import au.com.dortelio.ui.privitix.PriviTixActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.CustomClickTextView
import java.io.Serializable

class UploadClickListener(
    val caseIndex: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                val upload = target as UploadActivity
                upload.run {
                    // staffList may be null; isNullOrEmpty covers both null and empty, and the
                    // checkbox is only ever set here, never cleared.
                    val participants = staffList
                    // Tagged staff switch the private option on
                    if (!participants.isNullOrEmpty()) {
                        findViewById<CheckBox>(ViewIds.upload_cb_private).isChecked = true
                    }
                    // Runs whether or not the checkbox changed, so the filter is recomputed on
                    // every click of this case.
                    updatePortfolioFilter()
                }
            }
            1 -> UploadActivity.showPortfolioMenu(target as UploadActivity)
            2 -> UploadActivity.showPortfolioMenu(target as UploadActivity)
            3 -> {
                val upload = target as UploadActivity
                upload.run {
                    // The three show flags widen the media screen to video, PDF and MP3, and the
                    // current mediaList travels as the existing selection; the Serializable? cast
                    // lets a null list through.
                    val intent = Intent(this, EditMediaActivity::class.java)
                    intent.putExtra("intent_camera_show_video", true)
                    intent.putExtra("intent_camera_show_pdf", true)
                    intent.putExtra("intent_camera_show_mp3", true)
                    intent.putExtra("intent_camera_media_selected", mediaList as Serializable?)
                    intent.putExtra("intent_open_from_push", true)
                    startActivityForResult(intent, 108)
                }
            }
            // The clicked view is handed over as a TextView; a null click view or any other view
            // type makes the cast throw.
            4 -> UploadActivity.showDatePicker(target as UploadActivity, v as TextView)
            5 -> UploadActivity.showDatePicker(target as UploadActivity, v as TextView)
            6 -> UploadActivity.showTimePicker(target as UploadActivity, v as TextView)
            7 -> UploadActivity.showTimePicker(target as UploadActivity, v as TextView)
            8 -> {
                val upload = target as UploadActivity
                upload.run {
                    // Opens PriviTixActivity flagged as coming from upload, with the current
                    // isExtending value, for request code 101.
                    val intent = Intent(this, PriviTixActivity::class.java)
                    intent.putExtra("intent_media_from_upload", true)
                    intent.putExtra("intent_media_extend", isExtending)
                    startActivityForResult(intent, 101)
                }
            }
            9 -> {
                val upload = target as UploadActivity
                upload.run {
                    val intent = Intent(this, TagStaffActivity::class.java)
                    // The current staffList goes out as it is, possibly null, under the same key
                    // the injury report uses for tagged people.
                    intent.putExtra("intent_tag_people", staffList as Serializable?)
                    startActivityForResult(intent, 112)
                }
            }
            10 -> {
                val upload = target as UploadActivity
                upload.run {
                    val intent = Intent(this, RelatedPostsActivity::class.java)
                    intent.putExtra(
                        "intent_tag_people",
                        findViewById<CustomClickTextView>(ViewIds.upload_tv_tag).tag.toString()
                    )
                    intent.putExtra("intent_media_extend", isExtending)
                    intent.putExtra("intent_upload_related", linkedMedia)
                    intent.putExtra("intent_upload_link_to", relatedId)
                    startActivityForResult(intent, 111)
                }
            }
            11 -> {
                val upload = target as UploadActivity
                upload.run {
                    // Case 11 sends every tagging id list at once with type 1, while cases 12 to
                    // 14 reuse LearningOutcomeActivity with types 5, 4 and 6, each carrying a
                    // single collection under intent_tag_people and its own request code.
                    val intent = Intent(this, LearningOutcomeActivity::class.java)
                    intent.putExtra("intent_upload_type", 1)
                    intent.putExtra("intent_upload_tagging_learning", outcomeIds)
                    intent.putExtra("intent_upload_tagging_nqs", nqsIds)
                    intent.putExtra("intent_upload_tagging_theorists", theoristIds)
                    intent.putExtra("intent_upload_tagging_principles", principleIds)
                    intent.putExtra(
                        "intent_upload_tagging_milestones", milestoneIds
                    )
                    intent.putExtra("intent_upload_tagging_mtop", mtopIds)
                    intent.putExtra("intent_upload_tagging_qld", qldIds)
                    intent.putExtra(
                        "intent_upload_tagging_aboriginal", aboriginalWays
                    )
                    startActivityForResult(intent, 102)
                }
            }
            12 -> {
                val upload = target as UploadActivity
                upload.run {
                    val intent = Intent(this, LearningOutcomeActivity::class.java)
                    intent.putExtra("intent_upload_type", 5)
                    intent.putExtra("intent_tag_people", sevenPillars)
                    startActivityForResult(intent, 109)
                }
            }
            13 -> {
                val upload = target as UploadActivity
                upload.run {
                    val intent = Intent(this, LearningOutcomeActivity::class.java)
                    intent.putExtra("intent_upload_type", 4)
                    intent.putExtra("intent_tag_people", koolKidz)
                    startActivityForResult(intent, 105)
                }
            }
            14 -> {
                val upload = target as UploadActivity
                upload.run {
                    val intent = Intent(this, LearningOutcomeActivity::class.java)
                    intent.putExtra("intent_upload_type", 6)
                    intent.putExtra("intent_tag_people", hashTags)
                    startActivityForResult(intent, 110)
                }
            }
            15 -> {
                val upload = target as UploadActivity
                upload.run {
                    // Reads the button's current selected state and writes its negation, so each
                    // click flips the filter button before the announcement icon is refreshed.
                    findViewById<ImageButton>(ViewIds.toolbar_btn_filter).isSelected =
                            findViewById<ImageButton>(ViewIds.toolbar_btn_filter).isSelected.not()
                    updateAnnouncementIcon()
                }
            }
            16 -> {
                val upload = target as UploadActivity
                upload.run {
                    // programs is read once into a local and passed with the for-upload flag, so
                    // CurriculumActivity receives the list as it stood at the click.
                    val _programs = programs
                    val intent = Intent(this, CurriculumActivity::class.java)
                    intent.putExtra("intent_program_for_upload", true)
                    intent.putExtra("intent_web_custom_program", _programs)
                    startActivityForResult(intent, 106)
                }
            }
        }
    }
}
