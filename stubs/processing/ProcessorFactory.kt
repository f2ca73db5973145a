// Stand-in for media3 ExtractorsFactory.
package processing

interface ProcessorFactory {
    fun createProcessors(): Array<Processor>
}
