/*
 * Holds one shared, in-memory catalogue of stock market indices as Bolsa objects. populate fills
 * the bolsas list, and findById searches it. For each entry, populate gets a flag drawable from
 * ColorResolver using the caller's Context, builds the opening and closing Date values on a CET
 * calendar where the entry has them, constructs the Bolsa and appends it. findById reads the same
 * list, so it finds nothing until populate has run. Nothing in this object clears or rebuilds the
 * list, so the expected order is populate once, then lookups.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Bolsa

import java.util.Calendar
import java.util.TimeZone

/**
 * Being a Kotlin object, there is a single instance per process, and bolsas lives as long as that
 * process. The list is public and mutable, so any caller can add, remove or reorder entries
 * directly. It has no locking of its own.
 */
object BolsaRegistry {
    // Lista de bolsas de cotización en el mundo
    val bolsas = ArrayList<Bolsa>()

    /**
     * Scans the list from index 0 and returns the first Bolsa whose idBolsa equals id, or null if
     * none matches. A scan is needed because the numbers populate passes as the first Bolsa
     * argument are not list positions. They skip 17, 19 to 21, 26, 27, 44 and 48, so the entry
     * built with 18 (SMI) sits at index 17 and the one built with 57 sits at index 49. An absent
     * number, a negative one, or any lookup before populate gives null.
     */
    fun findById(id: Int): Bolsa? {
        // Iterates by index over the live list, so each call costs time in proportion to the list
        // size. When two entries share an id, the one nearer the front wins.
        for (i in bolsas.indices) {
            if (bolsas[i].idBolsa == id)
                return bolsas[i]
        }
        // Reached when the loop finishes without a match, which also covers the empty list before
        // populate.
        return null
    }

