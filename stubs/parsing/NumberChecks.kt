// Stand-in for kotlin-stdlib ScreenFloatValueRegEx: whether a string has the syntax of a floating-point number.
package parsing

object NumberChecks {
    private val pattern = Regex(
        "[\\x00-\\x20]*[+-]?(NaN|Infinity|((\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)|" +
            "(0[xX](\\p{XDigit}+\\.?\\p{XDigit}*|\\.\\p{XDigit}+)[pP][+-]?\\d+))[fFdD]?[\\x00-\\x20]*"
    )

    @JvmStatic
    fun isNumeric(text: String): Boolean = pattern.matches(text)
}
