// Stand-in for media3 SubripParser: a subtitle parser (made by the subtitle parser factory).
package subrip

class SubripSubtitleParser : text.CueParser
