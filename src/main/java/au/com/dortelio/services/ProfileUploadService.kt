/*
 * Uploads one PNG from a local path to Firebase Storage and reports its public URL through the
 * intent's ResultReceiver with code 201. No success flag is sent, so an empty URL is the only sign
 * of failure.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import app.session.Prefs
import au.com.dortelio.MyApplication
import com.google.firebase.storage.StorageMetadata
import java.io.File

class ProfileUploadService : IntentService("SignatureUploadService") {
    override fun onHandleIntent(intent: Intent?) {
        val myApplication = application as MyApplication

        // The intent and this extra are required, because a null fails the cast before the try
        // block and no result is sent.
        val signaturePath = intent?.getStringExtra("intent_upload_service_sign") as String
        val resultReceiver = intent.getParcelableExtra<ResultReceiver?>("intent_upload_service_receiver")
        val id = intent.getStringExtra("intent_upload_service_ids")
        val type = intent.getStringExtra("intent_upload_service_media_type")
        try {
            val metadata = StorageMetadata.Builder()
                .setCustomMetadata("cacheControl", "private,max-age=300")
                .build()

            // Example: type sign and id 42 give alias/sign/42.png under the image folder.
            val path = "${Prefs.getString("pref_centre_alias", "")}/$type/$id.png"
            val storageRef = myApplication.storage.reference
                    .child("image")
                    .child(path)

            val uploadTask = storageRef.putFile(Uri.fromFile(File(signaturePath)), metadata).apply {
                addOnFailureListener {
                    val data = Bundle()
                    data.putString("intent_upload_service_media_url", "")
                    resultReceiver?.send(201, data)
                }
                addOnSuccessListener {
                    // Same URL form as FileUploadService: storageUrl(), the literal sample-eu
                    // segment, then image/ and the path.
                    val url = "${MyApplication.storageUrl()}sample-eu/image/$path"
                    val data = Bundle()
                    data.putString("intent_upload_service_media_url", url)
                    resultReceiver?.send(201, data)
                }
            }
        } catch (ignored: Exception) {
            val data = Bundle()
            data.putString("intent_upload_service_media_url", "")
            resultReceiver?.send(201, data)
        }
    }
}
