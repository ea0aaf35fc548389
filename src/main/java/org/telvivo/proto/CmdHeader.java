/*
 * Protocol-buffer message holding an enum cmdType as field 1 and a string length as field 2,
 * together with its builder. A header is assembled by setting both fields on a CmdHeaderBuilder
 * and calling build. It is decoded with parseFrom, which fills a builder tag by tag and rejects
 * the result unless both fields arrived. A bit field records which fields were set, and only set
 * fields are written or counted in the size. The length is held as either a String or a UTF-8
 * ByteString and is converted lazily, caching the form last asked for.
 */
package org.telvivo.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

// The 14-byte frame header: the body's type, then its length as a ten-digit string.
public final class CmdHeader extends GeneratedMessage {
  private CmdHeader() {}
  CmdHeader(CmdHeaderBuilder builder) {
    super(builder);
  }

  /**
   * Shared instance built in the static block with UserInfo and an empty length but no has-bits,
   * so hasCmdType and hasLength are false on it.
   */
  private static final CmdHeader defaultInstance;
  public static CmdHeader getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final CmdHeader getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptor getDescriptor() {
    return ContactProto.headerDescriptor;
  }

  @Override
  protected final FieldAccessorTable internalGetFieldAccessorTable() {
    return ContactProto.headerFieldTable;
  }

  /**
   * Wire numbers start at 1 while ordinals start at 0. Lookups by wire number therefore go through
   * valueOf(int), and lookups by descriptor go through the value's index.
   */
  public enum MessageType implements ProtocolMessageEnum {
    UserInfo(1),
    Result(2),
    FileList(3),
    ;

    private final int value;
    private MessageType(int value) {
      this.value = value;
    }

    public final int getNumber() {
      return value;
    }

    /**
     * Linear scan over the constants. An unknown number such as 7 yields null rather than
     * throwing, and the parser relies on that to keep such values as unknown fields.
     */
    public static MessageType valueOf(int value) {
      for (MessageType type : values()) {
        if (type.value == value) return type;
      }
      return null;
    }

    /**
     * Uses the descriptor's index as the ordinal, so the constant order here must match the value
     * order in the descriptor.
     */
    public static MessageType valueOf(EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      }
      return values()[desc.getIndex()];
    }

