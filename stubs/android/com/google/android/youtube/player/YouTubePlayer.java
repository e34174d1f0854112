// Stand-in for the YouTube Android Player API's YouTubePlayer (not served by any registry here): a player that
// plays nothing and only remembers what it was told.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setPlayerStyle(PlayerStyle style);

    /** Loads the video without starting it; the stand-in shows the video id in its fragment. */
    void cueVideo(String videoId);

    enum PlayerStyle {
        DEFAULT
    }

    /** What initializes a player (the player fragment). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
