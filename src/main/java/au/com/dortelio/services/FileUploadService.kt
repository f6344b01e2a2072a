/*
 * Uploads a list of media entries to Firebase Storage on the service's worker thread and reports
 * back through a ResultReceiver taken from the intent. onHandleIntent walks the list, compresses
 * large images, builds a storage path and starts one upload for each entry without a URL; for
 * videos it also uploads a PNG frame. Progress goes out with code 200 and the final outcome with
 * code 201 through sendResult. The success result comes from finishUpload, either at once when
 * nothing needed uploading or from the success listener once the last pending upload finishes,
 * while the shared flag cancelled is checked between entries.
 */
package au.com.dortelio.services

import android.app.IntentService
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.util.ArrayMap
import app.session.Prefs
import app.session.UiHelper
import app.cache.image.ImageCompressor
import au.com.dortelio.MyApplication
import au.com.dortelio.entity.MediaEntity
import com.bumptech.glide.Glide
import com.google.firebase.storage.StorageMetadata
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.UUID

/**
 * Each intent is handled in turn on a worker thread. Its counters and receiver are its own, so
 * uploads still running from an earlier intent report to that intent's receiver.
 */
class FileUploadService : IntentService("FileUploadService") {

    @Suppress("UNCHECKED_CAST")
    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        // sendResult needs resultReceiver, so this return must come before any result is sent.
        // Without a receiver nothing is uploaded.
        val resultReceiver: ResultReceiver = intent.getParcelableExtra("intent_upload_service_receiver") ?: return
        // pendingCount counts uploads still outstanding and is lowered by the success listeners.
        // totalBytes sums the sizes of the files queued so far and is the denominator for
        // progress.
        var pendingCount = 0
        var totalBytes = 0L


        // Unchecked cast: the extra must be a serialized list of MediaEntity, and a missing extra
        // gives null, so the loop is skipped.
        val medias = intent.getSerializableExtra("intent_upload_service_medias") as List<MediaEntity>?
        val myApplication = application as MyApplication


        val tag = intent.getStringExtra("intent_upload_service_ids")
        val subFolder = intent.getStringExtra("intent_upload_service_sub_folder")
        // Defaults to true, so the centre alias prefix is added unless the caller passes false.
        val needAlias = intent.getBooleanExtra("intent_upload_service_need_alias", true)

        // custom "tags" metadata for every uploaded file
        val metadata = StorageMetadata.Builder()
                .setCustomMetadata("tags", tag)
                .build()


