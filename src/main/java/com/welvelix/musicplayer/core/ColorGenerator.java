package com.welvelix.musicplayer.core;

/**
 * The theme screen's name for the avatar palette.
 */
public final class ColorGenerator {
    public static final AvatarColors defaultGenerator = AvatarColors.DEFAULT;
}
