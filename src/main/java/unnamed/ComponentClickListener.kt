package unnamed

import android.view.View

/** A tap on an item of a list: a component, an exchange or a news item. */
interface ComponentClickListener {
    fun onComponentClick(viewPadre: View, componente: Any)
}

/** A list screen: it opens what is tapped in its list. */
typealias BolsaListView = ComponentClickListener

/** The news list: it opens the tapped news item. */
typealias NoticiasListener = ComponentClickListener
