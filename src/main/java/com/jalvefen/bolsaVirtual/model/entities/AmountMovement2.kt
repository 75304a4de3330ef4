/*
 * Holds one balance movement, made of invested and uninvested amounts, a type and a timestamp
 * string expected in the "yyyy-MM-dd HH:mm:ss SSS" pattern. It can turn that movement into a map
 * for storage, a date-only part or a reformatted date, and DateComparator orders movements by the
 * raw string.
 */
package com.jalvefen.bolsaVirtual.model.entities

import com.jalvefen.bolsaVirtual.Constantes
import unnamed.DateUtils
import unnamed.Excluded
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.HashMap
import java.util.Locale

class AmountMovement2(var date: String, val invested: Double, val unInvested: Double, val type: Int) : Serializable {

    var index: Int = 0

    @get:Excluded
    val datePart: String
        get() {
            // Keeps whatever comes before the first space; a string with no space comes back
            // whole.
            val completeDate = date.split(" ")
            return completeDate[0]
        }

    @get:Excluded
    val formattedDate: String
        get() {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale(Constantes.languageCodes[0]))

            // parse throws ParseException when date does not follow the pattern above.
            val parsed: Date = formatter.parse(date)
            return DateUtils.formatIsoDate(parsed)
        }

    @Excluded
    fun toMap(): Map<String, Any> {
        val result = HashMap<String, Any>()
        result["invertido"] = invested
        result["date"] = date
        result["sinInvertir"] = unInvested
        result["tipe"] = type
        return result
    }

    class DateComparator : Comparator<AmountMovement2> {
        override fun compare(a: AmountMovement2, b: AmountMovement2): Int {
            // Plain string order is chronological only because the pattern is fixed-width,
            // zero-padded and runs from year down to milliseconds.
            return a.date.compareTo(b.date)
        }
    }
}
