/*
 * Fragment whose isDataReady always returns true and whose screen title is its fixed logTag
 * string.
 */
package unnamed

class LatestCryptoMovementsFragment : BaseUltimosMovFragment() {

    private val logTag = "UltimosMovimientosCriptoFragment"
    private var isCrypto = true

    companion object {
        fun newInstance(): LatestCryptoMovementsFragment {
            return LatestCryptoMovementsFragment()
        }
    }

    override fun isDataReady(): Boolean {
        return isCrypto
    }

    override fun getScreenTitle(): String {
        return logTag
    }

}
