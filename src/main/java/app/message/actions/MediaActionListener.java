/*
 * Receives refresh requests, an edited media entity and loading-state changes.
 */
package app.message.actions;

import au.com.dortelio.entity.MediaEntity;

public interface MediaActionListener {
    void onRefresh();

    void onMediaEdited(MediaEntity media);

    void setLoading(boolean isLoading);
}
