/*
 * A background thread that FileSender.run starts when startHotspot is set. It runs
 * SenderStartupTask.setupAp with the sender's context.
 */
package org.telvivo.pipe;

import android.content.Context;

final class SenderThread extends Thread {
    final FileSender owner;
    private final Context context;

    SenderThread(FileSender fileSender, Context context) {
        this.owner = fileSender;
        this.context = context;
    }

    @Override
    public final void run() {
        new SenderStartupTask(this, context).setupAp();
    }
}
