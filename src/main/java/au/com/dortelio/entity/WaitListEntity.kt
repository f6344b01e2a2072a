/*
 * Gathers one wait-list request as mutable Kotlin properties that Gson maps to lowercase keys: the
 * parent's contact details, two fixed sets of child fields and the chosen centre. Every property
 * is nullable and starts as null, so any field that no step fills keeps a null value. Each step
 * can set its own fields without touching the rest.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * A wait-list request filled in over three steps. Kotlin properties, so that inside
 * `entity.run { }` the session's getCentreId() and getCentreName() are not taken for getters of
 * this class.
 */
class WaitListEntity : BaseEntity() {
    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("parentsurname")
    var parentSurName: String? = null

    @SerializedName("parentfirstname")
    var parentFirstName: String? = null

    @SerializedName("relationship")
    var relationship: String? = null

    @SerializedName("child1days")
    var child1Days: String? = null

    @SerializedName("child1age")
    var child1Age: String? = null

    @SerializedName("child1surname")
    var child1SurName: String? = null

    @SerializedName("child1firstname")
    var child1FirstName: String? = null

    @SerializedName("child1gender")
    var child1Gender: String? = null

    /**
     * The second child is a full parallel set of fields, not a list, so one request holds at most
     * two children.
     */
    @SerializedName("child2days")
    var child2Days: String? = null

    @SerializedName("child2age")
    var child2Age: String? = null

    @SerializedName("child2surname")
    var child2SurName: String? = null

    @SerializedName("child2firstname")
    var child2FirstName: String? = null

    @SerializedName("child2gender")
    var child2Gender: String? = null

    @SerializedName("additionalinformation")
    var additionalInformation: String? = null

    /**
     * centre and centreId are stored separately; setting one leaves the other as it was.
     */
    @SerializedName("centre")
    var centre: String? = null

    @SerializedName("centreid")
    var centreId: String? = null
}
