/*
 * Error-level logging shortcut for any string, called as text.loge(tag).
 */
package app.roster

import android.util.Log

/**
 * Logs this text at error level under the given tag.
 */
fun String.loge(tag: String) {
    Log.e(tag, this)
}
