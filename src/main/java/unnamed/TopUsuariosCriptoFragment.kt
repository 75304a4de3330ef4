/*
 * Crypto variant of BaseTopUsuariosFragment: isCripto always returns true, and logging uses its
 * own tag.
 */
package unnamed

class TopUsuariosCriptoFragment : BaseTopUsuariosFragment() {

    private val tag: String = "TopUsuariosCriptoFragment"
    private val isEnabled: Boolean = true

    override fun isCripto(): Boolean {
        return isEnabled
    }

    override fun logTag(): String = tag


    companion object {
        fun newInstance() = TopUsuariosCriptoFragment().apply {
        }
    }
}
