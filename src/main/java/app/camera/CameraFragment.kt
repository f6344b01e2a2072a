/*
 * Shows a live camera preview on a SurfaceView and either takes a still photo or records a video,
 * depending on isVideoMode, then opens PreviewActivity for the saved file with request code 108.
 * openCamera opens the device after a 100 ms delay and calls setupCamera, which sets orientation,
 * focus and sizes, resizes the surface and starts the preview; in video mode it then prepares a
 * MediaRecorder through startVideoRecording. The nested click listener reads and writes the
 * fragment's camera, recorder, timing and mode fields directly. releaseCamera and onPause tear
 * down the recorder before releasing the camera.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomTextView
import app.base.BaseView
import app.base.adapter.BaseFragment
import app.core.ViewIds
import app.session.MediaFileHelper
import app.session.UiHelper
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * Passed as the third callback of takePicture, so onPictureTaken receives the compressed image
 * bytes once capture finishes.
 */
class CameraFragment : BaseFragment(), Camera.PictureCallback, BaseView {

    /**
     * Id used by Camera.open and getCameraInfo; it starts at -1, and the switch action replaces it
     * with the front or back facing id.
     */
    @JvmField var cameraId = -1

    /**
     * Late-initialised by openCamera; releaseCamera and startVideoRecording check isInitialized
     * before using it.
     */
    lateinit var camera: Camera

    @JvmField var isRecording = false

    /**
     * Created on first use in startVideoRecording and reused after a stop and reset; releaseCamera
     * and onPause release it and set it to null so a fresh one is built next time.
     */
    var recorder: MediaRecorder? = null

    /**
     * Filled by setupCamera on every open; videoSizes is read only in video mode and pictureSizes
     * only in photo mode.
     */
    var previewSizes: List<Camera.Size>? = null

    var pictureSizes: List<Camera.Size>? = null

    var videoSizes: List<Camera.Size>? = null

    @JvmField var isVideoMode = false

    /**
     * Output path that startVideoRecording gives the recorder; the stop branch sends it to the
     * preview screen as both data and thumbnail.
     */
    var videoPath: String? = null

    var recordStartTime = 0L

    /**
     * Set when recording starts; the stop branch ignores a tap until at least 1000 ms have passed
     * since this time.
     */
    var lastTickTime = 0L

    /**
     * Target size for chooseOptimalSize and updateSurfaceLayout, so both must hold the surface's
     * real size before setupCamera runs.
     */
    @JvmField var viewWidth = 0

    @JvmField var viewHeight = 0

    /**
     * Main-thread handler for the delayed camera open and the timer ticks; onPause clears
     * everything posted to it.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Lazy so the same instance is posted and later removed; removeCallbacks only matches that
     * exact object.
     */
    val timerRunnable by lazy { CameraTimerRunnable(this) }

    companion object {
        /**
         * The switch action compares cameraId against this to decide which way to flip.
         */
        const val DEFAULT_CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_BACK
    }

