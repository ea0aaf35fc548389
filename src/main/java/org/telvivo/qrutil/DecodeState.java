package org.telvivo.qrutil;

/**
 * Only PREVIEW keeps auto-focus going, and only SUCCESS lets a preview restart.
 */
enum DecodeState { 		// 解码状态
    PREVIEW,			// 预览
    SUCCESS,			// 解码成功
    DONE				// 已经结束
}
