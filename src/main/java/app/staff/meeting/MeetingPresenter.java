/*
 * Loads the staff meetings for the current centre and user and hands them to the attached view,
 * showing progress around the request. The call runs on the io scheduler and both outcomes are
 * handled on the Android main thread.
 */
package app.staff.meeting;

import android.annotation.SuppressLint;

import au.com.dortelio.entity.MeetingEntity;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class MeetingPresenter extends BaseViewModel<MeetingListView> {
    @SuppressLint("CheckResult")
    public final void loadMeetings() {
        MeetingListView listView = this.view;
        if (listView != null) {
            listView.showProgress();
        }

        (new DataService()).rxDataApi.getStaffMeetings(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object it) {
                List<MeetingEntity> items = (List) it;
                MeetingListView meetingView = MeetingPresenter.this.view;
                if (meetingView != null) {
                    // On success the list is shown before progress is hidden; the view is re-read
                    // and null-checked before each call.
                    meetingView.showMeetings(items);
                }

                meetingView = MeetingPresenter.this.view;
                if (meetingView != null) {
                    meetingView.hideProgress();
                }

            }
        }, new Consumer() {
            @Override
            public void accept(Object it) {
                Throwable e = (Throwable) it;
                // A failure only hides progress; the meeting list is left as it was.
                MeetingListView meetingView = MeetingPresenter.this.view;
                if (meetingView != null) {
                    meetingView.hideProgress();
                }

            }
        });
    }
}
