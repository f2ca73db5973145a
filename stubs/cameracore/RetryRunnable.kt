// Stand-in for mobile_scanner: the NORMAL-speed timeout that lets the next frame through (kind 3).
package cameracore

import scanner.BarcodeAnalyzer

class RetryRunnable(private val analyzer: BarcodeAnalyzer, @JvmField val kind: Int) : Runnable {
    override fun run() {
        analyzer.waiting = false
    }
}
