package app.session

/**
 * Staff, admin and every other non-parent user type, the opposite of UiHelper.isParentUser.
 */
object UserTypeUtil {

    fun isNotParentUser(): Boolean = !UiHelper.isParentUser()
}
