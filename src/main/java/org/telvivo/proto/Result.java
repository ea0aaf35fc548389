/*
 * Holds three protobuf fields, each with a presence bit in bitField: from (field 1, string),
 * success (field 2, bool) and message (field 3, string). ResultBuilder collects values through its
 * setters or by reading tags from a CodedInputStream. buildPartial then copies the fields and the
 * bit field into a new Result, and build and buildParsed also require from and success to be set.
 * The string fields are held as Object and switch lazily between String and ByteString: parsing
 * stores raw bytes, getters decode them, and serialization encodes Strings back and keeps the
 * bytes. getSerializedSize computes its total once per instance and reuses it afterwards.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

// The answer to a message: which one it answers (From), whether it is accepted, and a text.
public final class Result extends GeneratedMessage {
  /**
   * Private, so in this class it is called only by the static block that creates the default
   * instance.
   */
  private Result() {}
  /**
   * Called by ResultBuilder.buildPartial, which assigns every field and the bit field right after
   * construction.
   */
  Result(ResultBuilder builder) {
    super(builder);
  }

  /**
   * Has bitField 0, so every has* method returns false and the getters return "" and false;
   * ResultBuilder.mergeFrom(Result) returns at once when given this instance.
   */
  private static final Result defaultInstance;
  public static Result getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final Result getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final Descriptor getDescriptor() {
    return ContactProto.resultDescriptor;
  }

  @Override
  protected final FieldAccessorTable internalGetFieldAccessorTable() {
    return ContactProto.resultFieldTable;
  }

  /**
   * Bit 0x1 marks from as set, 0x2 marks success and 0x4 marks message; the value is copied from
   * the builder in buildPartial.
   */
  int bitField;
  /**
   * Holds either a String or the ByteString read by the parser.
   */
  java.lang.Object from_;
  public boolean hasFrom() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  /**
   * The decoded String replaces the bytes only when they are valid UTF-8, so invalid input is
   * decoded again on each call and its original bytes stay available to writeTo.
   */
  public String getFrom() {
    java.lang.Object ref = from_;
    if (ref instanceof String) {
      return (String) ref;
    }
    ByteString bs = (ByteString) ref;
    String s = bs.toStringUtf8();
    if (Internal.isValidUtf8(bs)) {
      from_ = s;
    }
    return s;
  }
  /**
   * Encodes a String once and stores the ByteString in its place, so repeated writeTo and
   * getSerializedSize calls reuse the bytes.
   */
  private ByteString getFromBytes() {
    java.lang.Object ref = from_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      from_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  boolean success_;
  public boolean hasSuccess() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  public boolean getSuccess() {
    return success_;
  }

  /**
   * Same String-or-ByteString scheme as from_.
   */
  java.lang.Object message_;
  public boolean hasMessage() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  public String getMessage() {
    java.lang.Object ref = message_;
    if (ref instanceof String) {
      return (String) ref;
    }
    ByteString bs = (ByteString) ref;
    String s = bs.toStringUtf8();
    if (Internal.isValidUtf8(bs)) {
      message_ = s;
    }
    return s;
  }
  private ByteString getMessageBytes() {
    java.lang.Object ref = message_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      message_ = b;
      return b;
    }
    return (ByteString) ref;
  }

  /**
   * Message is optional: a Result with from and success set but no message passes, while one
   * missing success fails.
   */
  @Override
  public final boolean isInitialized() {
    return hasFrom() && hasSuccess();
  }

  /**
   * Writes only the fields whose bit is set, in field-number order, then the unknown fields kept
   * from parsing so they survive a round trip.
   */
  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    if (hasFrom()) {
      output.writeBytes(1, getFromBytes());
    }
    if (hasSuccess()) {
      output.writeBool(2, success_);
    }
    if (hasMessage()) {
      output.writeBytes(3, getMessageBytes());
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 means the size has not been computed yet; a real size is never negative.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (hasFrom()) {
      size += CodedOutputStream.computeBytesSize(1, getFromBytes());
    }
    if (hasSuccess()) {
      size += CodedOutputStream.computeBoolSize(2, success_);
    }
    if (hasMessage()) {
      size += CodedOutputStream.computeBytesSize(3, getMessageBytes());
    }
    // Unknown fields are counted because writeTo writes them too.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * The bytes go through the builder's mergeFrom(CodedInputStream, ...), and buildParsed reports a
   * missing from or success as InvalidProtocolBufferException rather than returning a partial
   * message.
   */
  public static Result parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return new ResultBuilder().mergeFrom(data).buildParsed();
  }

  public static ResultBuilder newBuilder() {
    return new ResultBuilder();
  }
  @Override
  public final ResultBuilder newBuilderForType() {
    return new ResultBuilder();
  }
  @Override
  public final ResultBuilder toBuilder() {
    // Goes through mergeFrom(Result), so only fields whose presence bit is set are copied, along
    // with the unknown fields.
    return new ResultBuilder().mergeFrom(this);
  }
  @Override
  protected final ResultBuilder newBuilderForType(BuilderParent parent) {
    return new ResultBuilder(parent);
  }

  static {
    // Runs once when the class loads; from_ and message_ are set to "" so the default instance's
    // getters never meet a null.
    defaultInstance = new Result();
    defaultInstance.from_ = "";
    defaultInstance.success_ = false;
    defaultInstance.message_ = "";
  }

  /**
   * Keeps its own copy of each field and of the presence bits; from_ and message_ start as "" so
   * the getters work before anything is set.
   */
  public static final class ResultBuilder extends
      GeneratedMessage.Builder<ResultBuilder> {
    private int bitField;
    private java.lang.Object from_ = "";
    private boolean success_;
    private java.lang.Object message_ = "";

    ResultBuilder() {
    }

    ResultBuilder(BuilderParent parent) {
      super(parent);
    }

    @Override
    public final Descriptor getDescriptorForType() {
      return Result.getDescriptor();
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
      return ContactProto.resultFieldTable;
    }

    @Override
    public final Result getDefaultInstanceForType() {
      return Result.getDefaultInstance();
    }

    @Override
    public final ResultBuilder clone() {
      // Copies by building a partial Result and merging it into a new builder; a fresh Result is
      // never the default instance, so the merge always runs.
      return new ResultBuilder().mergeFrom(buildPartial());
    }

    /**
     * Fails with an unchecked exception, for callers that build a message in code.
     */
    public Result build() {
      Result result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    /**
     * Same check as build, but thrown as the checked InvalidProtocolBufferException so parseFrom
     * reports a missing required field as malformed input.
     */
    Result buildParsed() throws InvalidProtocolBufferException {
      Result result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
      }
      return result;
    }
    /**
     * Makes no isInitialized check; the field references are shared with the builder, which is
     * harmless because String and ByteString are immutable.
     */
    public Result buildPartial() {
      Result result = new Result(this);
      result.from_ = from_;
      result.success_ = success_;
      result.message_ = message_;
      result.bitField = bitField;
      onBuilt();
      return result;
    }

    public ResultBuilder mergeFrom(Result other) {
      // Compared by identity: only the shared default instance is skipped, not an equal message.
      if (other == Result.getDefaultInstance()) return this;
      if (other.hasFrom()) {
        // getFrom decodes bytes to a String first, because setFrom takes a String.
        setFrom(other.getFrom());
      }
      if (other.hasSuccess()) {
        setSuccess(other.getSuccess());
      }
      if (other.hasMessage()) {
        setMessage(other.getMessage());
      }
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // Same rule as Result.isInitialized, checked on the builder's own bits.
      return hasFrom() && hasSuccess();
    }

    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField returns false (an end-group
     * tag). Each tag is the field number shifted left by 3, OR'd with the wire type: 10 is field 1
     * length-delimited, 16 is field 2 varint and 26 is field 3 length-delimited. A field seen
     * twice keeps its last value. A known field sent with another wire type, such as tag 8, goes
     * to default and is kept as unknown.
     */
    @Override
    public ResultBuilder mergeFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) throws IOException {
      // Seeded with the builder's existing unknown fields, so merging adds to them instead of
      // replacing them.
      UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder(this.getUnknownFields());
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            this.onChanged();
            return this;
          default: {
            // Stores an unrecognized field in unknownFields and skips its bytes; a false return
            // ends the message.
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
            // Bytes are stored without UTF-8 validation; decoding happens only when getFrom is
            // called.
            from_ = input.readBytes();
            break;
          }
          case 16: {
            bitField |= 0x00000002;
            success_ = input.readBool();
            break;
          }
          case 26: {
            bitField |= 0x00000004;
            message_ = input.readBytes();
            break;
          }
        }
      }
    }

    public boolean hasFrom() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * Unlike Result.getFrom, this caches the decoded String even when the bytes are not valid
     * UTF-8.
     */
    public String getFrom() {
      java.lang.Object ref = from_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        from_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * A null value is rejected before the presence bit is set, so a failed call leaves the builder
     * unchanged.
     */
    public ResultBuilder setFrom(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000001;
      from_ = value;
      onChanged();
      return this;
    }
    public ResultBuilder clearFrom() {
      bitField = (bitField & ~0x00000001);
      // Resets to the default instance's value, which is "".
      from_ = Result.getDefaultInstance().getFrom();
      onChanged();
      return this;
    }

    public boolean hasSuccess() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    public boolean getSuccess() {
      return success_;
    }
    public ResultBuilder setSuccess(boolean value) {
      bitField |= 0x00000002;
      success_ = value;
      onChanged();
      return this;
    }
    public ResultBuilder clearSuccess() {
      bitField = (bitField & ~0x00000002);
      success_ = false;
      onChanged();
      return this;
    }

    public boolean hasMessage() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    public String getMessage() {
      java.lang.Object ref = message_;
      if (!(ref instanceof String)) {
        String s = ((ByteString) ref).toStringUtf8();
        message_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    public ResultBuilder setMessage(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000004;
      message_ = value;
      onChanged();
      return this;
    }
    public ResultBuilder clearMessage() {
      bitField = (bitField & ~0x00000004);
      // Resets to the default instance's value, which is "".
      message_ = Result.getDefaultInstance().getMessage();
      onChanged();
      return this;
    }
  }
}
