/*
 * Interface that adds a get(key) lookup and narrows spec() to its nested Spec type.
 */
package unnamed

interface Accessor<T, V> : ValueHolder2<V>, ParameterizedCallback<T, V> {

    interface Spec<T, V> : PropertyGetter, SuspendFunction<Any?>, ParameterizedCallback<T, V>
    override fun spec(): Spec<T, V>

    fun get(key: T): V

}
