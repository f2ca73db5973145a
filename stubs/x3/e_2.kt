// Stand-in for media3 BandwidthMeter under its renamed name.
package x3

typealias e_2 = upstream.BandwidthEstimator
