// Stand-in for the android-youtube-player library (a video renderer, not served here): a plain view whose
// player renders no video, only a line of text with the video id and state; it reports ready, and the
// state, video id and second that it is asked for, to its listeners on the main thread, as the real player does,
// until it is released.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout {
    private final TextView screen;
    private Player player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        addView(screen);
    }

    /**
     * handleNetworkEvents is ignored. The library uses it to reload after reconnecting.
     */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        player = new Player();
        player.addListener(new AbstractYouTubePlayerListener() {
            private String videoId = "";

            @Override
            public void onVideoId(String videoId) {
                this.videoId = videoId;
            }

            @Override
            public void onStateChange(PlayerConstants.PlayerState state) {
                screen.setText("video " + videoId + " " + state);
            }
        });
        initListener.onInitSuccess(player);
        player.report(YouTubePlayerListener::onReady);
    }

    // Ends the player: it reports nothing more, and its screen goes
    public void release() {
        if (player != null) player.listeners.clear();
        removeAllViews();
    }

    private static final class Player implements YouTubePlayer {
        private final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNSTARTED;

        interface Report {
            void to(YouTubePlayerListener listener);
        }

        void report(Report report) {
            mainHandler.post(() -> {
                for (YouTubePlayerListener listener : listeners.toArray(new YouTubePlayerListener[0])) {
                    report.to(listener);
                }
            });
        }

        private void changeState(PlayerConstants.PlayerState newState) {
            state = newState;
            report(listener -> listener.onStateChange(newState));
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            report(listener -> listener.onVideoId(videoId));
            changeState(PlayerConstants.PlayerState.PLAYING);
            report(listener -> listener.onCurrentSecond(startSeconds));
        }

        @Override
        public void play() {
            changeState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void pause() {
            changeState(PlayerConstants.PlayerState.PAUSED);
        }

        @Override
        public void seekTo(float time) {
            // Repeats the current state, so listeners see a state change after every seek.
            changeState(state);
            report(listener -> listener.onCurrentSecond(time));
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }
    }
}
