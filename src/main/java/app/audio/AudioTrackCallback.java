package app.audio;

import android.media.AudioTrack;

public final class AudioTrackCallback extends AudioTrack.StreamEventCallback {
    public final binding.Binding owner;

    public AudioTrackCallback(binding.Binding am) {
        owner = am;
    }

    /**
     * Data requests and tear-down both post kind 0, the wakeup check; presentation end posts kind
     * 1.
     */
    @Override
    public final void onDataRequest(AudioTrack track, int sizeInFrames) {
        ((AudioPlayer) owner.target).listeners.send(-1, new DispatchCallback(0));
    }

    @Override
    public final void onPresentationEnded(AudioTrack track) {
        ((AudioPlayer) owner.target).listeners.send(-1, new DispatchCallback(1));
    }

    @Override
    public final void onTearDown(AudioTrack track) {
        ((AudioPlayer) owner.target).listeners.send(-1, new DispatchCallback(0));
    }
}
