// Stand-in for the media3 default extractor.
package fallback

class DefaultProcessor : processing.Processor
