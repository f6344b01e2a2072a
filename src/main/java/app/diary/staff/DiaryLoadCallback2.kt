/*
 * Retrofit callback for the diary request. It hides the progress indicator, passes the body to
 * UserRequests.handleTokenResponse, and on a successful result parses the JSON into diaries for
 * the presenter's view. A failed call runs the base failure handling and then hides progress. If
 * presenter.view is null, every UI call is skipped.
 */
package app.diary.staff

import android.app.Activity
import app.network.BaseCallback
import app.session.UserRequests
import au.com.dortelio.entity.DiaryEntity
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import java.util.ArrayList

class DiaryLoadCallback2(
    val presenter: DiaryPresenter,
    val activity: Activity,
) : BaseCallback<ResponseBody>() {
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>,
    ) {
        presenter.view?.hideProgress()
        UserRequests.handleTokenResponse(activity, response.body(), object : UserRequests.JsonResultCallback {
            override fun onResult(success: Boolean, json: String?) {
                // An unsuccessful result returns without calling showDiaries, so the view keeps
                // whatever list it already shows.
                if (!success) return
                // Malformed or null JSON makes parsing or the cast throw, and the view then gets
                // an empty list.
                val tDiaryList = try {
                    Gson().fromJson<Any>(json, DiaryListToken().type) as ArrayList<DiaryEntity>
                } catch (e: Exception) {
                    arrayListOf()
                }

                presenter.view?.showDiaries(tDiaryList)
            }
        })
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        super.onFailure(call, t)
        presenter.view?.hideProgress()
    }
}
