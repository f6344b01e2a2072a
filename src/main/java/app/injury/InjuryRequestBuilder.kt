package app.injury

import android.annotation.SuppressLint
import app.base.BaseViewModel
import au.com.dortelio.entity.InjuryEntity
import com.google.gson.Gson
import com.google.gson.JsonObject

@SuppressLint("CheckResult")
class InjuryRequestBuilder : BaseViewModel<InjuryView>() {

    /**
     * Serializes the entity and wraps it under the "injury" key.
     */
    fun buildRequest(isEdit: Boolean, injuryEntity: InjuryEntity): JsonObject {

        val jsonElement = Gson().toJsonTree(injuryEntity)
        val rootJSONObject = jsonElement as JsonObject

        // For edits, _id, staffname, dateadded and viewed are dropped, and the id is sent as "Id"
        // instead.
        if (isEdit) {

            rootJSONObject.remove("_id")
            rootJSONObject.remove("staffname")
            rootJSONObject.remove("dateadded")
            rootJSONObject.remove("viewed")

            rootJSONObject.addProperty("Id", injuryEntity.id)
        }

        // Removed in both the create and edit cases.
        rootJSONObject.remove("isInitiallyExpanded")

        val jsonObject = JsonObject()
        jsonObject.add("injury", rootJSONObject)

        return jsonObject
    }
}
