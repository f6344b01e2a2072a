/*
 * Holds meal texts for each sitting plus notes and a picture, every one nullable and mapped from
 * lowercase JSON keys by Gson.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * The first six parameters lack defaults, so direct construction must pass them, while lunch and
 * picture may be omitted and become null.
 */
data class MealEntity(
    @SerializedName("breakfast") val breakFast: String?,
    @SerializedName("morningtea") val morningTea: String?,
    @SerializedName("afternoontea") val afternoonTea: String?,
    @SerializedName("dinner") val dinner: String?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("lateafternoontea") val lateAfternoonTea: String?,
    @SerializedName("lunch") val lunch: String? = null,
    @SerializedName("picture") val picture: String? = null
) : BaseEntity()
