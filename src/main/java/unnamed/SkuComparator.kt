/*
 * Orders store items by priceAmountMicros, cheapest first, and equal prices compare as 0. For
 * example, 990000 sorts before 1990000.
 */
package unnamed

import com.android.billingclient.api.SkuDetails

/** Store items from cheapest to dearest. */
class SkuComparator : Comparator<SkuDetails> {
    override fun compare(a: SkuDetails, b: SkuDetails) = a.priceAmountMicros.compareTo(b.priceAmountMicros)
}
