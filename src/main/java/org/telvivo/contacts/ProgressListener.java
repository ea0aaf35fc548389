/*
 * Receives insertContacts progress as an integer percentage, ending with 100.
 */
package org.telvivo.contacts;

public interface ProgressListener {
	void onProgress(int progress);
}
