/*
 * Marker interface shared by FileInfo and its builder, adding nothing beyond MessageOrBuilder.
 */
package org.telvivo.proto;

import com.google.protobuf.MessageOrBuilder;

public interface FileInfoOrBuilder extends MessageOrBuilder {
}