    public final EnumValueDescriptor getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }

    public final EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static final EnumDescriptor getDescriptor() {
      // Takes the first enum type nested in the CmdHeader descriptor as this one.
      return CmdHeader.getDescriptor().getEnumTypes().get(0);
    }
  }

  /**
   * Bit 0x1 marks cmdType as set and 0x2 marks length as set. The values alone cannot show this,
   * because defaults sit in the same fields.
   */
  int bitField;
  MessageType cmdType_;
  public boolean hasCmdType() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  public MessageType getCmdType() {
    return cmdType_;
  }

  /**
   * Holds either a String or a ByteString; each getter swaps it to the form it returns.
   */
  java.lang.Object length_;
  public boolean hasLength() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  /**
   * Decodes parsed bytes as UTF-8 but caches the String only when the bytes are valid UTF-8.
   * Invalid input is decoded again on each call, and the raw bytes are what gets written back.
   */
  public String getLength() {
    java.lang.Object ref = length_;
    if (ref instanceof String) {
      return (String) ref;
    }
    ByteString bs = (ByteString) ref;
    String s = bs.toStringUtf8();
    if (Internal.isValidUtf8(bs)) {
      length_ = s;
    }
    return s;
  }
  /**
   * Inverse of getLength: encodes a String once and caches the bytes, so writeTo and
   * getSerializedSize reuse the same ByteString.
   */
  private ByteString getLengthBytes() {
    java.lang.Object ref = length_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      length_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  /**
   * Both fields must be set; if either is missing, build throws and parseFrom throws
   * InvalidProtocolBufferException.
   */
  @Override
  public final boolean isInitialized() {
    return hasCmdType() && hasLength();
  }

  /**
   * Writes field 1 as a varint enum and field 2 as length-delimited bytes, skipping unset fields.
   * It then appends any unknown fields kept from parsing.
   */
  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    if (hasCmdType()) {
      output.writeEnum(1, cmdType_.getNumber());
    }
    if (hasLength()) {
      output.writeBytes(2, getLengthBytes());
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 means not yet computed; after the first call, the cached total is returned without
   * rechecking the fields.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (hasCmdType()) {
      size += CodedOutputStream.computeEnumSize(1, cmdType_.getNumber());
    }
    if (hasLength()) {
      size += CodedOutputStream.computeBytesSize(2, getLengthBytes());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Parses a whole byte array; a header missing either field throws instead of returning a partial
   * message.
   */
  public static CmdHeader parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return new CmdHeaderBuilder().mergeFrom(data).buildParsed();
  }

  public static CmdHeaderBuilder newBuilder() {
    return new CmdHeaderBuilder();
  }
  @Override
  public final CmdHeaderBuilder newBuilderForType() {
    return new CmdHeaderBuilder();
  }
  @Override
  public final CmdHeaderBuilder toBuilder() {
    // Copies only the set fields and the unknown fields into a fresh builder.
    return new CmdHeaderBuilder().mergeFrom(this);
  }
  @Override
  protected final CmdHeaderBuilder newBuilderForType(BuilderParent parent) {
    return new CmdHeaderBuilder(parent);
  }

  static {
    // Bypasses the builder, so bitField stays 0 on the default instance.
    defaultInstance = new CmdHeader();
    defaultInstance.cmdType_ = MessageType.UserInfo;
    defaultInstance.length_ = "";
  }

  /**
   * Mutable counterpart of CmdHeader. Each setter marks its has-bit and calls onChanged, and
   * buildPartial copies the current state into a new message.
   */
  public static final class CmdHeaderBuilder extends
      GeneratedMessage.Builder<CmdHeaderBuilder> {
    private int bitField;
    private MessageType cmdType_ = MessageType.UserInfo;
    private java.lang.Object length_ = "";

    CmdHeaderBuilder() {
    }

    CmdHeaderBuilder(BuilderParent parent) {
      super(parent);
    }

    @Override
    public final Descriptor getDescriptorForType() {
      return CmdHeader.getDescriptor();
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
      return ContactProto.headerFieldTable;
    }

    @Override
    public final CmdHeader getDefaultInstanceForType() {
      return CmdHeader.getDefaultInstance();
    }

    @Override
    public final CmdHeaderBuilder clone() {
      // Copies by building a partial message and merging it back, so unset fields stay unset in
      // the clone.
      return new CmdHeaderBuilder().mergeFrom(buildPartial());
    }

    public CmdHeader build() {
      CmdHeader result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    /**
     * Same check as build, but the failure is raised as InvalidProtocolBufferException so that
     * parseFrom callers see a parse error.
     */
    CmdHeader buildParsed() throws InvalidProtocolBufferException {
      CmdHeader result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
      }
      return result;
    }
    /**
     * Copies the values and has-bits without checking that required fields are present.
     */
    public CmdHeader buildPartial() {
      CmdHeader result = new CmdHeader(this);
      result.cmdType_ = cmdType_;
      result.length_ = length_;
      result.bitField = bitField;
      onBuilt();
      return result;
    }

    public CmdHeaderBuilder mergeFrom(CmdHeader other) {
      // Merging the default instance returns at once. For any other message, only its set fields
      // overwrite this builder's values.
      if (other == CmdHeader.getDefaultInstance()) return this;
      if (other.hasCmdType()) {
        setCmdType(other.getCmdType());
      }
      if (other.hasLength()) {
        setLength(other.getLength());
      }
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return hasCmdType() && hasLength();
    }

    @Override
    public CmdHeaderBuilder mergeFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) throws IOException {
      UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder(this.getUnknownFields());
      while (true) {
        // A tag is the field number times 8 plus the wire type: 8 is field 1 as a varint, 18 is
        // field 2 as length-delimited, and 0 marks the end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            this.onChanged();
            return this;
          default: {
            // Any other tag is kept as an unknown field. A false return from parseUnknownField, as
            // for an end-group tag, ends the parse the same way tag 0 does.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              this.onChanged();
              return this;
            }
            break;
          }
          case 8: {
            int rawValue = input.readEnum();
            MessageType value = MessageType.valueOf(rawValue);
            // A number with no matching constant, for example 5, is stored as unknown field 1 and
            // does not set cmdType, so the header may then fail isInitialized.
            if (value == null) {
              unknownFields.mergeVarintField(1, rawValue);
            } else {
              bitField |= 0x00000001;
              cmdType_ = value;
            }
            break;
          }
          case 18: {
            // Stored as raw bytes; UTF-8 decoding waits until getLength is called.
            bitField |= 0x00000002;
            length_ = input.readBytes();
            break;
          }
        }
      }
    }

    public boolean hasCmdType() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    public MessageType getCmdType() {
      return cmdType_;
    }
    public CmdHeaderBuilder setCmdType(MessageType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000001;
      cmdType_ = value;
      onChanged();
      return this;
    }
    public CmdHeaderBuilder clearCmdType() {
      bitField = (bitField & ~0x00000001);
      cmdType_ = MessageType.UserInfo;
      onChanged();
      return this;
    }

    public boolean hasLength() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * Unlike the message's getter, this caches the decoded String even when the bytes are not
     * valid UTF-8.
     */
    public String getLength() {
      java.lang.Object ref = length_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        length_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * A null value throws NullPointerException before any state changes.
     */
    public CmdHeaderBuilder setLength(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000002;
      length_ = value;
      onChanged();
      return this;
    }
    public CmdHeaderBuilder clearLength() {
      bitField = (bitField & ~0x00000002);
      // Resets to the default instance's empty string and clears the has-bit.
      length_ = CmdHeader.getDefaultInstance().getLength();
      onChanged();
      return this;
    }
  }
}
