/*
 * Shows one reflection on a detail screen and lets its author open it for editing. onViewReady
 * takes the serialized reflection from the fragment arguments and passes it to bindReflection,
 * which fills in the title, text, date, feedback, type, draft marker, team-member grid and media,
 * and keeps the model. openReportListing starts ReflectionActivity with that model for a result,
 * and an OK result carrying a reflection is bound again through the same method. The member grid
 * waits for the title's first layout pass so its width is known, then posts an update to a
 * main-thread handler that onDestroyView clears.
 */
package app.reflection.v1.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.adapter.BaseFragment
import d.a.a.a.v1.reflection.ReflectionMembersAdapter
import app.session.Prefs
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReflectionEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.MediaView
import com.jakewharton.rxbinding3.view.layoutChanges

@Suppress("UNUSED")
class ReflectionDetailFragment : BaseFragment() {

    /**
     * Holds the last bound model for openReportListing; it stays null until bindReflection runs,
     * and then the edit launch does nothing.
     */
    private var reflection: ReflectionEntity? = null
    @JvmField var adapter: ReflectionMembersAdapter? = null
    /**
     * Runs the delayed member-adapter update; its queue is cleared in onDestroyView.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.fragment_reflection_detail
    }

    @SuppressLint("CheckResult")
    override fun onViewReady() {
        // Reads the reflection passed under this bundle key and binds it once the view is ready.
        arguments?.getSerializable("BUNDLE_REFLECTION_DETAIL").apply {
            bindReflection(this as ReflectionEntity)
        }
    }

    @SuppressLint("CheckResult")
    fun bindReflection(model: ReflectionEntity) {
        reflection = model

        // Only the reflection's author sees the edit button, because setupToolbarButtons hides it
        // by default.
        if (Prefs.getString("pref_user_id", "") == model.staffId) {
            view!!.findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility =
                View.VISIBLE
            view!!.findViewById<ImageButton>(ViewIds.toolbar_btn_right)
                .setImageResource(R.drawable.ic_action_edit)
        }

        view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_title).text = model.title
        view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_reflection).text =
            model.reflection
        view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_date).text =
            model.dateAdded.getDateString("'Date: 'MMM dd, yyyy")

        // Feedback and type are only ever made visible here, so after a rebind they stay shown
        // even if the new model has neither.
        if (model.managersFeedback.isNotEmpty()) {
            view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_feedback).visibility =
                View.VISIBLE
            view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_feedback).also {
                it.visibility = View.VISIBLE
                it.text = model.managersFeedback
            }
        }

        model.reflectionType.also { type ->
            if (!type.isNullOrEmpty()) {
                view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_type).also {
                    it.visibility = View.VISIBLE
                    it.text = String.format("%s: %s", getString(R.string.reflection_type), model.reflectionType)
                }
            }
        }

        // The draft marker is set both ways, so a rebind always refreshes it.
        view!!.findViewById<ImageView>(ViewIds.reflection_details_imv_draft).visibility =
            if (model.draft) View.VISIBLE else View.GONE

        // Show team members
        if (model.teamMembers != null && model.teamMembers!!.isNotEmpty()) {
            view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_member).visibility =
                View.VISIBLE
            view!!.findViewById<RecyclerView>(ViewIds.reflection_detail_rv_member).visibility =
                View.VISIBLE

            /**
             * Update space view when view inflate
             */
            view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_title).layoutChanges()
                .take(1)
                .subscribe {
                    // The column count is the title width divided by the member item size, capped
                    // at the member count: a 1000 px title and a 200 px item give 5, so 3 members
                    // get 3 columns and 8 members get 5.
                    val spaceSpacingWidth = resources.getDimension(R.dimen.item_refection_member).toInt()
                    val maxSpanCount = view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_title).width / spaceSpacingWidth
                    val layoutManager = GridLayoutManager(
                        requireBaseActivity(),
                        if (model.teamMembers!!.size > maxSpanCount) maxSpanCount else model.teamMembers!!.size
                    )
                    view!!.findViewById<RecyclerView>(ViewIds.reflection_detail_rv_member).layoutManager = layoutManager
                    val userList = mutableListOf<BaseEntity>()
                    // Each member id is wrapped in a UserEntity that has only its id set.
                    for (item in model.teamMembers!!) {
                        val user = UserEntity()
                        user.id = item
                        userList.add(user)
                    }
                    // A copy of the list and a holder for this fragment are posted with a 100 ms
                    // delay rather than applied in the layout callback.
                    mainHandler.postDelayed(ReflectionAdapterUpdater(DetailFragmentHolder(this@ReflectionDetailFragment), ArrayList(userList)), 100)

                }
            // Forces a fresh layout pass, so the one-shot layoutChanges subscription fires even if
            // the title was already laid out.
            view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_title).invalidate()
            view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_title).requestLayout()
        }

        // Show media view
        if (!model.mediaUrls.isNullOrEmpty()) {
            view!!.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_media).visibility =
                View.VISIBLE
            view!!.findViewById<MediaView>(ViewIds.reflection_detail_mv_media).also {
                it.visibility = View.VISIBLE
                it.setMedia(requireBaseActivity(), model.mediaUrls!!, null)
            }
        }
    }

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        // This is the default hidden state that bindReflection reverses for the author.
        view!!.findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        view!!.findViewById<ImageButton>(ViewIds.toolbar_btn_left) .setImageResource(R.drawable.ic_action_back)
        view!!.findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.reflection)
    }

    override fun onBackClicked() {
        setRefreshing2(false)
    }

    override fun onDestroyView() {
        // Drops any pending adapter update, so none runs against a destroyed view.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun openReportListing() {
        reflection?.also {
            val intent = Intent(requireBaseActivity(), ReflectionActivity::class.java)
            intent.putExtra("intent_program_detail", it)
            // Request code 1 is sent, but onActivityResult does not check it and looks only at the
            // result code and extra.
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results, and OK results without the reflection extra, leave the screen as it
        // is.
        if (resultCode != Activity.RESULT_OK) return
        val reflection = data?.getSerializableExtra("intent_program_detail") as ReflectionEntity?
        reflection?.also {
            bindReflection(it)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
