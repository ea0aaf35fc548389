package org.telvivo.proto;

import com.google.a.cd;
import com.google.a.db;
import com.google.a.de;
import com.google.a.dj;
import com.google.a.dr;
import com.google.a.du;
import com.google.a.dx;
import com.google.a.dy;
import com.google.a.ea;

import java.io.IOException;

public final class FileInfo extends
    db implements FileInfoOrBuilder {
  private FileInfo() {}
  FileInfo(FileInfoBuilder builder) {
    super(builder);
  }

  private static final FileInfo defaultInstance;
  public static FileInfo getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final dx s() {
    return defaultInstance;
  }

  public static final cd
      getDescriptor() {
    return ContactProto.fileInfoDescriptor;
  }

  @Override
  protected final dj
      b_() {
    return ContactProto.fileInfoFieldTable;
  }

  int bitField;
  java.lang.Object userId_;
  public boolean hasUserId() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  public String getUserId() {
    java.lang.Object ref = userId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.a.f bs =
          (com.google.a.f) ref;
      String s = bs.b();
      if (dr.a(bs)) {
        userId_ = s;
      }
      return s;
    }
  }
  private com.google.a.f getUserIdBytes() {
    java.lang.Object ref = userId_;
    if (ref instanceof String) {
      com.google.a.f b = 
          com.google.a.f.a((String) ref);
      userId_ = b;
      return b;
    } else {
      return (com.google.a.f) ref;
    }
  }

  java.lang.Object username_;
  public boolean hasUsername() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  public String getUsername() {
    java.lang.Object ref = username_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.a.f bs =
          (com.google.a.f) ref;
      String s = bs.b();
      if (dr.a(bs)) {
        username_ = s;
      }
      return s;
    }
  }
  private com.google.a.f getUsernameBytes() {
    java.lang.Object ref = username_;
    if (ref instanceof String) {
      com.google.a.f b = 
          com.google.a.f.a((String) ref);
      username_ = b;
      return b;
    } else {
      return (com.google.a.f) ref;
    }
  }

  java.lang.Object fileName_;
  public boolean hasFileName() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  public String getFileName() {
    java.lang.Object ref = fileName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.a.f bs =
          (com.google.a.f) ref;
      String s = bs.b();
      if (dr.a(bs)) {
        fileName_ = s;
      }
      return s;
    }
  }
  private com.google.a.f getFileNameBytes() {
    java.lang.Object ref = fileName_;
    if (ref instanceof String) {
      com.google.a.f b = 
          com.google.a.f.a((String) ref);
      fileName_ = b;
      return b;
    } else {
      return (com.google.a.f) ref;
    }
  }

  boolean flag_;
  public boolean hasFlag() {
    return ((bitField & 0x00000008) == 0x00000008);
  }
  public boolean getFlag() {
    return flag_;
  }

  java.lang.Object equipment_;
  public boolean hasEquipment() {
    return ((bitField & 0x00000010) == 0x00000010);
  }
  public String getEquipment() {
    java.lang.Object ref = equipment_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.a.f bs =
          (com.google.a.f) ref;
      String s = bs.b();
      if (dr.a(bs)) {
        equipment_ = s;
      }
      return s;
    }
  }
  private com.google.a.f getEquipmentBytes() {
    java.lang.Object ref = equipment_;
    if (ref instanceof String) {
      com.google.a.f b = 
          com.google.a.f.a((String) ref);
      equipment_ = b;
      return b;
    } else {
      return (com.google.a.f) ref;
    }
  }

  long fileSize_;
  public boolean hasFileSize() {
    return ((bitField & 0x00000020) == 0x00000020);
  }
  public long getFileSize() {
    return fileSize_;
  }

  java.lang.Object remark_;
  public boolean hasRemark() {
    return ((bitField & 0x00000040) == 0x00000040);
  }
  public String getRemark() {
    java.lang.Object ref = remark_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.a.f bs =
          (com.google.a.f) ref;
      String s = bs.b();
      if (dr.a(bs)) {
        remark_ = s;
      }
      return s;
    }
  }
  private com.google.a.f getRemarkBytes() {
    java.lang.Object ref = remark_;
    if (ref instanceof String) {
      com.google.a.f b = 
          com.google.a.f.a((String) ref);
      remark_ = b;
      return b;
    } else {
      return (com.google.a.f) ref;
    }
  }

  private void initFields() {
    userId_ = "";
    username_ = "";
    fileName_ = "";
    flag_ = false;
    equipment_ = "";
    fileSize_ = 0L;
    remark_ = "";
  }
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean a() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasUserId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void a(com.google.a.h output)
                      throws IOException {
    b();
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.a(1, getUserIdBytes());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.a(2, getUsernameBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.a(3, getFileNameBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.a(4, flag_);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      output.a(5, getEquipmentBytes());
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      output.b(6, fileSize_);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      output.a(7, getRemarkBytes());
    }
    e_().a(output);
  }

  private int memoizedSerializedSize = -1;
  @Override
  public final int b() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += com.google.a.h
        .b(1, getUserIdBytes());
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += com.google.a.h
        .b(2, getUsernameBytes());
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += com.google.a.h
        .b(3, getFileNameBytes());
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      size += com.google.a.h
        .f(4);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      size += com.google.a.h
        .b(5, getEquipmentBytes());
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      size += com.google.a.h
        .d(6, fileSize_);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      size += com.google.a.h
        .b(7, getRemarkBytes());
    }
    size += e_().b();
    memoizedSerializedSize = size;
    return size;
  }

  public static FileInfo parseFrom(
      byte[] data)
      throws du {
    return ((FileInfoBuilder) FileInfoBuilder.create().a(data))
        .buildParsed();
  }

  @Override
  public final dy q() {
    return FileInfoBuilder.create();
  }
  public static FileInfoBuilder newBuilder() {
    return FileInfoBuilder.create();
  }
  @Override
  public final ea r() {
    return FileInfoBuilder.create().mergeFromFileInfo(this);
  }
  @Override
  protected final dy
      a(
      de parent) {
    FileInfoBuilder builder =
      new FileInfoBuilder(parent);
    return builder;
  }

  static {
    defaultInstance = new FileInfo();
    defaultInstance.initFields();
  }

  
}
