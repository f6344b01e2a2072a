/*
 * Receiver for the outcome of post actions. The listener classes in this package call it from
 * Retrofit and RxJava callbacks, passing back the media and list position they were created with.
 */
package app.notifications.decoration.listener;

import android.view.View;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.PollResultEntity;

/** Contract provides updates for various post action results. */
public interface PostActionCallback {
    void onMediaClicked(View view, MediaEntity media, final int position);

    void onPostDeleted(MediaEntity media, final int position, boolean isAlbum);

    void onPollUpdated(PollResultEntity result, boolean showResult);

    void onLikesUpdated(MediaEntity media, final int position);

    void onResultMessage(String result);
}
