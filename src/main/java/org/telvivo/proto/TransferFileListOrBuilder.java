/*
 * Common supertype of TransferFileList and its builder, with no members of its own.
 */
package org.telvivo.proto;

import com.google.protobuf.MessageOrBuilder;

public interface TransferFileListOrBuilder extends MessageOrBuilder {}
