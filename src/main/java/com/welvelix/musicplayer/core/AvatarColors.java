package com.welvelix.musicplayer.core;

import java.util.Random;

/**
 * A fixed palette of darker colours that keep white letters readable: letter avatars of devices,
 * contacts and accounts, and the backgrounds of the default theme (StoragePaths.counter indexes it).
 */
public class AvatarColors {
    private static final int[] COLORS = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB,
            0xFF64B5F6, 0xFF4FC3F7, 0xFF4DB6AC, 0xFF81C784, 0xFFFF8A65,
            0xFFA1887F, 0xFF90A4AE
    };

    public static final AvatarColors DEFAULT = new AvatarColors();
    /** The same palette under the names its callers use. */
    public static final AvatarColors PALETTE = DEFAULT;
    public static final AvatarColors colorGenerator = DEFAULT;

    private final Random random = new Random();
    private int next;

    public int getColorCount() {
        return COLORS.length;
    }

    public int getColor(int index) {
        return COLORS[Math.abs(index) % COLORS.length];
    }

    public int getRandomColor() {
        return COLORS[random.nextInt(COLORS.length)];
    }

    public int pickColor() {
        return getRandomColor();
    }

    /** Walks the palette in order, so consecutive avatars differ. */
    public synchronized int nextColor() {
        return COLORS[next++ % COLORS.length];
    }

    public static final class ColorGenerator {
        public static int create() {
            return DEFAULT.getRandomColor();
        }
    }
}
