/*
 * Runs FileReceiver.openReceivedFile on the looper it was built with, which the receiver sets to
 * the main looper. It reacts only to message 1, which requestFinish posts.
 */
package org.telvivo.pipe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ReceiverHandler extends Handler {
    final FileReceiver owner;

    ReceiverHandler(FileReceiver fileReceiver, Looper looper) {
        super(looper);
        this.owner = fileReceiver;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            owner.openReceivedFile(owner.activity);
        }
    }
}
