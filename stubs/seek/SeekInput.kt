// Stand-in for media3 ExtractorInput: the real class, whose public members the seeker calls.
package seek

typealias SeekInput = androidx.media3.extractor.ExtractorInput
