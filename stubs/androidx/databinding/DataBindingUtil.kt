// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served by the
// registries): bindings are made by the app's own DataBinderMapperImpl, found by the app's package
// name, which picks the binding class by layout id; the binding classes look their views up by id.
package androidx.databinding

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

interface DataBindingComponent

abstract class DataBinderMapper {
    abstract fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding?
    abstract fun getDataBinder(component: DataBindingComponent?, views: Array<View>?, layoutId: Int): ViewDataBinding?
    open fun collectDependencies(): List<DataBinderMapper> = emptyList()
}

/** Base of the app's binding classes: the root view, the lifecycle owner and the bound variables. */
abstract class ViewDataBinding protected constructor(val component: DataBindingComponent?, val root: View, localFieldCount: Int) {
    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        /** The view-tag key the binding is kept under; a tag key must look like an app resource id (0x7f...). */
        const val TAG_KEY = 0x7f7fdb01
    }

    init {
        root.setTag(ViewDataBinding.TAG_KEY, this)
    }

    /**
     * Does nothing here, while the library's version evaluates the binding expressions that are
     * pending.
     */
    open fun executePendingBindings() {}
    open fun setVariable(variableId: Int, value: Any?): Boolean = false
    fun unbind() {}
}

object DataBindingUtil {
    private var mapper: DataBinderMapper? = null

    /**
     * Only this one mapper is used and collectDependencies is never called, while the library
     * merges in the mappers that list names.
     */
    private fun mapper(context: Context): DataBinderMapper =
        mapper ?: (Class.forName(context.packageName + ".DataBinderMapperImpl").getDeclaredConstructor().newInstance() as DataBinderMapper)
            .also { mapper = it }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T : ViewDataBinding> bind(root: View): T? =
        root.getTag(ViewDataBinding.TAG_KEY) as T?
            ?: mapper(root.context).getDataBinder(null, root, layoutOf(root)) as T?

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewDataBinding> bind(root: View, layoutId: Int): T =
        (root.getTag(ViewDataBinding.TAG_KEY) as T?)
            ?: mapper(root.context).getDataBinder(null, root, layoutId) as T?
            ?: throw IllegalArgumentException("No binding for layout ${root.resources.getResourceEntryName(layoutId)}")

    /**
     * A tag naming no layout gives 0, which is passed on to the mapper, while the library throws
     * for a view that is not a binding layout.
     */
    private fun layoutOf(root: View): Int {
        val tag = root.tag as? String ?: throw IllegalArgumentException("view must have a tag")
        val name = tag.removePrefix("layout/").substringBeforeLast('_')
        return root.resources.getIdentifier(name, "layout", root.context.packageName)
    }

    @JvmStatic fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
        val view = inflater.inflate(layoutId, parent, false)
        if (attachToParent) parent?.addView(view)
        return bind(view, layoutId)
    }

    @JvmStatic fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return bind(content.getChildAt(content.childCount - 1), layoutId)
    }
}
