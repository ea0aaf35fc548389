package org.telvivo.proto;

import com.google.a.cd;
import com.google.a.db;
import com.google.a.de;
import com.google.a.dj;
import com.google.a.dr;
import com.google.a.dx;
import com.google.a.dy;
import com.google.a.ea;
import com.google.a.f;
import com.google.a.h;

import java.io.IOException;

public final class FileInfo2 extends db implements
		FileInfoOrBuilder2 {
	private static final FileInfo2 defaultInstance;
	int bitField;
	Object name;
	Object path;
	Object type;
	Object hash;
	boolean isDirectory;
	long size;
	private byte memoizedIsInitialized = -1;
	private int memoizedSize = -1;

	private FileInfo2() {
	}

	private FileInfo2(FileInfoBuilder2 filebuilder) {
		super(filebuilder);
	}

	FileInfo2(FileInfoBuilder2 filebuilder, byte b) {
		this(filebuilder);
	}

	static {
		defaultInstance = new FileInfo2();
		defaultInstance.name = "";
		defaultInstance.path = "";
		defaultInstance.type = "";
		defaultInstance.hash = "";
		defaultInstance.isDirectory = false;
		defaultInstance.size = 0L;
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
		} else {
			return (f) obj;
		}
	}

	public final boolean hasPath() {
		return (bitField & 2) == 2;
	}

	public final String getPath() {
		Object obj = path;
		if ((obj instanceof String)) {
			return (String) obj;
		}
		f fVar = (f) obj;
		String str = fVar.b();
		if (dr.a(fVar)) {
			path = str;
		}
		return str;
	}

	private f getPathBytes() {
		Object obj = path;
		if ((obj instanceof String)) {
			f fVar = f.a((String) obj);
			path = fVar;
			return fVar;
		} else {
			return (f) obj;
		}
	}

	public final boolean hasType() {
		return (bitField & 4) == 4;
	}

	public final String getType() {
		Object obj = type;
		if ((obj instanceof String)) {
			return (String) obj;
		}
		f fVar = (f) obj;
		String str = fVar.b();
		if (dr.a(fVar)) {
			type = str;
		}
		return str;
	}

	private f getTypeBytes() {
		Object obj = type;
		if ((obj instanceof String)) {
			f fVar = f.a((String) obj);
			type = fVar;
			return fVar;
		} else {
			return (f) obj;
		}
	}

	public final boolean hasHash() {
		return (bitField & 8) == 8;
	}

	public final String getHash() {
		Object obj = hash;
		if ((obj instanceof String)) {
			return (String) obj;
		}
		f fVar = (f) obj;
		String str = fVar.b();
		if (dr.a(fVar)) {
			hash = str;
		}
		return str;
	}

	private f getHashBytes() {
		Object obj = hash;
		if ((obj instanceof String)) {
			f fVar = f.a((String) obj);
			hash = fVar;
			return fVar;
		} else {
			return (f) obj;
		}
	}

	public final boolean hasIsDirectory() {
		return (bitField & 16) == 16;
	}

	public final boolean getIsDirectory() {
		return isDirectory;
	}

	public final boolean hasSize() {
		return (bitField & 32) == 32;
	}

	public final long getSize() {
		return size;
	}

	public static FileInfo2 getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public final dx s() {
		return defaultInstance;
	}

	public static final cd getDescriptor() {
		return ContactProto.contactDescriptor;
	}

	@Override
	protected final dj b_() {
		return ContactProto.contactFieldTable;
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
		} else {
			memoizedIsInitialized = 1;
			return true;
		}
	}

	@Override
	public final void a(h codedoutputstream)
			throws IOException {
		b();
		if ((bitField & 1) == 1) {
			codedoutputstream.a(1, getNameBytes());
		}
		if ((bitField & 2) == 2) {
			codedoutputstream.a(2, getPathBytes());
		}
		if ((bitField & 4) == 4) {
			codedoutputstream.a(3, getTypeBytes());
		}
		if ((bitField & 8) == 8) {
			codedoutputstream.a(4, getHashBytes());
		}
		if ((bitField & 16) == 16) {
			codedoutputstream.a(5, isDirectory);
		}
		if ((bitField & 32) == 32) {
			codedoutputstream.b(6, size);
		}
		e_().a(codedoutputstream);
	}

	@Override
	public final int b() {
		int i = memoizedSize;
		if (i != -1) {
			return i;
		}
		i = 0;
		if ((bitField & 1) == 1) {
			i += h.b(1, getNameBytes());
		}
		if ((bitField & 2) == 2) {
			i += h.b(2, getPathBytes());
		}
		if ((bitField & 4) == 4) {
			i += h.b(3, getTypeBytes());
		}
		if ((bitField & 8) == 8) {
			i += h.b(4, getHashBytes());
		}
		if ((bitField & 16) == 16) {
			i += h.f(5);
		}
		if ((bitField & 32) == 32) {
			i += h.d(6, size);
		}
		i += e_().b();
		memoizedSize = i;
		return i;
	}

	@Override
	public final dy q() {
		return new FileInfoBuilder2();
	}

	@Override
	protected final dy a(de builderparent) {
		return new FileInfoBuilder2(builderparent, (byte) 0);
	}

	@Override
	public final ea r() {
		return (new FileInfoBuilder2())
				.mergeFrom(this);
	}
}
