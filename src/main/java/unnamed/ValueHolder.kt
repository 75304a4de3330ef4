/*
 * Generic interface over ValueSource that adds only the type parameter T.
 */
package unnamed

public interface ValueHolder<T> : ValueSource
