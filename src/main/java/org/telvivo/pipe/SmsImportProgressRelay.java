/*
 * Relays each percent reported to this sms ProgressListener into FileReceiveTask.onProgress as (3,
 * percent, 0); nothing else is done with it.
 */
package org.telvivo.pipe;

import org.telvivo.sms.ProgressListener;

final class SmsImportProgressRelay implements ProgressListener {
    final FileReceiveTask task;

    SmsImportProgressRelay(FileReceiveTask fileReceiveTask) {
        this.task = fileReceiveTask;
    }

    @Override
    public final void onProgress(int percent) {
        task.onProgress(3, percent, 0);
    }
}
