/*
 * Holds the descriptors for the protocol buffer messages of one embedded .proto definition and
 * builds them once, during class initialization. The static block hands the serialized descriptor
 * data to the protobuf runtime, which parses it and calls DescriptorAssigner; that callback fills
 * every static field here. Message classes such as FileInfo read these fields for their descriptor
 * and reflection table, and reading them triggers this class's initialization, so the fields are
 * set before first use.
 */
package org.telvivo.proto;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

public final class ContactProto {
  /**
   * One descriptor and FieldAccessorTable pair per message type, package-private so
   * DescriptorAssigner can fill them and the message classes can read them.
   */
  static Descriptor headerDescriptor;
  static
      FieldAccessorTable headerFieldTable;
  static Descriptor resultDescriptor;
  static
      FieldAccessorTable resultFieldTable;
  static Descriptor fileInfoDescriptor;
  static
      FieldAccessorTable fileInfoFieldTable;
  static Descriptor fileListDescriptor;
  static
      FieldAccessorTable fileListFieldTable;
  static Descriptor fileItemDescriptor;
  static
      FieldAccessorTable fileItemFieldTable;
  static Descriptor contactDescriptor;
  static
      FieldAccessorTable contactFieldTable;
  static FileDescriptor protoFile;

  public static FileDescriptor getDescriptor() {
    return protoFile;
  }

  static {
    // Serialized descriptor in protobuf's generated form; it must stay in step with the message
    // classes and with the indexes and field-name lists in DescriptorAssigner.
    String[] descriptorData = {
        "\n\rcontact.proto\"{\n\tCmdHeader\022\'\n\007CmdType\030" +
        "\001 \002(\0162\026.CmdHeader.MessageType\022\016\n\006Length\030" +
        "\002 \002(\t\"5\n\013MessageType\022\014\n\010UserInfo\020\001\022\n\n\006Re" +
        "sult\020\002\022\014\n\010FileList\020\003\"8\n\006Result\022\014\n\004From\030\001" +
        " \002(\t\022\017\n\007Success\030\002 \002(\010\022\017\n\007Message\030\003 \001(\t\"\177" +
        "\n\010FileInfo\022\014\n\004Name\030\001 \002(\t\022\016\n\006UserID\030\002 \001(\t" +
        "\022\020\n\010Username\030\003 \001(\t\022\014\n\004Flag\030\004 \001(\010\022\020\n\010File" +
        "name\030\005 \001(\t\022\020\n\010Filesize\030\006 \001(\003\022\021\n\tEquipmen" +
        "t\030\007 \001(\t\">\n\020TransferFileList\022\014\n\004Name\030\001 \002(" +
        "\t\022\034\n\010FileList\030\002 \003(\0132\n.FileEntry\"A\n\tFileE" +
        "ntry\022\020\n\010Filename\030\001 \002(\t\022\020\n\010Filesize\030\002 \001(\003" +
        "\022\020\n\010Filetype\030\003 \001(\005\"h\n\tFileInfo2\022\n\n\002Id\030\001 " +
        "\002(\t\022\014\n\004Name\030\002 \001(\t\022\r\n\005Phone\030\003 \001(\t\022\r\n\005Emai" +
        "l\030\004 \001(\t\022\020\n\010HasPhoto\030\005 \001(\010\022\021\n\tPhotoSize\030\006" +
        " \001(\003B#\n\021org.telvivo.protoB\014ContactProtoP" +
        "\001"
    };
    DescriptorAssigner assigner =
      new DescriptorAssigner();
    // The empty array means this definition depends on no other .proto files.
    FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
          new FileDescriptor[] {
          }, assigner);
  }
}
