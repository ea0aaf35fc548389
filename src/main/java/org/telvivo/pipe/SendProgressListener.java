/*
 * Receives FileSender status: 0 to 100 while sending, then -1, -2 or -3.
 */
package org.telvivo.pipe;

public interface SendProgressListener {
    void onProgress(int percent);
}
