// Stand-in for the system's part in running the share service: it creates ShareCommonServiceNew
// when the app starts it, hands its binder to bindService callers, delivers the start intents and
// destroys the service once it has stopped itself.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.Closeable;
import java.io.IOException;

public class HostShare {
    private static ServiceController<ShareCommonServiceNew> service;

    /** Hands a started-service intent for the share service to it; false for other services. */
    public static boolean deliver(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(ShareCommonServiceNew.class.getName())) {
            return false;
        }
        running().withIntent(intent).startCommand(0, 0);
        return true;
    }

    /** The running service; created (and bindable) if there is none. */
    public static ServiceController<ShareCommonServiceNew> running() {
        Application app = RuntimeEnvironment.getApplication();
        settle();
        if (service == null || service.get().getApplication() != app) {
            service = Robolectric.buildService(ShareCommonServiceNew.class).create();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShareCommonServiceNew.class),
                    service.get().onBind(new Intent(app, ShareCommonServiceNew.class)));
        }
        return service;
    }

    /**
     * The app's process ends: its share service goes, the system closes its sockets, and the
     * session state starts afresh in the next process.
     */
    public static void endProcess() {
        if (service != null) {
            for (String socket : new String[]{"serverSocket", "socket"}) {
                try {
                    Closeable open = ReflectionHelpers.getField(service.get(), socket);
                    if (open != null) open.close();
                } catch (IOException ignored) {
                }
            }
            service = null;
        }
        ShadowShareBluetooth.endProcess();
        AppState.isSharing = AppState.isReceiving = AppState.isTransferring = false;
        AppState.selectedCount = AppState.transferCount = AppState.sortMode = AppState.viewMode = 0;
        AppState.lastPosition = -1;
        AppState.currentPath = AppState.deviceName = AppState.deviceAddress = AppState.fileName = AppState.filePath = AppState.searchText = "";
        AppState.hotspotConfig = null;
        AppState.albumArt = null;
        AppState.connectionInfo = null;
        AppState.deviceClass = null;
    }

    /** Destroys the service if it has stopped itself. */
    public static void settle() {
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
    }
}
