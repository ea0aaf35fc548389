package org.telvivo.proto;

import com.google.a.du;

import org.telvivo.util.AppUtils;
import org.telvivo.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public final class ProtocolCodec {

    public static FileInfo readUserInfo(final InputStream in) {
        FileInfo fileInfo = null;
        try {
            byte[] buf = AppUtils.readFully(in, 14);
            CmdHeader header = CmdHeader.parseFrom(buf);
            int length = parseBodyLength(header);
            buf = AppUtils.readFully(in, length);
            fileInfo = FileInfo.parseFrom(buf);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (du e) {
            e.printStackTrace();
        }
        return fileInfo;
    }

    public static void writeUserInfo(final OutputStream out, String userId,
                                     String name, String avatarPath, String signature) {
        byte[] buf;
        FileInfoBuilder builder = FileInfo.newBuilder();
        builder.setName("BiuUserInfo");
        builder.setUserId(userId);
        builder.setUserName(name);
        if (avatarPath == null || "".equals(avatarPath)) {
            builder.setAvatarName("Default.png");
            builder.setAvatarSize(0L);
        } else {
            File file = new File(avatarPath);
            builder.setAvatarName(file.getName());
            builder.setAvatarSize(file.length());
        }
        builder.setSignature(signature);
        buf = builder.build().c();
        try {
            out.write(encodeHeader(MessageType.UserInfo, buf.length));
            out.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeResult(final OutputStream out, String from,
                                   boolean success, String description) {
        byte[] buf;
        ResultBuilder builder = Result.newBuilder();
        builder.setFrom(from);
        builder.setSuccess(success);
        builder.setDescription(description);
        buf = builder.build().c();
        try {
            out.write(encodeHeader(MessageType.Result, buf.length));
            out.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeFileList(final OutputStream out, List mapList) {
        byte[] buf;
        TransferFileListBuilder builder = TransferFileList.newBuilder();
        builder.setName("TransferFileList");
        for (int i = 0; i < mapList.size(); i++) {
            String path = (String) ((Map) mapList.get(i)).get("filePath");
            int type;

            if (((Map) mapList.get(i)).containsKey("fileType")) {
                type = Integer.parseInt((String) ((Map) mapList.get(i)).get("fileType"));
            } else {
                type = 0;
            }

            if (type == 33) {
                builder.addEntries(
                        FileEntry.newBuilder()
                                .setName(path.substring(StoragePaths.externalDir.length()))
                                .setSize(Long.parseLong((String) ((Map) mapList.get(i)).get("fileSize")))
                                .setType(type));
            } else {
                int lastSlashIndex = path.lastIndexOf(File.separator);
                builder.addEntries(
                        FileEntry.newBuilder()
                                .setName(path.substring(lastSlashIndex + 1))
                                .setSize(Long.parseLong((String) ((Map) mapList.get(i)).get("fileSize")))
                                .setType(type));
            }
        }
        buf = builder.build().c();
        try {
            out.write(encodeHeader(MessageType.FileList, buf.length));
            out.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int parseBodyLength(CmdHeader header) {
        int length = Integer.parseInt(header.getLength());
        if (length < 0) {
            throw new NumberFormatException("Negative body length: " + length);
        }
        return length;
    }

    // The header carries the body length as a zero-padded ten-digit string.
    private static byte[] encodeHeader(MessageType type, int len) {
        CmdHeaderBuilder headBuilder = CmdHeader.newBuilder();
        headBuilder.setType(type);
        headBuilder.setLength(new DecimalFormat("0000000000").format(len));
        return headBuilder.build().c();
    }

    public static TransferFileList readTransferFileList(final InputStream in) {
        TransferFileList list = null;
        try {
            byte[] buf = AppUtils.readFully(in, 14);
            CmdHeader header = CmdHeader.parseFrom(buf);
            int length = parseBodyLength(header);
            buf = AppUtils.readFully(in, length);
            list = TransferFileList.parseFrom(buf);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (du e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Result readResult(final InputStream in) {
        Result result = null;
        try {
            byte[] buf = AppUtils.readFully(in, 14);
            CmdHeader header = CmdHeader.parseFrom(buf);
            int length = parseBodyLength(header);
            buf = AppUtils.readFully(in, length);
            result = Result.parseFrom(buf);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (du e) {
            e.printStackTrace();
        }
        return result;
    }
}
