package org.telvivo.proto;

import com.google.a.c;
import com.google.a.cd;
import com.google.a.cx;
import com.google.a.dc;
import com.google.a.de;
import com.google.a.dj;
import com.google.a.du;
import com.google.a.dx;
import com.google.a.dy;
import com.google.a.dz;
import com.google.a.ea;
import com.google.a.ee;
import com.google.a.ex;
import com.google.a.ey;
import com.google.a.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TransferFileListBuilder extends dc implements
		TransferFileListOrBuilder {
	private int bitField;
	private Object name;
	private List entries;
	private ee entriesBuilder;

	TransferFileListBuilder() {
		name = "";
		entries = Collections.emptyList();
		maybeForceBuilderInitialization();
	}

	private TransferFileListBuilder(de builderparent) {
		super(builderparent);
		name = "";
		entries = Collections.emptyList();
		maybeForceBuilderInitialization();
	}

	TransferFileListBuilder(de builderparent, byte b) {
		this(builderparent);
	}

	private void maybeForceBuilderInitialization() {
		if (TransferFileList.a) {
			getEntriesFieldBuilder();
		}
	}

	@Override
	public final cd c_() {
		return TransferFileList.getDescriptor();
	}

	@Override
	protected final dj d_() {
		return ContactProto.fileListFieldTable;
	}

	@Override
	public final boolean a() {
		if ((bitField & 1) != 1) {
			return false;
		}
		for (int i = 0; i < (entriesBuilder == null ? entries.size()
				: entriesBuilder.c()); i++) {
			if (!(entriesBuilder == null ? (FileEntry) entries.get(i)
					: (FileEntry) entriesBuilder.a(i)).a()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final dc g() {
		return (new TransferFileListBuilder())
				.mergeFrom(buildPartial());
	}

	@Override
	public final dx s() {
		return TransferFileList.getDefaultInstance();
	}

	public final TransferFileList build() {
		TransferFileList transferfilelist = buildPartial();
		if (!transferfilelist.a()) {
			throw b(transferfilelist);
		}
		return transferfilelist;
	}

	TransferFileList buildParsed()
			throws du {
		TransferFileList transferfilelist = buildPartial();
		if (!transferfilelist.a()) {
			throw b(transferfilelist).a();
		}
		return transferfilelist;
	}

	@Override
	public final dx h() {
		return buildPartial();
	}

	final TransferFileList buildPartial() {
		TransferFileList transferfilelist = new TransferFileList(this,
				(byte) 0);
		int i = bitField;
		int j = 0;
		if ((i & 1) == 1) {
			j = 0 | 1;
		}
		transferfilelist.name = name;
		if (entriesBuilder == null) {
			if ((bitField & 2) == 2) {
				entries = Collections.unmodifiableList(entries);
				bitField = bitField & -3;
			}
			transferfilelist.entries = entries;
		} else {
			transferfilelist.entries = entriesBuilder.e();
		}
		transferfilelist.bitField = j;
		n();
		return transferfilelist;
	}

	public final TransferFileListBuilder mergeFrom(
			TransferFileList transferfilelist) {
		if (transferfilelist != TransferFileList.getDefaultInstance()) {
			if (transferfilelist.hasName()) {
				setName(transferfilelist.getName());
			}
			if (entriesBuilder == null) {
				if (!transferfilelist.entries.isEmpty()) {
					if (entries.isEmpty()) {
						entries = transferfilelist.entries;
						bitField = bitField & -3;
					} else {
						ensureEntriesIsMutable();
						entries.addAll(transferfilelist.entries);
					}
					r();
				}
			} else if (!transferfilelist.entries.isEmpty()) {
				if (entriesBuilder.d()) {
					entriesBuilder.b();
					entriesBuilder = null;
					entries = transferfilelist.entries;
					bitField = bitField & -3;
					entriesBuilder = TransferFileList.a ? getEntriesFieldBuilder()
							: null;
				} else {
					entriesBuilder.a(transferfilelist.entries);
				}
			}
			d(transferfilelist.e_());
		}
		return this;
	}

	private TransferFileListBuilder mergeFromMessage(dx message) {
		if ((message instanceof TransferFileList)) {
			return mergeFrom((TransferFileList) message);
		} else {
			super.a(message);
			return this;
		}
	}

	private TransferFileListBuilder mergeFromStream(g inputStream,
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
			{
				FileEntryBuilder builder = FileEntry.newBuilder();
				inputStream.a(builder, cx);
				FileEntry fileentry = builder.buildPartial();
				if (entriesBuilder == null) {
					if (fileentry == null) {
						throw new NullPointerException();
					}
					ensureEntriesIsMutable();
					entries.add(fileentry);
					r();
				} else {
					entriesBuilder.a(fileentry);
				}
				break;
			}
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

	private void ensureEntriesIsMutable() {
		if ((bitField & 2) != 2) {
			entries = new ArrayList(entries);
			bitField = bitField | 2;
		}
	}

	public final TransferFileListBuilder setName(String str) {
		if (str == null) {
			throw new NullPointerException();
		} else {
			bitField = bitField | 1;
			name = str;
			r();
			return this;
		}
	}

	public final TransferFileListBuilder addEntries(
			FileEntryBuilder fileentry) {
		if (entriesBuilder == null) {
			ensureEntriesIsMutable();
			entries.add(fileentry.build());
			r();
		} else {
			entriesBuilder.a(fileentry.build());
		}
		return this;
	}

	private ee getEntriesFieldBuilder() {
		if (entriesBuilder == null) {
			entriesBuilder = new ee(entries,
					(bitField & 2) == 2, q(), p());
			entries = null;
		}
		return entriesBuilder;
	}
}
