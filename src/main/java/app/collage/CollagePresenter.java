package app.collage;

import android.annotation.SuppressLint;
import android.content.Context;

import app.base.BaseViewModel;
import app.network.DataService;
import app.session.SessionPrefs;

import au.com.dortelio.entity.MediaEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.jvm.internal.Ref.IntRef;

/**
 * The callbacks read this presenter's view and skip updates while it is null.
 */
public final class CollagePresenter extends BaseViewModel<CollageView> {

    /**
     * Loads a page of 20 of the centre's album media from offset; pageChange appends the page to
     * the list shown.
     */
    public final void loadMedia(int offset, boolean pageChange) {
        new DataService().dataApi.getMediaByCollage(SessionPrefs.getUserId(), SessionPrefs.getUserToken(),
                SessionPrefs.getCentreId(), 20, offset).enqueue(new MediaResponseCallback(this, pageChange));
    }

    /**
     * Saves each chosen item to the device gallery; UploadCountConsumer reports once every item is
     * saved, UploadErrorConsumer the first failure.
     */
    @SuppressLint("CheckResult")
    public final void onUploadCollage(Context context, List<MediaEntity> media) {
        Observable.fromIterable(media)
                .flatMap(new MediaUploadMapper(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadCountConsumer(this, new IntRef(), media), new UploadErrorConsumer(this));
    }
}
