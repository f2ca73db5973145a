// Stand-in for a media3 elementary-stream extractor.
package transport

class HeaderProcessor : processing.Processor
