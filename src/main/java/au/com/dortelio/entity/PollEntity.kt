/*
 * Carries a distinct flag, an other flag and ten string fields a1 to a10.
 */
package au.com.dortelio.entity

/**
 * Every field has a default, so a caller can name only some fields or pass none.
 */
data class PollEntity(
    val distinct: Boolean = false,
    val a1: String = "",
    val a2: String = "",
    val a3: String = "",
    val a4: String = "",
    val a5: String = "",
    val a6: String = "",
    val a7: String = "",
    val a8: String = "",
    val a9: String = "",
    val a10: String = "",
    val other: Boolean = false
) : BaseEntity()
