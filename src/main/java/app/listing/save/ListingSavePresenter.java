/*
 * Builds the JSON for a listing and sends it as an add or an update through the rx data API,
 * choosing by whether an id is given. The request runs on an io thread, and its result comes back
 * on the main thread. There a success consumer and an error consumer of the same mode report to
 * the view.
 */
package app.listing.save;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefsKt;

public final class ListingSavePresenter extends BaseViewModel<ListingSaveView> {
    @SuppressLint(value={"CheckResult"})
    public final void save(String[] params, String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Title", params[0]);
        jsonObject.addProperty("Price", params[4]);
        jsonObject.addProperty("Category", params[2]);
        jsonObject.addProperty("MediaUrl", params[3]);
        jsonObject.addProperty("Description", params[1]);
        jsonObject.addProperty("UserId", SessionPrefsKt.getUserId());
        jsonObject.addProperty("Token", SessionPrefsKt.getUserToken());
        jsonObject.addProperty("Username", SessionPrefsKt.getFullName());
        jsonObject.addProperty("CentreId", SessionPrefsKt.getCentreId());
        jsonObject.addProperty("Centre", SessionPrefsKt.getCentreName());
        // The listing fields are sent nested under an "item" key rather than at the top level.
        JsonObject body = new JsonObject();
        body.add("item", jsonObject);
        io.reactivex.Observable observable;
        ListingSaveSuccessCallback callback;
        ListingSaveErrorCallback errorCallback;

        // Without an id the listing is new, otherwise it is updated.
        if (id == null || id.length() == 0) {
            observable = new DataService().rxDataApi
                    .addSwapshopItem(body).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            callback = new ListingSaveSuccessCallback<>(0, this);
            errorCallback = new ListingSaveErrorCallback<>(0, this);
        }
        else {
            jsonObject.addProperty("Status", params[5]);
            jsonObject.addProperty("Id", id);

            observable = new DataService().rxDataApi
                    .updateSwapshopItem(body).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            callback = new ListingSaveSuccessCallback<>(1, this);
            errorCallback = new ListingSaveErrorCallback<>(1, this);
        }
        // The Disposable returned by subscribe is not kept, which the CheckResult suppression
        // allows.
        observable.subscribe(callback, errorCallback,
                x.a.q.b.a.b,
                x.a.q.b.a.c);
    }

}
