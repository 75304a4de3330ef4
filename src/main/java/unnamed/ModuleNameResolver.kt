/*
 * Finds the Java module name of a continuation's class by reflection through Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name, so no direct reference to those APIs is needed.
 * The three Method handles are resolved on the first call and cached. If any lookup throws, the
 * NO_MODULE_METHODS sentinel is cached instead, and every later call returns null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

internal object ModuleNameResolver {
    private class ModuleMethods(
       val getModuleMethod: Method?,
       val getDescriptorMethod: Method?,
       val nameMethod: Method?
    )

    private val NO_MODULE_METHODS = ModuleMethods(null, null, null)

    private var cachedModuleMethods: ModuleMethods? = null

    fun getModuleName(baseContinuationImpl: BaseContinuationImpl): String? {
        val moduleMethods = cachedModuleMethods ?: loadModuleMethods(baseContinuationImpl)
        // ModuleMethods does not override equals, so this matches only the sentinel instance.
        if (moduleMethods == NO_MODULE_METHODS) return null
        val typeModule = moduleMethods.getModuleMethod?.invoke(baseContinuationImpl.javaClass)
        val moduleDescriptor = if (typeModule != null) moduleMethods.getDescriptorMethod?.invoke(typeModule) else null
        // An unnamed module has a null descriptor, so classes outside named modules give null.
        return (if (moduleDescriptor != null) moduleMethods.nameMethod?.invoke(moduleDescriptor) else null) as? String
    }

    private fun loadModuleMethods(baseContinuationImpl: BaseContinuationImpl): ModuleMethods = try {
        val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
        val getDescriptorMethod = baseContinuationImpl.javaClass.classLoader.loadClass("java.lang.Module").getDeclaredMethod("getDescriptor")
        val nameMethod = baseContinuationImpl.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name")
        ModuleMethods(getModuleMethod, getDescriptorMethod, nameMethod).also { cachedModuleMethods = it }
    } catch (_: Exception) {
        NO_MODULE_METHODS.also { cachedModuleMethods = it }
    }
}
