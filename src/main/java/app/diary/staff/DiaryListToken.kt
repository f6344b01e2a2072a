/*
 * Gson type token that keeps List<DiaryEntity> at runtime, so fromJson can build typed diary
 * lists.
 */
package app.diary.staff

import au.com.dortelio.entity.DiaryEntity
import com.google.gson.reflect.TypeToken

class DiaryListToken : TypeToken<List<DiaryEntity>>()
