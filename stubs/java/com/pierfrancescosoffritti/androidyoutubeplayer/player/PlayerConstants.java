// Stand-in for the android-youtube-player library (a video renderer, not served here).
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public final class PlayerConstants {

    private PlayerConstants() {
    }

    public enum PlayerState {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING
    }

    /**
     * The library lists actual qualities.
     */
    public enum PlaybackQuality {
        UNKNOWN
    }

    public enum PlaybackRate {
        UNKNOWN
    }

    public enum PlayerError {
        UNKNOWN
    }
}
