/*
 * Stateless helpers shared by the screens, all reading configuration through Prefs. Image URLs go
 * through buildResizedUrl before Glide loads them; it adds resize queries only to files in the
 * app's storage. Date pickers parse and write the same text formats they display, so a field
 * reopens on its own value. saveUserPrefs writes the session keys that isParentUser,
 * setupRoomSpinner and the session getters read back.
 */
package app.session

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notifications.decoration.DividerItemDecoration
import app.report.daily.RoomSpinnerAdapter
import au.com.dortelio.MyApplication
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Shared screen helpers: field checks, dialogs and pickers, image loading with Glide, spinners and
 * lists, and the signed-in user's preferences.
 *
 * Image sizes are given as a code: 0 loads the image as stored, 1 a small one (avatars, grids of
 * thumbnails) and 2 a large one (one or two images across the screen).
 */
object UiHelper {

    /**
     * Pixel edge used for size code 1. loadMediaThumbnail also uses it for its thumbnail crop.
     */
    private const val SMALL_IMAGE_SIZE = 400
    /**
     * Any positive size code other than 1 gets this edge, so codes 2, 3 or 5 all give 1200 pixels.
     */
    private const val LARGE_IMAGE_SIZE = 1200

    private const val DATE_FORMAT = "yyyy-MM-dd"
    private const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm"

    /**
     * Matched with find rather than matches, so a YouTube address anywhere inside a longer text
     * counts; the scheme and the www or m host prefix are optional.
     */
    private val YOUTUBE_PATTERN = Pattern.compile(
        "(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+"
    )

    // ---- field checks ----

    /**
     * An empty or blank field gets the required-field error and gives false; otherwise its error
     * is cleared and true is returned.
     */
    fun validateNotEmpty(editText: EditText): Boolean {
        return validateText(editText.text.toString().trim().isNotEmpty(), editText, R.string.err_field_required)
    }

    /**
     * The same check for any text view.
     */
    fun validateRequired(textView: TextView): Boolean {
        return validateText(textView.text.toString().trim().isNotEmpty(), textView, R.string.err_field_required)
    }

    /**
     * The caller's own check: when it failed the field gets the invalid-value error.
     */
    fun validateText(isValid: Boolean, editText: EditText): Boolean {
        return validateText(isValid, editText, R.string.err_field_invalid)
    }

    /**
     * Setting error to null also hides the error icon, and a non-null message shows the field's
     * error popup.
     */
    private fun validateText(isValid: Boolean, textView: TextView, errorRes: Int): Boolean {
        if (isValid) {
            textView.error = null
        } else {
            textView.error = textView.context.getString(errorRes)
        }
        return isValid
    }

    // ---- images ----

    /**
     * A profile picture lives in the storage bucket at alias/type/id.png, where
     * ProfileUploadService puts it. The pictures have no other source, so fromAWS picks nothing
     * else.
     */
    @JvmStatic
    fun loadUserImage(context: Context, imageView: ImageView, id: String?, type: String?, fromAWS: Boolean) {
        // The URL starts with storageUrl, so buildResizedUrl resizes it: with size code 1 it is
        // requested as a 400 by 400 crop.
        val url = "${MyApplication.storageUrl()}sample-eu/image/${Prefs.getString("pref_centre_alias", "")}/$type/$id.png"
        loadImageWithPlaceholder(context, imageView, url, 1)
    }

    /**
     * Loads the image as a bitmap, so the listener gets a Bitmap as its resource. size is a size
     * code; null loads the image as stored. Without a view nothing is loaded.
     */
    fun loadImage(
        context: Context,
        imageView: ImageView?,
        url: String?,
        size: Int?,
        listener: RequestListener<Bitmap>? = null
    ) {
        // A null view returns before Glide.with, so no request starts and the listener is never
        // called.
        if (imageView == null) return
        // asBitmap decodes a still bitmap, so an animated GIF shows only its first frame.
        Glide.with(context)
            .asBitmap()
            .load(buildResizedUrl(url, size ?: 0))
            .listener(listener)
            .into(imageView)
    }

