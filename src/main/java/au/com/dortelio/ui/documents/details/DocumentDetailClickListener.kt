/*
 * Handles the three document-screen buttons with one click listener class, choosing the action by
 * the type code fixed at construction: 0 acknowledges or answers questions, 1 opens the document
 * in a browser tab and 2 prints it. In every branch presenter is cast to DocumentDetailActivity,
 * so it must be that activity. Each branch then reads the activity's document, staff flag, view
 * model, context or web view.
 */
package au.com.dortelio.ui.documents.details

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import app.session.NavigationHolder
import au.com.dortelio.ui.documents.questions.DocumentQuestionActivity
import kotlinx.android.synthetic.main.activity_document_detail.*

class DocumentDetailClickListener(val type: Int, val presenter: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            // acknowledge the document, or answer its questions first
            0 -> {
                val activity = presenter as DocumentDetailActivity

                // With no questions the document is acknowledged at once; docId!! throws if the id
                // is null.
                if (activity.mDocument.questions == null) {
                    val viewModel = activity.viewModel

                    val documentId = activity.mDocument.docId!!
                    val isStaff = activity.documentStaff != 0
                    viewModel.callAcknowledge(documentId, isStaff)
                } else {

                    // Otherwise the question screen gets the document and staff flag, and is
                    // started with request code 1111, which the activity's onActivityResult
                    // checks.
                    val documentDetail = Intent(activity, DocumentQuestionActivity::class.java)
                    documentDetail.putExtra("INTENT_DOCUMENT_QUESTION", activity.mDocument as Parcelable)
                    documentDetail.putExtra("intent_document_staff", activity.documentStaff)
                    activity.startActivityForResult(documentDetail, 1111)
                }
            }
            // open the document in the browser
            1 -> {
                val activity = presenter as DocumentDetailActivity
                NavigationHolder.openInCustomTab(activity, activity.mDocument.document)
            }
            // print the loaded page
            2 -> {
                val activity = presenter as DocumentDetailActivity

                // If attachedContext is null, printManager stays null and print is skipped, though
                // the adapter is still created.
                val printManager: PrintManager?

                printManager = activity.attachedContext?.getSystemService(
                        Context.PRINT_SERVICE) as PrintManager?

                val printAdapter = activity.document_detail_wv.createPrintDocumentAdapter(
                        activity.mDocument.title!!)

                // The title, which must be non-null, serves as both the adapter's document name
                // and the print job name, with default print attributes.
                printManager?.print(activity.mDocument.title!!, printAdapter,
                        PrintAttributes.Builder().build())
            }
            else -> throw NullPointerException()
        }
    }
}
