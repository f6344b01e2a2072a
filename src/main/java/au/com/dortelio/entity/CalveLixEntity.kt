/*
 * Holds one item read from JSON by Gson, with each field bound to its lowercase key and three
 * nested NewsChild values.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Only link and date can be reassigned after parsing, and acf is nullable because its key may be
 * missing.
 */
data class CalveLixEntity(
    @SerializedName(
        "id"
    )
    val id: Int,
    @SerializedName(
        "link"
    )
    var link: String,
    @SerializedName(
        "title"
    )
    val title: NewsChild,
    @SerializedName(
        "excerpt"
    )
    val excerpt: NewsChild,
    @SerializedName(
        "acf"
    )
    val acf: NewsChild?,
    @SerializedName(
        "date"
    )
    var date: String
) : BaseEntity()
