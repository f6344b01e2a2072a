/*
 * Dialog button handler that logs out: it hands ClearDatabaseTask to the reactive chain, saves
 * null user preferences and centre configuration, starts AuthActivity and finishes the Activity it
 * was built with.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import au.com.dortelio.ui.AuthActivity;

import java.util.Objects;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final Activity $activity;

    public LogoutClickListener(Activity activity) {
        this.$activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.$activity;
        ClearDatabaseTask clearDatabaseTask = new ClearDatabaseTask<>(activity);
        io.reactivex.disposables.Disposable disposable = new x.a.q.e.c.b<>(clearDatabaseTask).g(io.reactivex.schedulers.Schedulers.io()).b(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).e(x.a.q.b.a.c, x.a.q.b.a.d);
        // Throws NullPointerException with this message if the chain produced no Disposable.
        Objects.requireNonNull(disposable, "disposable is null");
        try {
            new x.a.q.h.c<>().a(disposable);
        } catch (Throwable throwable) {
            throw throwable;
        }
        UiHelper.INSTANCE.saveUserPrefs(null);
        // AuthActivity is started before finish is called, while this Activity is still a valid
        // Context for the Intent.
        activity.startActivity(new Intent(activity, AuthActivity.class));
        CentreConfig.saveCentreConfig(null);
        activity.finish();
    }
}
