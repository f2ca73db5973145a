// Stand-in for media3 SubtitleParser.
package text

interface CueParser
