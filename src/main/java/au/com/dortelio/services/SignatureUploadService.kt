/*
 * Uploads a signature image to Firebase Storage on a background IntentService and reports the
 * outcome through the ResultReceiver sent in the intent. The image comes either from raw bytes or
 * from a local file path in the extras. It is stored under image/<centre alias>/<random uuid>.png.
 * Result code 201 is sent in every case, so receivers tell success from failure only by whether
 * the URL extra is empty.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import au.com.dortelio.MyApplication
import app.session.Prefs
import com.google.firebase.storage.UploadTask
import java.io.ByteArrayInputStream
import java.io.File
import java.util.UUID

class SignatureUploadService : IntentService("SignatureUploadService") {

    override fun onHandleIntent(intent: Intent?) {
        val app = application as MyApplication

        val byteData = intent?.getByteArrayExtra("intent_upload_service_sign")
        val mediaUrl = intent?.getStringExtra("intent_upload_service_media_url")
        val receiver = intent?.getParcelableExtra<ResultReceiver>("intent_upload_service_receiver")

        try {
            val uuid = UUID.randomUUID().toString()
            // A fresh UUID per call keeps uploads from overwriting each other; an empty alias
            // makes the name start with a slash.
            var fileName = "${Prefs.getString("pref_centre_alias", "")}/$uuid.png"

            val storageRef =
                app.mStorage.reference.child("image").child(fileName)
            val taskSnapshot: UploadTask
            // Upload from the given file when no raw bytes were passed
            if (byteData?.isEmpty() != false) {
                // Reached when byteData is null or empty; mediaUrl must then be non-null,
                // otherwise the !! throws and the catch reports an empty URL.
                taskSnapshot = storageRef.putFile(Uri.fromFile(File(mediaUrl!!)))
            } else {
                taskSnapshot = storageRef.putStream(ByteArrayInputStream(byteData))
            }
            taskSnapshot.addOnFailureListener { exception ->
                val extras = Bundle()
                extras.putString("intent_upload_service_media_url", "")
                receiver?.send(201, extras)
            }
            taskSnapshot.addOnSuccessListener { task ->
                fileName = "${MyApplication.storageUrl()}example-bucket/image/$fileName"
                val extras = Bundle()
                extras.putString("intent_upload_service_media_url", fileName)
                receiver?.send(201, extras)
            }

        } catch (e: Exception) {
            // Only catches errors raised while starting the upload; asynchronous failures go to
            // the failure listener instead.
            val extras = Bundle()
            extras.putString("intent_upload_service_media_url", "")
            receiver?.send(201, extras)
        }
    }

    companion object {

        const val DEFAULT_RESULT_CODE = 0

    }
}
