package model

/** The holder of the playback method channel that TaskRunnable calls through. */
typealias ChannelHolder = playback.NativePlaybackChannel
