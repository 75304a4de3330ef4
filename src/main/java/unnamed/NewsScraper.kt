/*
 * Downloads each feed with Jsoup's XML parser and turns every item into a Noticia tagged with its
 * source key. A failed feed is logged without a crash report and skipped, so the result holds
 * whatever the other feeds gave, possibly nothing.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.Noticia
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser

/**
 * Market news from the RSS feeds of Cinco Días ("5dias", whose items carry the whole text) and
 * Expansión ("expansion", whose items carry a summary and link to the article, read when opened).
 */
class NewsScraper {
    private val tag = "NewsScraper"

    /**
     * mapOf keeps insertion order, so Cinco Días items always come before Expansión items in the
     * result.
     */
    private val feeds = mapOf(
        "5dias" to "https://cincodias.elpais.com/seccion/rss/mercados/",
        "expansion" to "https://e00-expansion.uecdn.es/rss/mercados.xml"
    )

    fun fetchNews(): ArrayList<Noticia> {
        val news = ArrayList<Noticia>()
        for ((source, url) in feeds) {
            try {
                val feed = Jsoup.connect(url).parser(Parser.xmlParser()).get()
                // mapTo appends to the shared list, so items keep their order within each feed.
                feed.select("item").mapTo(news) { item -> toNoticia(item, source) }
            } catch (e: Exception) {
                Logger.error(tag, "Error al descargar $url", e, false)
            }
        }
        return news
    }

    private fun toNoticia(item: Element, source: String): Noticia {
        // A missing element gives an empty string, never null, so every Noticia field is filled.
        fun text(query: String) = item.selectFirst(query)?.text() ?: ""
        // A prefix such as media|content is Jsoup's syntax for the namespaced tag media:content;
        // the first enclosure or media element supplies the image url.
        val image = item.selectFirst("enclosure, media|content")?.attr("url") ?: ""
        // Cinco Días items carry the whole text; Expansión ones a summary, the article being read when opened.
        val body = if (source == "5dias") item.selectFirst("content|encoded")?.text() ?: text("description") else text("description")
        // pubDate "Mon, 14 Dec 2026 10:00:00 +0100": the zone is left out, as Noticia reads it.
        val date = text("pubDate").substringBeforeLast(" ")
        return Noticia(text("title"), body, date, text("category"), image,
            text("link"), text("dc|creator"), source)
    }
}