    /**
     * Appends every index definition in the order written, so a Bolsa's list position follows
     * source order, not its first argument. It never clears bolsas first: a second call appends a
     * full second copy, and findById keeps returning the first copies. Wherever a ColorResolver
     * call ends in !!, a null result throws NullPointerException and ends populate early. The
     * entries already appended stay in the list.
     */
    fun populate(context: Context) {

        // IBEX 35
        var d: Drawable? = ColorResolver.getDrawable(context, R.drawable.ban_espana)!!
        // Calendar.getInstance returns the current moment in CET. Setting only HOUR_OF_DAY and
        // MINUTE keeps today's date and the current seconds and milliseconds. For example, run at
        // 14:07:23.512 CET, this calendar becomes today at 09:00:23.512 CET. Opening and closing
        // values built this way therefore carry the same stray seconds, not a clean minute.
        var cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        // HOUR_OF_DAY is the 0 to 23 field, so 9 means nine in the morning with no AM/PM field
        // involved. An hour of 17 or 22 later in this method needs no further adjustment.
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        // cal.time builds a Date from the calendar's current millisecond value. hApertura is fixed
        // at this point and is not changed if cal is altered afterwards. The Date is an absolute
        // instant, so a formatter in another zone shows a different clock hour than 09:00.
        var hApertura = cal.time
        // A fresh CET calendar is used for the closing time, again based on the moment of the
        // call. TimeZone.getTimeZone falls back to GMT for an unrecognised id. A mistyped zone
        // string in any of these calls would therefore shift that entry's hours without raising an
        // error.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        // For IBEX 35 this gives 09:00 to 17:30 on the CET clock, both on the same calendar day,
        // so closing comes eight and a half hours after opening. Every hour in this method is
        // written on the CET clock, not the exchange's own.
        var hCierre = cal.time

        // Bolsa takes thirteen positional arguments: an integer, the index name, a three-letter
        // currency code, a link, the drawable, the two Date values, another integer, a location
        // label, three link slots that later entries may leave null, and a Boolean. Nothing is
        // passed by name, so swapping two string or two link slots still compiles and changes the
        // meaning without any warning.
        var b = Bolsa(
            0,
            "IBEX 35",
            "EUR",
            "http://www.infobolsa.es/acciones/ibex35",
            d,
            hApertura,
            hCierre,
            35,
            "Madrid - España",
            "http://es.wikipedia.org/wiki/IBEX_35",
            "https://es.investing.com/indices/spain-35-opinion",
            "http://www.infobolsa.es/acciones/ibex35",
            true
        )
        // IBEX 35 lands at index 0. Each later add appends to the end, so list order is exactly
        // the order of the blocks below.
        bolsas.add(b)

        // EuroStoXX
        d = ColorResolver.getDrawable(context, R.drawable.ban_europa)!!
        // The same 09:00 to 17:30 CET pair is rebuilt here from scratch instead of reusing the
        // IBEX 35 Date values. Each entry therefore holds its own Date objects.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // This call passes 0 in the eighth slot where IBEX 35 passed 35. Many later entries also
        // pass 0 there.
        b = Bolsa(
            1,
            "EuroStoXX",
            "EUR",
            "http://www.infobolsa.es/acciones/eurostoxx50",
            d,
            hApertura,
            hCierre,
            0,
            "Fránkfort - Alemania",
            "http://es.wikipedia.org/wiki/Dow_Jones_EURO_STOXX_50",
            "https://es.investing.com/indices/eu-stoxx50-opinion",
            "http://www.infobolsa.es/acciones/eurostoxx50",
            true
        )
        // EuroStoXX is at index 1. Up to the entry built with 16, the first Bolsa argument and the
        // list index are still equal.
        bolsas.add(b)

        // Dax
        d = ColorResolver.getDrawable(context, R.drawable.ban_alemania)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // As in the two entries above, the fourth and twelfth arguments are the same link string.
        // Entries up to the one built with 29 repeat their fourth argument in the twelfth slot
        // this way.
        b = Bolsa(
            2,
            "DAX",
            "EUR",
            "http://www.infobolsa.es/acciones/dax30",
            d,
            hApertura,
            hCierre,
            0,
            "Fránkfort - Alemania",
            "http://es.wikipedia.org/wiki/DAX",
            "https://es.investing.com/indices/germany-30-opinion",
            "http://www.infobolsa.es/acciones/dax30",
            true
        )
        bolsas.add(b)

        // CAC 40
        d = ColorResolver.getDrawable(context, R.drawable.ban_francia)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // CAC 40 repeats the 09:00 to 17:30 CET pair, so this block's hApertura and hCierre match
        // the German and Spanish entries.
        b = Bolsa(
            3,
            "CAC 40",
            "EUR",
            "http://www.infobolsa.es/acciones/cac40",
            d,
            hApertura,
            hCierre,
            0,
            "París - Francia",
            "http://es.wikipedia.org/wiki/CAC_40",
            "https://es.investing.com/indices/france-40-opinion",
            "http://www.infobolsa.es/acciones/cac40",
            true
        )
        bolsas.add(b)

        // FTSE MIB
        d = ColorResolver.getDrawable(context, R.drawable.ban_italia)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // FTSE MIB is the fifth consecutive entry with the 09:00 to 17:30 CET hours and "EUR" as
        // the currency code.
        b = Bolsa(
            4,
            "FTSE MIB",
            "EUR",
            "http://www.infobolsa.es/acciones/mib",
            d,
            hApertura,
            hCierre,
            0,
            "Milán - Italia",
            "http://es.wikipedia.org/wiki/FTSE_MIB",
            "https://es.investing.com/indices/it-mib-40-opinion",
            "http://www.infobolsa.es/acciones/mib",
            true
        )
        bolsas.add(b)

        // NASDAQ 100
        d = ColorResolver.getDrawable(context, R.drawable.ban_eeuu)!!
        // This is the first afternoon pair: 15:30 to 22:00 CET, a six and a half hour span on the
        // same day. The entries built with 7, 10, 14, 46, 47 and 52 use the same two values.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 22)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        // The US flag resource is fetched again for several later entries instead of reusing this
        // d. Whether those calls return the same Drawable object depends on ColorResolver.
        b = Bolsa(
            5,
            "NASDAQ 100",
            "USD",
            "http://www.infobolsa.es/acciones/nasdaq",
            d,
            hApertura,
            hCierre, 101, "Nueva York - EEUU",
            "http://es.wikipedia.org/wiki/Nasdaq_100_Index",
            "https://es.investing.com/indices/nq-100-opinion",
            "http://www.infobolsa.es/acciones/nasdaq",
            true
        )
        bolsas.add(b)

        // FTSE 100
        d = ColorResolver.getDrawable(context, R.drawable.ban_londres)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // FTSE 100 pairs "GBP" with the 09:00 to 17:30 CET hours, so hours and currency code are
        // set independently per entry.
        b = Bolsa(
            6,
            "FTSE 100",
            "GBP",
            "http://www.infobolsa.es/acciones/ftse100",
            d,
            hApertura,
            hCierre,
            0,
            "Londres - Inglaterra",
            "http://es.wikipedia.org/wiki/FTSE_100",
            "https://es.investing.com/indices/uk-100-opinion",
            "http://www.infobolsa.es/acciones/ftse100",
            true
        )
        bolsas.add(b)

        // Dow Jones
        d = ColorResolver.getDrawable(context, R.drawable.ban_eeuu)!!
        // Dow Jones rebuilds the 15:30 to 22:00 CET pair already used for NASDAQ 100, since
        // hApertura and hCierre were overwritten by the FTSE 100 block in between.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 22)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            7,
            "Dow Jones",
            "USD",
            "http://www.infobolsa.es/acciones/dowjones",
            d,
            hApertura,
            hCierre,
            0,
            "Nueva York - EEUU",
            "http://es.wikipedia.org/wiki/%C3%8Dndice_burs%C3%A1til_Dow_Jones",
            "https://es.investing.com/indices/us-30-news",
            "http://www.infobolsa.es/acciones/dowjones",
            true
        )
        bolsas.add(b)

