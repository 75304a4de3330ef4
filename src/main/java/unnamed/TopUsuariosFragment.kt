/*
 * Supplies BaseTopUsuariosFragment's hooks with a fixed tag and a loaded flag that starts false.
 * newInstance simply calls the constructor.
 */
package unnamed

class TopUsuariosFragment : BaseTopUsuariosFragment() {

    private val TAG: String = "TopUsuariosFragment"
    // booleano para guardar el estado inicial
    private var isLoaded = false

    override fun isLoaded(): Boolean {
        return isLoaded
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    companion object {
        fun newInstance(): TopUsuariosFragment {
            return TopUsuariosFragment()
        }
    }
}
