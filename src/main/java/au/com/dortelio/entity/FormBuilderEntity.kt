/*
 * Describes a form definition that Gson maps from lowercase JSON keys to camelCase properties.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Children appear twice, once as the single string children and once as the list childrenId, while
 * formJson holds the form's elements.
 */
data class FormBuilderEntity(
    @SerializedName("formname") val formName: String,
    @SerializedName("formdescription") val formDescription: String,
    @SerializedName("children") val children: String,
    @SerializedName("formjson") val formJson: List<FormElementEntity>,
    @SerializedName("staffid") val staffId: String,
    @SerializedName("staff") val staff: String,
    @SerializedName("signaturerequired") val signatureRequired: Boolean,
    @SerializedName("childrenid") val childrenId: List<String>

) : BaseEntity()
