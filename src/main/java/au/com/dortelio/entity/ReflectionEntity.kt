/*
 * Holds one reflection record read from JSON, with each field bound to its lowercase key. The date
 * comes in as a nested BaseEntity.DateEntity, and the team list, reflection type and media field
 * may be null.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * draft has no SerializedName, so Gson matches it by its own name. mediaUrls is a single String
 * even though its name is plural. The key centreid is bound to centredId.
 */
data class ReflectionEntity(
    @SerializedName(
        "centreid"
    )
    val centredId: String,
    @SerializedName(
        "centre"
    )
    val centre: String,
    @SerializedName(
        "staffid"
    )
    val staffId: String,
    @SerializedName(
        "staff"
    )
    val staff: String,
    @SerializedName(
        "title"
    )
    var title: String,
    @SerializedName(
        "reflectiontype"
    )
    var reflectionType: String?,
    @SerializedName(
        "reflection"
    )
    var reflection: String,
    @SerializedName(
        "managersfeedback"
    )
    val managersFeedback: String,
    @SerializedName(
        "dateadded"
    )
    val dateAdded: BaseEntity.DateEntity,
    @SerializedName(
        "teammembers"
    )
    var teamMembers: List<String>?,
    @SerializedName(
        "mediaurl"
    )
    var mediaUrls: String?,
    @SerializedName(
        "notes"
    )
    var notes: String,
    var draft: Boolean
) : BaseEntity()
