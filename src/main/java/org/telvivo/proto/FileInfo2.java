/*
 * Holds a protobuf record with six fields (id, name, phone, email, a photo flag and a photo size),
 * together with its builder; only id is required. FileInfoBuilder2 gathers values through setters,
 * through mergeFrom of another FileInfo2, or by wire parsing. Its buildPartial then copies them
 * into a new FileInfo2 along with a presence mask, and build also rejects a result that has no id.
 * Both classes record which fields are set in bitField, one bit per field, from 1 for id through
 * 32 for photoSize. The message encodes only set fields, in field-number order. String fields hold
 * either a String or a ByteString and convert lazily between the two, caching the converted form.
 */
package org.telvivo.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class FileInfo2 extends GeneratedMessage implements
		FileInfoOrBuilder2 {
	/**
	 * Shared empty message: every string is empty, the flag is false, the size is zero and no
	 * presence bits are set, so each hasX on it returns false.
	 */
	private static final FileInfo2 defaultInstance;
	/**
	 * Presence mask: 1 id, 2 name, 4 phone, 8 email, 16 hasPhoto, 32 photoSize. It is written by
	 * the builder's buildPartial and read by every hasX, by writeTo and by getSerializedSize.
	 */
	int bitField;
	/**
	 * id, name, phone and email each hold a String or a ByteString; the matching getter and bytes
	 * method each swap in the form they produce.
	 */
	Object id;
	Object name;
	Object phone;
	Object email;
	boolean hasPhoto;
	long photoSize;
	/**
	 * -1 means not yet checked, 0 means id is absent and 1 means valid. It is set by isInitialized
	 * on its first call and never reset.
	 */
	private byte memoizedIsInitialized = -1;
	/**
	 * Stays -1 until getSerializedSize runs once; after that the cached total is returned, so the
	 * fields must not change afterwards.
	 */
	private int memoizedSize = -1;

	private FileInfo2() {
	}

	private FileInfo2(FileInfoBuilder2 filebuilder) {
		super(filebuilder);
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor, which
	 * buildPartial uses.
	 */
	FileInfo2(FileInfoBuilder2 filebuilder, byte b) {
		this(filebuilder);
	}

	static {
		// Made with the private no-argument constructor, so its bitField stays 0 even though every
		// value is filled in.
		defaultInstance = new FileInfo2();
		defaultInstance.id = "";
		defaultInstance.name = "";
		defaultInstance.phone = "";
		defaultInstance.email = "";
		defaultInstance.hasPhoto = false;
		defaultInstance.photoSize = 0L;
	}

	public final boolean hasId() {
		return (bitField & 1) == 1;
	}

	public final String getId() {
		// Decodes a parsed ByteString as UTF-8 on first use and keeps the String only when the
		// bytes are valid UTF-8. Otherwise each call decodes again and the stored bytes stay
		// untouched, so writeTo re-sends exactly what was read.
		Object obj = id;
		if ((obj instanceof String)) {
			return (String) obj;
		}
		ByteString fVar = (ByteString) obj;
		String str = fVar.toStringUtf8();
		if (Internal.isValidUtf8(fVar)) {
			id = str;
		}
		return str;
	}

	/**
	 * Encodes a String value once as UTF-8 and stores the ByteString back in id, so later size and
	 * write passes reuse it. Only getSerializedSize and writeTo call it.
	 */
	private ByteString getIdBytes() {
		Object obj = id;
		if ((obj instanceof String)) {
			ByteString fVar = ByteString.copyFromUtf8((String) obj);
			id = fVar;
			return fVar;
		} else {
			return (ByteString) obj;
		}
	}

	public final boolean hasName() {
		return (bitField & 2) == 2;
	}

	public final String getName() {
		Object obj = name;
		if ((obj instanceof String)) {
			return (String) obj;
		}
		ByteString fVar = (ByteString) obj;
		String str = fVar.toStringUtf8();
		if (Internal.isValidUtf8(fVar)) {
			name = str;
		}
		return str;
	}

	private ByteString getNameBytes() {
		Object obj = name;
		if ((obj instanceof String)) {
			ByteString fVar = ByteString.copyFromUtf8((String) obj);
			name = fVar;
			return fVar;
		} else {
			return (ByteString) obj;
		}
	}

	public final boolean hasPhone() {
		return (bitField & 4) == 4;
	}

	public final String getPhone() {
		Object obj = phone;
		if ((obj instanceof String)) {
			return (String) obj;
		}
		ByteString fVar = (ByteString) obj;
		String str = fVar.toStringUtf8();
		if (Internal.isValidUtf8(fVar)) {
			phone = str;
		}
		return str;
	}

	private ByteString getPhoneBytes() {
		Object obj = phone;
		if ((obj instanceof String)) {
			ByteString fVar = ByteString.copyFromUtf8((String) obj);
			phone = fVar;
			return fVar;
		} else {
			return (ByteString) obj;
		}
	}

	public final boolean hasEmail() {
		return (bitField & 8) == 8;
	}

	public final String getEmail() {
		Object obj = email;
		if ((obj instanceof String)) {
			return (String) obj;
		}
		ByteString fVar = (ByteString) obj;
		String str = fVar.toStringUtf8();
		if (Internal.isValidUtf8(fVar)) {
			email = str;
		}
		return str;
	}

	private ByteString getEmailBytes() {
		Object obj = email;
		if ((obj instanceof String)) {
			ByteString fVar = ByteString.copyFromUtf8((String) obj);
			email = fVar;
			return fVar;
		} else {
			return (ByteString) obj;
		}
	}

	/**
	 * Reports whether field 5 was present. getHasPhoto cannot tell this, since it returns false
	 * both when the field is unset and when it is set to false.
	 */
	public final boolean hasHasPhoto() {
		return (bitField & 16) == 16;
	}

	public final boolean getHasPhoto() {
		return hasPhoto;
	}

	/**
	 * getPhotoSize returns 0 when the field is unset, so check this first to tell an explicit zero
	 * from an absent size.
	 */
	public final boolean hasPhotoSize() {
		return (bitField & 32) == 32;
	}

	public final long getPhotoSize() {
		return photoSize;
	}

	/**
	 * Returns the one shared empty instance; the builder's mergeFrom compares against it by
	 * identity to skip work.
	 */
	public static FileInfo2 getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public final FileInfo2 getDefaultInstanceForType() {
		return defaultInstance;
	}

	/**
	 * Reflection over this type goes through ContactProto's contactDescriptor and
	 * contactFieldTable, for both the message and its builder.
	 */
	public static final Descriptor getDescriptor() {
		return ContactProto.contactDescriptor;
	}

	@Override
	protected final FieldAccessorTable internalGetFieldAccessorTable() {
		return ContactProto.contactFieldTable;
	}

	/**
	 * Only id is required; the answer is computed once and cached in memoizedIsInitialized.
	 */
	@Override
	public final boolean isInitialized() {
		byte b = memoizedIsInitialized;
		if (b != -1) {
			return b == 1;
		}
		if (!hasId()) {
			memoizedIsInitialized = 0;
			return false;
		} else {
			memoizedIsInitialized = 1;
			return true;
		}
	}

	@Override
	public final void writeTo(CodedOutputStream codedoutputstream)
			throws IOException {
		// Called first so the size is cached and every set string field is already converted to a
		// ByteString before any bytes are written.
		getSerializedSize();
		// Fields go out in number order 1 to 6, each only if its presence bit is set. An unset
		// field writes nothing, even if its value differs from the default.
		if ((bitField & 1) == 1) {
			codedoutputstream.writeBytes(1, getIdBytes());
		}
		if ((bitField & 2) == 2) {
			codedoutputstream.writeBytes(2, getNameBytes());
		}
		if ((bitField & 4) == 4) {
			codedoutputstream.writeBytes(3, getPhoneBytes());
		}
		if ((bitField & 8) == 8) {
			codedoutputstream.writeBytes(4, getEmailBytes());
		}
		if ((bitField & 16) == 16) {
			codedoutputstream.writeBool(5, hasPhoto);
		}
		if ((bitField & 32) == 32) {
			codedoutputstream.writeInt64(6, photoSize);
		}
		// Fields that were parsed but not recognised are written back after the known ones.
		getUnknownFields().writeTo(codedoutputstream);
	}

	@Override
	public final int getSerializedSize() {
		int i = memoizedSize;
		if (i != -1) {
			return i;
		}
		// Example: with only id "ab" set, the size is 1 tag byte + 1 length byte + 2 data bytes =
		// 4, plus any unknown fields.
		i = 0;
		if ((bitField & 1) == 1) {
			i += CodedOutputStream.computeBytesSize(1, getIdBytes());
		}
		if ((bitField & 2) == 2) {
			i += CodedOutputStream.computeBytesSize(2, getNameBytes());
		}
		if ((bitField & 4) == 4) {
			i += CodedOutputStream.computeBytesSize(3, getPhoneBytes());
		}
		if ((bitField & 8) == 8) {
			i += CodedOutputStream.computeBytesSize(4, getEmailBytes());
		}
		if ((bitField & 16) == 16) {
			i += CodedOutputStream.computeBoolSize(5, hasPhoto);
		}
		if ((bitField & 32) == 32) {
			// photoSize 300 adds 1 tag byte plus 2 varint bytes = 3; any negative size costs 10
			// varint bytes.
			i += CodedOutputStream.computeInt64Size(6, photoSize);
		}
		i += getUnknownFields().getSerializedSize();
		memoizedSize = i;
		return i;
	}

	/**
	 * Returns a fresh, empty builder that does not copy this message's values; toBuilder does
	 * that.
	 */
	@Override
	public final FileInfoBuilder2 newBuilderForType() {
		return new FileInfoBuilder2();
	}

	@Override
	protected final FileInfoBuilder2 newBuilderForType(BuilderParent builderparent) {
		// Makes a builder linked to a parent, for editing this message as a nested field; the byte
		// argument only selects the constructor.
		return new FileInfoBuilder2(builderparent, (byte) 0);
	}

	@Override
	public final FileInfoBuilder2 toBuilder() {
		// Returns a new builder preloaded with every field whose presence bit is set here, plus
		// the unknown fields.
		return (new FileInfoBuilder2())
				.mergeFrom(this);
	}

	/**
	 * Mutable counterpart of FileInfo2, with its own presence mask using the same bit values. It
	 * starts with empty strings, false and 0, and no field marked present.
	 */
	public static final class FileInfoBuilder2 extends GeneratedMessage.Builder<FileInfoBuilder2> implements
			FileInfoOrBuilder2 {
		private int bitField;
		private Object id;
		private Object name;
		private Object phone;
		private Object email;
		private boolean hasPhoto;
		private long photoSize;

		FileInfoBuilder2() {
			id = "";
			name = "";
			phone = "";
			email = "";
			hasPhoto = false;
			photoSize = 0L;
			maybeForceBuilderInitialization();
		}

		private FileInfoBuilder2(BuilderParent builderparent) {
			super(builderparent);
			id = "";
			name = "";
			phone = "";
			email = "";
			hasPhoto = false;
			photoSize = 0L;
			maybeForceBuilderInitialization();
		}

		FileInfoBuilder2(BuilderParent builderparent, byte b) {
			this(builderparent);
		}

		private void maybeForceBuilderInitialization() {
			if (FileInfo2.alwaysUseFieldBuilders)
				;
		}

		@Override
		public final Descriptor getDescriptorForType() {
			return FileInfo2.getDescriptor();
		}

		@Override
		protected final FieldAccessorTable internalGetFieldAccessorTable() {
			return ContactProto.contactFieldTable;
		}

		/**
		 * Mirrors FileInfo2.isInitialized without caching: only the id bit matters.
		 */
		@Override
		public final boolean isInitialized() {
			return (bitField & 1) == 1;
		}

		@Override
		public final FileInfoBuilder2 clone() {
			// Copies through buildPartial and mergeFrom, so only fields marked present carry over
			// to the clone, along with the unknown fields.
			return (new FileInfoBuilder2())
					.mergeFrom(buildPartial());
		}

		@Override
		public final FileInfo2 getDefaultInstanceForType() {
			return FileInfo2.getDefaultInstance();
		}

		/**
		 * Throws the library's uninitialized-message exception when id was never set; buildPartial
		 * skips that check.
		 */
		public final FileInfo2 build() {
			FileInfo2 file = buildPartial();
			if (!file.isInitialized()) {
				throw newUninitializedMessageException(file);
			} else {
				return file;
			}
		}

		public final FileInfo2 buildPartial() {
			// Every value is copied whether or not it was set, but only set fields get a bit in j,
			// so a cleared field arrives with its default value and has false. Example: after
			// setId and setPhotoSize, bitField is 33 and j ends as 1|32 = 33.
			FileInfo2 file = new FileInfo2(this, (byte) 0);
			int i = bitField;
			int j = 0;
			if ((i & 1) == 1) {
				j = 0 | 1;
			}
			file.id = id;
			if ((bitField & 2) == 2) {
				j |= 2;
			}
			file.name = name;
			if ((bitField & 4) == 4) {
				j |= 4;
			}
			file.phone = phone;
			if ((bitField & 8) == 8) {
				j |= 8;
			}
			file.email = email;
			if ((bitField & 16) == 16) {
				j |= 16;
			}
			file.hasPhoto = hasPhoto;
			if ((bitField & 32) == 32) {
				j |= 32;
			}
			file.photoSize = photoSize;
			file.bitField = j;
			onBuilt();
			return file;
		}

		public final FileInfoBuilder2 mergeFrom(
				FileInfo2 file) {
			// Merging the shared default instance does nothing, since it has no fields set; the
			// check is by identity.
			if (file == FileInfo2.getDefaultInstance()) {
				return this;
			}
			// Only fields present in file overwrite this builder; absent ones leave the current
			// values alone. Strings come through the getters, so a ByteString held by file is
			// decoded to a String here.
			if (file.hasId()) {
				String str = file.getId();
				if (str == null) {
					throw new NullPointerException();
				}
				bitField = bitField | 1;
				id = str;
				onChanged();
			}
			if (file.hasName()) {
				String str = file.getName();
				if (str == null) {
					throw new NullPointerException();
				}
				bitField = bitField | 2;
				name = str;
				onChanged();
			}
			if (file.hasPhone()) {
				String str = file.getPhone();
				if (str == null) {
					throw new NullPointerException();
				}
				bitField = bitField | 4;
				phone = str;
				onChanged();
			}
			if (file.hasEmail()) {
				String str = file.getEmail();
				if (str == null) {
					throw new NullPointerException();
				}
				bitField = bitField | 8;
				email = str;
				onChanged();
			}
			// The flag and size need no null check. A value of false or 0 that was set still marks
			// the field present.
			if (file.hasHasPhoto()) {
				boolean flag = file.getHasPhoto();
				bitField = bitField | 16;
				hasPhoto = flag;
				onChanged();
			}
			if (file.hasPhotoSize()) {
				long value = file.getPhotoSize();
				bitField = bitField | 32;
				photoSize = value;
				onChanged();
			}
			// Unknown fields from file are merged in after the known ones.
			mergeUnknownFields(file.getUnknownFields());
			return this;
		}

		@Override
		public final FileInfoBuilder2 mergeFrom(Message message) {
			// A FileInfo2 takes the field-by-field path above; any other Message goes to the
			// library's reflection-based merge.
			if ((message instanceof FileInfo2)) {
				return mergeFrom((FileInfo2) message);
			} else {
				super.mergeFrom(message);
				return this;
			}
		}

		@Override
		public final FileInfoBuilder2 mergeFrom(CodedInputStream inputStream,
				ExtensionRegistryLite cx)
				throws IOException {
			// Starts from the builder's existing unknown fields, so parsing into a non-empty
			// builder adds to them rather than replacing them.
			UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder(getUnknownFields());
			do {
				// Each tag is the field number times 8 plus the wire type, e.g. 10 = field 1
				// length-delimited and 40 = field 5 varint. The loop ends on tag 0 (end of input)
				// or when parseUnknownField returns false.
				int parseTag = inputStream.readTag();
				switch (parseTag) {
				case 0: // '\0'
					setUnknownFields(unknownFieldSetBuilder.build());
					onChanged();
					return this;

				default:
					// Any other tag is stored in the unknown-field set and written back out by
					// writeTo.
					if (!parseUnknownField(inputStream, unknownFieldSetBuilder, cx, parseTag)) {
						setUnknownFields(unknownFieldSetBuilder.build());
						onChanged();
						return this;
					}
					break;

				case 10: // '\n'
					bitField = bitField | 1;
					// Raw bytes are kept as they are, and UTF-8 decoding waits for getId. A
					// repeated tag overwrites the earlier value.
					id = inputStream.readBytes();
					break;

				case 18: // '\022'
					bitField = bitField | 2;
					name = inputStream.readBytes();
					break;

				case 26: // '\032'
					bitField = bitField | 4;
					phone = inputStream.readBytes();
					break;

				case 34: // '"'
					bitField = bitField | 8;
					email = inputStream.readBytes();
					break;

				// Field 5 is a varint read as a boolean; field 6 below reads a signed 64-bit
				// varint.
				case 40: // '('
					bitField = bitField | 16;
					hasPhoto = inputStream.readBool();
					break;

				case 48: // '0'
					bitField = bitField | 32;
					photoSize = inputStream.readInt64();
					break;
				}
			} while (true);
		}

		public boolean hasId() {
			return ((bitField & 0x00000001) == 0x00000001);
		}
		/**
		 * Unlike the message getter, this one stores the decoded String in place of the bytes even
		 * if they were not valid UTF-8.
		 */
		public String getId() {
			java.lang.Object ref = id;
			if (!(ref instanceof String)) {
				String s = ((ByteString) ref).toStringUtf8();
				id = s;
				return s;
			} else {
				return (String) ref;
			}
		}
		/**
		 * Null is rejected; any other String, including an empty one, marks id present.
		 */
		public FileInfoBuilder2 setId(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField |= 0x00000001;
			id = value;
			onChanged();
			return this;
		}
		/**
		 * Drops the presence bit and restores the default instance's empty string, so build fails
		 * again until setId is called.
		 */
		public FileInfoBuilder2 clearId() {
			bitField = (bitField & ~0x00000001);
			id = FileInfo2.getDefaultInstance().getId();
			onChanged();
			return this;
		}

		public boolean hasName() {
			return ((bitField & 0x00000002) == 0x00000002);
		}
		public String getName() {
			java.lang.Object ref = name;
			if (!(ref instanceof String)) {
				String s = ((ByteString) ref).toStringUtf8();
				name = s;
				return s;
			} else {
				return (String) ref;
			}
		}
		public FileInfoBuilder2 setName(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField |= 0x00000002;
			name = value;
			onChanged();
			return this;
		}
		public FileInfoBuilder2 clearName() {
			bitField = (bitField & ~0x00000002);
			name = FileInfo2.getDefaultInstance().getName();
			onChanged();
			return this;
		}

		public boolean hasPhone() {
			return ((bitField & 0x00000004) == 0x00000004);
		}
		public String getPhone() {
			java.lang.Object ref = phone;
			if (!(ref instanceof String)) {
				String s = ((ByteString) ref).toStringUtf8();
				phone = s;
				return s;
			} else {
				return (String) ref;
			}
		}
		public FileInfoBuilder2 setPhone(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField |= 0x00000004;
			phone = value;
			onChanged();
			return this;
		}
		public FileInfoBuilder2 clearPhone() {
			bitField = (bitField & ~0x00000004);
			phone = FileInfo2.getDefaultInstance().getPhone();
			onChanged();
			return this;
		}

		public boolean hasEmail() {
			return ((bitField & 0x00000008) == 0x00000008);
		}
		public String getEmail() {
			java.lang.Object ref = email;
			if (!(ref instanceof String)) {
				String s = ((ByteString) ref).toStringUtf8();
				email = s;
				return s;
			} else {
				return (String) ref;
			}
		}
		public FileInfoBuilder2 setEmail(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField |= 0x00000008;
			email = value;
			onChanged();
			return this;
		}
		public FileInfoBuilder2 clearEmail() {
			bitField = (bitField & ~0x00000008);
			email = FileInfo2.getDefaultInstance().getEmail();
			onChanged();
			return this;
		}

		public boolean hasHasPhoto() {
			return ((bitField & 0x00000010) == 0x00000010);
		}
		public boolean getHasPhoto() {
			return hasPhoto;
		}
		/**
		 * Setting false still marks the field present, so it goes on the wire as an explicit
		 * false.
		 */
		public FileInfoBuilder2 setHasPhoto(boolean value) {
			bitField |= 0x00000010;
			hasPhoto = value;
			onChanged();
			return this;
		}
		public FileInfoBuilder2 clearHasPhoto() {
			bitField = (bitField & ~0x00000010);
			hasPhoto = FileInfo2.getDefaultInstance().getHasPhoto();
			onChanged();
			return this;
		}

		public boolean hasPhotoSize() {
			return ((bitField & 0x00000020) == 0x00000020);
		}
		public long getPhotoSize() {
			return photoSize;
		}
		/**
		 * Any long is accepted; negative values cost 10 bytes on the wire.
		 */
		public FileInfoBuilder2 setPhotoSize(long value) {
			bitField |= 0x00000020;
			photoSize = value;
			onChanged();
			return this;
		}
		public FileInfoBuilder2 clearPhotoSize() {
			bitField = (bitField & ~0x00000020);
			photoSize = FileInfo2.getDefaultInstance().getPhotoSize();
			onChanged();
			return this;
		}
	}
}
