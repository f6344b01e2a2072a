/*
 * Loads the signed-in staff member's reflections for the session centre and passes them to the
 * attached view. loadReflections shows progress and enqueues the request with the centre id, user
 * id and token. A response with a body goes to showReflections, and both the response and failure
 * paths hide progress; every view call is skipped when no view is attached.
 */
package app.reflection.v1.detail

import app.base.BaseViewModel
import app.network.BaseCallback
import app.network.DataService
import app.session.getCentreId
import app.session.getUserId
import app.session.getUserToken
import au.com.dortelio.entity.ReflectionEntity
import retrofit2.Call
import retrofit2.Response

class ReflectionListPresenter : BaseViewModel<StaffReflectionsView?>() {
    fun loadReflections() {
        view?.showProgress()
        val call = DataService().dataApi.getStaffReflections(getCentreId(), getUserId(), getUserToken())
        call.enqueue(object : BaseCallback<List<ReflectionEntity?>?>() {
            override fun onResponse(call: Call<List<ReflectionEntity?>?>, response: Response<List<ReflectionEntity?>?>) {
                val body = response.body()
                // Retrofit gives a null body for non-2xx responses, so those leave the list
                // unchanged but still end the progress state.
                if (body != null) {
                    view?.showReflections(body)
                }
                view?.hideProgress()
            }

            override fun onFailure(call: Call<List<ReflectionEntity?>?>, t: Throwable) {
                // The base callback handles the failure first, and then the progress indicator is
                // cleared.
                super.onFailure(call, t)
                view?.hideProgress()
            }
        })
    }
}
