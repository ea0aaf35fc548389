package org.telvivo.proto;

import com.google.a.ec;

public interface FileInfoOrBuilder2 extends ec {}
