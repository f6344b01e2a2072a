/*
 * Callback for a loaded media page; the list may be null.
 */
package app.camera.gallery;

import app.base.BaseView;

import au.com.dortelio.entity.MediaEntity;

import java.util.List;

public interface GalleryView extends BaseView {
    void onMediaLoaded(List<MediaEntity> list);
}
