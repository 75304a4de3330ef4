/*
 * A single mutable list of pie chart entries, shared across the whole process.
 */
package unnamed

import com.github.mikephil.charting.data.PieEntry

var pieEntries: ArrayList<PieEntry> = ArrayList()
