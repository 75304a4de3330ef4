/*
 * Specialises BaseUltimosMovFragment with data never reported as ready and a fixed screen title;
 * newInstance creates it.
 */
package unnamed

/** The latest stock movements of all users. */
class LatestMovementsFragment : BaseUltimosMovFragment() {
    override fun isDataReady() = false

    override fun getScreenTitle() = "UltimosMovimientosFragment"

    companion object {
        fun newInstance() = LatestMovementsFragment()
    }
}
