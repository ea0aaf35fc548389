/*
 * Protocol buffer message with seven fields: name, user ID, username, flag, filename, file size
 * and equipment. Only the name must be present for the message to count as initialized. Each
 * instance keeps one presence bit per field in bitField and holds string fields as either String
 * or ByteString, converting lazily and caching the result. Instances come from FileInfoBuilder:
 * setters or stream parsing fill the builder, and buildPartial copies its values and bits into a
 * new message. Serialization writes only fields whose bit is set, in field-number order, and
 * memoizes its size.
 */
package org.telvivo.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class FileInfo extends
    GeneratedMessage implements FileInfoOrBuilder {
  /**
   * Called only from the static block to create the default instance, whose fields initFields then
   * fills.
   */
  private FileInfo() {}
  /**
   * Used by buildPartial, which assigns every field right after construction.
   */
  FileInfo(FileInfoBuilder builder) {
    super(builder);
  }

  /**
   * Shared message with default values and no presence bits; mergeFromFileInfo recognizes it by
   * identity.
   */
  private static final FileInfo defaultInstance;
  public static FileInfo getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final FileInfo getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptor
      getDescriptor() {
    return ContactProto.fileInfoDescriptor;
  }

  @Override
  protected final FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ContactProto.fileInfoFieldTable;
  }

  /**
   * Presence bits: 0x01 name, 0x02 userID, 0x04 username, 0x08 flag, 0x10 filename, 0x20 filesize,
   * 0x40 equipment. A clear bit makes has* return false and keeps the field out of writeTo,
   * getSerializedSize and merges.
   */
  int bitField;
  /**
   * Holds either a String or the ByteString read from the wire; getName and getNameBytes convert
   * between the two.
   */
  java.lang.Object name_;
  public boolean hasName() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  /**
   * A ByteString is decoded as UTF-8, but the String replaces it only when the bytes are valid
   * UTF-8; malformed bytes are therefore kept and written back unchanged, and are decoded again on
   * each call.
   */
  public String getName() {
    java.lang.Object ref = name_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        name_ = s;
      }
      return s;
    }
  }
  /**
   * Encodes a String to UTF-8 once and caches the ByteString, so repeated size computation and
   * writing do not re-encode it.
   */
  private ByteString getNameBytes() {
    java.lang.Object ref = name_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      name_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Same String or ByteString caching and UTF-8 rule as name_, tracked by bit 0x02; username_,
   * filename_ and equipment_ follow the same pattern.
   */
  java.lang.Object userID_;
  public boolean hasUserID() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  public String getUserID() {
    java.lang.Object ref = userID_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        userID_ = s;
      }
      return s;
    }
  }
  private ByteString getUserIDBytes() {
    java.lang.Object ref = userID_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      userID_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  java.lang.Object username_;
  public boolean hasUsername() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  public String getUsername() {
    java.lang.Object ref = username_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        username_ = s;
      }
      return s;
    }
  }
  private ByteString getUsernameBytes() {
    java.lang.Object ref = username_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      username_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * flag_ and filesize_ are primitives, so they need no conversion; only bits 0x08 and 0x20 tell
   * whether they were set.
   */
  boolean flag_;
  public boolean hasFlag() {
    return ((bitField & 0x00000008) == 0x00000008);
  }
  public boolean getFlag() {
    return flag_;
  }

  java.lang.Object filename_;
  public boolean hasFilename() {
    return ((bitField & 0x00000010) == 0x00000010);
  }
  public String getFilename() {
    java.lang.Object ref = filename_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        filename_ = s;
      }
      return s;
    }
  }
  private ByteString getFilenameBytes() {
    java.lang.Object ref = filename_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      filename_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  long filesize_;
  public boolean hasFilesize() {
    return ((bitField & 0x00000020) == 0x00000020);
  }
  public long getFilesize() {
    return filesize_;
  }

  java.lang.Object equipment_;
  public boolean hasEquipment() {
    return ((bitField & 0x00000040) == 0x00000040);
  }
  public String getEquipment() {
    java.lang.Object ref = equipment_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (Internal.isValidUtf8(bs)) {
        equipment_ = s;
      }
      return s;
    }
  }
  private ByteString getEquipmentBytes() {
    java.lang.Object ref = equipment_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      equipment_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Sets the values reported for absent fields, which the builder's clear methods copy back from
   * the default instance.
   */
  private void initFields() {
    name_ = "";
    userID_ = "";
    username_ = "";
    flag_ = false;
    filename_ = "";
    filesize_ = 0L;
    equipment_ = "";
  }
  /**
   * -1 means not yet computed, 0 means false and 1 means true; the answer is cached after the
   * first call.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Name is the only required field, so a message without it fails whatever else is set.
    if (!hasName()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills memoizedSerializedSize before writing so later size queries reuse it; the bytes
    // written do not depend on this call.
    getSerializedSize();
    if (((bitField & 0x00000001) == 0x00000001)) {
      // Fields go out in field-number order 1 through 7, each only when its presence bit is set,
      // so an unset field costs no bytes.
      output.writeBytes(1, getNameBytes());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getUserIDBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getUsernameBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.writeBool(4, flag_);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      output.writeBytes(5, getFilenameBytes());
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      output.writeInt64(6, filesize_);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      output.writeBytes(7, getEquipmentBytes());
    }
    // Fields the parser did not recognize are appended unchanged, so they survive a read followed
    // by a write.
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 means the size has not been computed yet.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      // A string field costs a one-byte tag, a varint length and the UTF-8 bytes, e.g. name "ab"
      // adds 1 + 1 + 2 = 4 bytes.
      size += CodedOutputStream
        .computeBytesSize(1, getNameBytes());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getUserIDBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeBytesSize(3, getUsernameBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      // A bool always takes two bytes: the tag and one value byte.
      size += CodedOutputStream
        .computeBoolSize(4, flag_);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBytesSize(5, getFilenameBytes());
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      // An int64 is written as a varint, so a size of 0 takes one byte plus the tag, while any
      // negative size takes ten bytes plus the tag.
      size += CodedOutputStream
        .computeInt64Size(6, filesize_);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeBytesSize(7, getEquipmentBytes());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static FileInfo parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    // Parses into a fresh builder; buildParsed then rejects data without a name with
    // InvalidProtocolBufferException rather than the unchecked exception that build throws.
    return ((FileInfoBuilder) FileInfoBuilder.create().mergeFrom(data))
        .buildParsed();
  }

  @Override
  public final FileInfoBuilder newBuilderForType() {
    return FileInfoBuilder.create();
  }
  public static FileInfoBuilder newBuilder() {
    return FileInfoBuilder.create();
  }
  @Override
  public final FileInfoBuilder toBuilder() {
    // The new builder receives every set field of this message, so editing it leaves this
    // message's values as they were.
    return FileInfoBuilder.create().mergeFromFileInfo(this);
  }
  @Override
  protected final FileInfoBuilder
      newBuilderForType(
      BuilderParent parent) {
    // Builder attached to a parent builder, for use by the library when this message is a field of
    // another message.
    FileInfoBuilder builder =
      new FileInfoBuilder(parent);
    return builder;
  }

  static {
    // Runs during class initialization, so getDefaultInstance never returns null.
    defaultInstance = new FileInfo();
    defaultInstance.initFields();
  }

  /**
   * Mutable counterpart of FileInfo with its own presence bits and field values; each setter marks
   * its bit and calls onChanged, and buildPartial copies the current state into a new message.
   */
  public static final class FileInfoBuilder extends
      GeneratedMessage.Builder<FileInfoBuilder> implements FileInfoOrBuilder {
    FileInfoBuilder() {
      super();
      // reads the library's static builder flag; the value is not used
      boolean useFieldBuilders = FileInfo.alwaysUseFieldBuilders;
    }

    FileInfoBuilder(BuilderParent parent) {
      super(parent);
      boolean useFieldBuilders = FileInfo.alwaysUseFieldBuilders;
    }

    static FileInfoBuilder create() {
      FileInfoBuilder builder = new FileInfoBuilder();
      return builder;
    }

    @Override
    public final Descriptor
        getDescriptorForType() {
      return FileInfo.getDescriptor();
    }

    @Override
    protected final FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ContactProto.fileInfoFieldTable;
    }

    @Override
    public final FileInfo getDefaultInstanceForType() {
      return FileInfo.getDefaultInstance();
    }

    @Override
    public final FileInfoBuilder clone() {
      // Copying through buildPartial lets a builder that still lacks the name be cloned without
      // throwing.
      return new FileInfoBuilder().mergeFromFileInfo(buildPartial());
    }

    /**
     * Throws the unchecked UninitializedMessageException when the name is missing; buildPartial
     * skips this check.
     */
    public FileInfo build() {
      FileInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    /**
     * Used on the parsing path so that missing required data surfaces as a checked parse error.
     */
    FileInfo buildParsed()
        throws InvalidProtocolBufferException {
      FileInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
      }
      return result;
    }
    /**
     * Every value is copied whether or not its bit is set, and only the bits set here carry over;
     * after only setFlag(true), for example, the result has bitField 0x08 and empty strings
     * elsewhere.
     */
    public FileInfo buildPartial() {
      FileInfo result = new FileInfo(this);
      int from_bitField = bitField;
      int to_bitField = 0;
      if (((from_bitField & 0x00000001) == 0x00000001)) {
        to_bitField |= 0x00000001;
      }
      result.name_ = name_;
      if (((from_bitField & 0x00000002) == 0x00000002)) {
        to_bitField |= 0x00000002;
      }
      result.userID_ = userID_;
      if (((from_bitField & 0x00000004) == 0x00000004)) {
        to_bitField |= 0x00000004;
      }
      result.username_ = username_;
      if (((from_bitField & 0x00000008) == 0x00000008)) {
        to_bitField |= 0x00000008;
      }
      result.flag_ = flag_;
      if (((from_bitField & 0x00000010) == 0x00000010)) {
        to_bitField |= 0x00000010;
      }
      result.filename_ = filename_;
      if (((from_bitField & 0x00000020) == 0x00000020)) {
        to_bitField |= 0x00000020;
      }
      result.filesize_ = filesize_;
      if (((from_bitField & 0x00000040) == 0x00000040)) {
        to_bitField |= 0x00000040;
      }
      result.equipment_ = equipment_;
      result.bitField = to_bitField;
      onBuilt();
      return result;
    }

    @Override
    public FileInfoBuilder mergeFrom(Message other) {
      // Another FileInfo is merged field by field; any other message goes to the superclass merge.
      if (other instanceof FileInfo) {
        return mergeFromFileInfo((FileInfo)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public FileInfoBuilder mergeFromFileInfo(FileInfo other) {
      // The default instance has no presence bits set, so merging it would change nothing.
      if (other == FileInfo.getDefaultInstance()) return this;
      // Only fields present in other overwrite this builder. Merging a message that holds just
      // filesize 10 into a builder with name "a" keeps name "a" and sets filesize 10.
      if (other.hasName()) {
        setName(other.getName());
      }
      if (other.hasUserID()) {
        setUserID(other.getUserID());
      }
      if (other.hasUsername()) {
        setUsername(other.getUsername());
      }
      if (other.hasFlag()) {
        // Same effect as setFlag(value), written inline.
        boolean value = other.getFlag();
        bitField |= 0x00000008;
        flag_ = value;
        onChanged();
      }
      if (other.hasFilename()) {
        setFilename(other.getFilename());
      }
      if (other.hasFilesize()) {
        setFilesize(other.getFilesize());
      }
      if (other.hasEquipment()) {
        setEquipment(other.getEquipment());
      }
      // The other message's unknown fields are combined with this builder's own.
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // Same rule as FileInfo.isInitialized but not cached, since builder fields can still change.
      return ((bitField & 0x00000001) == 0x00000001);
    }

    @Override
    public FileInfoBuilder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) throws IOException {
      // Starts from the builder's existing unknown fields so they are kept alongside any new ones
      // found while parsing.
      UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder(
          this.getUnknownFields());
      while (true) {
        // A tag is the field number shifted left three bits plus the wire type, e.g. 10 = 1<<3|2
        // (length-delimited name), 32 = 4<<3|0 (varint flag), 48 = 6<<3|0 (filesize); 0 marks the
        // end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            this.onChanged();
            return this;
          default: {
            // Unrecognized tags are saved in unknownFields; a false return, such as for an
            // end-group tag, ends parsing.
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
            // Raw bytes are stored without a UTF-8 check and decoded lazily by the getters; if a
            // field number repeats, the last occurrence wins.
            name_ = input.readBytes();
            break;
          }
          case 18: {
            bitField |= 0x00000002;
            userID_ = input.readBytes();
            break;
          }
          case 26: {
            bitField |= 0x00000004;
            username_ = input.readBytes();
            break;
          }
          case 32: {
            bitField |= 0x00000008;
            flag_ = input.readBool();
            break;
          }
          case 42: {
            bitField |= 0x00000010;
            filename_ = input.readBytes();
            break;
          }
          case 48: {
            bitField |= 0x00000020;
            filesize_ = input.readInt64();
            break;
          }
          case 58: {
            bitField |= 0x00000040;
            equipment_ = input.readBytes();
            break;
          }
        }
      }
    }

    /**
     * The builder's own presence bits, same layout as FileInfo.bitField but independent of it.
     */
    private int bitField;

    /**
     * String fields start as "" so a getter on an unset field returns an empty string, not null.
     */
    private java.lang.Object name_ = "";
    public boolean hasName() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Unlike FileInfo.getName, this decodes and caches the String even when the bytes are not
     * valid UTF-8.
     */
    public String getName() {
      java.lang.Object ref = name_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        name_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * Null is rejected, so a present string field is never null; clearName is the way to unset it.
     */
    public FileInfoBuilder setName(String value) {
      if (value == null) {
      throw new NullPointerException();
    }
    bitField |= 0x00000001;
      name_ = value;
      onChanged();
      return this;
    }
    /**
     * Clears the bit and restores "", so a message built afterwards reports the field absent and
     * does not write it.
     */
    public FileInfoBuilder clearName() {
      bitField = (bitField & ~0x00000001);
      name_ = FileInfo.getDefaultInstance().getName();
      onChanged();
      return this;
    }

    private java.lang.Object userID_ = "";
    public boolean hasUserID() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    public String getUserID() {
      java.lang.Object ref = userID_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        userID_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    public FileInfoBuilder setUserID(String value) {
      if (value == null) {
      throw new NullPointerException();
    }
    bitField |= 0x00000002;
      userID_ = value;
      onChanged();
      return this;
    }
    public FileInfoBuilder clearUserID() {
      bitField = (bitField & ~0x00000002);
      userID_ = FileInfo.getDefaultInstance().getUserID();
      onChanged();
      return this;
    }

    private java.lang.Object username_ = "";
    public boolean hasUsername() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    public String getUsername() {
      java.lang.Object ref = username_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        username_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    public FileInfoBuilder setUsername(String value) {
      if (value == null) {
      throw new NullPointerException();
    }
    bitField |= 0x00000004;
      username_ = value;
      onChanged();
      return this;
    }
    public FileInfoBuilder clearUsername() {
      bitField = (bitField & ~0x00000004);
      username_ = FileInfo.getDefaultInstance().getUsername();
      onChanged();
      return this;
    }

    private boolean flag_ ;
    public boolean hasFlag() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    public boolean getFlag() {
      return flag_;
    }
    /**
     * Setting false still marks the field present, so it is written; only clearFlag makes it
     * absent.
     */
    public FileInfoBuilder setFlag(boolean value) {
      bitField |= 0x00000008;
      flag_ = value;
      onChanged();
      return this;
    }
    public FileInfoBuilder clearFlag() {
      bitField = (bitField & ~0x00000008);
      flag_ = FileInfo.getDefaultInstance().getFlag();
      onChanged();
      return this;
    }

    private java.lang.Object filename_ = "";
    public boolean hasFilename() {
      return ((bitField & 0x00000010) == 0x00000010);
    }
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
    public FileInfoBuilder setFilename(String value) {
      if (value == null) {
      throw new NullPointerException();
    }
    bitField |= 0x00000010;
      filename_ = value;
      onChanged();
      return this;
    }
    public FileInfoBuilder clearFilename() {
      bitField = (bitField & ~0x00000010);
      filename_ = FileInfo.getDefaultInstance().getFilename();
      onChanged();
      return this;
    }

    private long filesize_ ;
    public boolean hasFilesize() {
      return ((bitField & 0x00000020) == 0x00000020);
    }
    public long getFilesize() {
      return filesize_;
    }
    /**
     * Any long is accepted; 0 with its bit set is still written, unlike a cleared field.
     */
    public FileInfoBuilder setFilesize(long value) {
      bitField |= 0x00000020;
      filesize_ = value;
      onChanged();
      return this;
    }
    public FileInfoBuilder clearFilesize() {
      bitField = (bitField & ~0x00000020);
      filesize_ = FileInfo.getDefaultInstance().getFilesize();
      onChanged();
      return this;
    }

    private java.lang.Object equipment_ = "";
    public boolean hasEquipment() {
      return ((bitField & 0x00000040) == 0x00000040);
    }
    public String getEquipment() {
      java.lang.Object ref = equipment_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        equipment_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    public FileInfoBuilder setEquipment(String value) {
      if (value == null) {
      throw new NullPointerException();
    }
    bitField |= 0x00000040;
      equipment_ = value;
      onChanged();
      return this;
    }
    public FileInfoBuilder clearEquipment() {
      bitField = (bitField & ~0x00000040);
      equipment_ = FileInfo.getDefaultInstance().getEquipment();
      onChanged();
      return this;
    }
  }
}
