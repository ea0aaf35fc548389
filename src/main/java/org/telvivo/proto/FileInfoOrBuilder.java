package org.telvivo.proto;

import com.google.a.ec;

public interface FileInfoOrBuilder extends ec {
}
