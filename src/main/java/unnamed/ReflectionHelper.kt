/*
 * Holds one ReflectionFactory for the process and exposes static helpers that forward Kotlin
 * class, package, property and lambda-rendering requests to it.
 */
package unnamed

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KProperty1

object ReflectionHelper {

    // Uses the full reflection implementation when it is available, else the basic factory
    @JvmField
    val factory: ReflectionFactory = try {
        // The class is looked up by name, so if it is absent a ClassNotFoundException triggers the
        // fallback instead of a linking failure; the choice is made once, when the object
        // initializes.
        val clazz = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
        clazz.newInstance() as ReflectionFactory
    } catch (e: ClassCastException) {
        null
    } catch (e: ClassNotFoundException) {
        null
    } catch (e: InstantiationException) {
        null
    } catch (e: IllegalAccessException) {
        null
    } ?: ReflectionFactory()

    @JvmField
    val EMPTY_K_CLASS_ARRAY = arrayOf<KClass<*>>()

    @JvmStatic
    fun getOrCreateKotlinClass(jClass: Class<*>): KClass<*> {
        return factory.getOrCreateKotlinClass(jClass)
    }

    @JvmStatic
    fun getOrCreateKotlinPackage(jClass: Class<*>): KDeclarationContainer {
        return factory.getOrCreateKotlinPackage(jClass, "")
    }

    @JvmStatic
    fun initializePropertyReference(reference: PropertyReference1): KProperty1<*, *> {
        // The factory's return value is discarded, and callers get the reference itself, which is
        // already a KProperty1.
        factory.property1(reference)
        return reference
    }

    /**
     * Both render helpers forward to the same factory method.
     */
    @JvmStatic
    fun renderType(function: FunctionBase<*>): String = factory.renderLambdaToString(function)

    @JvmStatic
    fun renderLambda(lambda: Lambda<*>): String = factory.renderLambdaToString(lambda)
}
