/*
 * Stores the chosen language in Prefs and applies it only when a context is wrapped. updateLocale
 * changes nothing on screen by itself; wrapContext must run on a new context for the language to
 * show.
 */
package app.session

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The language picked in the settings, kept in Prefs. Contexts are wrapped so their resources load
 * in that language; with none picked they follow the device.
 */
class LanguageHelper {

    /**
     * Stores the language; screens started after this get it from wrapContext.
     */
    fun updateLocale(context: Context, language: String) {
        Prefs.putString(PREF_LANGUAGE, language)
    }

    fun wrapContext(context: Context): Context {
        val language = Prefs.getString(PREF_LANGUAGE, "")
        // An empty stored language leaves the context unchanged, and so does the default "" when
        // Prefs is not open yet.
        if (language.isEmpty()) {
            return context
        }
        // Copying the configuration keeps density, orientation and the other settings; only the
        // locale is replaced, so "fr" becomes Locale("fr").
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration)
    }

    companion object {
        private const val PREF_LANGUAGE = "pref_language"
    }
}