        var hasError = false
        var isCompressed = false
        // Flags read by finishUpload: index 0 is video, 1 is image and 2 is pdf.
        val fileTypeArr = booleanArrayOf(false, false, false)
        medias?.let { list ->
            if (list.isNotEmpty()) {
                val progressMap = ArrayMap<String, Long>()
                // Example: three entries, one of which already has uploadedUrl, give pendingCount
                // 2, and the second success listener to run triggers finishUpload.
                pendingCount = list.count { it.uploadedUrl.isNullOrEmpty() }
                list.forEach {
                    // Checked before each entry: a cancel sends a failed result, stops the service
                    // and returns out of onHandleIntent.
                    if (cancelled) {
                        sendResult(resultReceiver, false, "", "")
                        stopSelf()
                        return
                    }
                    if (it.uploadedUrl.isNullOrEmpty()) {
                        var fileUri = it.data
                        fileUri?.let { path ->
                            var imageFile = File(path)
                            isCompressed = false
                            var mimeType = "image/"
                            if (it.isVideo) {
                                fileTypeArr[0] = true
                                mimeType = "video/"
                            } else {
                                fileTypeArr[1] = true
                                // Images over 2,000,000 bytes are recompressed within 1400x1200 at
                                // quality 90. A thumbnail path starting with /storage/ compresses
                                // the file itself, and anything else is parsed as a Uri. Any
                                // exception, including a null thumbnail, keeps the original file
                                // with isCompressed false.
                                if (imageFile.length() > 2000000) {
                                    val imageCompressor = ImageCompressor(this@FileUploadService)
                                    imageCompressor.maxHeight = 1200f
                                    imageCompressor.maxWidth = 1400f
                                    imageCompressor.quality = 90
                                    try {
                                        val thumnailPath = it.thumbnail!!
                                        imageFile =
                                                if (thumnailPath.startsWith("/storage/")) {
                                                    imageCompressor.compress(imageFile, imageFile.name)
                                                } else {
                                                    val imageUri = Uri.parse(it.thumbnail)
                                                    imageCompressor.compress(imageUri, imageFile.name)
                                                }
                                        isCompressed = true
                                    } catch (ex: Exception) {
                                        isCompressed = false
                                    }
                                }
                            }
                            // Counted after any compression, so progress is measured against the
                            // smaller file for compressed images.
                            totalBytes += imageFile.length()
                            // This second cancel check stops without sending any result.
                            if (cancelled) {
                                stopSelf()
                                return
                            }
                            try {
                                val fileName = UUID.randomUUID().toString()
                                // Example: photo.jpg with subFolder events and needAlias false
                                // gives events/<uuid>.jpg. With needAlias true the centre alias
                                // from Prefs goes in front, and an empty subFolder gives
                                // alias/<uuid>.jpg.
                                val imagePath =
                                        if (subFolder.isNullOrEmpty()) {
                                            "${Prefs.getString("pref_centre_alias", "")}/$fileName"
                                        } else {
                                            if (!needAlias) {
                                                "$subFolder/$fileName"
                                            } else {
                                                "${Prefs.getString("pref_centre_alias", "")}/$subFolder/$fileName"
                                            }
                                        }
                                // A name without a dot yields an empty extension, so imageName
                                // then ends in a bare dot.
                                val ext = imageFile.name.substringAfterLast('.', "")
                                val imageName = "$imagePath.$ext"
                                val storageRef = myApplication.storage.reference.child(mimeType).child(imageName)

                                // Compressed files are read whole into memory and sent with
                                // putBytes. Others go through putFile from a Uri, which for a
                                // /storage/ thumbnail is the entity's data file and otherwise the
                                // parsed thumbnail Uri.
                                var uploadTask = if (isCompressed) {
                                    val infileTypeArr = ByteArray(imageFile.length().toInt())
                                    val imageInStream = FileInputStream(imageFile)
                                    imageInStream.read(infileTypeArr)
                                    imageInStream.close()
                                    storageRef.putBytes(infileTypeArr, metadata)
                                } else {
                                    val url = it.thumbnail!!
                                    val thumnailUri =
                                            if (url.startsWith("/storage/")) {
                                                Uri.fromFile(imageFile)
                                            } else {
                                                Uri.parse(it.thumbnail)
                                            }
                                    val videoUploadTask = storageRef.putFile(thumnailUri, metadata)

                                    if (it.isVideo) {
                                        // load a 600x600 frame of the video to upload as its thumbnail
                                        val requestBuilder = Glide.with(this).asBitmap()
                                                .centerInside()
                                                .override(600, 600)
                                                .load(thumnailUri)
                                        // get() blocks this worker thread until Glide has decoded
                                        // the frame.
                                        val target = requestBuilder.submit()
                                        val bitmap = target.get()

                                        // The frame goes to video/<path>.png beside the video,
                                        // without the tags metadata, and no listener watches its
                                        // upload.
                                        bitmap?.let { thumbnail ->
                                            val thumbRef = myApplication.storage.reference.child(mimeType)
                                                    .child("${imagePath}.png")
                                            val stream = ByteArrayOutputStream()

                                            // PNG is lossless, so the quality argument of 0 has no
                                            // effect.
                                            thumbnail.compress(Bitmap.CompressFormat.PNG, 0, stream)
                                            val infileTypeArr = stream.toByteArray()
                                            thumbRef.putBytes(infileTypeArr)
                                        }
                                    }
                                    // The listeners below observe this main upload, not the
                                    // thumbnail upload.
                                    videoUploadTask
                                }
                                // A failure does not lower pendingCount, so a success result can
                                // only come when every pending upload succeeds.
                                uploadTask.addOnFailureListener {
                                    sendResult(resultReceiver, false, "", "")
                                }
                                uploadTask.addOnSuccessListener { _ ->
                                    val url = "${MyApplication.storageUrl()}sample-eu/$mimeType$imageName"
                                    it.uploadedUrl = url
                                    pendingCount -= 1
                                    if (pendingCount == 0) {
                                        finishUpload(resultReceiver, fileTypeArr, medias)
                                    }
                                }
                                // Each upload is keyed by its UUID file name, so repeated reports
                                // replace its earlier value. Example: uploads at 500,000 and
                                // 1,500,000 bytes against totalBytes 4,000,000 give
                                // 100*2,000,000/4,000,000 = 50, sent with code 200.
                                uploadTask.addOnProgressListener { progressTask ->
                                    progressMap[fileName] = progressTask.bytesTransferred
                                    // Avoids dividing by zero when every file counted so far is
                                    // empty.
                                    if (totalBytes == 0L) return@addOnProgressListener
                                    var totalTransferred = 0L
                                    for (value in progressMap.entries)
                                        totalTransferred += value.value
                                    val percentProgress = (100 * totalTransferred / totalBytes).toInt()
                                    val bundle = Bundle()
                                    bundle.putInt("intent_upload_service_progress", percentProgress)
                                    resultReceiver.send(200, bundle)
                                }
                            } catch (ex: Exception) {
                                // Errors while starting an upload, such as a null thumbnail, send
                                // a failed result, and the loop moves on to the next entry.
                                sendResult(resultReceiver, false, "", "")
                            }
                            // the upload listeners send the final result from here on
                            hasError = true
                        } ?: run {
                            // An entry with neither an uploaded URL nor a data path sends a failed
                            // result.
                            sendResult(resultReceiver, false, "", "")
                            hasError = true
                        }
                    } else {
                        // Entries already uploaded are only classified by their URL, so the
                        // combined media type still counts them.
                        when (UiHelper.getMediaType(it.uploadedUrl)) {
                            "video" -> fileTypeArr[0] = true
                            "pdf" -> fileTypeArr[2] = true
                            else -> fileTypeArr[1] = true
                        }
                    }
                }

            }
        }
        // Still false only when no entry needed uploading, such as when every entry had a URL or
        // the list was null or empty, so success is sent at once.
        if (!hasError) {
            finishUpload(resultReceiver, fileTypeArr, medias)
        }
    }

    /**
     * Reduces the flags to one media type and joins the uploaded URLs with commas. Video and image
     * together give multi, video with pdf gives video because video is tested first, and no flag
     * gives text. Example: URLs a and b give "a,b".
     */
    fun finishUpload(resultReceiver: ResultReceiver, fileType: BooleanArray, medias: List<MediaEntity>?) {
        val media: String
        media = when {
            fileType[0] && fileType[1] -> "multi"
            fileType[0] -> "video"
            fileType[1] -> "image"
            fileType[2] -> "pdf"
            else -> "text"
        }

        var content = StringBuilder()
        var seperator = ""
        medias?.forEach {
            if (!it.uploadedUrl.isNullOrEmpty()) {
                content.append(seperator)
                content.append(it.uploadedUrl)
                seperator = ","
            }
        }
        sendResult(resultReceiver, true, content.toString(), media)
    }

    /**
     * Final results always use code 201, apart from the progress reports on 200. Failures carry
     * empty URL and type strings.
     */
    fun sendResult(resultReceiver: ResultReceiver, isSuccess: Boolean, content: String, mediaType: String) {
        val bundle = Bundle()
        bundle.putBoolean("intent_upload_service_success", isSuccess)
        bundle.putString("intent_upload_service_media_url", content)
        bundle.putString("intent_upload_service_media_type", mediaType)
        resultReceiver.send(201, bundle)
    }

    companion object {
        /**
         * Shared by every intent this service handles; it is only read here.
         */
        @JvmField var cancelled: Boolean = false
    }
}
