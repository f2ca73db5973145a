// Stand-in for ML Kit BarcodeScanner. No detector model on the host: a scanner is whatever implements this.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage

interface BarcodeScanner : java.io.Closeable {
    fun process(image: InputImage): Task<List<Any>>

    override fun close()
}
