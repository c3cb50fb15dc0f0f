/*
 * Marks parameters, functions and properties; it is kept in class files but not visible to
 * reflection.
 */
package unnamed

@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY
)
@Retention(AnnotationRetention.BINARY)
@ExperimentalMarker
@SinceKotlin("1.3")
public annotation class OptInMarker
