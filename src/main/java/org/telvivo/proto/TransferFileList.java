/*
 * Holds a protobuf message with a required name (field 1) and a repeated list of FileEntry
 * messages (field 2), together with the builder that assembles it. ProtocolCodec.writeFileList
 * fills a builder and serializes it. ProtocolCodec.readTransferFileList decodes one through
 * parseFrom, which rejects a missing name or an uninitialized entry. The builder keeps entries
 * either as a plain list or, once getEntriesFieldBuilder runs, inside a RepeatedFieldBuilder, and
 * each list method branches on which mode is active. A plain list is shared copy-on-write: bit 2
 * of the builder's bitField marks it as a private ArrayList that may be changed in place.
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
import com.google.protobuf.MessageLite;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import org.telvivo.proto.FileEntry.FileEntryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TransferFileList extends GeneratedMessage implements
        TransferFileListOrBuilder {
    /**
     * Empty name, an empty immutable entry list and no bits set.
     */
    private static final TransferFileList defaultInstance;
    /**
     * The message uses only bit 1 (name present).
     */
    int bitField;
    /**
     * Holds a String or a ByteString, converted lazily by getName and getNameBytes.
     */
    Object name;
    /**
     * FileEntry items. buildPartial hands over either an unmodifiable view of the builder's list
     * or a list the builder never owned.
     */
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

    /**
     * Keeps the decoded String only when the bytes are valid UTF-8. Otherwise it decodes on every
     * call and leaves the bytes for writeTo.
     */
    public final String getName() {
        Object obj = name;
        if ((obj instanceof String)) {
            return (String) obj;
        }
        ByteString bytes = (ByteString) obj;
        String str = bytes.toStringUtf8();
        if (Internal.isValidUtf8(bytes)) {
            name = str;
        }
        return str;
    }

    private ByteString getNameBytes() {
        Object obj = name;
        if ((obj instanceof String)) {
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            name = bytes;
            return bytes;
        }
        return (ByteString) obj;
    }

    /**
     * Returns the stored list itself. When built without a field builder, this is an unmodifiable
     * view or a list the builder did not own.
     */
    public final List<FileEntry> getFileListList() {
        return entries;
    }

    public final FileEntry getFileList(int index) {
        return (FileEntry) entries.get(index);
    }

    public final int getFileListCount() {
        return entries.size();
    }

    public static TransferFileList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final TransferFileList getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptor getDescriptor() {
        return ContactProto.fileListDescriptor;
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ContactProto.fileListFieldTable;
    }

    /**
     * Requires the name and every entry to be initialized; an empty entry list passes. The result
     * is cached in memoizedIsInitialized.
     */
    @Override
    public final boolean isInitialized() {
        byte b = memoizedIsInitialized;
        if (b != -1) {
            return b == 1;
        }
        if (!hasName()) {
            memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (!((FileEntry) entries.get(i)).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream codedoutputstream)
            throws IOException {
        // Called first so that name is already held as bytes and the sizes have been walked once
        // before any output.
        getSerializedSize();
        if ((bitField & 1) == 1) {
            codedoutputstream.writeBytes(1, getNameBytes());
        }
        // Entries go out in list order, each as a length-delimited field 2.
        for (int i = 0; i < entries.size(); i++) {
            codedoutputstream.writeMessage(2, (MessageLite) entries.get(i));
        }
        getUnknownFields().writeTo(codedoutputstream);
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField & 1) == 1) {
            size += CodedOutputStream.computeBytesSize(1, getNameBytes());
        }
        for (int i = 0; i < entries.size(); i++) {
            // An entry whose own size is 12 adds 1 tag byte + 1 length byte + 12 = 14.
            size += CodedOutputStream.computeMessageSize(2, (MessageLite) entries.get(i));
        }

        size = size + getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    public static TransferFileListBuilder newBuilder() {
        return new TransferFileListBuilder();
    }

    @Override
    public final TransferFileListBuilder newBuilderForType() {
        return new TransferFileListBuilder();
    }

    @Override
    protected final TransferFileListBuilder newBuilderForType(BuilderParent builderparent) {
        return new TransferFileListBuilder(builderparent, (byte) 0);
    }

    @Override
    public final TransferFileListBuilder toBuilder() {
        return (new TransferFileListBuilder())
                .mergeFrom(this);
    }

    /**
     * Merges the bytes into a fresh builder. buildParsed then reports a missing required field as
     * InvalidProtocolBufferException instead of an unchecked exception.
     */
    public static TransferFileList parseFrom(byte[] bytes)
            throws InvalidProtocolBufferException {
        return ((TransferFileListBuilder) ((TransferFileListBuilder) new TransferFileListBuilder()
                .mergeFrom(bytes))).buildParsed();
    }

    public static final class TransferFileListBuilder extends GeneratedMessage.Builder<TransferFileListBuilder> implements
            TransferFileListOrBuilder {
        /**
         * Bit 1 means name is present. Bit 2 means entries is a private ArrayList this builder may
         * modify; when it is clear, entries may be shared with another message and must be copied
         * before it changes.
         */
        private int bitField;
        private Object name;
        private List entries;
        /**
         * Null until getEntriesFieldBuilder is called. Once it is set, entries is null and every
         * list method goes through this instead.
         */
        private RepeatedFieldBuilder entriesBuilder;

        TransferFileListBuilder() {
            name = "";
            entries = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private TransferFileListBuilder(BuilderParent builderparent) {
            super(builderparent);
            name = "";
            entries = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        TransferFileListBuilder(BuilderParent builderparent, byte b) {
            this(builderparent);
        }

        /**
         * Switches to field-builder mode at construction only when the library's
         * alwaysUseFieldBuilders flag is on.
         */
        private void maybeForceBuilderInitialization() {
            if (TransferFileList.alwaysUseFieldBuilders) {
                getEntriesFieldBuilder();
            }
        }

        @Override
        public final Descriptor getDescriptorForType() {
            return TransferFileList.getDescriptor();
        }

        @Override
        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ContactProto.fileListFieldTable;
        }

        @Override
        public final boolean isInitialized() {
            // Same rule as the message, checked live against whichever list mode is active.
            if ((bitField & 1) != 1) {
                return false;
            }
            for (int i = 0; i < (entriesBuilder == null ? entries.size()
                    : entriesBuilder.getCount()); i++) {
                if (!(entriesBuilder == null ? (FileEntry) entries.get(i)
                        : (FileEntry) entriesBuilder.getMessage(i)).isInitialized()) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public final TransferFileListBuilder clone() {
            return (new TransferFileListBuilder())
                    .mergeFrom(buildPartial());
        }

        @Override
        public final TransferFileList getDefaultInstanceForType() {
            return TransferFileList.getDefaultInstance();
        }

        public final TransferFileList build() {
            TransferFileList transferfilelist = buildPartial();
            if (!transferfilelist.isInitialized()) {
                throw newUninitializedMessageException(transferfilelist);
            }
            return transferfilelist;
        }

        /**
         * Used by parseFrom. A required-field failure is reported as
         * InvalidProtocolBufferException, which callers of parseFrom already handle.
         */
        TransferFileList buildParsed()
                throws InvalidProtocolBufferException {
            TransferFileList transferfilelist = buildPartial();
            if (!transferfilelist.isInitialized()) {
                throw newUninitializedMessageException(transferfilelist).asInvalidProtocolBufferException();
            }
            return transferfilelist;
        }

        public final TransferFileList buildPartial() {
            TransferFileList transferfilelist = new TransferFileList(this,
                    (byte) 0);
            int i = bitField;
            int j = 0;
            // Only the name bit is carried to the message; bit 2 exists only in the builder.
            if ((i & 1) == 1) {
                j = 0 | 1;
            }
            transferfilelist.name = name;
            if (entriesBuilder == null) {
                // A list this builder owns is frozen into an unmodifiable view and its ownership
                // bit dropped, so the next addFileList copies it instead of changing the built
                // message's list. Example: bitField 3 & -3 leaves 1.
                if ((bitField & 2) == 2) {
                    entries = Collections.unmodifiableList(entries);
                    bitField = bitField & -3;
                }
                transferfilelist.entries = entries;
            } else {
                transferfilelist.entries = entriesBuilder.build();
            }
            transferfilelist.bitField = j;
            onBuilt();
            return transferfilelist;
        }

        public final TransferFileListBuilder mergeFrom(
                TransferFileList transferfilelist) {
            if (transferfilelist != TransferFileList.getDefaultInstance()) {
                // The name is replaced when set in the source; entries are appended after the
                // existing ones.
                if (transferfilelist.hasName()) {
                    setName(transferfilelist.getName());
                }
                if (entriesBuilder == null) {
                    if (!transferfilelist.entries.isEmpty()) {
                        // With no entries of its own, the builder adopts the source's list without
                        // copying and marks it as not owned. Otherwise it copies into an owned
                        // ArrayList and appends.
                        if (entries.isEmpty()) {
                            entries = transferfilelist.entries;
                            bitField = bitField & -3;
                        } else {
                            ensureEntriesIsMutable();
                            entries.addAll(transferfilelist.entries);
                        }
                        onChanged();
                    }
                } else if (!transferfilelist.entries.isEmpty()) {
                    // An empty field builder is discarded and the source list adopted directly; a
                    // new field builder is made only if alwaysUseFieldBuilders is set.
                    if (entriesBuilder.isEmpty()) {
                        entriesBuilder.dispose();
                        entriesBuilder = null;
                        entries = transferfilelist.entries;
                        bitField = bitField & -3;
                        entriesBuilder = TransferFileList.alwaysUseFieldBuilders ? getEntriesFieldBuilder()
                                : null;
                    } else {
                        entriesBuilder.addAllMessages(transferfilelist.entries);
                    }
                }
                mergeUnknownFields(transferfilelist.getUnknownFields());
            }
            return this;
        }

        @Override
        public final TransferFileListBuilder mergeFrom(Message message) {
            if ((message instanceof TransferFileList)) {
                return mergeFrom((TransferFileList) message);
            } else {
                super.mergeFrom(message);
                return this;
            }
        }

        @Override
        public final TransferFileListBuilder mergeFrom(CodedInputStream inputStream,
                ExtensionRegistryLite cx)
                throws IOException {
            // Existing unknown fields are kept and new ones are added to them.
            UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder(getUnknownFields());
            do {
                int parseTag = inputStream.readTag();
                // Tag 10 is field 1 length-delimited (1*8+2), tag 18 is field 2 (2*8+2), and tag 0
                // ends the input.
                switch (parseTag) {
                case 0: // '\0'
                    setUnknownFields(unknownFieldSetBuilder.build());
                    onChanged();
                    return this;

                default:
                    if (!parseUnknownField(inputStream, unknownFieldSetBuilder, cx, parseTag)) {
                        setUnknownFields(unknownFieldSetBuilder.build());
                        onChanged();
                        return this;
                    }
                    break;

                case 10: // '\n'
                    bitField = bitField | 1;
                    name = inputStream.readBytes();
                    break;

                case 18: // '\022'
                {
                    // Each nested entry is parsed into its own builder and taken with
                    // buildPartial. Missing required entry fields are therefore not rejected here,
                    // but later by isInitialized in build or buildParsed.
                    FileEntryBuilder builder = FileEntry.newBuilder();
                    inputStream.readMessage(builder, cx);
                    addFileList(builder.buildPartial());
                    break;
                }
                }
            } while (true);
        }

        /**
         * Copies on first write: replaces a shared or immutable list with a private ArrayList
         * once, then sets bit 2 so later calls skip the copy.
         */
        private void ensureEntriesIsMutable() {
            if ((bitField & 2) != 2) {
                entries = new ArrayList(entries);
                bitField = bitField | 2;
            }
        }

        public final boolean hasName() {
            return (bitField & 1) == 1;
        }

        /**
         * Decodes and caches without the UTF-8 validity check that the message getter makes.
         */
        public final String getName() {
            Object obj = name;
            if (!(obj instanceof String)) {
                String str = ((ByteString) obj).toStringUtf8();
                name = str;
                return str;
            }
            return (String) obj;
        }

        public final TransferFileListBuilder clearName() {
            bitField = bitField & -2;
            name = TransferFileList.getDefaultInstance().getName();
            onChanged();
            return this;
        }

        public final TransferFileListBuilder setName(String str) {
            if (str == null) {
                throw new NullPointerException();
            } else {
                bitField = bitField | 1;
                name = str;
                onChanged();
                return this;
            }
        }

        public final List<FileEntry> getFileListList() {
            // Returns a read-only view in plain-list mode, so callers must change entries through
            // setFileList, addFileList or clearFileList.
            return entriesBuilder == null ? Collections.unmodifiableList(entries)
                    : entriesBuilder.getMessageList();
        }

        public final int getFileListCount() {
            return entriesBuilder == null ? entries.size() : entriesBuilder.getCount();
        }

        public final FileEntry getFileList(int index) {
            return (FileEntry) (entriesBuilder == null ? entries.get(index)
                    : entriesBuilder.getMessage(index));
        }

        /**
         * Null is rejected. In plain-list mode an index outside the current list throws
         * IndexOutOfBoundsException from ArrayList.set.
         */
        public final TransferFileListBuilder setFileList(int index, FileEntry fileentry) {
            if (fileentry == null) {
                throw new NullPointerException();
            }
            if (entriesBuilder == null) {
                ensureEntriesIsMutable();
                entries.set(index, fileentry);
                onChanged();
            } else {
                entriesBuilder.setMessage(index, fileentry);
            }
            return this;
        }

        public final TransferFileListBuilder addFileList(FileEntry fileentry) {
            if (fileentry == null) {
                throw new NullPointerException();
            }
            if (entriesBuilder == null) {
                ensureEntriesIsMutable();
                entries.add(fileentry);
                onChanged();
            } else {
                entriesBuilder.addMessage(fileentry);
            }
            return this;
        }

        public final TransferFileListBuilder addFileList(
                FileEntryBuilder fileentry) {
            // Calls build on the entry builder, so an entry missing required fields throws here
            // instead of being stored.
            return addFileList(fileentry.build());
        }

        public final TransferFileListBuilder clearFileList() {
            // Resets to the shared empty list and clears bit 2, so the next add makes a fresh
            // ArrayList.
            if (entriesBuilder == null) {
                entries = Collections.emptyList();
                bitField = bitField & -3;
                onChanged();
            } else {
                entriesBuilder.clear();
            }
            return this;
        }

        private RepeatedFieldBuilder getEntriesFieldBuilder() {
            // Hands the current list to a new RepeatedFieldBuilder, using bit 2 to tell it whether
            // the list may be modified in place. It then nulls entries so that only the field
            // builder holds the list.
            if (entriesBuilder == null) {
                entriesBuilder = new RepeatedFieldBuilder(entries,
                        (bitField & 2) == 2, getParentForChildren(), isClean());
                entries = null;
            }
            return entriesBuilder;
        }
    }
}
