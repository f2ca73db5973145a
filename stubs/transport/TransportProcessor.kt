// Stand-in for media3 TsExtractor: mode, flags, subtitle parser factory, timestamp adjuster and payload readers.
package transport

class TransportProcessor(
    @JvmField val mode: Int,
    @JvmField val flags: Int,
    @JvmField val parserFactory: parsing.ParserFactory,
    @JvmField val timeOffset: common.TimeOffset,
    @JvmField val readerFactory: ReaderFactory,
) : processing.Processor
