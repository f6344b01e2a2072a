/*
 * Plain account record of five strings, with no JSON key annotations.
 */
package au.com.dortelio.entity

data class DbAccountEntity(
    val id:String,
    val firstName:String,
    val surName:String,
    val email:String,
    val password:String,
)
