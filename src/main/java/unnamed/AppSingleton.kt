/*
 * Declares an empty application-wide singleton object with no members.
 */
package unnamed

object AppSingleton
