/*
 * Checks a child's injury records for one that has no parent signature. The first such record
 * makes the optional SimpleCallback report true and shows a dialog; its OK listener starts
 * InjuryDetailActivity for that record. Every other outcome reports false: a null body, an empty
 * list, a list where all records are signed, or a network failure. The activity supplies both the
 * dialog strings and the context for the intent.
 */
package app.session;

import android.content.DialogInterface;
import android.content.Intent;

import app.network.BaseCallback;

import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UnsignedInjuryCallback extends BaseCallback<List<InjuryEntity>> {
    public final UserRequests.SimpleCallback callback;
    public final BaseActivity activity;
    public final String childId;
    public final String childName;

    @Override
    public void onResponse(final Call call, final Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (response.body() != null) {
            // A null body and an empty list both skip the loop and end at the false report at the
            // bottom of the method.
            if (!((List) response.body()).isEmpty()) {
                for (final InjuryEntity injury : (List<InjuryEntity>) response.body()) {
                    // Only the first unsigned record matters. The return inside this branch ends
                    // the loop, so later unsigned records get no dialog.
                    if (injury.getParentSignature() == null) {

                        if (callback != null) {
                            // The callback hears true before the dialog appears, not after the
                            // user picks a button.
                            this.callback.onComplete(true);
                        }

                        UiHelper.INSTANCE.showDialog(activity, "", activity.getString(R.string.unsigned_incident_report),
                                activity.getString(R.string.ok), activity.getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public final void onClick(final DialogInterface dialogInterface, final int n) {
                                        final Intent intent = new Intent(activity, InjuryDetailActivity.class);
                                        // injury is captured from the loop, so the intent opens
                                        // the record that triggered the dialog. The child id and
                                        // name come from the constructor arguments.
                                        intent.putExtra("intent_injury_child", UnsignedInjuryCallback.this.childId);
                                        intent.putExtra("intent_injury_child_name", UnsignedInjuryCallback.this.childName);
                                        intent.putExtra("intent_injury_edit", injury.getId());
                                        activity.startActivity(intent);
                                    }
                                }, null,
                                false);
                        return;
                    }
                }
                // Reached only when the list had records and every one of them had a parent
                // signature.
                if (this.callback != null) {
                    this.callback.onComplete(false);
                }
                return;
            }
        }
        if (this.callback != null) {
            this.callback.onComplete(false);
        }
    }

    public UnsignedInjuryCallback(final UserRequests.SimpleCallback callback, final BaseActivity activity, final String childId,
                                  final String childName) {
        this.callback = callback;
        this.activity = activity;
        this.childId = childId;
        this.childName = childName;
    }

    @Override
    public void onFailure(final Call call, final Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        super.onFailure(call, throwable);
        // Failure also reports false, so a caller cannot tell a network error apart from a fully
        // signed list.
        if (this.callback != null) {
            this.callback.onComplete(false);
        }
    }
}
