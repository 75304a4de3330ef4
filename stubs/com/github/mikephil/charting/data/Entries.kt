// Stand-in for MPAndroidChart (not served by the registries): the chart entries keep the values they are given.
package com.github.mikephil.charting.data

open class Entry(var x: Float, var y: Float, var data: Any? = null)

class PieEntry(value: Float, var label: String?, data: Any?) : Entry(0f, value, data) {
    val value: Float get() = y
}
