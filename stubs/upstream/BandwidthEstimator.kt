// Stand-in for media3 BandwidthMeter (also x3.e_2).
package upstream

interface BandwidthEstimator