    /**
     * The placeholder shows while the image loads and stays when it fails.
     */
    fun loadImageWithPlaceholder(context: Context, imageView: ImageView, url: String?, size: Int) {
        // Uses Glide's default drawable decoding, unlike loadImage, so an animated GIF plays.
        Glide.with(context)
            .load(buildResizedUrl(url, size))
            .placeholder(R.drawable.imv_placeholder_square)
            .error(R.drawable.imv_placeholder_square)
            .into(imageView)
    }

    /**
     * errorDrawable 0 means none: a failed load leaves the view empty.
     */
    fun loadImageResized(context: Context, imageView: ImageView, url: String?, errorDrawable: Int, size: Int) {
        var request = Glide.with(context).load(buildResizedUrl(url, size))
        if (errorDrawable != 0) {
            request = request.error(errorDrawable)
        }
        request.into(imageView)
    }

    /**
     * Media picked on the device: the thumbnail string is a file path, a content URI or, once
     * uploaded, a URL. Full size decodes the picture at its own resolution; a thumbnail is a small
     * centre crop.
     */
    fun loadMediaThumbnail(context: Context, imageView: ImageView, media: MediaEntity, fullSize: Boolean, thumbnail: Boolean) {
        var request = Glide.with(context).load(media.thumbnail)
        if (fullSize) {
            request = request.override(Target.SIZE_ORIGINAL)
        }
        // When both flags are true this override comes second and replaces the original-size one,
        // giving a 400-pixel centre crop. With neither flag Glide sizes the image to the view.
        if (thumbnail) {
            request = request.override(SMALL_IMAGE_SIZE).centerCrop()
        }
        request.error(R.drawable.imv_placeholder_square).into(imageView)
    }

    /**
     * The centre's logo from its config, or the app's own logo when the centre has none.
     */
    fun loadFeatureLogo(imageView: ImageView, context: Context) {
        // A logo of "-" is treated like an empty one: the bundled image is shown and no network
        // request is made.
        val logo = CentreConfig.getFeatureLogo()
        if (logo.isEmpty() || logo == "-") {
            imageView.setImageResource(R.drawable.imv_login_logo)
            return
        }
        Glide.with(context)
            .load(logo)
            .error(R.drawable.imv_login_logo)
            .into(imageView)
    }

    /**
     * Whether the URL is a file in the app's storage.
     */
    fun isImageHost(url: String?): Boolean {
        // A plain prefix check against storageUrl, scheme included, so the same file on another
        // scheme or host is not treated as stored.
        return url != null && url.startsWith(MyApplication.storageUrl())
    }

    /**
     * The stored file's plain URL, without any query, ready for new query parameters.
     */
    fun rewriteImageUrl(url: String?): String {
        // "a/b.png?w=1&h=1" becomes "a/b.png"; a URL with no '?' is returned whole, and null gives
        // "".
        return url?.substringBefore('?') ?: ""
    }

    /**
     * Files in the app's storage are asked for at the size's width and height; other URLs and size
     * 0 are left as they are.
     */
    fun buildResizedUrl(url: String?, size: Int): String {
        // Size codes 0 and below, a null URL and other hosts skip resizing; a null URL comes back
        // as "".
        if (size <= 0 || !isImageHost(url)) {
            return url ?: ""
        }
        val pixels = if (size == 1) SMALL_IMAGE_SIZE else LARGE_IMAGE_SIZE
        // A storage URL ending in "/p.png?x=1" with size 2 becomes
        // "/p.png?w=1200&h=1200&fit=crop&auto=format". The old query is dropped first, so
        // parameters are never doubled.
        return rewriteImageUrl(url) + "?w=" + pixels + "&h=" + pixels + "&fit=crop&auto=format"
    }

    /**
     * "youtube", "video", "audio", "pdf" or "image", from the link or the file extension anywhere in
     * the URL.
     */
    @JvmStatic
    fun getMediaType(url: String?): String {
        // Null falls through to "image", the same result as an unrecognised link.
        if (url == null) return "image"
        if (YOUTUBE_PATTERN.matcher(url).find()) return "youtube"
        // Lower-casing with Locale.US makes ".MP4" match. The checks use contains and run in
        // order, so an extension inside a query counts, and a URL containing both ".mp4" and
        // ".pdf" is a video.
        val lower = url.lowercase(Locale.US)
        return when {
            listOf(".mp4", ".3gp", ".mov", ".m4v", ".webm").any { lower.contains(it) } -> "video"
            listOf(".mp3", ".m4a", ".aac", ".wav", ".amr", ".ogg").any { lower.contains(it) } -> "audio"
            lower.contains(".pdf") -> "pdf"
            else -> "image"
        }
    }

