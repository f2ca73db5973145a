// Stand-in for media3 SubtitleParser.Factory as the TS extractor takes it.
package parsing

interface ParserFactory
