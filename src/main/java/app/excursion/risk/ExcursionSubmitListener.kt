/*
 * Handles the submit click on the excursion consent form by checking the parent and child name
 * fields and the parent signature, uploading the signature image, then posting the form. Progress
 * is shown before the upload starts. A null result bundle counts as a failed upload: it shows an
 * error and hides progress. On success the callback reads the uploaded image URL, gathers the
 * emergency and parent contact fields, nests them under "excursion" in a JSON body, and sends it
 * with SignedStatusCallback, which gets the view model and the field array.
 */
package app.excursion.risk

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import au.com.dortelio.eu.R
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.SignatureView
import app.core.ViewIds
import app.network.DataService
import app.service.UploadResultReceiver.UploadCallback
import app.session.UiHelper
import app.session.centreId
import app.session.centreName
import app.session.UserRequests.uploadSignatureImage as uploadMediaFile
import app.session.userId
import app.session.userToken
import com.google.gson.JsonObject

/**
 * The activity supplies view lookups, messages, progress control, and the excursion id and view
 * model read after the upload.
 */
class ExcursionSubmitListener(val activity: ExcursionActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val parentName = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_parent_name)
        // Each early return happens before showProgress, so nothing is uploaded until both names
        // pass validateNotEmpty and the pad holds a signature.
        if (!UiHelper.validateNotEmpty(parentName)) return
        val childName = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_child_name)
        if (!UiHelper.validateNotEmpty(childName)) return

        if (activity.findViewById<SignatureView>(ViewIds.excursion_signature_view_parent).isEmpty()) {
            activity.showMessageRes(R.string.must_sign_signature)
            return
        }

        activity.showProgress()
        // This is a nullable var so the callback can recycle the bitmap and drop the reference
        // once the upload has returned.
        var signatureBitmap: Bitmap? = activity.findViewById<SignatureView>(ViewIds.excursion_signature_view_parent)
                .signaturePad.signatureBitmap
        uploadMediaFile(activity, signatureBitmap!!, object : UploadCallback {
            override fun onResult(resultCode: Int, bundle: Bundle?) {
                // The bitmap is recycled on both outcomes, before the bundle is looked at, because
                // it is not used after the upload.
                signatureBitmap!!.recycle()
                signatureBitmap = null
                if (bundle == null) {
                    activity.showMessageRes(R.string.injury_report_media_fails)
                    activity.hideProgress()
                } else {
                    // The uploaded file's URL is read from this bundle key and sent as the
                    // Signature value.
                    val imageUrl = bundle.getString("intent_upload_service_media_url") as String
                    val parentName = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_parent_name)
                    // The fields are read again when the callback runs, so any edits made during
                    // the upload are the values that get sent.
                    if (!UiHelper.validateNotEmpty(parentName)) return
                    val childName = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_child_name)
                    if (!UiHelper.validateNotEmpty(childName)) return
                    val emergencyName = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_emergency_name)
                            .text.toString()
                    val emergencyPhone = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_emergency_phone)
                            .text.toString()
                    val emergencyRelationship = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_emergency_rel)
                            .text.toString()
                    val parentPhone = activity.findViewById<CustomEditText>(ViewIds.excursion_edt_parent_phone)
                            .text.toString()
                    val parentNameText = parentName.text.toString()
                    val childNameText = childName.text.toString()
                    val viewModel = activity.viewModel
                    // The order is fixed as id, signature URL, emergency name, relationship,
                    // emergency phone, parent phone, parent name, child name. The JSON below reads
                    // these indices, and the same array is passed to SignedStatusCallback.
                    val excursionRequests = arrayOf(activity.mExcursion.id, imageUrl,
                            emergencyName,
                            emergencyRelationship,
                            emergencyPhone,
                            parentPhone,
                            parentNameText,
                            childNameText)

                    val excursionJson = JsonObject()
                    // The token, user id, centre id and centre name come from the session values
                    // imported from app.session, not from the form.
                    excursionJson.addProperty("Token", userToken)
                    excursionJson.addProperty("ParentId", userId)
                    excursionJson.addProperty("Signature", excursionRequests[1])
                    excursionJson.addProperty("ExcursionId", excursionRequests[0])
                    excursionJson.addProperty("CentreId", centreId)
                    excursionJson.addProperty("Centre", centreName)
                    excursionJson.addProperty("EmergencyContact", excursionRequests[2])
                    excursionJson.addProperty("Relationship", excursionRequests[3])
                    excursionJson.addProperty("EmergencyContactNo", excursionRequests[4])
                    excursionJson.addProperty("ParentContactNo", excursionRequests[5])
                    excursionJson.addProperty("Parent", excursionRequests[6])
                    excursionJson.addProperty("Children", excursionRequests[7])
                    // The request body wraps the form fields under "excursion"
                    val requestBody = JsonObject()
                    requestBody.add("excursion", excursionJson)
                    // A new DataService is built for each submit. The call is enqueued
                    // asynchronously, and SignedStatusCallback handles its result together with
                    // the view model.
                    DataService().dataApi.normalExcursion(requestBody)
                            .enqueue(SignedStatusCallback(viewModel, excursionRequests))
                }
            }
        })
    }
}
