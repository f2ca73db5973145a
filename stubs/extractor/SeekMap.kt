// Stand-in for media3 SeekMap: how a stream can be sought.
package extractor

interface SeekMap
