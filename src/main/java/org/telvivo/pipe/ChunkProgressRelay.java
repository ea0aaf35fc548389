package org.telvivo.pipe;

import org.telvivo.sms.ProgressListener;

final class ChunkProgressRelay implements ProgressListener {
    final FileReceiveTask task;

    ChunkProgressRelay(FileReceiveTask fileReceiveTask) {
        this.task = fileReceiveTask;
    }

    @Override
    public final void onProgress(int percent) {
        task.onProgress(3, percent, 0);
    }
}
