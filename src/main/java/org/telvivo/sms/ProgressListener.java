package org.telvivo.sms;

/** 进度监听 */	
public interface ProgressListener {
	/** 进度 */
	void onProgress(int progress);
}
