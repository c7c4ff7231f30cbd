// Stand-in for the Fabric SDK entry point: starts the given kits locally; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;
    private final Context context;
    private final Kit[] kits;
    private final boolean debuggable;

    Fabric(Context context, Kit[] kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** Keeps the first instance and starts its kits; later calls return that instance. */
    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            // Each kit starts here on the calling thread, one after another, whereas the Fabric
            // SDK initializes kits in the background.
            for (Kit kit : fabric.kits) kit.onStart(fabric);
        }
        return singleton;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
