/*
 * Holds one form element whose nullable values list nests further elements of this same type,
 * forming a tree.
 */
package au.com.dortelio.entity

data class FormElementEntity(
    val type: String,
    val label: String,
    val value: String,
    val selected: Boolean = false,
    val required: Boolean = false,
    val multiple: Boolean = false,
    val values: List<FormElementEntity>?
) : BaseEntity()
