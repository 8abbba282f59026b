/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which was never
 * published to a registry: the stand-in player never fails, so no result is named.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
