// Stand-in for AdMob's native ad options.
package com.google.android.gms.ads.formats;

/**
 * The builder copies the aspect ratio and AdChoices placement into public fields, and both default
 * to 0.
 */
public class NativeAdOptions {
    public final int mediaAspectRatio;
    public final int adChoicesPlacement;

    NativeAdOptions(Builder builder) {
        mediaAspectRatio = builder.mediaAspectRatio;
        adChoicesPlacement = builder.adChoicesPlacement;
    }

    public static class Builder {
        private int mediaAspectRatio;
        private int adChoicesPlacement;

        public Builder setMediaAspectRatio(int ratio) {
            mediaAspectRatio = ratio;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
