package com.welvelix.musicplayer.custom;

/**
 * The letter avatar under the name the device panels of the sharing screen use; drawn like
 * LetterAvatarBuilder.
 */
public class TextDrawable extends LetterAvatarBuilder {

    private TextDrawable(Builder builder, String text, int color) {
        super(builder, text, color);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends LetterAvatarBuilder.Builder {
        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
