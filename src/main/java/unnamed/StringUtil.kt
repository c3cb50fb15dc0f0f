/*
 * String extensions: integer and float parse checks, plus removal of every double-quote character.
 */
package unnamed

fun String.isInt() :Boolean {
    return toIntOrNull()?.let { true } ?: false
}

fun String.quoted() :String {
    return this.replace("\"", "")
}

fun String.isFloat() :Boolean {
    return toFloatOrNull()?.let { true } ?: false
}
