/*
 * Each function only forwards to the SessionPrefs getter of the same name and adds no logic of its
 * own, so a change of key or default belongs in SessionPrefs. None of them caches, so each call
 * reflects the current session.
 */
package app.session

/*
 * The signed-in session's values as top-level functions (Java sees them on SessionPrefsKt); each
 * reads the same key as the matching SessionPrefs getter and gives "" when it is unset.
 */

fun getCentreId(): String = SessionPrefs.getCentreId()

fun getCentreName(): String = SessionPrefs.getCentreName()

fun getUserId(): String = SessionPrefs.getUserId()

fun getUserToken(): String = SessionPrefs.getUserToken()

fun getUserType(): String = SessionPrefs.getUserType()

fun getUsername(): String = SessionPrefs.getUsername()

fun getFirstName(): String = SessionPrefs.getFirstName()

fun getSurname(): String = SessionPrefs.getSurname()

fun getFullName(): String = SessionPrefs.getFullName()
