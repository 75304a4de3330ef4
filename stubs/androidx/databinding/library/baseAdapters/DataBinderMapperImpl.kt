// Stand-in for the data-binding library's own mapper (see androidx.databinding.DataBindingUtil):
// the library's adapters bring no layouts of their own.
package androidx.databinding.library.baseAdapters

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = null
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>?, layoutId: Int) = null
}
