/*
 * Callback the protobuf runtime calls once the descriptor data in ContactProto has been parsed. It
 * stores the root file descriptor, then takes its six message types by position and builds a
 * FieldAccessorTable for each, linking that descriptor to a message class and its builder. The
 * tables drive reflective field access by name, so each index and each name list must follow the
 * order and spelling in the descriptor data.
 */
package org.telvivo.proto;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

import org.telvivo.proto.CmdHeader.CmdHeaderBuilder;
import org.telvivo.proto.FileEntry.FileEntryBuilder;
import org.telvivo.proto.FileInfo.FileInfoBuilder;
import org.telvivo.proto.FileInfo2.FileInfoBuilder2;
import org.telvivo.proto.Result.ResultBuilder;
import org.telvivo.proto.TransferFileList.TransferFileListBuilder;

final class DescriptorAssigner implements InternalDescriptorAssigner {
  @Override
  public final ExtensionRegistry assignDescriptors(FileDescriptor root) {
    // Stored first because every following line reads the root back through getDescriptor().
    ContactProto.protoFile = root;
    ContactProto.headerDescriptor =
      (Descriptor)ContactProto.getDescriptor().getMessageTypes().get(0);
    // Each name must match a field of the descriptor and, through the library's reflection, the
    // accessor methods on the message and builder, e.g. "Filesize" maps to getFilesize,
    // hasFilesize and setFilesize.
    ContactProto.headerFieldTable = new
      FieldAccessorTable(ContactProto.headerDescriptor,
                        new String[]{ "CmdType", "Length", },
                        CmdHeader.class,
                        CmdHeaderBuilder.class);
    ContactProto.resultDescriptor =
      (Descriptor)ContactProto.getDescriptor().getMessageTypes().get(1);
    ContactProto.resultFieldTable = new
      FieldAccessorTable(ContactProto.resultDescriptor,
                        new String[]{ "From", "Success", "Message", },
                        Result.class,
                        ResultBuilder.class);
    ContactProto.fileInfoDescriptor =
      (Descriptor)ContactProto.getDescriptor().getMessageTypes().get(2);
    ContactProto.fileInfoFieldTable = new
      FieldAccessorTable(ContactProto.fileInfoDescriptor,
                        new String[]{ "Name", "UserID", "Username", "Flag", "Filename", "Filesize", "Equipment", },
                        FileInfo.class,
                        FileInfoBuilder.class);
    ContactProto.fileListDescriptor =
      (Descriptor)ContactProto.getDescriptor().getMessageTypes().get(3);
    ContactProto.fileListFieldTable = new
      FieldAccessorTable(ContactProto.fileListDescriptor,
                        new String[]{ "Name", "FileList", },
                        TransferFileList.class,
                        TransferFileListBuilder.class);
    ContactProto.fileItemDescriptor =
      (Descriptor)ContactProto.getDescriptor().getMessageTypes().get(4);
    ContactProto.fileItemFieldTable = new
      FieldAccessorTable(ContactProto.fileItemDescriptor,
                        new String[]{ "Filename", "Filesize", "Filetype", },
                        FileEntry.class,
                        FileEntryBuilder.class);
    // Index 5 is paired with FileInfo2 and its builder, whose field list differs from FileInfo's
    // at index 2.
    ContactProto.contactDescriptor =
      (Descriptor)ContactProto.getDescriptor().getMessageTypes().get(5);
    ContactProto.contactFieldTable = new
      FieldAccessorTable(ContactProto.contactDescriptor,
                        new String[]{ "Id", "Name", "Phone", "Email", "HasPhoto", "PhotoSize", },
                        FileInfo2.class,
                        FileInfoBuilder2.class);
    // Returning null supplies no extension registry to the runtime.
    return null;
  }
}
