// Stand-in for media3 SubtitleParser.Factory.UNSUPPORTED.
package parsers

object ParserDefaults {
    @JvmField val DEFAULT: parsing.ParserFactory = app.media.MediaComponent(0)
}
