/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer, which was never published to a
 * registry; YouTubePlayerSupportFragment implements it.
 */
package com.google.android.youtube.player;

/**
 * Unlike the API's YouTubePlayer, this declares no loadVideo, play or pause.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
