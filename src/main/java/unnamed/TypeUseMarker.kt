/*
 * Declares a documented marker annotation that can be applied only to type usages.
 */
package unnamed

@Target(AnnotationTarget.TYPE)
@MustBeDocumented
annotation class TypeUseMarker