        // PSI 20
        d = ColorResolver.getDrawable(context, R.drawable.ban_portugal)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // PSI at index 8 again uses the 09:00 to 17:30 CET pair.
        b = Bolsa(
            8,
            "PSI",
            "EUR",
            "http://www.infobolsa.es/acciones/psi20",
            d,
            hApertura,
            hCierre,
            0,
            "Lisboa - Portugal",
            "http://es.wikipedia.org/wiki/PSI-20",
            "https://es.investing.com/indices/psi-20-opinion",
            "http://www.infobolsa.es/acciones/psi20",
            true
        )
        bolsas.add(b)

        // AEX
        d = ColorResolver.getDrawable(context, R.drawable.ban_holanda)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        // AEX closes at 17:40, ten minutes later than the neighbouring European entries. Check
        // this minute when copying a block as a template.
        cal.set(Calendar.MINUTE, 40)
        hCierre = cal.time

        b = Bolsa(
            9,
            "AEX",
            "EUR",
            "http://www.infobolsa.es/acciones/aex",
            d,
            hApertura,
            hCierre,
            56,
            "Amsterdan - Holanda",
            "http://es.wikipedia.org/wiki/AEX",
            "https://es.investing.com/indices/netherlands-25-opinion",
            "http://www.infobolsa.es/acciones/aex",
            true
        )
        bolsas.add(b)


        /* --------------------------------
        ------ A M E R I C A ------
        -------------------------------- */

