package unnamed

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Always true, so createMissingDispatcherError returns rather than throws.
 */
private val ASSERTIONS_ENABLED = true

/**
 * Creates main dispatcher from its factory, or falls back to the missing-dispatcher error when the factory fails.
 */
internal fun createMainDispatcher(factory: MainDispatcherFactory, factories: List<MainDispatcherFactory>): MainCoroutineDispatcher = try {
    // Any Throwable, including Errors, becomes the fallback carrying the factory's hint.
    factory.createDispatcher(factories)
} catch (throwable: Throwable) {
    createMissingDispatcherError(throwable, factory.hintOnError())
}

/**
 * Creates the missing-dispatcher exception, or throws `cause` when [ASSERTIONS_ENABLED] is false.
 */
internal fun createMissingDispatcherError(cause: Throwable? = null, errorHint: String? = null): MissingMainDispatcherException =
    if (ASSERTIONS_ENABLED) MissingMainDispatcherException(cause, errorHint) else throw cause ?: throwMissingMainDispatcher()

/**
 * Reached only when the flag is false and there is no cause.
 */
private fun throwMissingMainDispatcher(): Nothing =
    throw IllegalStateException("Module with the Main dispatcher is missing. " + "Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " + "and ensure it has the same version as 'kotlinx-coroutines-core'")
