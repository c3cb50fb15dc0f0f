/*
 * A zero-argument function interface returning R, callable like a lambda.
 */
package unnamed

fun interface ResultAction<R> : Function<R> {
    operator fun invoke(): R
}
