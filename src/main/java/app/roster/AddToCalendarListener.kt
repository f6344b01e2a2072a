/*
 * Handles a dialog click by requesting WRITE_CALENDAR through RxPermissions. If the permission is
 * granted, every child of the user's own rosters becomes a CalendarEntity carrying room name,
 * shift, start and end. That list is handed on, with CalendarEventInserter as the subscriber on
 * the main thread. If the permission is denied, nothing further happens.
 */
package app.roster

import android.content.DialogInterface
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.entity.HomePopupEntity
import au.com.dortelio.eu.R
import au.com.dortelio.ui.roster.RosterActivity
import app.session.CalendarEventInserter
import com.tbruyelle.rxpermissions2.RxPermissions

class AddToCalendarListener(private val activity: RosterActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {

        // ask for the calendar permission, then copy the user's own shifts into the calendar
        val permissions = RxPermissions(activity)
        val request = permissions.request(android.Manifest.permission.WRITE_CALENDAR)

        val onPermissionResult = io.reactivex.functions.Consumer<Boolean> { isGranted ->
            if (isGranted) {

                // The rosters are selected by the presenter's filter, using the localized my_shift
                // label.
                val rosterList = activity.viewModel.filterRosterEntities(
                    activity.rosters, true, activity.getString(R.string.my_shift)
                )

                val calendarList = ArrayList<CalendarEntity>()
                rosterList.forEach {
                    // Each child is cast to HomePopupEntity, so a child of any other type throws
                    // ClassCastException here.
                    it.childList.forEach { child ->
                        child as HomePopupEntity
                        val calendarEntity = CalendarEntity()
                        calendarEntity.title = child.roomName
                        calendarEntity.description = child.shift
                        calendarEntity.startDate = child.startDate
                        calendarEntity.endDate = child.endDate
                        calendarList.add(calendarEntity)
                    }
                }

                // Work above subscribeOn runs on the computation scheduler, and
                // CalendarEventInserter receives the results on the main thread.
                x.a.d_2.d(calendarList)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(CalendarEventInserter(-1, activity))
            }
        }

        // In RxJava 2, the three arguments after the consumer are the error, completion and
        // subscription handlers.
        request.subscribe(
            onPermissionResult, x.a.q.b.a.d, x.a.q.b.a.b, x.a.q.b.a.c
        )
    }


}
