// Stand-in for media3 AdtsExtractor with its flags.
package transport

class FlaggedProcessor(@JvmField val flags: Int) : processing.Processor
