/*
 * Checks a phone number against a fully anchored pattern, so spaces or a +86 prefix make it fail.
 */
package unnamed

object RegexUtils {
    private val mainlandMobile = Regex("^1[3-9]\\d{9}$")

    /** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    fun isValidChinesePhoneNumber(phone: String): Boolean = mainlandMobile.matches(phone)
}
