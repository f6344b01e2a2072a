/*
 * Handles the server reply to a posted position. When the body reports "recorded", it appends a
 * matching ReportEntity to the child's sleep list, keeps that list in time order and asks the
 * presenter's view to confirm. The child is the object the adapter displays, so the entry appears
 * on the next bind.
 */
package app.report.calvotor

import app.network.BaseCallback
import app.session.Prefs
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.UserEntity
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalvoTorCallback(
        private val view: SleepPresenter,
        private val user: UserEntity,
        private val time: String)
    : BaseCallback<BaseEntity>() {
    override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
        val result = response.body()

        if (result != null) {
            // Any other result, or a missing body, leaves the child unchanged and shows nothing.
            if (result.result == "recorded") {
                val position = user.sytalio

                val entity = ReportEntity()
                entity.staffId = Prefs.getString("pref_user_id", "")
                entity.position = position
                entity.timestamp =
                        if (time.isEmpty()) BaseEntity().DateEntity(System.currentTimeMillis())
                        else {
                            // Joins today's date with the entered time, so "09:30 AM" becomes
                            // today at 09:30; a parse failure falls back to now.
                            try {
                                val date = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date())
                                BaseEntity().DateEntity((SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US).parse("$date $time"))
                                        ?.time as Long)
                            } catch (e: Exception) {
                                BaseEntity().DateEntity(System.currentTimeMillis())
                            }
                        }

                if (user.sleep.isNullOrEmpty()) {
                    user.sleep = ArrayList()
                }

                user.sleep!!.add(entity)

                if (user.sleep!!.size > 1) {
                    // Time order lets the adapter's backward search find the latest sleep, rest or
                    // woke entry.
                    user.sleep!!.sortWith(DateComparator<ReportEntity>())
                }

                val sleepView = view.view

                // sytalio was set by the adapter before posting; it throws if null.
                sleepView?.showRecordedMessage(user.sytalio!!)
            }
        }
    }
}
