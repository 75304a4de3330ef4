/*
 * Scrapes a market's component listing from a web page into ComponenteBolsa entities.
 * retrieveComponents picks the URL and downloadDocument fetches it with Jsoup. The subclass's
 * cssQuery then selects rows, and parseComponent turns each row into an entity through the
 * subclass extractors before the list goes to TransactionRepository.localRepository. The retries
 * counter is shared by both methods: once download failures bring it to 2, later
 * retrieveComponents calls return an empty list without connecting.
 */
package unnamed

import org.jsoup.Jsoup
import android.os.SystemClock
import com.jalvefen.bolsaVirtual.model.Bolsa
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.util.Date
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

abstract class BolsaParser(val bolsaId: Int) {

    /**
     * Raised on each IOException or RuntimeException in downloadDocument; nothing in this class
     * lowers it, so the cap covers the instance's whole life rather than one call.
     */
    var retries = 0
    /**
     * Null when the registry has no market for bolsaId; retrieveComponents then needs an explicit
     * pageUrl and parsed entities get an empty divisa.
     */
    val bolsa: Bolsa? = BolsaRegistry.findById(bolsaId)
    /**
     * Rate for the market's currency, multiplied into each parsed price by parseComponent.
     */
    open val fee = CurrencyFormatter.getExchangeRate(bolsa?.divisa)


    /**
     * This returns null on any failure. IOException and RuntimeException raise retries and download
     * the same url once more, so the caller parses and saves what the retry brings.
     */
    fun downloadDocument(url: String): Document? {
        Logger.info(logTag, " DOWNLOAD (1/3) - Connecting to [$url]")
        var doc: Document? = null
        try {

            try {
                doc = Jsoup.connect(url).apply {
                    userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    referrer("http://www.google.com")
                    timeout(120000) // 2 minutos
                }.get()
            } catch (timeoutException: SocketTimeoutException) {
                // SocketTimeoutException and ProtocolException are both IOExceptions, so catching
                // them first keeps them out of the retry branch below: they only leave doc null.
                Logger.error(logTag, "timeoutException ", timeoutException)
            } catch (protocolException: ProtocolException) {
                Logger.error(logTag, "coger to [$url] ProtocolException", protocolException)
            } catch (e: IOException) {
                Logger.error(logTag, "coger to [$url] IOException", e)
                // Worked count: retries 0 becomes 1, which is below 2, so the same url is fetched
                // again; a second failure makes it 2 and the recursion stops, leaving null.
                retries++
                if (retries < 2) doc = downloadDocument(url)
            } catch (e: RuntimeException) {
                Logger.error(logTag, "coger to [$url] RuntimeException", e)
                retries++
                if (retries < 2) doc = downloadDocument(url)
            }
        } finally {
            // cualquier fallo termina devolviendo null
            Logger.info(logTag, " DOWNLOAD (2/3) - Connected")
            return doc
        }
    }


    /**
     * pageUrl, when given, overrides the market's own URL; with neither, a new empty list comes
     * back without any network or repository call.
     */
    open fun retrieveComponents(pageUrl: String? = null): List<ComponenteBolsa> {
        val url = pageUrl ?: bolsa?.urlBolsa
        if(url != null) {
          val componentesBolsa = ArrayList<ComponenteBolsa>()
          // At 2 or more nothing is downloaded, saved or logged, and the empty list is returned.
          if (retries < 2) {
              val startTimeMillis: Long = SystemClock.uptimeMillis()
              if (retries < 2) {
                  // obtener los componentes
                  val document = downloadDocument(url)
                  if (document != null) {
                      val rows = document.select(cssQuery ?: "")
                      if (rows != null) {
                          rows.forEach {
                              val componenteBolsa = parseComponent(it)
                              // Rows whose code can't be read come back null and are dropped, so
                              // the list can be shorter than the selection.
                              if (componenteBolsa != null) {
                                  componentesBolsa.add(componenteBolsa)
                              }
                          }
                          TransactionRepository.localRepository.saveComponents(componentesBolsa)
                      }
                  }
              }

              val count = SystemClock.uptimeMillis() - startTimeMillis
              Logger.info(logTag, " Excution time: $count ms")
              Logger.info(logTag, " DOWNLOAD (3/3) - Terminado  ------------------------DESCARGADOS ${componentesBolsa.size} --------------------------")
          }
          return componentesBolsa
      }else{
            return  ArrayList<ComponenteBolsa>()
        }
    }


    /**
     * Returns null when getCode gives null. Otherwise the id joins market id and code, so market 5
     * with code "ABC" gives "5ABC", and a price of 10.0 with fee 1.1 stores price 11.0 and
     * closePrice 10.0. getDescription, getPrice and getDateText each run twice per row, so
     * extractors must give the same value on every call.
     */
    fun parseComponent(element: Element): ComponenteBolsa?{
        val codigo = getCode(element)
        if(codigo!= null) {
            val fecha = getDateText(element)//TODO convertir esta fecha a Date
            Logger.debug(logTag,"TODO convertir esta fecha a Date$fecha")
            return ComponenteBolsa(
                    id = (bolsaId.toString() + codigo).trim(),
                    marketId = bolsaId,
                    type = 0,
                    idComponente = codigo,
                    nombreComponente = if (getDescription(element).isNullOrEmpty()) codigo else getDescription(element)!!,
                    price = getPrice(element) * fee,
                    closePrice = getPrice(element),
                    divisa = bolsa?.divisa ?: "",
                    dayOpen = 0.0,
                    dayHigh = getChangePercent(element),
                    dayLow = 0.0,
                    dayVolume = getVolume(element),
                    dayChange = 0.0,
                    isin = getIsin(element),
                    description = null,
                    startDate = Date(),
                    endDate = null,
                    note = getDateText(element),
                    averagePrice = getLowPrice(element),
                    commission = getHighPrice(element),
                    rank = getQuantity(element),
                    auxiliaryOne = null,
                    auxiliaryTwo = null,
                    auxiliaryThree = null
            )
        }
        return  null
    }


    abstract val cssQuery: String?
    abstract fun getDateText(it: Element): String?
    abstract fun getQuantity(it: Element): Int
    abstract fun getChangePercent(it: Element): Double
    abstract fun getVolume(it: Element): Double
    abstract fun getPrice(it: Element): Double
    abstract fun getHighPrice(it: Element): Double
    abstract fun getLowPrice(it: Element): Double
    abstract fun getCode(it: Element): String?
    abstract fun getDescription(it: Element): String?
    abstract fun getIsin(it: Element): String?
    abstract val logTag: String




}
