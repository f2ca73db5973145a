// Stand-in for media3 CeaUtil under its renamed name.
package captions

typealias CeaUtils = androidx.media3.extractor.CeaUtil
