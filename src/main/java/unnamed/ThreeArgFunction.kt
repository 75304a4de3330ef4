/*
 * Types a three-parameter function returning R, without declaring invoke itself.
 */
package unnamed

interface ThreeArgFunction<P1, P2, P3, R> : Function<R>
