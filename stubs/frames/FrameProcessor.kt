// Stand-in for a media3 frame extractor.
package frames

class FrameProcessor : processing.Processor
