package com.welvelix.musicplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.welvelix.musicplayer.services.MusicService;

/**
 * The playback service's binder interface. The service runs in the app's own process, so the
 * binder hands out the service itself and PlaybackController calls it directly.
 */
public interface IMyBitsService extends IInterface {

    MusicService getService();

    abstract class Stub extends Binder implements IMyBitsService {
        private static final String DESCRIPTOR = "com.welvelix.musicplayer.IMyBitsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of a binder from MusicService, or null for any other binder. */
        public static IMyBitsService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMyBitsService ? (IMyBitsService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