    /**
     * Action 0 is the take button and action 1 the switch button, as wired in onViewReady.
     */
    class CameraClickListener(private val action: Int, private val fragment: CameraFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // Photo mode: resets the button tint and requests a capture; any exception
                    // from takePicture is caught here with no further handling.
                    if (!fragment.isVideoMode) {
                        val btnTake = fragment.requireView().findViewById<ImageButton>(ViewIds.camera_btn_take)
                        btnTake.isSelected = false
                        btnTake.setColorFilter(fragment.requireBaseActivity().getColor(R.color.white), PorterDuff.Mode.MULTIPLY)
                        try {
                            fragment.camera.takePicture(null, null, fragment)
                        } catch (e: Exception) {
                        }
                    } else {
                        val btnTake = fragment.requireView().findViewById<ImageButton>(ViewIds.camera_btn_take)
                        // A selected button means recording is in progress, so this branch stops
                        // it; otherwise the else branch starts it.
                        if (btnTake.isSelected) {
                            val now = System.currentTimeMillis()
                            // For example, a second tap 500 ms after recording started fails this
                            // check and is ignored, so the clip always covers at least one second.
                            if (now - fragment.lastTickTime >= 1000) {
                                val timer = fragment.requireView().findViewById<CustomTextView>(ViewIds.camera_tv_timer)
                                timer.text = "00:00"
                                // stop followed by reset returns the recorder to its initial state
                                // while keeping the object for reuse.
                                fragment.recorder?.let { mediaRecorder ->
                                    mediaRecorder.stop()
                                    mediaRecorder.reset()
                                }
                                val mediaEntity = MediaEntity().apply {
                                    mediaType = "video"
                                    data = fragment.videoPath
                                    thumbnail = fragment.videoPath
                                }
                                timer.setText(R.string.hold_for_record)
                                val intent = Intent(fragment.requireBaseActivity(), PreviewActivity::class.java).apply {
                                    putExtra("intent_preview_media", mediaEntity)
                                    putExtra("intent_preview_is_local", true)
                                    putExtra("intent_preview_has_button", true)
                                }
                                fragment.requireBaseActivity().startActivityForResult(intent, 108)
                                // Stops the timer ticks that were posted when recording started.
                                fragment.handler.removeCallbacks(fragment.timerRunnable)
                                btnTake.isSelected = false
                                btnTake.setColorFilter(fragment.requireBaseActivity().getColor(R.color.white), PorterDuff.Mode.MULTIPLY)
                                fragment.isRecording = false
                                val btnSwitch = fragment.requireView().findViewById<ImageButton>(ViewIds.camera_btn_switch)
                                btnSwitch.visibility = View.VISIBLE
                            }
                        } else {
                            try {
                                // Relies on the prepare done in startVideoRecording; if recorder
                                // is null the !! throws, the catch absorbs it and the button stays
                                // unselected.
                                fragment.recorder!!.start()
                                val timer = fragment.requireView().findViewById<CustomTextView>(ViewIds.camera_tv_timer)
                                timer.text = "00:00"
                                fragment.lastTickTime = System.currentTimeMillis()
                                fragment.recordStartTime = System.currentTimeMillis()
                                // The first timer tick runs one second after start; the timer text
                                // begins at 00:00.
                                fragment.handler.postDelayed(fragment.timerRunnable, 1000)
                                btnTake.isSelected = true
                                btnTake.setColorFilter(fragment.requireBaseActivity().getColor(R.color.red), PorterDuff.Mode.MULTIPLY)
                                fragment.isRecording = true
                                val btnSwitch = fragment.requireView().findViewById<ImageButton>(ViewIds.camera_btn_switch)
                                // Hidden while recording so the camera cannot be switched under an
                                // active recorder; the stop branch shows it again.
                                btnSwitch.visibility = View.INVISIBLE
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                1 -> {
                    // The current camera is released before the id changes, and openCamera then
                    // opens the new id after its 100 ms delay.
                    fragment.releaseCamera()
                    // Any id other than the back camera, including the initial -1, flips to the
                    // back camera.
                    fragment.cameraId = if (fragment.cameraId == DEFAULT_CAMERA_ID) {
                        Camera.CameraInfo.CAMERA_FACING_FRONT
                    } else {
                        Camera.CameraInfo.CAMERA_FACING_BACK
                    }
                    fragment.openCamera()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_camera

    @SuppressLint("SetTextI18n")
    override fun onViewReady() {
        val btnTake = requireView().findViewById<ImageButton>(ViewIds.camera_btn_take)
        btnTake.setOnClickListener(CameraClickListener(0, this))
        val btnSwitch = requireView().findViewById<ImageButton>(ViewIds.camera_btn_switch)
        // Safe call: the layout may lack a switch button, in which case no listener is set.
        btnSwitch?.setOnClickListener(CameraClickListener(1, this))
    }

    override fun setupToolbarButtons() {
        super.setupToolbarButtons()
        val toolbarTitle = requireView().findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
        toolbarTitle.setText(R.string.title_camera)
        var btn = requireView().findViewById<ImageButton>(ViewIds.toolbar_btn_left)
        btn.setImageResource(R.drawable.ic_action_close)
        btn = requireView().findViewById(ViewIds.toolbar_btn_right)
        btn.setImageResource(R.drawable.ic_action_forward)
    }

    fun openCamera() {
        // Opening is posted 100 ms later on the main thread; a failure shows the exception message
        // in an OK dialog instead of a preview.
        handler.postDelayed({ try {
            camera = Camera.open(cameraId)
            setupCamera()
        } catch (e: Exception) {
            UiHelper.showOkDialog(requireBaseActivity() , e.message!!)
        } }, 100)
    }

    fun releaseCamera() {
        // Nothing to release if openCamera has never assigned a camera.
        if (!::camera.isInitialized)
            return
        // The recorder is reset and released before the camera so it no longer holds the camera.
        recorder?.reset()
        recorder?.release()
        try {
            camera.stopPreview()
            // lock takes the camera back from MediaRecorder after startVideoRecording unlocked it;
            // exceptions from a camera already stopped or released are caught.
            camera.lock()
            camera.release()
        } catch (e: Exception) {
        }
        recorder = null
    }

    // Returns [recording rotation, display orientation] for the current camera
    fun getCameraOrientation(): IntArray {
        val activity = requireBaseActivity()
        val display = activity.windowManager.defaultDisplay
        val rotation = display.rotation
        var degrees = 0
        // Converts the display rotation constant into degrees, staying 0 for any other value.
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, cameraInfo)
        val result: Int
        val rorate: Int
        // Front camera: orientation 270 with display rotation 90 gives result 0, rorate 0 and
        // degrees 360, returned as 0; the (360 - result) step offsets the front camera's mirrored
        // preview.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360
            rorate = (360 - result) % 360
            degrees = cameraInfo.orientation + degrees
        } else {
            // Back camera: orientation 90 with rotation 0 gives result 90, rorate 90 and degrees
            // 450, returned as 90.
            result = (cameraInfo.orientation - degrees + 360) % 360
            rorate = result
            degrees = cameraInfo.orientation + 360 - degrees
        }
        // Element 0 is used as the picture rotation and recording hint, element 1 as the preview
        // display orientation.
        return intArrayOf(degrees % 360, rorate)
    }

    /**
     * Order matters: sizes are read, the preview is attached and oriented, parameters are applied,
     * the surface is resized, then the preview starts, and only then is the recorder prepared or
     * the progress hidden.
     */
    fun setupCamera() {
        previewSizes = camera.parameters.supportedPreviewSizes
        if (isVideoMode) {
            videoSizes = camera.parameters.supportedVideoSizes
        } else {
            pictureSizes = camera.parameters.supportedPictureSizes
        }
        try {
            val degree = getCameraOrientation()
            val surface = requireView().findViewById<SurfaceView>(ViewIds.camera_surface_view)
            camera.setPreviewDisplay(surface.holder)
            camera.setDisplayOrientation(degree[1])
            // One parameters copy is edited and written back at the end; edits have no effect
            // until that assignment.
            val pms = camera.parameters
            pms.setRotation(degree[0])
            if (pms.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) {
                // Continuous focus is requested only when the id is the back camera and the device
                // lists both auto focus and the chosen continuous mode.
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    val focusMode = if (isVideoMode) {
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                    } else {
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    }
                    if (pms.supportedFocusModes?.contains(focusMode) == true) {
                        pms.focusMode = focusMode
                    }
                }
            }
            val optimalSize = chooseOptimalSize(previewSizes, viewWidth, viewHeight)
            pms.setPreviewSize(optimalSize!!.width, optimalSize.height)
            if (!isVideoMode) {
                // The picture size is matched against the chosen preview size rather than the
                // view, so the photo keeps the preview's aspect.
                val pictureSize = chooseOptimalSize(pictureSizes, optimalSize.width, optimalSize.height)
                pms.setPictureSize(pictureSize!!.width, pictureSize.height)
            }
            camera.parameters = pms
            updateSurfaceLayout(optimalSize)
            camera.startPreview()
            if (isVideoMode) {
                startVideoRecording()
            } else {
                hideProgress()
            }
        } catch (e: Exception) {
            UiHelper.showOkDialog(requireBaseActivity(), e.message!!)
        }
    }

    /**
     * Scales the chosen size to fit the view and applies it to the surface layout. Example: size
     * 1920x1080 in a 1080x2160 view gives no swap, ratio 1920/2160 = 0.889 and suitableHeight
     * 1215; that exceeds 1080, so ratio2 = 1.125 and the surface becomes 1080 wide by 1920 high.
     */
    fun updateSurfaceLayout(size: Camera.Size) {
        var newWidth = size.width
        var newHeight = size.height
        // Swaps width and height when the view is not taller than wide or the size is not wider
        // than tall.
        if (viewHeight <= viewWidth || newWidth <= newHeight) {
            val temp = newWidth
            newWidth = newHeight
            newHeight = temp
        }
        val ratio = newWidth / viewHeight.toFloat()
        val suitableHeight = (newHeight / ratio).toInt()
        if (suitableHeight > viewWidth) {
            val suitableWidth = viewHeight.toFloat()
            val ratio2 = suitableHeight.toFloat() / viewWidth
            newWidth = viewWidth
            newHeight = (suitableWidth / ratio2).toInt()
        } else {
            // When the scaled side fits the view width, the surface takes the full view height and
            // the scaled width.
            newWidth = suitableHeight
            newHeight = viewHeight
        }
        val surface = requireView().findViewById<SurfaceView>(ViewIds.camera_surface_view)
        val params = surface.layoutParams as RelativeLayout.LayoutParams
        params.width = newWidth
        params.height = newHeight
        val cameraSurface = requireView().findViewById<SurfaceView>(ViewIds.camera_surface_view)
        cameraSurface.layoutParams = params
    }

    /**
     * Returns an exact width and height match at once; otherwise the entry whose aspect ratio is
     * closest to width/height. Null is returned only for a null list.
     */
    fun chooseOptimalSize(choices: List<Camera.Size>?, width: Int, height: Int): Camera.Size? {
        val ratio = width.toDouble() / height.toDouble()
        if (choices == null) return null
        else {
            var outputSize: Camera.Size? = null
            var optimalRatio = -1.0
            var optimalIndex = 0
            // The loop starts at index 1, so index 0 is only returned as the default when nothing
            // beats it.
            for (i in 1 until choices.size) {
                val currentSize = choices[i]
                if (currentSize.width == width && currentSize.height == height) {
                    outputSize = currentSize
                    break
                } else {
                    // The first entry examined sets the baseline regardless of its size; later
                    // entries replace it only when at least 720 wide, not square and strictly
                    // closer in ratio.
                    if (optimalRatio == -1.0) {
                        optimalRatio = abs(currentSize.width.toDouble() / currentSize.height.toDouble() - ratio)
                        optimalIndex = i
                    } else if (currentSize.width >= 720 && currentSize.width != currentSize.height) {
                        val newRatio = abs(abs(currentSize.width.toDouble() / currentSize.height.toDouble() - ratio))
                        if (newRatio < optimalRatio) {
                            optimalRatio = newRatio
                            optimalIndex = i
                        }
                    }
                }
            }
            // Example: for target 1920x1080 with choices 640x480, 1280x720 and 1920x1080, index 1
            // sets a zero difference and index 2 matches exactly and is returned.
            if (outputSize == null) {
                outputSize = choices[optimalIndex]
            }
            return outputSize
        }
    }

    fun startVideoRecording() {
        if (!::camera.isInitialized) {
            openCamera()
        }
        // Unlocking lets MediaRecorder use the camera; releaseCamera locks it again before
        // release.
        camera.unlock()
        if (recorder == null) recorder = MediaRecorder()
        // Setters run in the order MediaRecorder requires: camera and sources, then profile and
        // limits, then size and output file, with prepare last.
        recorder?.apply {
            setCamera(camera)
            val surface = requireView().findViewById<SurfaceView>(ViewIds.camera_surface_view)
            setPreviewDisplay(surface.holder.surface)
            setAudioSource(MediaRecorder.AudioSource.DEFAULT)
            setVideoSource(MediaRecorder.VideoSource.DEFAULT)
            // Uses the 720p profile at 1.7 Mbit/s; if that throws, falls back to the high quality
            // profile at 2.4 Mbit/s.
            try {
                setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P))
                setVideoEncodingBitRate(1700000)
            } catch (e: Exception) {
                setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH))
                setVideoEncodingBitRate(2400000)
            }
            // Recording stops itself after 120000 ms (two minutes) or 150 MiB of output.
            setMaxDuration(120000)
            setMaxFileSize(150 * 1024 * 1024L)
            val optimalSize = chooseOptimalSize(previewSizes, viewWidth, viewHeight)
            val videoSize = chooseOptimalSize(videoSizes, optimalSize!!.width, optimalSize.height)
            // If videoSizes is null no size is set and the profile's size stays in effect.
            if (videoSize != null) {
                setVideoSize(videoSize.width, videoSize.height)
            }
            try {
                val degree = getCameraOrientation()
                setOrientationHint(degree[0])
            } catch (e: Exception) {
            }
            // The file is named from the current time in milliseconds and placed in the external
            // media directory; any existing file with that name is deleted first.
            val timeStamp = System.currentTimeMillis().toString() + ".mp4"
            val decimalFormat = DecimalFormat("#.##")
            val file = MediaFileHelper().getMediaDirectory(isInternal = false, context = requireBaseActivity())
            val path = file?.path
            try {
                File(path, timeStamp).delete()
            } catch (e: Exception) {
            }
            val fileUri = Uri.fromFile(File(path, timeStamp))
            videoPath = fileUri.path
            setOutputFile(videoPath)
            try {
                // A prepare failure is caught here; the start call in the click listener has its
                // own catch.
                prepare()
            } catch (e: Exception) {
            }
            hideProgress()
        }
    }

    /**
     * Writes the captured bytes to a timestamped file in the media directory and opens
     * PreviewActivity for it with request code 108.
     */
    override fun onPictureTaken(bytes: ByteArray, camera: Camera) {
        try {
            val timeStamp = System.currentTimeMillis().toString() + ".png"
            val decimalFormat = DecimalFormat("#.##")
            val file = MediaFileHelper().getMediaDirectory(isInternal = false, context = requireBaseActivity())
            val path = file?.path
            try {
                File(path, timeStamp).delete()
            } catch (e: Exception) {
            }
            val fileUri = Uri.fromFile(File(path, timeStamp))
            val fos = FileOutputStream(fileUri.path)
            fos.write(bytes)
            fos.close()
            val mediaEntity = MediaEntity().apply {
                mediaType = "image"
                this.data = fileUri.path
                thumbnail = fileUri.path
            }
            val intent = Intent(requireBaseActivity(), PreviewActivity::class.java).apply {
                putExtra("intent_preview_media", mediaEntity)
                putExtra("intent_preview_is_local", true)
                putExtra("intent_preview_has_button", true)
            }
            requireBaseActivity().startActivityForResult(intent, 108)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs whether or not saving succeeded: the camera is released and reopened so a new
        // preview starts for the next shot.
        releaseCamera()
        openCamera()
    }

    override fun onPause() {
        super.onPause()
        // Pending timer ticks and delayed camera opens are removed so they do not run while the
        // fragment is paused.
        handler.removeCallbacksAndMessages(null)
        // Released without reset and set to null so the next startVideoRecording builds a new
        // recorder.
        recorder?.release()
        recorder = null
        // If the camera was never opened, accessing the lateinit property throws and the catch
        // absorbs it.
        try {
            camera.stopPreview()
            camera.lock()
            camera.release()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