        // IPC
        d = ColorResolver.getDrawable(context, R.drawable.ban_mexico)!!
        // IPC, under the America heading, reuses the 15:30 to 22:00 CET pair, with "MXN" as its
        // currency code.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 22)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            10,
            "IPC",
            "MXN",
            "http://www.infobolsa.es/bolsa-valores/mexicana",
            d,
            hApertura,
            hCierre,
            0,
            "México - México",
            "http://es.wikipedia.org/wiki/%C3%8Dndice_de_Precios_y_Cotizaciones",
            "https://es.investing.com/indices/ipc-opinion",
            "http://www.infobolsa.es/bolsa-valores/mexicana",
            true
        )
        bolsas.add(b)

        // MERVAL
        d = ColorResolver.getDrawable(context, R.drawable.ban_argentina)!!
        // MERVAL runs 15:00 to 21:00 CET, six hours, with both minutes set to 0.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 21)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            11,
            "MERVAL",
            "ARS",
            "http://www.infobolsa.es/bolsa-valores/merval",
            d,
            hApertura,
            hCierre,
            14,
            "Buenos aires - Argentina",
            "http://es.wikipedia.org/wiki/Merval",
            "https://es.investing.com/indices/merv-opinion",
            "http://www.infobolsa.es/bolsa-valores/merval",
            true
        )
        bolsas.add(b)

        // Bovespa
        d = ColorResolver.getDrawable(context, R.drawable.ban_brazil)!!
        // Bovespa opens at 14:00 and closes at 21:00 CET, a seven hour span.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 14)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 21)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            12,
            "BOVESPA",
            "BRL",
            "http://www.infobolsa.es/bolsa-valores/bovespa",
            d,
            hApertura,
            hCierre,
            51,
            "Sao Paulo - Brasil",
            "http://es.wikipedia.org/wiki/Bolsa_de_Valores_de_S%C3%A3o_Paulo",
            "https://es.investing.com/indices/bovespa-opinion",
            "http://www.infobolsa.es/bolsa-valores/bovespa",
            true
        )
        bolsas.add(b)

        // Santiago, Chile
        d = ColorResolver.getDrawable(context, R.drawable.ban_chile)!!
        // IPGA passes null for both Date slots and builds no calendar. At this point cal,
        // hApertura and hCierre still hold Bovespa's values. Passing those variables here instead
        // of the null literals would silently give IPGA another entry's hours.
        b = Bolsa(
            13,
            "IPGA",
            "CLP",
            "http://www.infobolsa.es/bolsa-valores/santiago",
            d,
            null,
            null,
            93,
            "S. de Chile",
            "http://es.wikipedia.org/wiki/%C3%8Dndice_de_Precio_Selectivo_de_Acciones",
            "https://es.investing.com/indices/igpa-opinion",
            "http://www.infobolsa.es/bolsa-valores/santiago",
            true
        )
        bolsas.add(b)

        /* --------------------------------
        ------ V A R I O S ------
        -------------------------------- */

        // SPX
        d = ColorResolver.getDrawable(context, R.drawable.ban_eeuu)!!
        // S&P 500 rebuilds the 15:30 to 22:00 CET pair, since the IPGA block left the variables
        // untouched after Bovespa's 14:00 to 21:00.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 22)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            14,
            "S&P 500 (SPX)",
            "USD",
            "http://www.infobolsa.es/acciones/sp500",
            d,
            hApertura,
            hCierre,
            501,
            "Nueva York - EEUU",
            "http://es.wikipedia.org/wiki/S%26P_500",
            "https://es.investing.com/indices/us-spx-500-opinion",
            "http://www.infobolsa.es/acciones/sp500",
            true
        )
        bolsas.add(b)

        // BEL 20
        d = ColorResolver.getDrawable(context, R.drawable.ban_belgica)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        // BEL 20 closes at 15:30 CET, two hours earlier than most European entries here.
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        b = Bolsa(
            15,
            "BEL 20",
            "EUR",
            "http://www.infobolsa.es/acciones/bel20",
            d,
            hApertura,
            hCierre,
            20,
            "Bruselas - Bélgica",
            "http://es.wikipedia.org/wiki/BEL_20",
            "https://es.investing.com/indices/bel-20-opinion",
            "http://www.infobolsa.es/acciones/bel20",
            true
        )
        bolsas.add(b)

        // Mercado continuo
        d = ColorResolver.getDrawable(context, R.drawable.ban_espana)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        // Mercado continuo opens at 13:00 CET and shares the 17:30 close.
        cal.set(Calendar.HOUR_OF_DAY, 13)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // This is the first entry with a null eleventh argument and false in the last slot. The
        // last slot is false only for the entries built with 16, 22, 23, 24, 25, 28, 29 and 30,
        // and true for all others.
        b = Bolsa(
            16,
            "Mercado continuo",
            "EUR",
            "http://www.infobolsa.es/mercado-nacional/mercado-continuo",
            d,
            hApertura,
            hCierre,
            0,
            "Madrid - España",
            "http://es.wikipedia.org/wiki/Anexo:Empres_de_la_Bolsa_de_Madrid",
            null,
            "http://www.infobolsa.es/mercado-nacional/mercado-continuo",
            false
        )
        bolsas.add(b)

        // SMI
        d = ColorResolver.getDrawable(context, R.drawable.ban_suiza)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // The first argument jumps from 16 to 18 here. This SMI entry sits at index 17, so
        // findById(17) returns null and index arithmetic is not an option.
        b = Bolsa(
            18,
            "SMI",
            "CHF",
            "http://www.infobolsa.es/acciones/smi",
            d,
            hApertura,
            hCierre,
            0,
            "Zurich - Suiza",
            "http://es.wikipedia.org/wiki/Swiss_Market_Index",
            "https://es.investing.com/indices/switzerland-20-opinion",
            "http://www.infobolsa.es/acciones/smi",
            true
        )
        bolsas.add(b)

        // Caracas, Venezuela
        d = ColorResolver.getDrawable(context, R.drawable.ban_venezuela)!!
        // IBC uses 13:00 to 17:30 CET, the same pair as Mercado continuo, built again from fresh
        // calendars.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 13)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // The first argument is 22, so 19 to 21 are unused. This entry is at index 18.
        b = Bolsa(
            22,
            "IBC",
            "VEF",
            "http://www.infobolsa.es/bolsa-valores/caracas",
            d,
            hApertura,
            hCierre,
            11,
            "Caracas - Venezuela",
            "http://es.wikipedia.org/wiki/Bolsa_de_Valores_de_Caracas",
            null,
            "http://www.infobolsa.es/bolsa-valores/caracas",
            false
        )
        bolsas.add(b)

        // LatIBEX
        d = ColorResolver.getDrawable(context, R.drawable.ban_latinoamerica)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        // LatIBEX opens at 11:30 CET, giving a six hour span to the 17:30 close.
        cal.set(Calendar.HOUR_OF_DAY, 11)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        b = Bolsa(
            23,
            "LatIBEX",
            "EUR",
            "http://www.infobolsa.es/bolsa-valores/latibex",
            d,
            hApertura,
            hCierre,
            27,
            "Latinoamerica",
            "http://es.wikipedia.org/wiki/Latibex",
            null,
            "http://www.infobolsa.es/bolsa-valores/latibex",
            false
        )
        bolsas.add(b)

        // OMX H
        d = ColorResolver.getDrawable(context, R.drawable.ban_finlandia)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // OMX H and OMX S both pass 25 in the eighth slot and false in the last. They differ in
        // currency code and in whether the eleventh argument is null.
        b = Bolsa(
            24,
            "OMX H",
            "EUR",
            "http://www.infobolsa.es/acciones/omx",
            d,
            hApertura,
            hCierre,
            25,
            "Helsinki - Finlandia",
            "http://es.wikipedia.org/wiki/OMX_Helsinki_25",
            null,
            "http://www.infobolsa.es/acciones/omx",
            false
        )
        bolsas.add(b)

        // OMX S
        d = ColorResolver.getDrawable(context, R.drawable.ban_suecia)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        b = Bolsa(
            25,
            "OMX S",
            "SEK",
            "http://www.infobolsa.es/acciones/omxst",
            d,
            hApertura,
            hCierre,
            25,
            "Estocolmo - Suecia",
            "http://es.wikipedia.org/wiki/OMX_Stockholm_30",
            "https://es.investing.com/indices/omx-stockholm-30-opinion",
            "http://www.infobolsa.es/acciones/omxst",
            false
        )
        bolsas.add(b)

        // BCN Global
        d = ColorResolver.getDrawable(context, R.drawable.ban_espana)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // The first argument jumps from 25 to 28, so 26 and 27 are unused. BCN Global is at index
        // 22.
        b = Bolsa(
            28,
            "BCN Global",
            "EUR",
            "http://www.infobolsa.es/acciones/bcnglobal100",
            d,
            hApertura,
            hCierre,
            99,
            "Barcelona - España",
            "http://es.wikipedia.org/wiki/Bolsa_de_Barcelona",
            null,
            "http://www.infobolsa.es/acciones/bcnglobal100",
            false
        )
        bolsas.add(b)

        // I.G.B. Madrid
        d = ColorResolver.getDrawable(context, R.drawable.ban_espana)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        // I.G.B. Madrid passes 35 in the eighth slot, the same value as IBEX 35, and is the last
        // entry whose twelfth argument repeats its fourth.
        b = Bolsa(
            29,
            "I.G.B. Madrid",
            "EUR",
            "http://www.infobolsa.es/acciones/madrid",
            d,
            hApertura,
            hCierre,
            35,
            "Madrid - España",
            "http://es.wikipedia.org/wiki/Bolsa_de_Madrid",
            null,
            "http://www.infobolsa.es/acciones/madrid",
            false
        )
        bolsas.add(b)

        // IGBC
        d = ColorResolver.getDrawable(context, R.drawable.ban_colombia)!!
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 21)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        // From IGBC onward the twelfth argument is null. The fourth argument here points to a
        // different site than the entries before it.
        b = Bolsa(
            30,
            "IGBC",
            "COP",
            "http://cincodias.com/mercados/indices/colcap/56952",
            d,
            hApertura,
            hCierre,
            0,
            "Bogotá - Colombia",
            "http://es.wikipedia.org/wiki/%C3%8Dndice_General_de_la_Bolsa_de_Valores_de_Colombia",
            "https://es.investing.com/indices/colcap-opinion",
            null,
            false
        )
        bolsas.add(b)

        // Nikkei 225
        d = ColorResolver.getDrawable(context, R.drawable.ban_japon)!!
        // Nikkei 225 runs 01:00 to 07:00 on the CET clock, both in the early hours of the same
        // day. Opening still precedes closing, and no date roll is needed.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 1)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 7)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            31,
            "NIKKEI 225",
            "JPY",
            "http://es.investing.com/indices/japan-ni225-components",
            d,
            hApertura,
            hCierre,
            0,
            "Tokio - Japón",
            "http://es.wikipedia.org/wiki/Nikkei_225",
            "https://es.investing.com/indices/japan-ni225-opinion",
            null,
            true
        )
        bolsas.add(b)

        // Tadawul
        d = ColorResolver.getDrawable(context, R.drawable.ban_arabia_saudi)!!
        // Tadawul is the first of several entries that pass null for both hours and null for both
        // of the last two link slots. From here the blocks alternate between built and null Date
        // values.
        b = Bolsa(
            32,
            "Tadawul",
            "SAR",
            "http://es.investing.com/indices/tasi-components",
            d,
            null,
            null,
            0,
            "Arabia Saudí",
            "http://en.wikipedia.org/wiki/Tadawul",
            null,
            null, true
        )
        bolsas.add(b)

        // Bahrein (BAX)
        d = ColorResolver.getDrawable(context, R.drawable.ban_bahrain)!!
        // Bahrain passes null for both Date slots and for the last two link slots, like Tadawul.
        b = Bolsa(
            33,
            "Bahrain (BAX)",
            "BHD",
            "http://es.investing.com/indices/bax-components",
            d,
            null,
            null,
            0,
            "Bahréin", "http://en.wikipedia.org/wiki/Bahrain_Bourse", null,
            null, true
        )
        bolsas.add(b)

        // BIRS
        d = ColorResolver.getDrawable(context, R.drawable.ban_bosnia_herzegovina)!!
        // BIRS builds no calendar either, so the Nikkei values left in hApertura and hCierre are
        // ignored here.
        b = Bolsa(
            34,
            "BIRS",
            "BAM",
            "http://es.investing.com/indices/birs-components",
            d,
            null,
            null,
            0,
            "Bosnia-Herzegovina",
            "http://en.wikipedia.org/wiki/BIRS",
            null,
            null, true
        )
        bolsas.add(b)

        // BSE Domestic Company (BSE DCI)
        d = ColorResolver.getDrawable(context, R.drawable.ban_botswana)!!
        b = Bolsa(
            35,
            "BSE Domestic Company",
            "BWP",
            "http://es.investing.com/indices/bse-domestic-company-components",
            d,
            null,
            null,
            0,
            "Botsuana",
            "http://en.wikipedia.org/wiki/BSE_DCI",
            null,
            null, true
        )
        bolsas.add(b)

        // BSE Sofía (SOFIX)
        d = ColorResolver.getDrawable(context, R.drawable.ban_bulgaria)!!
        // BSE Sofía passes null hours. Its block differs from its neighbours only in its strings
        // and flag resource.
        b = Bolsa(
            36,
            "BSE Sofía",
            "INR",
            "http://es.investing.com/indices/bse-sofia-components",
            d,
            null,
            null,
            0,
            "Bulgaria",
            "http://en.wikipedia.org/wiki/SOFIX",
            null,
            null, true
        )
        bolsas.add(b)

        // KOSPI
        d = ColorResolver.getDrawable(context, R.drawable.ban_korea)!!
        // KOSPI is the only one of this run of null-hour entries that fills the eleventh argument.
        b = Bolsa(
            37,
            "KOSPI",
            "KRW",
            "http://es.investing.com/indices/kospi-components",
            d,
            null,
            null,
            0,
            "Seúl - Corea del sur",
            "http://es.wikipedia.org/wiki/KOSPI",
            "https://es.investing.com/indices/kospi-opinion",
            null, true
        )
        bolsas.add(b)

        // Athens General
        d = ColorResolver.getDrawable(context, R.drawable.ban_grecia)!!
        // Athens General uses 09:30 to 16:00 CET, a six and a half hour span.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 16)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            38,
            "Athens General",
            "EUR",
            "http://es.investing.com/indices/athens-general-components",
            d,
            hApertura,
            hCierre,
            0,
            "Atenas - Grecia",
            "http://en.wikipedia.org/wiki/Athex_Large_Cap",
            "https://es.investing.com/indices/athens-general-opinion",
            null, true
        )
        bolsas.add(b)

        // Budapest SE (BUX)
        d = ColorResolver.getDrawable(context, R.drawable.ban_hungria)!!
        // Budapest passes null for both Date slots, so the Athens values still in the variables go
        // unused.
        b = Bolsa(
            39,
            "Budapest SE (BUX)",
            "HUF",
            "http://es.investing.com/indices/hungary-stock-market-components",
            d,
            null,
            null,
            0,
            "Budapest - Hungría",
            "http://es.wikipedia.org/wiki/BUX",
            null,
            null, true
        )
        bolsas.add(b)

        // S&P Lima (BVL)
        d = ColorResolver.getDrawable(context, R.drawable.ban_peru)!!
        // S&P Lima uses 14:00 to 20:30 CET.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 14)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 20)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        b = Bolsa(
            40,
            "S&P Lima (BVL)",
            "PEN",
            "http://es.investing.com/indices/lima-stock-exchange-general-components",
            d,
            hApertura,
            hCierre,
            0,
            "Lima - Perú",
            "http://en.wikipedia.org/wiki/Lima_Stock_Exchange",
            "https://es.investing.com/indices/lima-stock-exchange-general-opinion",
            null, true
        )
        bolsas.add(b)

        // Taiwan Weighted
        d = ColorResolver.getDrawable(context, R.drawable.ban_taiwan)!!
        // Taiwan Weighted passes null hours and null for its last two link slots.
        b = Bolsa(
            41,
            "Taiwan Weighted",
            "TWD",
            "http://es.investing.com/indices/taiwan-weighted-components",
            d,
            null,
            null,
            0,
            "Taiwan",
            "http://en.wikipedia.org/wiki/Taiwan_Capitalization_Weighted_Stock_Index",
            null,
            null, true
        )
        bolsas.add(b)

        // (RTSI)
        d = ColorResolver.getDrawable(context, R.drawable.ban_rusia)!!
        // The RTSI entry pairs "USD" with a Russian flag resource. The currency code is
        // independent of the flag and location label.
        b = Bolsa(
            42,
            "Moscú (RTSI)",
            "USD",
            "http://es.investing.com/indices/rtsi-components",
            d,
            null,
            null,
            0,
            "Moscú",
            "http://es.wikipedia.org/wiki/RTS_Index",
            "https://es.investing.com/indices/rtsi-opinion",
            null, true
        )
        bolsas.add(b)

        // (SSEC)
        d = ColorResolver.getDrawable(context, R.drawable.ban_china)!!
        // Shanghai uses 08:30 to 14:00 CET, five and a half hours. It is the last entry whose
        // ColorResolver result is checked with !!.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 8)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 14)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            43,
            "Shanghai (SSEC)",
            "CNY",
            "http://es.investing.com/indices/shanghai-composite-components",
            d,
            hApertura,
            hCierre,
            0,
            "China",
            "http://es.wikipedia.org/wiki/SSE_Composite_Index",
            "https://es.investing.com/indices/ftse-china-a50-opinion",
            null, true
        )
        bolsas.add(b)

        // ISEQ General
        d = ColorResolver.getDrawable(context, R.drawable.ban_irlanda)
        // From ISEQ to the end, the ColorResolver result is assigned without !!. If it returns
        // null, that null goes into Bolsa's fifth argument instead of stopping populate. The first
        // argument jumps from 43 to 45, so 44 is unused.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            45,
            "ISEQ General",
            "EUR",
            "http://es.investing.com/indices/iseq-general-components",
            d,
            hApertura,
            hCierre,
            43,
            "Dublín - Irlanda",
            "https://es.wikipedia.org/wiki/ISEQ_20",
            null,
            null, true
        )
        // ISEQ General, built with 45, ends up at index 38. Both the eleventh and twelfth
        // arguments are null.
        bolsas.add(b)

        // Nasdaq Composite (IXIC)
        d = ColorResolver.getDrawable(context, R.drawable.ban_eeuu)
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 22)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        // The NASDAQ Composite passes 2576 in the eighth slot, the largest value given there in
        // this method.
        b = Bolsa(
            46,
            "NASDAQ Composite (IXIC)",
            "USD",
            "http://es.investing.com/indices/nasdaq-composite-components",
            d,
            hApertura,
            hCierre,
            2576,
            "Nueva York - EEUU",
            "https://es.wikipedia.org/wiki/Nasdaq_Composite",
            null,
            null, true
        )
        bolsas.add(b)

        // Nasdaq 100 (NDX)
        d = ColorResolver.getDrawable(context, R.drawable.ban_eeuu)
        // Another 15:30 to 22:00 CET pair, built with fresh calendars, so each US entry holds
        // distinct Date objects with the same clock times.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 22)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        // The Nasdaq 100 entry built with 47 is separate from NASDAQ 100 built with 5. findById
        // returns whichever one the number names, never the other.
        b = Bolsa(
            47,
            "Nasdaq 100 (NDX)",
            "USD",
            "http://es.investing.com/indices/nq-100-components",
            d,
            hApertura,
            hCierre,
            100,
            "Nueva York - EEUU",
            "https://es.wikipedia.org/wiki/NASDAQ-100",
            null,
            null, true
        )
        bolsas.add(b)

        // S&P/ASX 200 (AXJO)
        d = ColorResolver.getDrawable(context, R.drawable.ban_australia)
        // S&P/ASX 200 uses 02:00 to 08:00 CET, another early-hours pair on the same calendar day.
        // The first argument skips 48.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 2)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 8)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        b = Bolsa(
            49,
            "S&P/ASX 200 (AXJO)",
            "AUD",
            "http://es.investing.com/indices/aus-200-components",
            d,
            hApertura,
            hCierre,
            100,
            "Sídney - Australia",
            "https://es.wikipedia.org/wiki/Australian_Securities_Exchange",
            null,
            null, true
        )
        bolsas.add(b)

        // ATX
        d = ColorResolver.getDrawable(context, R.drawable.ban_austria)
        // ATX returns to the 09:00 to 17:30 CET pair used by the Central European entries near the
        // top.
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 9)
        cal.set(Calendar.MINUTE, 0)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 17)
        cal.set(Calendar.MINUTE, 30)
        hCierre = cal.time

        b = Bolsa(
            50,
            "ATX",
            "EUR",
            "http://es.investing.com/indices/atx-components",
            d,
            hApertura,
            hCierre,
            20,
            "Viena - Austria",
            "https://es.wikipedia.org/wiki/ATX",
            null,
            null, true
        )
        bolsas.add(b)

        // Sarajevo 10 (SASX10)
        d = ColorResolver.getDrawable(context, R.drawable.ban_austria)
        // Sarajevo 10 passes null for both Date slots, so the ATX values left in the variables go
        // unused.
        b = Bolsa(
            51,
            "Sarajevo 10 (SASX10)",
            "BAM",
            "http://es.investing.com/indices/sarajevo-10-components",
            d,
            null,
            null,
            10,
            "Bosnia-Herzegovina",
            "https://en.wikipedia.org/wiki/Bratislava_Stock_Exchange",
            null,
            null, true
        )
        bolsas.add(b)

        // S&P/TSX Composite
        d = ColorResolver.getDrawable(context, R.drawable.ban_canada)
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 15)
        cal.set(Calendar.MINUTE, 30)
        hApertura = cal.time
        cal = Calendar.getInstance(TimeZone.getTimeZone("CET"))
        cal.set(Calendar.HOUR_OF_DAY, 22)
        cal.set(Calendar.MINUTE, 0)
        hCierre = cal.time

        // SPTSX passes null for all three trailing link slots. Only its fourth argument carries a
        // link.
        b = Bolsa(
            52,
            "SPTSX",
            "CAD",
            "http://es.investing.com/indices/s-p-tsx-composite-components",
            d,
            hApertura,
            hCierre,
            10,
            "Toronto - Canadá",
            null,
            null,
            null, true
        )
        bolsas.add(b)

        // Cyprus Main Market (CYMAIN)
        d = ColorResolver.getDrawable(context, R.drawable.ban_chipre)
        // Cyprus Main Market passes null for both Date slots and for all three trailing link
        // slots.
        b = Bolsa(
            53,
            "Cyprus Main Market (CYMAIN)",
            "EUR",
            "http://es.investing.com/indices/cyprus-main-market-components",
            d,
            null,
            null,
            10,
            "Chipre",
            null,
            null,
            null, true
        )
        bolsas.add(b)

        // CROBEX (CRBEX)
        d = ColorResolver.getDrawable(context, R.drawable.ban_croacia)
        // CROBEX passes null hours and passes 22 in the eighth slot.
        b = Bolsa(
            54,
            "CROBEX (CRBEX)",
            "HRK",
            "http://es.investing.com/indices/crobex-components",
            d,
            null,
            null,
            22,
            "Zagreb - Croacia",
            null,
            "https://es.wikipedia.org/wiki/CROBEX",
            null, true
        )
        bolsas.add(b)

        // EGX 30
        d = ColorResolver.getDrawable(context, R.drawable.ban_egipto)
        // EGX 30 passes null hours and passes 30 in the eighth slot.
        b = Bolsa(
            55,
            "EGX 30",
            "EGP",
            "http://es.investing.com/indices/egx30-components",
            d,
            null,
            null,
            30,
            "Egipto",
            null,
            "https://es.wikipedia.org/wiki/Bolsa_de_Egipto", null, true
        )
        bolsas.add(b)

        // ADX General (ADI)
        d = ColorResolver.getDrawable(context, R.drawable.ban_emiratos)
        // ADX General and DFM General below share the same flag resource and currency code but are
        // distinct entries.
        b = Bolsa(
            56,
            "ADX General (ADI)",
            "AED",
            "http://es.investing.com/indices/adx-general-components",
            d,
            null,
            null,
            42,
            "Abu Dabi - Emiratos Arabes",
            "https://en.wikipedia.org/wiki/Abu_Dhabi_Securities_Exchange",
            null,
            null, true
        )
        bolsas.add(b)

        // DFM General (DFMGI)
        d = ColorResolver.getDrawable(context, R.drawable.ban_emiratos)
        b = Bolsa(
            57,
            "DFM General (DFMGI)",
            "AED",
            "http://es.investing.com/indices/dfmgi-components",
            d,
            null,
            null,
            33,
            "Dubaí - Emiratos Arabes",
            null,
            "https://en.wikipedia.org/wiki/Borse_Dubai",
            null, true
        )
        // Last append. One call of populate leaves 50 entries at indices 0 to 49, with first
        // arguments from 0 to 57 except the skipped values.
        bolsas.add(b)

    }
}
