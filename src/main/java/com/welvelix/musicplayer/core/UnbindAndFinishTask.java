/*
 * A delayed task that ends the binding and, if requested, finishes the host's activity field.
 */
package com.welvelix.musicplayer.core;

class UnbindAndFinishTask implements Runnable {
    final ShareServiceConnection connection;

    UnbindAndFinishTask(ShareServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // Reads the host's field rather than this task's own connection, so a later startShare
        // call changes what gets unbound.
        connection.activity.unbindService(connection.activity.serviceConnection);

        if (connection.finishOnUnbind) {
            connection.activity.activity.finish();
        }
    }
}
