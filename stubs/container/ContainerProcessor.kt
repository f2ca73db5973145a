// Stand-in for a media3 container extractor.
package container

class ContainerProcessor : processing.Processor
