// Stand-in for the Metro SDK's start call (an outside SDK that is not rebuilt here): starts nothing.
package com.lanmelix;

import android.content.Context;

public final class Metro {
    private Metro() {
    }

    public static void start(Context context) {
    }
}
