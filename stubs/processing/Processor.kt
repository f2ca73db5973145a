// Stand-in for media3 Extractor as a type.
package processing

interface Processor
