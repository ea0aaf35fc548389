/*
 * Base for polling tasks run on one thread: start sets 30 attempts at 500 ms, so 29 onAttempt
 * calls run before onGiveUp. start may be called only once, since a Thread can't be restarted.
 */
package org.telvivo.wifi;

public abstract class RetryWorker {
	int attempts = 0;
	int maxAttempts = 1;
	int intervalMs = 1 * 1000;
	boolean stopped = false;

	private Thread worker = null;

	public RetryWorker() {
		worker = new Thread(new RetryRunnable(this));
	}

	public abstract void onAttempt();

	public abstract void onGiveUp();

	public final void start() {
		maxAttempts =  30;
		intervalMs = 500;
		worker.start();
	}

	public final void stop() {
		stopped = true;
	}
}
