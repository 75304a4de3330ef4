/*
 * Wraps a ComponenteBolsa, exposed read-only as the component property.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa

class BolsaComponentHolder(
    val component: ComponenteBolsa,
    checked: Boolean,
    expanded: Boolean
) {
}
