/*
 * Holds the generic List<MediaEntity?> type that Gson needs to parse the list.
 */
package app.inbox

import au.com.dortelio.entity.MediaEntity
import com.google.gson.reflect.TypeToken

class MediaListTypeToken : TypeToken<List<MediaEntity?>?>()
