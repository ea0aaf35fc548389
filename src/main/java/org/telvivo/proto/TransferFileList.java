package org.telvivo.proto;

import com.google.a.cd;
import com.google.a.db;
import com.google.a.de;
import com.google.a.dj;
import com.google.a.dr;
import com.google.a.du;
import com.google.a.dx;
import com.google.a.dy;
import com.google.a.dz;
import com.google.a.ea;
import com.google.a.f;
import com.google.a.h;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class TransferFileList extends db implements
        TransferFileListOrBuilder {
    private static final TransferFileList defaultInstance;
    int bitField;
    Object name;
    List entries;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    private TransferFileList() {
    }

    private TransferFileList(TransferFileListBuilder builder) {
        super(builder);
    }

    TransferFileList(TransferFileListBuilder builder, byte b) {
        this(builder);
    }

    static {
        defaultInstance = new TransferFileList();
        defaultInstance.name = "";
        defaultInstance.entries = Collections.emptyList();
    }

    public final boolean hasName() {
        return (bitField & 1) == 1;
    }

    public final String getName() {
        Object obj = name;
        if ((obj instanceof String)) {
            return (String) obj;
        }
        f fVar = (f) obj;
        String str = fVar.b();
        if (dr.a(fVar)) {
            name = str;
        }
        return str;
    }

    private f getNameBytes() {
        Object obj = name;
        if ((obj instanceof String)) {
            f fVar = f.a((String) obj);
            name = fVar;
            return fVar;
        }
        return (f) obj;
    }

    public final List getEntriesList() {
        return entries;
    }

    public static TransferFileList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final dx s() {
        return defaultInstance;
    }

    public static final cd getDescriptor() {
        return ContactProto.fileListDescriptor;
    }

    @Override
    protected final dj b_() {
        return ContactProto.fileListFieldTable;
    }

    @Override
    public final boolean a() {
        byte b = memoizedIsInitialized;
        if (b != -1) {
            return b == 1;
        }
        if (!hasName()) {
            memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (!((FileEntry) entries.get(i)).a()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(h codedoutputstream)
            throws IOException {
        b();
        if ((bitField & 1) == 1) {
            codedoutputstream.a(1, getNameBytes());
        }
        for (int i = 0; i < entries.size(); i++) {
            codedoutputstream.b(2, (dz) entries.get(i));
        }
        e_().a(codedoutputstream);
    }

    @Override
    public final int b() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField & 1) == 1) {
            size += h.b(1, getNameBytes());
        }
        for (int i = 0; i < entries.size(); i++) {
            size += h.d(2, (dz) entries.get(i));
        }

        size = size + e_().b();
        memoizedSize = size;
        return size;
    }

    public static TransferFileListBuilder newBuilder() {
        return new TransferFileListBuilder();
    }

    @Override
    public final dy q() {
        return new TransferFileListBuilder();
    }

    @Override
    protected final dy a(de builderparent) {
        return new TransferFileListBuilder(builderparent, (byte) 0);
    }

    @Override
    public final ea r() {
        return (new TransferFileListBuilder())
                .mergeFrom(this);
    }

    public static TransferFileList parseFrom(byte[] bytes)
            throws du {
        return ((TransferFileListBuilder) ((TransferFileListBuilder) new TransferFileListBuilder()
                .a(bytes))).buildParsed();
    }
}
