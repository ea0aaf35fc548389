package org.telvivo.proto;

import com.google.a.ec;

public interface TransferFileListOrBuilder extends ec {}
