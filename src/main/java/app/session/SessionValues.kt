/*
 * Each property is computed again on every read, so it follows sign-in and sign-out without any
 * caching.
 */
package app.session

/*
 * Property forms of the session getters in SessionPrefs.kt, for Kotlin callers that read them as
 * values.
 */

val centreId: String
    get() = SessionPrefs.getCentreId()

val centreName: String
    get() = SessionPrefs.getCentreName()

val userId: String
    get() = SessionPrefs.getUserId()

val userToken: String
    get() = SessionPrefs.getUserToken()
