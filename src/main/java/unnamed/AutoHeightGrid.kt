package unnamed

import android.widget.GridView

object AutoHeightGrid {

    fun adjustGridHeight(list: GridView, columns:Int) {



        val adapter = list.getAdapter()

        if (adapter != null) {

            val cntReal = adapter.count

            // With more than one column, the count rounds up to a multiple of the columns. For
            // example, 5 items in 2 columns measure 3 rows, and 4 items in 3 columns 2 rows.
            val cnt = when {
                (columns == 1) -> cntReal
                (cntReal % columns == 0) -> cntReal
                else -> cntReal + columns - cntReal % columns
            }

            var totalHeight = 0
            for (i in 0 until cnt / columns) {
                val listItem = adapter.getView(i, null, list)

                if (listItem != null) {
                    listItem.measure(0, 0)
                    totalHeight += listItem.getMeasuredHeight()

                }
            }

            val params = list.layoutParams

            // One extra pixel is added for each item, on top of the summed row heights.
            params.height = totalHeight + cntReal

            list.layoutParams = params
        }
    }

}
