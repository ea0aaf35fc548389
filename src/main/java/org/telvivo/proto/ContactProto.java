package org.telvivo.proto;

import com.google.a.cd;
import com.google.a.cn;
import com.google.a.dj;

public final class ContactProto {
  static cd headerDescriptor;
  static
      dj headerFieldTable;
  static cd resultDescriptor;
  static
      dj resultFieldTable;
  static cd fileInfoDescriptor;
  static
      dj fileInfoFieldTable;
  static cd fileListDescriptor;
  static
      dj fileListFieldTable;
  static cd fileItemDescriptor;
  static
      dj fileItemFieldTable;
  static cd contactDescriptor;
  static
      dj contactFieldTable;
  static cn protoFile;

  public static cn getDescriptor() {
    return protoFile;
  }

  static {
    String[] descriptorData = {
        "",
        ""
    };
    DescriptorAssigner assigner =
      new DescriptorAssigner();
    cn.a(descriptorData,
          new cn[] {
          }, assigner);
  }
}
