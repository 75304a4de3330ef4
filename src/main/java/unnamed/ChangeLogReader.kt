/*
 * Parses the changelog asset into ChangeLog objects, each carrying lists of change and pending
 * texts.
 */
package unnamed

import android.content.res.AssetManager
import org.json.JSONArray

/** The versions listed in assets/changelog.json: date, code, version, changes and pending items. */
object ChangeLogReader {
    fun read(assets: AssetManager?): List<ChangeLog>? {
        // Null assets, or a null result anywhere in the chain, return null rather than an empty
        // list. A missing file or malformed JSON throws instead.
        val text = assets?.open("changelog.json")?.bufferedReader()?.use { it.readText() } ?: return null
        val versions = JSONArray(text)
        return (0 until versions.length()).map { index ->
            val item = versions.getJSONObject(index)
            // Each string of the named array becomes a DetalleVersion holding that text, with its
            // two other fields empty. A missing key throws a JSONException.
            fun details(key: String) = item.getJSONArray(key).let { list ->
                (0 until list.length()).map { ChangeLog.DetalleVersion(list.getString(it), "", "") }
            }
            ChangeLog(item.getString("fecha"), item.getString("codigo"), item.getString("version"),
                details("cambios"), details("pendientes"))
        }
    }
}
