/*
 * Relays each percent reported to this ProgressListener into FileReceiveTask.onProgress as (2,
 * percent, 0); nothing else is done with it.
 */
package org.telvivo.pipe;

import org.telvivo.contacts.ProgressListener;

final class ContactImportProgressRelay implements ProgressListener {
    final FileReceiveTask task;

    ContactImportProgressRelay(FileReceiveTask fileReceiveTask) {
        this.task = fileReceiveTask;
    }

    @Override
    public final void onProgress(int percent) {
        task.onProgress(2, percent, 0);
    }
}
