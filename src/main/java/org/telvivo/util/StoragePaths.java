/*
 * Absolute paths read once, when the class loads, from the external storage root.
 */
package org.telvivo.util;

import android.os.Environment;

public final class StoragePaths {
	public static final String externalDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String portraitDir = externalDir + "/Biu/portrait";
}
