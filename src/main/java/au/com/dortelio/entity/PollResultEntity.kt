/*
 * Holds one result row read from the keys vote, other, userid and username.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Only other has a default, the empty string.
 */
data class PollResultEntity(
    val other: String = "",
    val vote: String,
    @SerializedName(
        "userid"
    )
    val userId: String,
    @SerializedName(
        "username"
    )
    val userName: String
) : BaseEntity()
