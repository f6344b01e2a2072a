/*
 * Handles the reply to a medication update. On success or failure it first hides the presenter
 * view's progress. It then sets the button state to true only when the body's result is
 * "medication_updated" or "signature_added", and to false on failure, an empty body or any other
 * result. isMedication is passed along unchanged, and nothing happens to the view if it is null.
 */
package app.medication.admin

import app.network.BaseCallback
import au.com.dortelio.entity.BaseEntity
import retrofit2.Call
import retrofit2.Response

internal class UpdateResponseCallback(
    private val target: MedicationPresenter,
    private val isMedication: Boolean
) : BaseCallback<BaseEntity>() {
    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
        super.onFailure(call, t)
        target.view?.hideProgress()
        target.view?.setButtonState(false, isMedication)
    }

    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        target.view?.hideProgress()
        target.view?.let { view ->
            val res = response.body()
            view.setButtonState(
                res?.result == "medication_updated" || res?.result == "signature_added", isMedication
            )
        }
    }
}
