/*
 * flatMap function for the gallery-save stream: each MediaEntity becomes a MediaUploadCallable
 * sharing this mapper's context, and is handed to x.a.d_2.c to produce the inner source.
 */
package app.collage;

import android.content.Context;

import au.com.dortelio.entity.MediaEntity;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class MediaUploadMapper<T, R> implements Function {

    public final Context context;

    @Override
    public Object apply(Object o) {
        MediaEntity media = (MediaEntity) o;
        Intrinsics.checkNotNullParameter(media, "media");
        return x.a.d_2.c(new MediaUploadCallable<>(this, media));
    }

    public MediaUploadMapper(Context context) {
        this.context = context;
    }
}
