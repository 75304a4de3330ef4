/*
 * Flattens a Firebase DataSnapshot value into a HashMap<String, Any> and converts loose values to
 * numbers or strings. A list becomes a map keyed by index with null entries skipped; for example,
 * [a, null, c] gives {"0": a, "2": c}. A map value is returned as the same instance, cast rather
 * than copied. Any other non-null value, including a String, is stored under the snapshot's own
 * key.
 */
package unnamed

import com.google.firebase.database.DataSnapshot
import java.util.ArrayList
import java.util.HashMap

abstract class SnapshotConverter {

    companion object {

        /**
         * Convierte un snapshot en un HashMap<String, Any>.
         *
         * @param dataSnapshot El snapshot a convertir.
         * @return HashMap con las claves como String y los valores como Any.
         */
        @Suppress("UNCHECKED_CAST")
        fun toMap(dataSnapshot: DataSnapshot): HashMap<String, Any> {

            var map = HashMap<String, Any>()

            val value = dataSnapshot.value
            if (value is ArrayList<*>) {
                for (i in value.indices) {
                    val item = value[i]
                    if (item != null) {
                        map[i.toString()] = item
                    }
                }
            } else if (value is HashMap<*, *>) {
                map = value as HashMap<String, Any>
            } else if (value is String) {
                val size = dataSnapshot.childrenCount.toInt()
                if (size == 0) {
                    map[dataSnapshot.key!!] = dataSnapshot.value as String
                }else{
                    for (i in 0 until size) {
                        map[dataSnapshot.key!!] = dataSnapshot.value as String
                    }
                }
            } else if (dataSnapshot.value != null) {
                map[dataSnapshot.key!!] = dataSnapshot.value!!
            }
            return map
        }

        /**
         * Convierte un Any? a Double, Int o String.
         */
        fun toDouble(value: Any?): Double = (value as? Long)?.toDouble() ?: (value as? Double) ?: 0.0
        /**
         * Tries Int, then Long truncated by toInt, then Double truncated toward zero. For example,
         * 3.9 gives 3, and any other type gives 0.
         */
        fun toInt(value: Any?): Int = (value as? Int) ?: (value as? Long)?.toInt() ?: (value as? Double)?.toInt() ?: 0
        /**
         * A null value gives an empty string.
         */
        fun toStringOrEmpty(value: Any?): String = (value as String?) ?: ""
    }
}
