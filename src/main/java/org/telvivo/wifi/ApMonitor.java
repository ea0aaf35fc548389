/*
 * On each attempt, checks from the retry thread whether the hotspot is up. If it is, posts code 1
 * and stops; the first attempt that finds it down posts 2; running out of attempts posts 3 and
 * stops. The handler turns these codes into callbacks.
 */
package org.telvivo.wifi;

final class ApMonitor extends RetryWorker {

	final WifiApController apController;
	boolean firstRun = true;

	ApMonitor(WifiApController controller) {
		apController = controller;
	}

	@Override
	public final void onAttempt() {
		if (WifiApController.isWifiApEnabled(apController.context)) {
			System.out.println("wifiAp time=" + (System.currentTimeMillis() - apController.startTime) + "  state="+ WifiApController.getWifiApState(apController.context));
			apController.handler.sendEmptyMessage(1);
			stop();
			return;
		}
		
		if (firstRun) {
			firstRun = false;
			apController.handler.sendEmptyMessage(2);
		}
	}

	@Override
	public final void onGiveUp() {
		apController.handler.sendEmptyMessage(3);
		stop();
	}

}
