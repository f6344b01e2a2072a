/*
 * Starts the form-details network calls. Each method shows progress, sends its request on the IO
 * scheduler and routes the result to a consumer that updates the view on the main thread. loadForm
 * pairs with FormsLoadedConsumer and FormsLoadErrorConsumer, and submitForm pairs with
 * FormAddedConsumer and FormSubmitErrorConsumer.
 */
package d.a.a.a.v0.formdetails;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;

import app.network.DataService;
import app.session.SessionPrefsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.base.BaseViewModel;

public final class FormDetailsPresenter extends BaseViewModel<FormDetailsView> {

    /**
     * Loads the form with its fields; FormsLoadedConsumer hands the first one to showForm.
     */
    @SuppressLint("CheckResult")
    public final void loadForm(String formId) {
        FormDetailsView formDetailsView = this.view;
        if (formDetailsView != null) {
            formDetailsView.showProgress();
        }
        // The session's centre id, user id and token are read at call time. observeOn puts both
        // consumers on the main thread, so they may touch views.
        new DataService().rxDataApi.getForm(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), formId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormsLoadedConsumer<>(this), new FormsLoadErrorConsumer<>(this));
    }

    /**
     * Sends the filled-in form; the server answers "added".
     */
    @SuppressLint("CheckResult")
    public final void submitForm(JsonObject body) {
        FormDetailsView formDetailsView = this.view;
        if (formDetailsView != null) {
            formDetailsView.showProgress();
        }
        // The body is sent as given, and a fresh DataService is built for each call.
        new DataService().rxDataApi.addForm(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormAddedConsumer<>(this), new FormSubmitErrorConsumer<>(this));
    }
}
