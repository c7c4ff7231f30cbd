/*
 * Dispatches a voice command that VoiceCommandParser has already recognised to one playback,
 * repeat, shuffle, volume, equalizer, sound-effect or sleep-timer action of VoiceCommandHandler.
 * The parser's static fields carry the whole request: commandType picks the action, and
 * queuedSongIds, equalizerPresetName, sleepHours and sleepMinutes supply its arguments, so the
 * parser must set them before handleVoiceCommand runs. Each case fetches the handler through
 * getInstance with the given context and makes exactly one call; a command type with no case is
 * rewritten to VOICE_COMMAND_NO_ACTION instead.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.content.Context;

class VoiceCommandHandler2 {

    /**
     * Takes no command argument and reads VoiceCommandParser's static state instead, so the
     * outcome depends on the most recent parse; the context is only passed through to getInstance.
     */
    static void handleVoiceCommand(Context context) {

        // Java matches String cases with equals, so a type must be spelled exactly, case included;
        // commandType must not be null here, because switching on a null String throws a
        // NullPointerException.
        switch (VoiceCommandParser.commandType) {

            case "VOICE_COMMAND_PLAY": {
                VoiceCommandHandler.getInstance(context).playMusic();
                break;
            }
            case "VOICE_COMMAND_PAUSE": {
                VoiceCommandHandler.getInstance(context).pausePlayback();
                break;
            }
            case "VOICE_COMMAND_PLAY_NEXT": {
                VoiceCommandHandler.getInstance(context).playNext();
                break;
            }
            case "VOICE_COMMAND_PLAY_PREVIOUS": {
                VoiceCommandHandler.getInstance(context).playPrevious();
                break;
            }
            case "VOICE_COMMAND_PLAY_RECENTLY_ADDED": {
                VoiceCommandHandler.getInstance(context).playAllSongs();
                break;
            }
            case "VOICE_COMMAND_PLAY_LAST_PLAYED": {
                VoiceCommandHandler.getInstance(context).playRecentSongs();
                break;
            }
            case "VOICE_COMMAND_PLAY_MOST_PLAYED": {
                VoiceCommandHandler.getInstance(context).playTopTracks();
                break;
            }
            // This case and the next three make the same call, so artist, album and playlist
            // requests differ only in which ids the parser put into queuedSongIds.
            case "VOICE_COMMAND_PLAY_SONGS": {
                VoiceCommandHandler.getInstance(context).playSongIds(VoiceCommandParser.queuedSongIds);
                break;
            }
            case "VOICE_COMMAND_PLAY_ARTIST_SONGS": {
                VoiceCommandHandler.getInstance(context).playSongIds(VoiceCommandParser.queuedSongIds);
                break;
            }
            case "VOICE_COMMAND_PLAY_ALBUM_SONGS": {
                VoiceCommandHandler.getInstance(context).playSongIds(VoiceCommandParser.queuedSongIds);
                break;
            }
            case "VOICE_COMMAND_PLAY_PLAYLIST_SONGS": {
                VoiceCommandHandler.getInstance(context).playSongIds(VoiceCommandParser.queuedSongIds);
                break;
            }
            case "VOICE_COMMAND_REPEAT_LIST": {
                VoiceCommandHandler.getInstance(context).setRepeatAll();
                break;
            }
            case "VOICE_COMMAND_REPEAT_ONE": {
                VoiceCommandHandler.getInstance(context).setRepeatOne();
                break;
            }

            case "VOICE_COMMAND_REPEAT_CANCEL": {
                VoiceCommandHandler.getInstance(context).setRepeatNone();
                break;
            }

            case "VOICE_COMMAND_SHUFFLE_ON": {
                VoiceCommandHandler.getInstance(context).shuffleOn();
                break;
            }
            case "VOICE_COMMAND_SHUFFLE_OFF": {
                VoiceCommandHandler.getInstance(context).shuffleOff();
                break;
            }

            case "VOICE_COMMAND_FULL_VOLUME": {
                VoiceCommandHandler.getInstance(context).fullVolume();
                break;
            }
            case "VOICE_COMMAND_MUTE": {
                VoiceCommandHandler.getInstance(context).muteVolume();
                break;
            }
            case "VOICE_COMMAND_UNMUTE": {
                VoiceCommandHandler.getInstance(context).unmuteVolume();
                break;
            }

            case "VOICE_COMMAND_SWITCH_ON_EQUALIZER": {
                VoiceCommandHandler.getInstance(context).equalizerOn();
                break;
            }

            case "VOICE_COMMAND_SWITCH_OFF_EQUALIZER": {
                VoiceCommandHandler.getInstance(context).equalizerOff();
                break;
            }

            case "VOICE_COMMAND_CHANGE_EQUALIZER_PRESET": {
                // The preset name is passed on exactly as the parser stored it.
                VoiceCommandHandler.getInstance(context).applyEqualizerPreset(VoiceCommandParser.equalizerPresetName);
                break;
            }

            case "VOICE_COMMAND_FULL_BASS": {
                VoiceCommandHandler.getInstance(context).fullBassBoost();
                break;
            }
            case "VOICE_COMMAND_ZERO_BASS": {
                VoiceCommandHandler.getInstance(context).zeroBassBoost();
                break;
            }
            case "VOICE_COMMAND_FULL_VIRTUALISER": {
                VoiceCommandHandler.getInstance(context).fullVirtualizer();
                break;
            }
            case "VOICE_COMMAND_ZERO_VIRTUALISER": {
                VoiceCommandHandler.getInstance(context).zeroVirtualizer();
                break;
            }

            case "VOICE_COMMAND_SET_SLEEP_TIME": {
                // Hours and minutes travel as two separate values, for example 1 and 30 for an
                // hour and a half, and are handed over together.
                VoiceCommandHandler.getInstance(context).setSleepTimer(VoiceCommandParser.sleepHours, VoiceCommandParser.sleepMinutes);
                break;
            }

            default: {
                // Only unmatched types are rewritten; a recognised command leaves commandType as
                // it was, so code that reads it afterwards can tell whether anything was
                // dispatched.
                VoiceCommandParser.commandType = "VOICE_COMMAND_NO_ACTION";
                break;
            }

        }
    }
}