    // ---- dialogs and messages ----

    /**
     * An empty button text leaves that button out. When dismissOnClick is false, Back and taps
     * outside the dialog don't close it.
     */
    fun showDialog(
        context: Context,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?,
        dismissOnClick: Boolean
    ) {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(dismissOnClick)
        // isNullOrEmpty stops a null or "" text from adding a button, but a blank " " still adds
        // one.
        if (!positiveText.isNullOrEmpty()) {
            builder.setPositiveButton(positiveText, positiveListener)
        }
        if (!negativeText.isNullOrEmpty()) {
            builder.setNegativeButton(negativeText, negativeListener)
        }
        // show builds and displays the dialog in one step; the dialog is not returned, so callers
        // can't dismiss it from code.
        builder.show()
    }

    fun showOkDialog(context: Context, message: String?) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    fun showMessage(context: Context, message: String?) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token to pass, so the method returns and the
        // keyboard stays as it is.
        val view = activity.currentFocus ?: return
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // ---- date pickers ----

    /**
     * Writes the picked date into the field as yyyy-MM-dd, or with withTime a date and then a time
     * as yyyy-MM-dd HH:mm, and hands it to the listener. The picker opens on the field's date when
     * it parses, else today. startDate and endDate limit the days that can be picked; is24Hour sets
     * the clock of the time picker.
     */
    fun showDatePicker(
        context: Context,
        editText: EditText?,
        startDate: Date?,
        endDate: Date?,
        cancelable: Boolean = true,
        withTime: Boolean = false,
        is24Hour: Boolean = false,
        listener: ((Date) -> Unit)? = null
    ) {
        // Locale.US keeps the written digits and separators readable by this same format when the
        // field is parsed again.
        val format = SimpleDateFormat(if (withTime) DATE_TIME_FORMAT else DATE_FORMAT, Locale.US)
        val calendar = Calendar.getInstance()
        try {
            // On a null field the text is the string "null", which fails to parse and leaves the
            // current time. Date-only text under withTime also fails, while date-and-time text
            // without withTime parses its date part, because parse ignores trailing text.
            format.parse(editText?.text.toString())?.let { calendar.time = it }
        } catch (e: ParseException) {
        }

        // One calendar is shared by both pickers and the listener. set(year, month, day) keeps the
        // hour and minute already in it, and the time picker opens on those.
        val dialog = DatePickerDialog(context, { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            if (withTime) {
                TimePickerDialog(context, { _, hourOfDay, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minute)
                    // The field is written only after a time is picked, so cancelling the time
                    // picker leaves the field unchanged even though calendar already holds the new
                    // date.
                    editText?.setText(format.format(calendar.time))
                    listener?.invoke(calendar.time)
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour).show()
            } else {
                editText?.setText(format.format(calendar.time))
                listener?.invoke(calendar.time)
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // minDate and maxDate take epoch milliseconds; a null bound leaves that side open.
        startDate?.let { dialog.datePicker.minDate = it.time }
        endDate?.let { dialog.datePicker.maxDate = it.time }
        // cancelable applies only to the date dialog; the time dialog keeps its default.
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    // ---- device and session ----

    /**
     * Tablet layouts contain the layout_tablet view.
     */
    fun isTablet(context: Context): Boolean {
        // Resource qualifiers choose which variant of layout_tablet is inflated for this device,
        // and the check inflates it on every call. A null parent means no layout params are
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.layout_tablet, null)
            .findViewById<View>(R.id.layout_tablet) != null
    }

    /**
     * An empty user type or "parent" (any case) is a parent, as at sign-in.
     */
    fun isParentUser(): Boolean {
        val userType = Prefs.getString("pref_user_type", "")
        // equals with ignoreCase makes "Parent" and "PARENT" parents too; any other non-empty type
        // gives false.
        return userType.isEmpty() || userType.equals("parent", true)
    }

    /**
     * Stores the signed-in user under the keys the session getters read; null clears them. The
     * password is kept Base64-encoded and the focus group as JSON.
     */
    fun saveUserPrefs(entity: UserEntity?) {
        if (entity == null) {
            // Keys are set to "" rather than removed, so getters read "". After a clear,
            // isParentUser gives true because the user type is empty.
            for (key in listOf(
                "pref_user_id", "pref_user_tkn", "pref_user_type", "pref_staff_type",
                "pref_username", "pref_first_name", "pref_surname", "pref_email",
                "pref_password_1", "pref_centre_id", "pref_user_focus_group"
            )) {
                Prefs.putString(key, "")
            }
            // The rank is an int, so it is reset to 0 rather than "".
            Prefs.putInt("pref_staff_rp_rank", 0)
            return
        }
        // A null field on the entity goes through putString as null, which removes that key.
        Prefs.putString("pref_user_id", entity.userId)
        Prefs.putString("pref_user_tkn", entity.token)
        Prefs.putString("pref_user_type", entity.userType)
        Prefs.putString("pref_staff_type", entity.staffType)
        Prefs.putString("pref_username", entity.username)
        Prefs.putString("pref_first_name", entity.firstName)
        Prefs.putString("pref_surname", entity.surname)
        Prefs.putString("pref_email", entity.email)
        // A null password is encoded from "", which gives "". NO_WRAP keeps the encoded text on a
        // single line.
        Prefs.putString(
            "pref_password_1",
            Base64.encodeToString((entity.password ?: "").toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        )
        Prefs.putString("pref_centre_id", entity.centreId)
        // A null focus group is stored as "" rather than as the text "null".
        Prefs.putString("pref_user_focus_group", entity.focusGroup?.let { Gson().toJson(it) } ?: "")
        Prefs.putInt("pref_staff_rp_rank", entity.rpRank)
    }

    // ---- spinners and lists ----

    /**
     * Rooms are shown by name, in list order. A selection of 0 or more picks that position. Below 0
     * the staff member's own room is picked when the centre sets rooms to default to it; otherwise
     * the first entry stays.
     */
    fun setupRoomSpinner(
        context: Context,
        spinner: Spinner,
        rooms: List<RoomEntity>?,
        selection: Int,
        listener: AdapterView.OnItemSelectedListener?
    ) {
        // The adapter and listener are set before the empty check, so they are replaced even when
        // there are no rooms.
        spinner.adapter = RoomSpinnerAdapter(context, R.layout.item_spn_daily, rooms)
        // The listener is attached before any setSelection, so selections made from code also
        // reach it.
        spinner.onItemSelectedListener = listener
        if (rooms.isNullOrEmpty()) return
        if (selection >= 0) {
            // An index past the end is ignored and the first room stays: selection 5 with 3 rooms
            // changes nothing.
            if (selection < rooms.size) spinner.setSelection(selection)
        } else if (Prefs.getBoolean("PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT")) {
            val roomId = Prefs.getString("pref_room_id", "")
            // The stored room id may be in either id field; the first room that matches wins.
            val position = rooms.indexOfFirst { it.id == roomId || it.roomId == roomId }
            // The empty check stops "" from matching a room whose id is also empty.
            if (roomId.isNotEmpty() && position >= 0) spinner.setSelection(position)
        }
    }

    /**
     * The entries of a string array resource.
     */
    fun setupSpinner(context: Context, spinner: Spinner, layoutRes: Int, arrayRes: Int) {
        // createFromResource uses layoutRes for both the closed and the drop-down rows.
        spinner.adapter = ArrayAdapter.createFromResource(context, arrayRes, layoutRes)
    }

    /**
     * Closed rows use layoutRes and open rows dropDownRes; the spinner's background is tinted in
     * colorPrimary.
     */
    fun setupSpinnerList(context: Context, spinner: Spinner, layoutRes: Int, dropDownRes: Int, item: List<String>) {
        val adapter = ArrayAdapter(context, layoutRes, item)
        adapter.setDropDownViewResource(dropDownRes)
        spinner.adapter = adapter
        // SRC_ATOP tints only the visible pixels of the background drawable.
        spinner.background.setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
    }

    fun createLinearLayoutManager(
        context: Context,
        recycleView: RecyclerView,
        isVertical: Boolean,
        hasFixedSize: Boolean
    ): LinearLayoutManager {
        // false means the items are not laid out in reverse order.
        val layoutManager = LinearLayoutManagerWrapper(
            context,
            if (isVertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL,
            false
        )
        // setHasFixedSize(true) tells RecyclerView that item changes don't change its own size, so
        // it can skip full relayouts.
        recycleView.setHasFixedSize(hasFixedSize)
        recycleView.layoutManager = layoutManager
        return layoutManager
    }

    /**
     * The same list with a divider drawable between rows.
     */
    fun setupRecyclerView(
        context: Context,
        recyclerView: RecyclerView,
        isVertical: Boolean,
        hasFixedSize: Boolean,
        dividerRes: Int
    ) {
        createLinearLayoutManager(context, recyclerView, isVertical, hasFixedSize)
        recyclerView.addItemDecoration(DividerItemDecoration(context, dividerRes))
    }

    /**
     * Puts the text in textView and one staff avatar per id in avatarLayout, replacing the ones of
     * an earlier bind.
     */
    fun showAvatars(
        context: Context,
        inflater: LayoutInflater,
        textView: TextView,
        avatarLayout: ViewGroup,
        text: String?,
        staffIds: List<String>?
    ) {
        textView.text = text
        // Clearing first stops avatars piling up when a recycled row is bound again; a null or
        // empty id list leaves the layout empty.
        avatarLayout.removeAllViews()
        staffIds?.forEach { staffId ->
            val avatarView = inflater.inflate(R.layout.item_diary_assigned_staff, avatarLayout, false)
            // !! throws if the row layout has no view with that id.
            val imageView = avatarView.findViewById<ImageView>(R.id.item_diary_assigned_staff_imv)!!
            // Each avatar loads the staff picture path with size code 1.
            loadUserImage(context, imageView, staffId, "staff", false)
            avatarLayout.addView(avatarView)
        }
    }

    // ---- formatting ----

    /**
     * Age in whole years and months, e.g. "2y 5m"; no date of birth gives "".
     */
    fun formatAge(dob: BaseEntity.DateEntity?): String {
        if (dob == null) return ""
        val birth = Calendar.getInstance()
        birth.timeInMillis = dob.date
        val now = Calendar.getInstance()
        // This counts the difference in calendar months, then takes off one if today's day of the
        // month is before the birth day. Born on the 20th eighteen months ago and checked on the
        // 10th gives 18 - 1 = 17, which is "1y 5m".
        var months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 +
                now.get(Calendar.MONTH) - birth.get(Calendar.MONTH)
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) months--
        if (months < 0) months = 0
        return "${months / 12}y ${months % 12}m"
    }

    /**
     * Up to one decimal, with no trailing zero, as the daily report's amount buttons write it.
     */
    fun formatDecimal(value: Double): String {
        // 1.25 gives "1.2" because rounding is half-even, 2.0 gives "2" and 1234.5 gives
        // "1,234.5". Locale.US fixes the comma and the dot.
        return DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value)
    }

    /**
     * With portions on, a meal ticked as "yes" becomes one portion, the amount the portion spinner
     * and the meal icons read.
     */
    fun applyPortionDefaults(item: ReportEntity) {
        if (!Prefs.getBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS")) return
        // Only the exact lowercase text "yes" is converted; "Yes" and amounts already entered stay
        // as they are.
        if (item.morningTeaText == "yes") item.setMorningTea("1")
        if (item.lunch1Text == "yes") item.setLunch1("1")
        if (item.lunch2Text == "yes") item.setLunch2("1")
        if (item.afternoonTeaText == "yes") item.setAfternoonTea("1")
        if (item.dinnerText == "yes") item.setDinner("1")
        if (item.breakfastText == "yes") item.setBreakfast("1")
        if (item.lateSnakeText == "yes") item.setLateSnake("1")
    }

    /**
     * The year from the device clock in its default time zone, plus one.
     */
    fun getNextYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR) + 1
    }
}
