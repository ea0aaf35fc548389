package org.telvivo.proto;

import com.google.a.cd;
import com.google.a.cx;
import com.google.a.dc;
import com.google.a.de;
import com.google.a.dj;
import com.google.a.du;
import com.google.a.dx;
import com.google.a.dy;
import com.google.a.dz;
import com.google.a.ea;
import com.google.a.ex;
import com.google.a.ey;

public final class FileInfoBuilder extends
    dc implements FileInfoOrBuilder {
  FileInfoBuilder() {
    super();
    // reads the library's static builder flag; the value is not used
    boolean useFieldBuilders = FileInfo.a;
  }

  FileInfoBuilder(de parent) {
    super(parent);
    boolean useFieldBuilders = FileInfo.a;
  }

  static FileInfoBuilder create() {
    FileInfoBuilder builder = new FileInfoBuilder();
    return builder;
  }

  @Override
  public final cd
      c_() {
    return FileInfo.getDescriptor();
  }

  @Override
  protected final dj
      d_() {
    return ContactProto.fileInfoFieldTable;
  }

  @Override
  public final dx s() {
    return FileInfo.getDefaultInstance();
  }

  @Override
  public final dc g() {
    return new FileInfoBuilder().mergeFromFileInfo(buildPartial());
  }

  @Override
  public final dx h() {
    return buildPartial();
  }

  @Override
  public final dx i() {
    return build();
  }

  @Override
  public final dz j() {
    return build();
  }

  public FileInfo build() {
    FileInfo result = buildPartial();
    if (!result.a()) {
      throw b(result);
    }
    return result;
  }
  FileInfo buildParsed()
      throws du {
    FileInfo result = buildPartial();
    if (!result.a()) {
      throw b(result).a();
    }
    return result;
  }
  final FileInfo buildPartial() {
    FileInfo result = new FileInfo(this);
    int from_bitField = bitField;
    int to_bitField = 0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.userId_ = userId_;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.username_ = username_;
    if (((from_bitField & 0x00000004) == 0x00000004)) {
      to_bitField |= 0x00000004;
    }
    result.fileName_ = fileName_;
    if (((from_bitField & 0x00000008) == 0x00000008)) {
      to_bitField |= 0x00000008;
    }
    result.flag_ = flag_;
    if (((from_bitField & 0x00000010) == 0x00000010)) {
      to_bitField |= 0x00000010;
    }
    result.equipment_ = equipment_;
    if (((from_bitField & 0x00000020) == 0x00000020)) {
      to_bitField |= 0x00000020;
    }
    result.fileSize_ = fileSize_;
    if (((from_bitField & 0x00000040) == 0x00000040)) {
      to_bitField |= 0x00000040;
    }
    result.remark_ = remark_;
    result.bitField = to_bitField;
    n();
    return result;
  }

  private FileInfoBuilder mergeFrom(dx other) {
    if (other instanceof FileInfo) {
      return mergeFromFileInfo((FileInfo)other);
    } else {
      super.a(other);
      return this;
    }
  }

  @Override
  public final com.google.a.c a(dx other) {
    return mergeFrom(other);
  }

  @Override
  public final dy c(dx other) {
    return mergeFrom(other);
  }

  public FileInfoBuilder mergeFromFileInfo(FileInfo other) {
    if (other == FileInfo.getDefaultInstance()) return this;
    if (other.hasUserId()) {
      setUserId(other.getUserId());
    }
    if (other.hasUsername()) {
      setUsername(other.getUsername());
    }
    if (other.hasFileName()) {
      setFileName(other.getFileName());
    }
    if (other.hasFlag()) {
      boolean value = other.getFlag();
      bitField |= 0x00000008;
      flag_ = value;
      r();
    }
    if (other.hasEquipment()) {
      setEquipment(other.getEquipment());
    }
    if (other.hasFileSize()) {
      setFileSize(other.getFileSize());
    }
    if (other.hasRemark()) {
      setRemark(other.getRemark());
    }
    d(other.e_());
    return this;
  }

  @Override
  public final boolean a() {
    return ((bitField & 0x00000001) == 0x00000001);
  }

  private FileInfoBuilder mergeFrom(
      com.google.a.g input,
      cx extensionRegistry) {
    ey unknownFields =
      ex.a(
        this.e_());
    while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          this.c(unknownFields.b());
          this.r();
          return this;
        default: {
          if (!a(input, unknownFields,
                                     extensionRegistry, tag)) {
            this.c(unknownFields.b());
            this.r();
            return this;
          }
          break;
        }
        case 10: {
          bitField |= 0x00000001;
          userId_ = input.j();
          break;
        }
        case 18: {
          bitField |= 0x00000002;
          username_ = input.j();
          break;
        }
        case 26: {
          bitField |= 0x00000004;
          fileName_ = input.j();
          break;
        }
        case 32: {
          bitField |= 0x00000008;
          flag_ = input.h();
          break;
        }
        case 42: {
          bitField |= 0x00000010;
          equipment_ = input.j();
          break;
        }
        case 48: {
          bitField |= 0x00000020;
          fileSize_ = input.d();
          break;
        }
        case 58: {
          bitField |= 0x00000040;
          remark_ = input.j();
          break;
        }
      }
    }
  }

  @Override
  public final com.google.a.c a(com.google.a.g input, cx extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final ea c(com.google.a.g input, cx extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }

  private int bitField;

  private java.lang.Object userId_ = "";
  public FileInfoBuilder setUserId(String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000001;
    userId_ = value;
    r();
    return this;
  }

  private java.lang.Object username_ = "";
  public FileInfoBuilder setUsername(String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000002;
    username_ = value;
    r();
    return this;
  }

  private java.lang.Object fileName_ = "";
  public FileInfoBuilder setFileName(String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000004;
    fileName_ = value;
    r();
    return this;
  }

  private boolean flag_ ;

  private java.lang.Object equipment_ = "";
  public FileInfoBuilder setEquipment(String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000010;
    equipment_ = value;
    r();
    return this;
  }

  private long fileSize_ ;
  public FileInfoBuilder setFileSize(long value) {
    bitField |= 0x00000020;
    fileSize_ = value;
    r();
    return this;
  }

  private java.lang.Object remark_ = "";
  public FileInfoBuilder setRemark(String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000040;
    remark_ = value;
    r();
    return this;
  }

  
}
