/*
 * Array and list helpers: copyToArrayOfAny reuses a vararg array that is already an Array<Any?>
 * and copies every other array into a new one.
 */
package unnamed

import java.util.Arrays
import java.util.Collections

fun <T> copyToArrayOfAny(elements: Array<out T>, isVarargs: Boolean): Array<out Any?> =
        if (isVarargs && elements.javaClass == Array<Any?>::class.java) elements
        else Arrays.copyOf(elements, elements.size, Array<Any?>::class.java)

public fun <T> singletonList(element: T): List<T> = Collections.singletonList(element)
