/*
 * Receives FileReceiver status: 0 to 100 while receiving, then a negative code at the end.
 */
package org.telvivo.pipe;

public interface ProgressListener {
    void onProgress(int percent);
}
