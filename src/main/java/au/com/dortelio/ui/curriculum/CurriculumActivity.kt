/*
 * Reads three mode flags from the intent in setupToolbar and passes them to DiaryAdapter and, on a
 * row tap, to ProgramDetailActivity, so the detail screen opens in the same mode. initViews asks
 * DiaryPresenter for the list, which comes back through showItems. The list is kept in programs so
 * openReports can collect the ticked items later. onRowAction decides for each tap between the
 * composer, a custom program page and the detail screen.
 */
package au.com.dortelio.ui.curriculum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.diary2.DiaryAdapter
import app.diary2.DiaryPresenter
import app.diary2.DiaryView
import app.notifications.decoration.DividerItemDecoration
import app.recycler.RowActionListener
import app.session.NavigationHolder
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

/**
 * The centre's curriculum programs. Opened from the post composer (intent_program_for_upload) the
 * rows are ticked on and off and the tick button hands the ticked programs back; otherwise a row
 * opens the program (a custom program as its web page) and "post" starts a post about it.
 * intent_program_show_check shows each program's progress and lets its detail tick experiences
 * off; intent_program_from_public_mode (kiosk) shows the programs read-only.
 */
class CurriculumActivity : BaseViewModelActivity<DiaryView, DiaryPresenter>(), DiaryView, RowActionListener {

    private var forUpload = false
    private var showCheck = false
    private var fromPublicMode = false
    /**
     * Null until showItems runs; if openReports comes first, it finds nothing and returns an empty
     * list.
     */
    private var programs: List<DiaryEntity>? = null

    override fun getLayoutResId(): Int = R.layout.activity_curriculum

    override fun getViewModelClass(): Class<DiaryPresenter> = DiaryPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        forUpload = intent.getBooleanExtra("intent_program_for_upload", false)
        showCheck = intent.getBooleanExtra("intent_program_show_check", false)
        fromPublicMode = intent.getBooleanExtra("intent_program_from_public_mode", false)
        findViewById<ImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        val rightButton = findViewById<ImageButton>(R.id.toolbar_btn_right)
        // Only picker mode gets the tick icon; elsewhere the button is INVISIBLE, so the hand-back
        // is not offered.
        if (forUpload) rightButton.setImageResource(R.drawable.ic_action_check)
        else rightButton.visibility = View.INVISIBLE
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.curriculum_program)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        attachView(this)
        findViewById<RecyclerView>(R.id.curriculum_recycler_view).apply {
            layoutManager = LinearLayoutManagerWrapper(this@CurriculumActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@CurriculumActivity, R.drawable.divider_line))
        }
        // The composer sends the programs already linked to the post, so they come back ticked.
        @Suppress("UNCHECKED_CAST")
        viewModel.loadCurriculum(intent.getSerializableExtra("intent_web_custom_program") as List<DiaryEntity>?)
    }

    override fun showItems(items: List<DiaryEntity>?) {
        // Keeps the same list reference given to the adapter, so openReports reads isChecked from
        // the very objects shown in the rows.
        programs = items
        findViewById<RecyclerView>(R.id.curriculum_recycler_view).adapter =
            DiaryAdapter(this, items, showCheck, forUpload, fromPublicMode)
    }

    override fun onRowAction(item: Any?, view: View, position: Int) {
        // A row item of any other type makes this cast throw a ClassCastException.
        val program = item as DiaryEntity
        // Branches are tried in order, so a tap on the post button wins even for a custom program;
        // any other tap opens a custom program's page or, failing that, the detail screen.
        when {
            view.id == R.id.item_curriculum_tv_post -> {
                val intent = Intent(this, UploadActivity::class.java)
                // The program goes in a one-item ArrayList under the key openReports also uses, so
                // the composer always receives a list.
                intent.putExtra("intent_program_for_upload", arrayListOf(program))
                startActivity(intent)
            }
            // title!! throws if a custom program has no title.
            program.custom != null -> NavigationHolder.openCustomProgram(this, program.title!!, program.id, false)
            else -> {
                val intent = Intent(this, ProgramDetailActivity::class.java)
                intent.putExtra("intent_program_detail", program.id)
                // Both flags are forwarded so the detail screen shows progress and read-only state
                // the same way this list does.
                intent.putExtra("intent_program_show_check", showCheck)
                intent.putExtra("intent_program_from_public_mode", fromPublicMode)
                startActivity(intent)
            }
        }
    }

    /**
     * The tick button of the composer's picker: the ticked programs go back to the composer.
     */
    override fun openReports() {
        val checked = ArrayList<DiaryEntity>()
        // Keeps list order: with programs A, B and C where A and C are ticked, the result is [A,
        // C].
        programs?.forEach { if (it.isChecked) checked.add(it) }
        // RESULT_OK is sent even when nothing is ticked, so the composer receives an empty list
        // rather than a cancel.
        setResult(Activity.RESULT_OK, Intent().putExtra("intent_program_for_upload", checked))
        finish()
    }
}
