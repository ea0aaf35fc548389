/*
 * A background thread that FileReceiver.run starts after binding its server socket. It runs
 * ReceiverStartupTask.setupAp with the receiver's activity.
 */
package org.telvivo.pipe;

import android.content.Context;

final class ReceiverThread extends Thread {
    final FileReceiver owner;
    private final Context context;

    ReceiverThread(FileReceiver fileReceiver, Context context) {
        this.owner = fileReceiver;
        this.context = context;
    }

    @Override
    public final void run() {
        new ReceiverStartupTask(this, context).setupAp();
    }
}
