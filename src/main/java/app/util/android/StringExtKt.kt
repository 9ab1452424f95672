package app.util.android

/**
 * " 12.7 " yields 12; null, empty or non-numeric text gives defaultValue.
 */
fun String?.parseIntOrDefault(defaultValue: Int = 0): Int {
    return this
        ?.takeIf { it.isNotEmpty() }
        // Drops everything from the first dot on
        ?.replace(Regex("\\..*"), "")
        ?.trim()
        ?.toIntOrNull()
        ?: defaultValue
}
