package unnamed

fun String.isInt() :Boolean {
    val int = toIntOrNull()?.let { true } ?: false
    return int
}

fun String.quoted() :String {
    // Removes every double quote, not just the outer pair.
    return this.replace("\"", "")
}

fun String.isFloat() :Boolean {
    val float = toFloatOrNull()?.let { true } ?: false
    return float
}
