// Stand-in for media3 FlacStreamMetadata under its renamed name.
package extractor

typealias StreamInfo = androidx.media3.extractor.FlacStreamMetadata
