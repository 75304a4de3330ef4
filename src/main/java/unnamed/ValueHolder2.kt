/*
 * Subtype of ValueHolder that declares no members of its own.
 */
package unnamed

public interface ValueHolder2<T> : ValueHolder<T>
