/*
 * Media handling around uploads and downloads. checkMediaSizes is meant to run before
 * startUploadService, which passes everything to FileUploadService through intent extras and gets
 * results back through an UploadResultReceiver. Downloads are queued with the system
 * DownloadManager. The class keeps no state; the only shared state it touches is
 * FileUploadService.cancelled.
 */
package app.session

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import app.cache.callback.ResultListener
import app.service.UploadResultReceiver
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.services.FileUploadService
import java.io.File
import java.io.Serializable

/**
 * Where captured media is kept, and moving media to and from the storage: uploads through
 * FileUploadService, downloads into the device's pictures.
 */
class MediaFileHelper {

    /**
     * The app's own files directory, or its directory on external storage; null when that storage
     * is not available.
     */
    fun getMediaDirectory(isInternal: Boolean, context: Context): File? {
        return if (isInternal) context.filesDir else context.getExternalFilesDir(null)
    }

    /**
     * Uploads the media not uploaded yet. The receiver gets progress under code 200 and the result
     * under 201. The files go to alias/folder/, or folder/ without the centre alias, or alias/ with
     * no folder; ids are stored as the files' tags.
     */
    fun startUploadService(
        context: Context,
        medias: List<MediaEntity>?,
        receiver: UploadResultReceiver.UploadCallback,
        ids: String? = "",
        folder: String? = "",
        needAlias: Boolean = true
    ) {
        // A cancel left from an earlier upload must not stop this one
        FileUploadService.cancelled = false
        // Handler() binds to the calling thread's looper, so the callback runs on that thread, and
        // the call throws on a thread without a looper.
        val resultReceiver = UploadResultReceiver(Handler())
        resultReceiver.callback = receiver
        val intent = Intent(context, FileUploadService::class.java)
        intent.putExtra("intent_upload_service_ids", ids)
        intent.putExtra("intent_upload_service_sub_folder", folder)
        intent.putExtra("intent_upload_service_receiver", resultReceiver)
        // The list is copied into an ArrayList because putExtra needs a Serializable and a Kotlin
        // List is not guaranteed to be one; a null list stays null.
        intent.putExtra("intent_upload_service_medias", medias?.let { ArrayList(it) } as Serializable?)
        intent.putExtra("intent_upload_service_need_alias", needAlias)
        context.startService(intent)
    }

    /**
     * Warns before an upload that is large (isValid true with a message) and stops one holding a
     * file too large to send (isValid false). Media already uploaded is not counted.
     */
    fun checkMediaSizes(medias: List<MediaEntity>?, listener: ResultListener) {
        var totalSize = 0L
        medias?.forEach {
            val path = it.data
            // Only media with no uploaded URL and a local path are counted. File.length gives 0
            // for a missing file, so such a file passes and adds nothing.
            if (it.uploadedUrl.isNullOrEmpty() && path != null) {
                val size = File(path).length()
                // forEach is inline, so return leaves checkMediaSizes itself at the first
                // oversized file; the listener is always called exactly once.
                if (size > MAX_FILE_SIZE) {
                    listener.onResult(false, R.string.msg_media_too_large)
                    return
                }
                totalSize += size
            }
        }
        // Three unsent files of 8 MiB each total 24 MiB, which is over the 20 MiB limit, so the
        // warning is given. At 6 MiB each they total 18 MiB and pass with message 0.
        if (totalSize > LARGE_UPLOAD_SIZE) {
            listener.onResult(true, R.string.msg_media_large_upload)
        } else {
            listener.onResult(true, 0)
        }
    }

    /**
     * Hands the file to the download manager, which saves it among the device's pictures. Gives
     * false when there is no URL or the download can't be queued.
     */
    fun downloadToGallery(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return try {
            val uri = Uri.parse(url)
            // A URL with no path segment, such as a bare host, is saved under the current time in
            // milliseconds.
            val fileName = uri.lastPathSegment ?: System.currentTimeMillis().toString()
            val request = DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.enqueue(request)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        /**
         * Both limits are in bytes: 104,857,600 and 20,971,520.
         */
        private const val MAX_FILE_SIZE = 100L * 1024 * 1024
        private const val LARGE_UPLOAD_SIZE = 20L * 1024 * 1024
    }
}
