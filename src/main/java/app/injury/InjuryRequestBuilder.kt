/*
 * Loads an injury report for editing and turns an InjuryEntity into the JSON body used to save it.
 */
package app.injury

import android.annotation.SuppressLint
import app.base.BaseViewModel
import app.network.DataService
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.InjuryEntity
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class InjuryRequestBuilder : BaseViewModel<InjuryView>() {

    /**
     * The report to edit reaches the view through LoadInjuryConsumer.
     */
    fun loadInjury(injuryId: String) {
        // Centre, user and token come from the session helpers. The request runs on the IO
        // scheduler, and both consumers are called on the main thread.
        DataService().rxDataApi.getInjuryReport(getCentreId(), getUserId(), getUserToken(), injuryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadInjuryConsumer<Any>(this), LoadErrorConsumer<Any>(this))
    }

    /**
     * Converts the entity to a Gson tree and wraps it under a single injury key. For an edit, the
     * keys _id, staffname, dateadded and viewed are dropped and the id is added back under Id.
     * isInitiallyExpanded is dropped in both cases. The cast requires the entity to serialize to a
     * JSON object.
     */
    fun buildRequest(isEdit: Boolean, injuryEntity: InjuryEntity): JsonObject {

        val jsonElement = Gson().toJsonTree(injuryEntity)
        val rootJSONObject = jsonElement as JsonObject

        if (isEdit) {

            rootJSONObject.remove("_id")
            rootJSONObject.remove("staffname")
            rootJSONObject.remove("dateadded")
            rootJSONObject.remove("viewed")

            rootJSONObject.addProperty("Id", injuryEntity.id)
        }

        rootJSONObject.remove("isInitiallyExpanded")

        val jsonObject = JsonObject()
        jsonObject.add("injury", rootJSONObject)

        return jsonObject
    }
}
