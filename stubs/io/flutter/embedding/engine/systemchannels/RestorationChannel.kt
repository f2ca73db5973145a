// Stand-in for the Flutter embedding: RestorationChannel; restorationData holds the restoration data.
package io.flutter.embedding.engine.systemchannels

class RestorationChannel {
    /**
     * Only a field here; the embedding's channel also exchanges this data with the framework.
     */
    var restorationData: ByteArray? = null
}
