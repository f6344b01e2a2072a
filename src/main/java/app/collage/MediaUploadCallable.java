/*
 * Deferred work for one entity. When called, it saves that entity's media URL to the gallery
 * through MediaFileHelper, using the mapper's context, and returns downloadToGallery's result as
 * the stream item.
 */
package app.collage;

import android.content.Context;

import app.session.MediaFileHelper;
import au.com.dortelio.entity.MediaEntity;

import java.util.concurrent.Callable;

public final class MediaUploadCallable<V> implements Callable {

    public final MediaUploadMapper mapper;

    public final MediaEntity entity;

    @Override
    public Object call() {
        MediaFileHelper mediaFileHelper = new MediaFileHelper();
        Context context = mapper.context;
        String mediaUrl = entity.getMediaUrl();
        return mediaFileHelper.downloadToGallery(context, mediaUrl);
    }

    public MediaUploadCallable(MediaUploadMapper mediaUploadMapper, MediaEntity entity) {
        this.mapper = mediaUploadMapper;
        this.entity = entity;
    }
}
