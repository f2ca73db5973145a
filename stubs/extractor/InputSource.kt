// Stand-in for media3 ExtractorInput: the input an extractor reads from.
package extractor

interface InputSource
