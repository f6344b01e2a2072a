/*
 * Holds a weekly booking as fourteen RoomEntity values, one per weekday plus an alternate for
 * each, which Gson fills from the JSON keys named in the annotations.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Only the annotation strings decide which JSON key fills each property, so JSON "monday1alt"
 * fills monday1Alt; renaming a property is harmless, but editing an annotation changes the key
 * read.
 */
data class BookingEntity(
    @SerializedName("monday1" ) val monday1  : RoomEntity,
    @SerializedName("tuesday1" ) val tuesday1 : RoomEntity,
    @SerializedName("wednesday1" ) val wednesday1  : RoomEntity,
    @SerializedName("thursday1" ) val thursday1  : RoomEntity,
    @SerializedName("friday1" ) val friday1  : RoomEntity,
    @SerializedName("saturday1" ) val saturday1  : RoomEntity,
    @SerializedName("sunday1" ) val sunday1  : RoomEntity,

    @SerializedName("monday1alt" ) val monday1Alt  : RoomEntity,
    @SerializedName("tuesday1alt" ) val tuesday1Alt : RoomEntity,
    @SerializedName("wednesday1alt" ) val wednesday1Alt  : RoomEntity,
    @SerializedName("thursday1alt" ) val thursday1Alt  : RoomEntity,
    @SerializedName("friday1alt" ) val friday1Alt  : RoomEntity,
    @SerializedName("saturday1alt" ) val saturday1Alt  : RoomEntity,
    @SerializedName("sunday1alt" ) val sunday1Alt  : RoomEntity,

    ) : BaseEntity()
