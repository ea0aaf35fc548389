package org.telvivo.pipe;

import android.content.Context;

/**
 * The receiving side brings up its hotspot the same way as the sending side.
 */
final class ReceiverStartupTask extends SenderStartupTask {

	ReceiverStartupTask(ReceiverThread thread, Context context) {
		super(thread, context);
	}
}
