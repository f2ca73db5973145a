// Stand-in for media3 SubtitleParser.Factory (also parsing.ParserFactory).
package text

interface CueParserFactory : parsing.ParserFactory {
    fun supportsFormat(format: common.FormatInfo): Boolean
    fun getCueBehavior(format: common.FormatInfo): Int
    fun create(format: common.FormatInfo): CueParser
}
