/*
 * Compares two Noticia objects by fechaParseada; arguments that are not Noticia, or a missing
 * date, compare as equal (0).
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.Noticia
import java.util.Comparator

// Ordena de la noticia más reciente a la más antigua
class NoticiaDateComparator : Comparator<Any> {
    override fun compare(o2: Any, o1: Any): Int {
        var result = 0
        if (o1 is Noticia && o2 is Noticia) {
            val date1 = o1.fechaParseada
            val date2 = o2.fechaParseada ?: return 0
            // Here date1 belongs to the second argument, so a later first argument gives -1 and
            // sorts ahead.
            if (date1 != null && date1.before(date2)) {
                result = -1
            } else if (date1 != null && date1.after(date2)) {
                result = 1
            }
        }
        return result
    }

}
