/*
 * Protocol-buffer message with a string filename as field 1, a 64-bit filesize as field 2 and a
 * 32-bit filetype as field 3, plus its builder. Only filename must be set for build to succeed; an
 * absent size or type reads as 0. Entries are assembled through FileEntryBuilder setters and
 * build, or filled tag by tag by mergeFrom(CodedInputStream). Has-bits in bitField decide which
 * fields are written and sized. The filename moves lazily between String and UTF-8 ByteString
 * forms.
 */
package org.telvivo.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

// One file of a TransferFileList: its name (for type 33 its path below the storage root), size and type.
public final class FileEntry extends GeneratedMessage {
  private FileEntry() {}
  FileEntry(FileEntryBuilder builder) {
    super(builder);
  }

  /**
   * Shared instance with an empty name and zero size and type, and no has-bits set.
   */
  private static final FileEntry defaultInstance;
  public static FileEntry getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final FileEntry getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptor getDescriptor() {
    return ContactProto.fileItemDescriptor;
  }

  @Override
  protected final FieldAccessorTable internalGetFieldAccessorTable() {
    return ContactProto.fileItemFieldTable;
  }

  /**
   * 0x1 marks filename as set, 0x2 filesize and 0x4 filetype.
   */
  int bitField;
  java.lang.Object filename_;
  public boolean hasFilename() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  /**
   * Caches the decoded String only for valid UTF-8, so invalid bytes are decoded on every call but
   * written back unchanged.
   */
  public String getFilename() {
    java.lang.Object ref = filename_;
    if (ref instanceof String) {
      return (String) ref;
    }
    ByteString bs = (ByteString) ref;
    String s = bs.toStringUtf8();
    if (Internal.isValidUtf8(bs)) {
      filename_ = s;
    }
    return s;
  }
  /**
   * Encodes a String name once and keeps the bytes for later writes and size counts.
   */
  private ByteString getFilenameBytes() {
    java.lang.Object ref = filename_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      filename_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  /**
   * Reads 0 when unset; hasFilesize tells an absent size from a real zero.
   */
  long filesize_;
  public boolean hasFilesize() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  public long getFilesize() {
    return filesize_;
  }

  int filetype_;
  public boolean hasFiletype() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  public int getFiletype() {
    return filetype_;
  }

  /**
   * Only the name is checked, so an entry with just a filename builds and parses.
   */
  @Override
  public final boolean isInitialized() {
    return hasFilename();
  }

  /**
   * Writes the set fields in order 1, 2, 3, then any unknown fields kept from parsing.
   */
  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    if (hasFilename()) {
      output.writeBytes(1, getFilenameBytes());
    }
    if (hasFilesize()) {
      // int64 is a plain varint, so a size of 300 takes one tag byte plus two value bytes, 3 in
      // all.
      output.writeInt64(2, filesize_);
    }
    if (hasFiletype()) {
      output.writeInt32(3, filetype_);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 until the first call; after that, the cached total is returned.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (hasFilename()) {
      size += CodedOutputStream.computeBytesSize(1, getFilenameBytes());
    }
    if (hasFilesize()) {
      size += CodedOutputStream.computeInt64Size(2, filesize_);
    }
    if (hasFiletype()) {
      size += CodedOutputStream.computeInt32Size(3, filetype_);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static FileEntryBuilder newBuilder() {
    return new FileEntryBuilder();
  }
  @Override
  public final FileEntryBuilder newBuilderForType() {
    return new FileEntryBuilder();
  }
  @Override
  public final FileEntryBuilder toBuilder() {
    return new FileEntryBuilder().mergeFrom(this);
  }
  @Override
  protected final FileEntryBuilder newBuilderForType(BuilderParent parent) {
    return new FileEntryBuilder(parent);
  }

  static {
    // Built without the builder, so bitField stays 0 and every has-method is false on it.
    defaultInstance = new FileEntry();
    defaultInstance.filename_ = "";
    defaultInstance.filesize_ = 0L;
    defaultInstance.filetype_ = 0;
  }

  /**
   * Each setter sets its has-bit and calls onChanged; buildPartial copies the fields and bits into
   * a new FileEntry.
   */
  public static final class FileEntryBuilder extends
      GeneratedMessage.Builder<FileEntryBuilder> {
    private int bitField;
    private java.lang.Object filename_ = "";
    private long filesize_;
    private int filetype_;

    FileEntryBuilder() {
    }

    FileEntryBuilder(BuilderParent parent) {
      super(parent);
    }

    @Override
    public final Descriptor getDescriptorForType() {
      return FileEntry.getDescriptor();
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
      return ContactProto.fileItemFieldTable;
    }

    @Override
    public final FileEntry getDefaultInstanceForType() {
      return FileEntry.getDefaultInstance();
    }

    @Override
    public final FileEntryBuilder clone() {
      // Round-trips through a partial message, so only set fields and unknown fields carry over.
      return new FileEntryBuilder().mergeFrom(buildPartial());
    }

    /**
     * Throws when the filename was never set; size and type may be missing.
     */
    public FileEntry build() {
      FileEntry result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    public FileEntry buildPartial() {
      FileEntry result = new FileEntry(this);
      result.filename_ = filename_;
      result.filesize_ = filesize_;
      result.filetype_ = filetype_;
      result.bitField = bitField;
      onBuilt();
      return result;
    }

    public FileEntryBuilder mergeFrom(FileEntry other) {
      // The default instance is skipped outright. Otherwise only fields set in other overwrite
      // this builder.
      if (other == FileEntry.getDefaultInstance()) return this;
      if (other.hasFilename()) {
        setFilename(other.getFilename());
      }
      if (other.hasFilesize()) {
        setFilesize(other.getFilesize());
      }
      if (other.hasFiletype()) {
        setFiletype(other.getFiletype());
      }
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return hasFilename();
    }

    @Override
    public FileEntryBuilder mergeFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) throws IOException {
      UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder(this.getUnknownFields());
      while (true) {
        // Tags 10, 16 and 24 are fields 1, 2 and 3, each the field number times 8 plus wire type
        // 2, 0 and 0 respectively. Tag 0 means the input ended.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            this.onChanged();
            return this;
          default: {
            // Unrecognized tags are kept as unknown fields; a false return from parseUnknownField
            // stops the loop just as tag 0 does.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              this.onChanged();
              return this;
            }
            break;
          }
          case 10: {
            bitField |= 0x00000001;
            // Kept as raw bytes until getFilename decodes them.
            filename_ = input.readBytes();
            break;
          }
          case 16: {
            bitField |= 0x00000002;
            // Each case assigns directly, so a field that appears twice keeps its last value.
            filesize_ = input.readInt64();
            break;
          }
          case 24: {
            bitField |= 0x00000004;
            filetype_ = input.readInt32();
            break;
          }
        }
      }
    }

    public boolean hasFilename() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Caches the decoded String whatever the bytes held, unlike FileEntry.getFilename.
     */
    public String getFilename() {
      java.lang.Object ref = filename_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        filename_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    public FileEntryBuilder setFilename(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000001;
      filename_ = value;
      onChanged();
      return this;
    }
    public FileEntryBuilder clearFilename() {
      bitField = (bitField & ~0x00000001);
      // Resets to the default instance's empty name and clears the has-bit.
      filename_ = FileEntry.getDefaultInstance().getFilename();
      onChanged();
      return this;
    }

    public boolean hasFilesize() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    public long getFilesize() {
      return filesize_;
    }
    /**
     * Any long is accepted, negatives included, with no range check.
     */
    public FileEntryBuilder setFilesize(long value) {
      bitField |= 0x00000002;
      filesize_ = value;
      onChanged();
      return this;
    }
    public FileEntryBuilder clearFilesize() {
      bitField = (bitField & ~0x00000002);
      filesize_ = 0L;
      onChanged();
      return this;
    }

    public boolean hasFiletype() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    public int getFiletype() {
      return filetype_;
    }
    /**
     * Any int is accepted with no range check.
     */
    public FileEntryBuilder setFiletype(int value) {
      bitField |= 0x00000004;
      filetype_ = value;
      onChanged();
      return this;
    }
    public FileEntryBuilder clearFiletype() {
      bitField = (bitField & ~0x00000004);
      filetype_ = 0;
      onChanged();
      return this;
    }
  }
}
