/*
 * Models a hazard record read from JSON by Gson, where each SerializedName maps a lowercase key
 * such as duedate onto its camelCase property.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Only mediaUrl is declared nullable, yet Gson fills fields reflectively, so the other properties
 * can still hold null when a key is missing.
 */
data class HazardEntity(
    @SerializedName("issue") val issue: String,
    @SerializedName("priority") val priority: Int,
    @SerializedName("description") val description: String,
    @SerializedName("solution") val solution: String,
    @SerializedName("duedate") val dueDate: String,
    @SerializedName("staff") val staff: String,
    @SerializedName("mediaurl") val mediaUrl: String?,
    @SerializedName("progressnotes") val progressNotes: String,
    @SerializedName("dateadded") val dateAdded: BaseEntity.DateEntity,
    @SerializedName("status") val status: String
) : BaseEntity()
