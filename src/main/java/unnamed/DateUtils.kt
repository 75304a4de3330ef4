/*
 * Formats dates for display and parses dates scraped as text, much of it in Spanish. Display
 * patterns use the locale of the first configured language code. Relative labels come from isToday
 * and isYesterday, which build today's midnight with getToday, step back with addDays and compare
 * with isSameDay. normalizeSpanishDate chains translateSpanishMonths, then parseFlexibleDate or
 * parseTime, then formatDayString. One Calendar is shared by getToday, addDays, isSameDay,
 * formatTime and parseTime; only the first three hold its monitor while using it.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    /**
     * Estos formatos se utilizan para mostrar en pantalla
     */
    private var fullDateFormat: DateFormat = SimpleDateFormat("E dd/MM HH:mm '['Z']'", Locale(Constantes.languageCodes[0]))
    private var dayTimeFormat: DateFormat = SimpleDateFormat("E dd/MM HH:mm", Locale(Constantes.languageCodes[0]))
    private var dayMonthFormat: DateFormat = SimpleDateFormat("d/MM", Locale(Constantes.languageCodes[0]))
    private var dayMonthTimeFormat: DateFormat = SimpleDateFormat("dd/MM HH:mm", Locale(Constantes.languageCodes[0]))
    private var serverFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)


    /**
     * Esta calendar se usa en múltiples métodos para hacer operaciones con tiempos
     */
    private var calendar: Calendar = Calendar.getInstance()

    init {
        calendar.timeZone = TimeZone.getDefault()
        // "Zulu" is a UTC zone id, so serverFormat reads and writes UTC while the shared calendar
        // follows the device zone.
        serverFormat.timeZone = TimeZone.getTimeZone("Zulu")
    }


    /**
     * @param date Date, fecha a formatear
     * @return String
     */
    @JvmStatic
    fun formatRelativeDate(date: Date?): String {
        // A null date gives an empty string. Otherwise today shows only the time, as "09:05:07";
        // yesterday puts the localized ayer string before the time; older dates use the weekday
        // and dd/MM HH:mm pattern.
        var s = ""
        date?.let {
            if (isToday(date)) {
                s = formatTime(date)
            } else if (isYesterday(date)) {
                s = Aplicacion.application.getString(R.string.ayer) + " " + formatTime(date)
            } else {
                s = dayTimeFormat.format(date)
            }
        }
        return s
    }

    /**
     * Cuando el string puede estar en varios formatos
     * @param fecha String, fecha en diferente formato
     * @return Date?
     */
    fun parseFlexibleDate(fecha: String): Date? =  try {
        // Patterns are tried in order in the default locale and the first that parses wins. Since
        // parse stops after the matched prefix, text with one slash and no weekday, such as "05/03
        // 10:30", reaches the last pattern and keeps only day and month, with the year left at
        // 1970. Text with a year but no time fails the first three and is read by the dd/MM/yyyy
        // pattern.
        SimpleDateFormat("dd/MM/yyyy HH:mm").parse(fecha)
    } catch (ex: ParseException) {
        try {
            SimpleDateFormat("E dd/MM/yyyy HH:mm").parse(fecha)
        }catch (ex3: Exception) {
            try {
                SimpleDateFormat("E dd/MM HH:mm").parse(fecha)
            }catch (ex2: java.lang.Exception) {
                try {
                    // Date-only text with a year, as translateSpanishMonths gives, keeps its year.
                    SimpleDateFormat(if (fecha.count { it == '/' } > 1) "dd/MM/yyyy" else "dd/MM").parse(fecha)
                }catch (ex4: java.lang.Exception) {
                    Logger.error("UtilFechas", "getFechaDate " + fecha + "ParseException", ex)
                    null
                }
            }
        }
    } catch (ex3: RuntimeException) {
        // Only the first parse reaches this catch; the inner attempts catch Exception themselves.
        Logger.error("UtilFechas", "getFechaDate " + fecha, ex3)
        null
    }

    /**
     * obtiene un Date a partir de una fecha en texto y el formato en el que viene dicha fecha
     * @param fecha String
     * @param formatoDelTexto SimpleDateFormat
     * @return Date?
     */
    @JvmStatic
    fun parseDate(fecha: String, formatoDelTexto: SimpleDateFormat): Date? {
        // The caller's format decides the pattern; a parse or runtime error is logged and gives
        // null.
        var date: Date? = null
        try {
            date = formatoDelTexto.parse(fecha)
        } catch (ex: ParseException) {
            Logger.error("UtilFechas", "getFechaDate 2. " + fecha + "ParseException", ex)
        } catch (ex3: RuntimeException) {
            Logger.error("UtilFechas", "getFechaDate " + fecha + "RuntimeException", ex3)
        }

        return date
    }

    /**
     * Convierte los meses en letra y da a la fecha el formato de pantalla
     * @param str String?
     * @return String?
     */
    fun normalizeSpanishDate(str: String?): String? {
        // Example: "5 de mar" becomes "5/03/" plus the current year, contains a slash, parses with
        // the dd/MM/yyyy pattern and, for a day before yesterday, comes back as the weekday and
        // "05/03" because formatDayString drops " 00:00". Text with ":" and no "/" is read as a
        // time today. If nothing parses, the month-translated text is returned, not the input.
        var s = str
        if (s != null) {
            s = translateSpanishMonths(s)
            var date: Date? = null
            if (s != null && s.contains("/")) {
                date = parseFlexibleDate(s)
            } else if (s != null && s.contains(":")) {
                date = parseTime(s)
            }
            if (date != null) {
                s = formatDayString(date, false)
            }
        }
        return s
    }


    @SuppressLint("SimpleDateFormat")
    fun getNowString(): String {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val date = Date()
        return dateFormat.format(date)
    }

    /**
     * Copies today's day, month and year onto the shared calendar and zeroes the time, giving
     * local midnight; the lock keeps other locked users from moving the calendar mid-way.
     */
    fun getToday(): Date {
        val now = Calendar.getInstance()
        synchronized(calendar, {
            val today: Date
            calendar.timeZone = TimeZone.getDefault()
            calendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
            calendar.set(Calendar.MONTH, now.get(Calendar.MONTH))
            calendar.set(Calendar.YEAR, now.get(Calendar.YEAR))
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            today = calendar.time
            return today
        })
    }

    /**
     * Adds the default zone's offset as it stands at the current moment, not at dateGMT's instant;
     * with a one-hour offset, 3,600,000 ms are added.
     */
    fun toLocalTime(dateGMT: Date): Date {
        val gmtDefaultTimezone = Date(System.currentTimeMillis())
        val defaultTimezoneOffset = TimeZone.getDefault().getOffset(gmtDefaultTimezone.time)
        return Date(dateGMT.time + defaultTimezoneOffset)
    }

    /**
     * Se utiliza para sumar o restar días a un día concreto
     * @param date Date, fecha original
     * @param numDays Int, dias a sumar (para restar poner negativo)
     * @return Date, fecha resultante
     */
    fun addDays(date: Date, numDays: Int): Date {
        synchronized(calendar, {
            calendar.timeZone = TimeZone.getDefault()
            // The 60000L literal makes the product a Long: 25 days is 2,160,000,000 ms, past Int's
            // maximum of 2,147,483,647.
            val days = numDays * 24 * 60 * 60000L//Days in milliseconds format.
            calendar.setTimeInMillis(date.time + days)//new date will be created according to number of days added
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
            //TODO quitar horas minutos y segundos
            return calendar.time
        });
    }

    /**
     * Reads "yyyy/MM/dd HH:mm" in the default zone; null input and any parse or runtime error give
     * null.
     */
    fun parseDateTime(str: String?): Date? {
        var date: Date? = null
        try {
            date = str?.let { SimpleDateFormat("yyyy/MM/dd HH:mm").parse(str) }
        } catch (ex: ParseException) {
            Logger.error("UtilFechas", "getFechaDate " + str + "ParseException", ex)
            return null
        } catch (ex3: RuntimeException) {
            Logger.error("UtilFechas", "getFechaDate " + str, ex3)
            return null
        }

        return date
    }

    @SuppressLint("SimpleDateFormat")
    fun getTodayString(): String {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd")
        val date = Date()
        return dateFormat.format(date)
    }

    /**
     * Sirve para pasar las fechas que devuelven con texto en castellano al formato SimpleDateFormat
     * @param str String
     * @return String fecha numerica en formato SimpleDateFormat
     */
    fun translateSpanishMonths(str: String?): String? =  if (str == null) {
        null
    } else {
        var mesYAnoEnLetra2String = str
        val año: String
        if (mesYAnoEnLetra2String.contains("2014")) {
            mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace("2014", "")
            año = "2014"
        } else if (mesYAnoEnLetra2String.contains("2015")) {
            mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace("2015", "")
            año = "2015"
        } else if (mesYAnoEnLetra2String.contains("2016")) {
            mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace("2016", "")
            año = "2016"
        } else {
            año = Calendar.getInstance().get(Calendar.YEAR).toString()
        }

        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de ene".toRegex(), "/01/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de feb".toRegex(), "/02/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de mar".toRegex(), "/03/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de abr".toRegex(), "/04/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de may".toRegex(), "/05/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de jun".toRegex(), "/06/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de jul".toRegex(), "/07/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de ago".toRegex(), "/08/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de sep".toRegex(), "/09/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de oct".toRegex(), "/10/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de nov".toRegex(), "/11/" + año)
        mesYAnoEnLetra2String = mesYAnoEnLetra2String.replace(" de dic".toRegex(), "/12/" + año)

        if (BooleanFlags.isTrueFlagA()) Logger.info("UtilFechas", "mesYAnoEnLetra2String " + str + " ->> " + mesYAnoEnLetra2String)
        mesYAnoEnLetra2String
    }


    /**
     * Today and yesterday get the localized hoy and ayer strings; other days use d/MM, so the
     * fifth of March reads "5/03"; null gives "".
     */
    fun formatShortDate(date: Date?): String {
        var s = ""
        date?.let {
            if (DateUtils.isToday(date)) {
                s = Aplicacion.application.getString(R.string.hoy)
            } else if (DateUtils.isYesterday(date)) {
                s = Aplicacion.application.getString(R.string.ayer)
            } else {
                s = dayMonthFormat.format(date)
            }
        }
        return s
    }

    fun formatDateTime(date: Date?): String {
        var s = ""
        date?.let { s = dayMonthTimeFormat.format(date) }
        return s
    }


    fun formatIsoDate(original: Date): String {
        val s: String
        if (isToday(original)) {
            s = Aplicacion.application.getString(R.string.hoy)
        } else if (isYesterday(original)) {
            s = Aplicacion.application.getString(R.string.ayer)
        } else {
            s = SimpleDateFormat("yyyy-MM-dd", Locale(Constantes.languageCodes[0])).format(original)
        }
        return s
    }

    /**
     * Removing " 00:00" drops midnight times, so "E 05/03 00:00" shows as "E 05/03"; today's
     * "00:00:00" has no leading space and is kept.
     */
    fun formatDayString(date: Date?, conHoras: Boolean): String{
        var s = ""
        if (date != null) {
            s = formatRelativeDate(date)
            if (TextUtils.isEmpty(s)) {
                s = if (conHoras) fullDateFormat.format(date)
                    else dayTimeFormat.format(date)
            }
        }
        return s.replace(" 00:00", "")
    }

    /**
     * Reads hours, minutes and seconds from the shared calendar in its current zone and pads each
     * to two digits: 9:05:07 gives "09:05:07".
     */
    fun formatTime(date: Date): String {
        calendar.time = date

        var hora = calendar.get(Calendar.HOUR_OF_DAY).toString()
        var min = calendar.get(Calendar.MINUTE).toString()
        var seg = calendar.get(Calendar.SECOND).toString()

        if (min.length == 1) min = "0" + min
        if (hora.length == 1) hora = "0" + hora
        if (seg.length == 1) seg = "0" + seg

        return hora + ":" + min + ":" + seg
    }

    /**
     * Takes only the hour and minute from the "HH:mm" text and puts them on today's date with
     * seconds and milliseconds zeroed: "17:45" gives today at 17:45:00.000. Unparsable text
     * returns null after the date fields are already set.
     */
    fun parseTime(horaMin: String): Date? {
        val hora = parseDate(horaMin, SimpleDateFormat("HH:mm", Locale.US))

        val now = Calendar.getInstance()

        calendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.MONTH, now.get(Calendar.MONTH))
        calendar.set(Calendar.YEAR, now.get(Calendar.YEAR))

        // hora no reconocible
        if (hora == null) return null

        calendar.set(Calendar.HOUR_OF_DAY, hora.hours)
        calendar.set(Calendar.MINUTE, hora.minutes)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)


        return calendar.time
    }

    /**
     * Null input returns null through the elvis; this pattern uses slashes and the default zone,
     * unlike serverFormat.
     */
    fun parseServerTimestamp(str: String?): Date? {
        var date: Date? = null
        try {
            date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(str ?: return null)
        } catch (e: ParseException) {
            Logger.error("UtilFechas", "getStringServidor2Date", e)
        }

        return date
    }


    /**
     * Null on either side gives false. Both dates are read inside one lock in the default zone, so
     * 23:59 and 00:01 on consecutive days differ by day and give false.
     */
    fun isSameDay(date1: Date?, dateToCompare: Date?): Boolean {
        synchronized(calendar, {
            if (null == date1 || null == dateToCompare) return false
            calendar.timeZone = TimeZone.getDefault()
            calendar.setTime(date1)

            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            calendar.setTime(dateToCompare)
            val dateToCompareYear = calendar.get(Calendar.YEAR)
            val dateToCompareMonth = calendar.get(Calendar.MONTH)
            val dateToCompareDay = calendar.get(Calendar.DAY_OF_MONTH)
            return year == dateToCompareYear &&
                    month == dateToCompareMonth &&
                    day == dateToCompareDay
        });

    }

    fun isToday(date: Date?): Boolean {
        val today = getToday()
        return isSameDay(date, today)
    }

    fun isYesterday(date: Date?): Boolean {
        // Yesterday is today's midnight minus 24 hours.
        val yesterday = DateUtils.addDays(DateUtils.getToday(), -1)
        return isSameDay(date, yesterday)
    }

    /**
     * Diferencia en minutos
     * @param vieja Date
     * @param nueva Date
     * @return Long
     */
    fun minutesBetween(vieja: Date, nueva: Date): Long {
        val diff = nueva.getTime()- vieja.getTime();

        val seconds = diff / 1000;
        val minutes = seconds / 60;
        return minutes
    }
}
