// Stand-in for ML Kit ZoomSuggestionOptions: its ZoomCallback, which applies a suggested zoom ratio.
package com.google.mlkit.vision.barcode

class ZoomSuggestionOptions private constructor() {
    interface ZoomCallback {
        fun setZoom(zoomRatio: Float): Boolean
    }
}
