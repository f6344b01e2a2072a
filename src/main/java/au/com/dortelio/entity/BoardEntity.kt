/*
 * Describes a board item that can hold other items through cardOnList and cards. Gson maps the
 * lowercase JSON keys for the creator id, due date, date added and media URL onto these fields.
 * The secondary constructor builds a light item from a name, its nested items and the board and
 * list ids.
 */
package au.com.dortelio.entity

import au.com.dortelio.entity.BaseEntity.DateEntity
import com.google.gson.annotations.SerializedName

data class BoardEntity(

        val name: String,
        val creator: String,
        @SerializedName("creatorid") val creatorId: String,
        val order: Int,
        val staff: List<UserEntity>?,
        val list: String?,
        val list1: String?,
        val list2: String?,
        val list3: String?,
        val list4: String?,
        val description: String?,
        val relevance: String?,
        val cardOnList: List<BoardEntity>,
        val cards: List<BoardEntity>?,
        val listId: String,
        val boardId: String,
        @SerializedName("duedate")
        val dueDate: DateEntity?,
        @SerializedName("dateadded")
        val dateAdded: DateEntity?,
        @SerializedName("mediaurl")
        val mediaUrl: String?
) : BaseEntity() {

    /**
     * Declared in the body, so the generated equals, hashCode, toString and copy ignore it; it
     * starts at 0.
     */
    var longId: Long = 0

    /**
     * Sets creator, creatorId and mediaUrl to empty strings, order to 0 and every other optional
     * field to null.
     */
    constructor(name: String, cardInList: List<BoardEntity>, boarId: String, listId: String) :
            this(
                    name = name,
                    creator = "",
                    creatorId = "",
                    order = 0,
                    staff = null,
                    list = null,
                    list1 = null,
                    list2 = null,
                    list3 = null,
                    list4 = null,
                    description = null,
                    relevance = null,
                    cardOnList = cardInList,
                    cards = null,
                    boardId = boarId,
                    listId = listId,
                    dueDate = null,
                    mediaUrl = "",
                    dateAdded = null
            )


}
