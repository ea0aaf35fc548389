package org.telvivo.proto;

import com.google.a.cd;
import com.google.a.cn;
import com.google.a.co;
import com.google.a.cu;
import com.google.a.dj;

final class DescriptorAssigner implements co {
  @Override
  public final cu a(cn root) {
    ContactProto.protoFile = root;
    ContactProto.headerDescriptor =
      (cd)ContactProto.getDescriptor().d().get(0);
    ContactProto.headerFieldTable = new
      dj(ContactProto.headerDescriptor,
                        new String[]{ "CmdType", "Length", },
                        CmdHeader.class,
                        CmdHeaderBuilder.class);
    ContactProto.resultDescriptor =
      (cd)ContactProto.getDescriptor().d().get(1);
    ContactProto.resultFieldTable = new
      dj(ContactProto.resultDescriptor,
                        new String[]{ "", "Success", "Message", },
                        Result.class,
                        ResultBuilder.class);
    ContactProto.fileInfoDescriptor =
      (cd)ContactProto.getDescriptor().d().get(2);
    ContactProto.fileInfoFieldTable = new
      dj(ContactProto.fileInfoDescriptor,
                        new String[]{ "", "UserID", "Username", "", "Filename", "Filesize", "Equipment", },
                        FileInfo.class,
                        FileInfoBuilder.class);
    ContactProto.fileListDescriptor =
      (cd)ContactProto.getDescriptor().d().get(3);
    ContactProto.fileListFieldTable = new
      dj(ContactProto.fileListDescriptor,
                        new String[]{ "", "FileList", },
                        TransferFileList.class,
                        TransferFileListBuilder.class);
    ContactProto.fileItemDescriptor =
      (cd)ContactProto.getDescriptor().d().get(4);
    ContactProto.fileItemFieldTable = new
      dj(ContactProto.fileItemDescriptor,
                        new String[]{ "Filename", "Filesize", "Filetype", },
                        FileEntry.class,
                        FileEntryBuilder.class);
    ContactProto.contactDescriptor =
      (cd)ContactProto.getDescriptor().d().get(5);
    ContactProto.contactFieldTable = new
      dj(ContactProto.contactDescriptor,
                        new String[]{ "", "Name", "Phone", "Email", "HasPhoto", "PhotoSize", },
                        FileInfo2.class,
                        FileInfoBuilder2.class);
    return null;
  }
}
