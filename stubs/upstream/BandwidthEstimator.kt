// Stand-in for media3 BandwidthMeter.
package upstream

interface BandwidthEstimator
