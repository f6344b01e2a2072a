/*
 * Captures List<RosterEntity> as a runtime type for Gson deserialization.
 */
package app.feature.roster

import au.com.dortelio.entity.RosterEntity
import com.google.gson.reflect.TypeToken

class RosterListTypeToken : TypeToken<List<RosterEntity>>() {

}
