/*
 * Models a market listing mapped from lowercase JSON keys by Gson, with nested date, comment and
 * viewed entries.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * The empty-string defaults help only direct Kotlin construction; because the last three
 * parameters have no defaults there is no no-argument constructor, so Gson can leave absent
 * strings null.
 */
data class MarketEntity(
    @SerializedName("username") val userName: String = "",
    @SerializedName("userid") val userId: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("price") val price: String = "",
    @SerializedName("mediaurl") val mediaurl: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("dateadded") val dateAdded: BaseEntity.DateEntity?,
    @SerializedName("messagecomments") val messageComments: List<BaseEntity>?,
    @SerializedName("viewed") val viewed: List<BaseEntity>?
) : BaseEntity()
