package org.telvivo.proto;

import com.google.a.c;
import com.google.a.cd;
import com.google.a.cx;
import com.google.a.dc;
import com.google.a.de;
import com.google.a.dj;
import com.google.a.dx;
import com.google.a.dy;
import com.google.a.dz;
import com.google.a.ea;
import com.google.a.ex;
import com.google.a.ey;
import com.google.a.g;

import java.io.IOException;

public final class FileInfoBuilder2 extends dc implements
		FileInfoOrBuilder2 {
	private int bitField;
	private Object name;
	private Object path;
	private Object type;
	private Object hash;
	private boolean isDirectory;
	private long size;

	FileInfoBuilder2() {
		name = "";
		path = "";
		type = "";
		hash = "";
		isDirectory = false;
		size = 0L;
		maybeForceBuilderInitialization();
	}

	private FileInfoBuilder2(de builderparent) {
		super(builderparent);
		name = "";
		path = "";
		type = "";
		hash = "";
		isDirectory = false;
		size = 0L;
		maybeForceBuilderInitialization();
	}

	FileInfoBuilder2(de builderparent, byte b) {
		this(builderparent);
	}

	private void maybeForceBuilderInitialization() {
		if (FileInfo2.a)
			;
	}

	@Override
	public final cd c_() {
		return FileInfo2.getDescriptor();
	}

	@Override
	protected final dj d_() {
		return ContactProto.contactFieldTable;
	}

	@Override
	public final boolean a() {
		return (bitField & 1) == 1;
	}

	@Override
	public final dc g() {
		return (new FileInfoBuilder2())
				.mergeFrom(buildPartial());
	}

	@Override
	public final dx s() {
		return FileInfo2.getDefaultInstance();
	}

	private FileInfo2 build() {
		FileInfo2 file = buildPartial();
		if (!file.a()) {
			throw b(file);
		} else {
			return file;
		}
	}

	@Override
	public final dx h() {
		return buildPartial();
	}

	private FileInfo2 buildPartial() {
		FileInfo2 file = new FileInfo2(this, (byte) 0);
		int i = bitField;
		int j = 0;
		if ((i & 1) == 1) {
			j = 0 | 1;
		}
		file.name = name;
		if ((bitField & 2) == 2) {
			j |= 2;
		}
		file.path = path;
		if ((bitField & 4) == 4) {
			j |= 4;
		}
		file.type = type;
		if ((bitField & 8) == 8) {
			j |= 8;
		}
		file.hash = hash;
		if ((bitField & 16) == 16) {
			j |= 16;
		}
		file.isDirectory = isDirectory;
		if ((bitField & 32) == 32) {
			j |= 32;
		}
		file.size = size;
		file.bitField = j;
		n();
		return file;
	}

	public final FileInfoBuilder2 mergeFrom(
			FileInfo2 file) {
		if (file == FileInfo2.getDefaultInstance()) {
			return this;
		}
		if (file.hasName()) {
			String str = file.getName();
			if (str == null) {
				throw new NullPointerException();
			}
			bitField = bitField | 1;
			name = str;
			r();
		}
		if (file.hasPath()) {
			String str = file.getPath();
			if (str == null) {
				throw new NullPointerException();
			}
			bitField = bitField | 2;
			path = str;
			r();
		}
		if (file.hasType()) {
			String str = file.getType();
			if (str == null) {
				throw new NullPointerException();
			}
			bitField = bitField | 4;
			type = str;
			r();
		}
		if (file.hasHash()) {
			String str = file.getHash();
			if (str == null) {
				throw new NullPointerException();
			}
			bitField = bitField | 8;
			hash = str;
			r();
		}
		if (file.hasIsDirectory()) {
			boolean flag = file.getIsDirectory();
			bitField = bitField | 16;
			isDirectory = flag;
			r();
		}
		if (file.hasSize()) {
			long value = file.getSize();
			bitField = bitField | 32;
			size = value;
			r();
		}
		d(file.e_());
		return this;
	}

	private FileInfoBuilder2 mergeFromMessage(dx message) {
		if ((message instanceof FileInfo2)) {
			return mergeFrom((FileInfo2) message);
		} else {
			super.a(message);
			return this;
		}
	}

	private FileInfoBuilder2 mergeFromStream(g inputStream,
			cx cx)
			throws IOException {
		ey unknownFieldSetBuilder = ex.a(e_());
		do {
			int parseTag = inputStream.a();
			switch (parseTag) {
			case 0: // '\0'
				c(unknownFieldSetBuilder.b());
				r();
				return this;

			default:
				if (!a(inputStream, unknownFieldSetBuilder, cx, parseTag)) {
					c(unknownFieldSetBuilder.b());
					r();
					return this;
				}
				break;

			case 10: // '\n'
				bitField = bitField | 1;
				name = inputStream.j();
				break;

			case 18: // '\022'
				bitField = bitField | 2;
				path = inputStream.j();
				break;

			case 26: // '\032'
				bitField = bitField | 4;
				type = inputStream.j();
				break;

			case 34: // '"'
				bitField = bitField | 8;
				hash = inputStream.j();
				break;

			case 40: // '('
				bitField = bitField | 16;
				isDirectory = inputStream.h();
				break;

			case 48: // '0'
				bitField = bitField | 32;
				size = inputStream.d();
				break;
			}
		} while (true);
	}

	@Override
	public final c a(dx message) {
		return mergeFromMessage(message);
	}

	@Override
	public final c a(g inputStream, cx cx) throws IOException {
		return mergeFromStream(inputStream, cx);
	}

	@Override
	public final dy c(dx message) {
		return mergeFromMessage(message);
	}

	@Override
	public final ea c(g inputStream, cx cx) throws IOException {
		return mergeFromStream(inputStream, cx);
	}

	@Override
	public final dx i() {
		return build();
	}

	@Override
	public final dz j() {
		return build();
	}
}
