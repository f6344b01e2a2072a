/*
 * Backs the child-detail screen. It holds the callback used when a parent note is submitted and
 * formats millisecond durations into hour and minute text. It also starts the weather lookup,
 * whose result reaches the view through InfoListConsumer and ErrorConsumer. The callbacks read the
 * view field each time and do nothing when no view is attached.
 */
package app.childdetail;

import android.content.Context;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.eu.R;

import retrofit2.Call;
import retrofit2.Response;

import app.base.BaseView;
import app.base.BaseViewModel;
import app.network.BaseCallback;
import app.network.DataService;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class ChildDetailPresenter extends BaseViewModel<ChildDetailView> {
    /**
     * Shared by every note submission from NoteSubmitListener. Success means a body whose result
     * is "recorded", which reloads data and shows a confirmation. Any other reply, including a
     * missing body, shows the failure message.
     */
    public final BaseCallback<BaseEntity> noteCallback = new BaseCallback<BaseEntity>() {
        @Override
        public void onFailure(Call<BaseEntity> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            super.onFailure(call, t);
            BaseView view = ChildDetailPresenter.this.view;
            if (view != null) {
                view.hideProgress();
            }
        }

        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            BaseView view = ChildDetailPresenter.this.view;
            if (view != null) {
                view.hideProgress();
            }
            Object body = response.body();
            if (body != null) {
                Intrinsics.checkNotNull(body);
                if (Intrinsics.areEqual(((BaseEntity) body).getResult(), "recorded")) {
                    ChildDetailView view2 = ChildDetailPresenter.this.view;
                    if (view2 != null) {
                        view2.onDataLoaded();
                    }
                    BaseView view3 = ChildDetailPresenter.this.view;
                    if (view3 != null) {
                        view3.showMessageRes(R.string.msg_note_added);
                    }
                    return;
                }
            }
            BaseView view4 = ChildDetailPresenter.this.view;
            if (view4 != null) {
                view4.showMessageRes(R.string.err_note_add_fails);
            }
        }
    };

    /**
     * Returns "" when the duration is under one minute, because seconds are dropped. The hour and
     * minute labels come from resources, and the numbers are zero-padded to two digits.
     */
    public final String formatDuration(Context context, long duration) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        TimeUnit unit = TimeUnit.MILLISECONDS;
        long toHours = unit.toHours(duration);
        // Minutes left over after whole hours: 5,400,000 ms gives 1 hour and 90 - 60 = 30 minutes,
        // formatted as 01, the hour label, a space, then 30 and the minute label.
        long remainingMinutes = unit.toMinutes(duration) - TimeUnit.HOURS.toMinutes(toHours);
        String string = context.getString(R.string.min);
        Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(R.string.min)");
        String string2 = context.getString(R.string.hour);
        Intrinsics.checkNotNullExpressionValue(string2, "ctx.getString(R.string.hour)");
        if (toHours == 0 && remainingMinutes == 0) {
            return "";
        }
        String string3;
        if (toHours == 0) {
            // A single-unit result keeps a trailing space; for example, 45 minutes gives 45, the
            // minute label and a space.
            string3 = String.format("%02d" + string + " ", Arrays.copyOf(new Object[]{remainingMinutes}, 1));
        } else if (remainingMinutes == 0) {
            string3 = String.format("%02d" + string2 + " ", Arrays.copyOf(new Object[]{toHours}, 1));
        } else {
            string3 = String.format("%02d" + string2 + " %02d" + string, Arrays.copyOf(new Object[]{toHours, remainingMinutes}, 2));
        }
        Intrinsics.checkNotNullExpressionValue(string3, "java.lang.String.format(format, *args)");
        return string3;
    }

    /**
     * Loads the weather for the date and the centre's location; the first entry (with its UV
     * alert) goes to the view, an empty list or a failure shows none.
     */
    public final void fetchWeather(String date, String location) {
        // The request runs on the io scheduler, and both consumers run on the main thread, where
        // they may touch the view.
        new DataService().rxDataApi.getWeather(date, location)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new InfoListConsumer<>(this), new ErrorConsumer<>(this));
    }
}
