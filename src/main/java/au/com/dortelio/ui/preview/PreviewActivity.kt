/*
 * Shows either one media item stored on the device or a swipeable set of remote images, chosen by
 * a boolean extra. A local item arrives as a MediaEntity. Video and audio play in a VideoView with
 * playback controls, and anything else is drawn as a thumbnail. Optional cancel and continue
 * buttons let the caller accept the item as a result. Remote images arrive as one comma-separated
 * string of URLs that PreviewPagerAdapter pages through. A missing item or URL string closes the
 * screen straight away.
 */
package au.com.dortelio.ui.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import app.core.ViewIds
import app.session.UiHelper
import app.preview.PreviewPagerAdapter
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.eu.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomImageButton

class PreviewActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_preview_media

    override fun initViews(savedInstanceState: Bundle?) {
        val isLocal = intent.getBooleanExtra("intent_preview_is_local", false)
        if (isLocal) {
            val hasOptions = intent.getBooleanExtra("intent_preview_has_button", false)
            val media = intent.getSerializableExtra("intent_preview_media") as MediaEntity?
            if (media == null) finish() else {
                // Audio is played through the VideoView as well, with the image view hidden.
                if (media.isVideo || media.mediaType == "audio") {
                    findViewById<CustomImageButton>(ViewIds.preview_imv).visibility = View.GONE
                    findViewById<VideoView>(ViewIds.preview_vv).visibility = View.VISIBLE
                    val mediaController = MediaController(this)
                    mediaController.setAnchorView(findViewById<VideoView>(ViewIds.preview_vv))
                    mediaController.setMediaPlayer(findViewById<VideoView>(ViewIds.preview_vv))
                    findViewById<VideoView>(ViewIds.preview_vv).setMediaController(mediaController)
                    findViewById<VideoView>(ViewIds.preview_vv)
                        .setVideoURI(Uri.parse(media.data))
                    findViewById<VideoView>(ViewIds.preview_vv).start()

                    // The controls appear after 500 ms, and only if the activity is not already
                    // finishing by then.
                    Handler(mainLooper).postDelayed({
                        if (!isFinishing) mediaController.show()
                    }, 500)
                } else {
                    findViewById<VideoView>(ViewIds.preview_vv).visibility = View.GONE
                    findViewById<CustomImageButton>(ViewIds.preview_imv).apply {
                        visibility = View.VISIBLE
                        UiHelper.loadMediaThumbnail(this@PreviewActivity, this, media, true, false)
                    }
                }

                if (hasOptions) {
                    findViewById<CustomClickTextView>(ViewIds.preview_btn_cancel).visibility = View.VISIBLE
                    findViewById<CustomClickTextView>(ViewIds.preview_btn_continue).visibility = View.VISIBLE
                    findViewById<CustomClickTextView>(ViewIds.preview_btn_cancel).setOnClickListener {
                        finish()
                    }
                    // Continue hands the item back as a one-element list under intent_injury_media
                    // with RESULT_OK. Cancel just closes the screen without setting a result.
                    findViewById<CustomClickTextView>(ViewIds.preview_btn_continue).setOnClickListener {
                        val medias = arrayListOf<MediaEntity>()
                        medias.add(media)
                        val intent = Intent()
                        intent.putExtra("intent_injury_media", medias)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        } else {
            val urls = intent.getStringExtra("intent_preview_media")
            val position = intent.getIntExtra("intent_preview_media_post", 0)

            findViewById<VideoView>(ViewIds.preview_vv).visibility = View.GONE
            findViewById<ViewPager>(ViewIds.preview_viewpager).visibility = View.VISIBLE

            if (urls == null) finish() else {
                // For example, "a,b,c" with position 1 gives three pages and opens on b. An empty
                // string still yields one page with an empty URL.
                val images = urls.split(",".toRegex()).toTypedArray()
                // Keeps up to three pages on each side of the current one alive.
                findViewById<ViewPager>(ViewIds.preview_viewpager).offscreenPageLimit = 3

                findViewById<ViewPager>(ViewIds.preview_viewpager)
                    .adapter = PreviewPagerAdapter(supportFragmentManager, images)
                findViewById<ViewPager>(ViewIds.preview_viewpager).currentItem = position
            }

        }
    }
}
