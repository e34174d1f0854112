// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any registry here): the
// stand-in player never fails to initialize, so no result is ever given.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
