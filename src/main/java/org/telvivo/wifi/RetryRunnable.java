/*
 * Loop on RetryWorker's thread: each pass counts an attempt, then either calls onAttempt and
 * sleeps intervalMs or, from maxAttempts on, calls onGiveUp. Only stop ends the loop, so onGiveUp
 * must call stop.
 */
package org.telvivo.wifi;

final class RetryRunnable implements Runnable {
	final RetryWorker worker;

	RetryRunnable(RetryWorker retryWorker) {
		worker = retryWorker;
	}

	@Override
	public final void run() {
		while (!worker.stopped) {
			worker.attempts++;
			if (worker.attempts < worker.maxAttempts) {
				worker.onAttempt();
				try {
					Thread.sleep(worker.intervalMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
					worker.stop();
				}
			} else {
				worker.onGiveUp();
			}
		}
	}

}
