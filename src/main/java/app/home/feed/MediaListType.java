/*
 * Captures the generic list type so Gson can deserialize MediaEntity elements.
 */
package app.home.feed;

import au.com.dortelio.entity.MediaEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class MediaListType extends TypeToken<List<? extends MediaEntity>> {
}
