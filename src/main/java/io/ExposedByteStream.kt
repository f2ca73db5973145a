package io

import java.io.ByteArrayOutputStream

/**
 * ByteArrayOutputStream that exposes its internal buffer without copying it.
 */
class ExposedByteStream : ByteArrayOutputStream {
    /**
     * Returns the live backing array, not a copy; only the first size() bytes hold written data.
     */
    constructor() : super()
    constructor(size: Int) : super(size)

    val buffer: ByteArray? get() = buf
    fun getBufferChecked(): ByteArray = buf
}
