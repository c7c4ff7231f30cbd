// Stand-in for the device's audio effect engines (Robolectric's own report almost nothing): an equalizer with 5 bands of -15..+15 dB and 10 named presets, each band at 0 dB until set or until a preset sets its levels; bass boost and virtualizer that support a strength, 0 until set.
package standin;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

public class DeviceAudioEffects {
    private static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /** Each preset's level of each band, in milliBel. */
    private static final short[][] LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100},
            {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};
    /** Centre frequency of each band, in milliHertz. */
    private static final int[] CENTERS = {60000, 230000, 910000, 3600000, 14000000};

    private static ByteBuffer value() {
        return ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
    }

    /** The parameter number and its first argument (a band or preset), as the effect asks for them. */
    private static int[] key(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        return new int[]{key.getInt(), key.remaining() >= 4 ? key.getInt() : 0};
    }

    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /** Choosing a preset sets every band to the preset's level, as a device's equalizer does. */
        @Implementation
        @Override
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            int result = super.native_setParameter(psize, param, vsize, value);
            ByteBuffer key = ByteBuffer.wrap(param, 0, psize).order(ByteOrder.nativeOrder());
            if (result == 0 && key.getInt() == Equalizer.PARAM_CURRENT_PRESET) {
                short[] levels = LEVELS[ByteBuffer.wrap(value, 0, vsize).order(ByteOrder.nativeOrder()).getShort()];
                for (int band = 0; band < levels.length; band++) {
                    byte[] bandKey = value().putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
                    super.native_setParameter(8, bandKey, 2, value().putShort(levels[band]).array());
                }
            }
            return result;
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int[] key = key(parameter);
            ByteBuffer value = value();
            switch (key[0]) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    value.putShort((short) -1500).putShort((short) 1500);
                    break;
                case Equalizer.PARAM_BAND_LEVEL:
                case Equalizer.PARAM_CURRENT_PRESET:
                    value.putShort((short) 0);
                    break;
                case Equalizer.PARAM_CENTER_FREQ:
                    value.putInt(CENTERS[key[1]]);
                    break;
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    value.putShort((short) PRESETS.length);
                    break;
                case Equalizer.PARAM_GET_PRESET_NAME:
                    value.put(PRESETS[key[1]].getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
                    break;
                default:
                    return super.getDefaultParameter(parameter);
            }
            value.flip();
            return Optional.of(value);
        }
    }

    /** Strength supported (int 1), strength 0 (short). */
    private static Optional<ByteBuffer> strength(ByteBuffer parameter, int supported, int strength) {
        int param = key(parameter)[0];
        if (param != supported && param != strength) return Optional.empty();
        ByteBuffer value = value();
        if (param == supported) value.putInt(1);
        else value.putShort((short) 0);
        value.flip();
        return Optional.of(value);
    }

    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return strength(parameter, BassBoost.PARAM_STRENGTH_SUPPORTED, BassBoost.PARAM_STRENGTH);
        }
    }

    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return strength(parameter, Virtualizer.PARAM_STRENGTH_SUPPORTED, Virtualizer.PARAM_STRENGTH);
        }
    }
}
