/*
 * Defines one no-argument, no-result call() hook that implementers supply.
 */
package com.welvelix.musicplayer.voiceAssistant;

public interface Callback {
    public void call();
}
