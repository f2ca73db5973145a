// Stand-in for media3 TtmlParser: a subtitle parser (made by the subtitle parser factory).
package ttml

class TtmlSubtitleParser : text.CueParser
