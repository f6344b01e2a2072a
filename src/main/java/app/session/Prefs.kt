/*
 * Process-wide holder for one SharedPreferences file and its editor, with typed getters and
 * setters. Reads go through preferences and writes through editor, both null-checked. Before the
 * application fills them, reads give their defaults and writes are dropped without error. Each put
 * calls apply, so readers see the value at once while the disk write happens later.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences file, named after the package and opened in private mode. The
 * application fills context, CUSTOM_SHARED_PREFERENCES, preferences and editor when it attaches;
 * readers that reopen the file replace preferences and editor. Every write is applied at once.
 */
object Prefs {

    @JvmField
    var context: Context? = null

    /**
     * This is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var CUSTOM_SHARED_PREFERENCES: String

    @JvmField
    var preferences: SharedPreferences? = null

    @JvmField
    var editor: SharedPreferences.Editor? = null

    /**
     * A missing key, or no open preferences, gives the default.
     */
    fun getString(preName: String, defaultValue: String): String {
        return preferences?.getString(preName, defaultValue) ?: defaultValue
    }

    @JvmOverloads
    fun getBoolean(preName: String, defaultValue: Boolean = false): Boolean {
        return preferences?.getBoolean(preName, defaultValue) ?: defaultValue
    }

    fun putString(preName: String, value: String?) {
        // Under SharedPreferences rules a null value removes the key, so a later getString gives
        // the default.
        editor?.putString(preName, value)?.apply()
    }

    fun putBoolean(preName: String, value: Boolean) {
        editor?.putBoolean(preName, value)?.apply()
    }

    fun putInt(preName: String, value: Int) {
        editor?.putInt(preName, value)?.apply()
    }

    fun putLong(preName: String, value: Long) {
        editor?.putLong(preName, value)?.apply()
    }

    // Read by the main screen; the keys are those CentreConfig and the sign-in write.

    val appNew: String
        get() = getString("PREF_CONFIG_APP_VER", "")

    /**
     * Read straight from preferences because there is no getLong helper; an unset key or unopened
     * file gives 0.
     */
    val updatePromptDelayTime: Long
        get() = preferences?.getLong("pref_update_prompt_time", 0L) ?: 0L

    val isLogo: Boolean
        get() = getBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO")

    val logo: String
        get() = getString("PREF_CONFIG_FEATURE_LOGO", "")

    val userType: String
        get() = getString("pref_user_type", "")

    val isMissAttendance: Boolean
        get() = getBoolean("PREF_CONFIG_MISS_ATTENDANCE")

    val isCasualBookingDays: Boolean
        get() = getBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS")

    val isMainHandover: Boolean
        get() = getBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER")

    /**
     * Unlike the other getters this one can give null, which happens when preferences is not open;
     * an open file without the key gives "".
     */
    val centreId: String?
        get() = preferences?.getString("pref_centre_id", "")
}
