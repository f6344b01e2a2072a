/*
 * Holds one sign-in and one sign-out, each with person, id, time and signature; any of these
 * values may be null.
 */
package au.com.dortelio.entity

import au.com.dortelio.entity.BaseEntity.DateEntity

data class AttendanceEntity(
        val signInPerson: String?,
        val signInPersonId: String?,
        val signInTime: DateEntity?,
        val signatureIn: String?,
        val signOutPerson: String?,
        val signOutPersonId: String?,
        val signOutTime: DateEntity?,
        val signatureOut: String?) : BaseEntity()
