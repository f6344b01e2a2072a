/*
 * Places a single ChildDetailFragment built from four intent extras and passes activity results on
 * to it.
 */
package au.com.dortelio.ui.childdetail

import android.content.Intent
import android.os.Bundle
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity

/**
 * Phone host of the child profile: shows ChildDetailFragment for the child id in
 * "intent_child_details" (view-only from the evacuation list, back to the main screen when opened
 * from a push).
 */
class ChildDetailActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_child_detail

    override fun initViews(savedInstanceState: Bundle?) {
        // On a restore the system brings back the fragment it already had, so returning here keeps
        // a fresh fragment from replacing it and dropping its state.
        if (savedInstanceState != null) return
        // A missing child id becomes an empty string rather than null, and each absent boolean
        // extra reads as false, so newInstance always gets four non-null arguments.
        replaceFragment(
            ChildDetailFragment.newInstance(
                intent.getStringExtra("intent_child_details") ?: "",
                intent.getBooleanExtra("intent_open_from_push", false),
                intent.getBooleanExtra("intent_child_details_view_only", false),
                intent.getBooleanExtra("bundle_child_from_left_menu", false)
            ), false
        )
    }

    /**
     * The crop screen is started from this activity, so its result is handed to the fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no fragment in the container, ?. skips the hand-off and the result goes nowhere.
        supportFragmentManager.findFragmentById(R.id.activity_container)
            ?.onActivityResult(requestCode, resultCode, data)
    }
}
