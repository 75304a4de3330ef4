package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

object ItemFlashHelper {

    /**
     * Does nothing unless the adapter is a MiComponenteAdapter. Only the first item whose idNombre
     * matches is flashed.
     */
    fun flashItemByName(view: RecyclerView?, idNombre: String) {
        view?.adapter?.let {
            (it as? MiComponenteAdapter)?.let {
                val items = it.items
                val itemCount = items.size
                for (i in 0 until itemCount) {
                    if (items[i].component.componentId == idNombre) {
                        // The row shown for that item position is flashed. If no row shows it,
                        // the search moves on to the next item.
                        view.findViewHolderForAdapterPosition(i)?.itemView?.let { child ->
                            YoYo.with(Techniques.Flash).duration(2000).playOn(child)
                            // The return ends the search after the first flash.
                            return
                        }
                    }
                }
            }
        }
    }

}
