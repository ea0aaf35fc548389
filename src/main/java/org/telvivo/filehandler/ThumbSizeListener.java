/*
 * Implemented by adapters to set their shared thumbnail size to a default.
 */
package org.telvivo.filehandler;

/**
 * 缩略图尺寸监控
 */
public interface ThumbSizeListener {
	
	public void applyDefaultSize();
}
