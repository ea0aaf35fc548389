/*
 * Frames protobuf messages on a byte stream as a CmdHeader followed by a body. Each write method
 * builds its message and uses encodeHeader to make a header naming the message type and the body's
 * byte count. It then writes the header and the body, in that order. Each read method reads a
 * fixed 14-byte header, takes the body length from it through parseBodyLength, reads that many
 * bytes and parses them as the expected type. Readers and writers must be paired in the same order
 * on both ends, because the read methods never check the header's message type.
 */
package org.telvivo.proto;

import com.google.protobuf.InvalidProtocolBufferException;

import org.telvivo.proto.CmdHeader.CmdHeaderBuilder;
import org.telvivo.proto.CmdHeader.MessageType;
import org.telvivo.proto.FileInfo.FileInfoBuilder;
import org.telvivo.proto.Result.ResultBuilder;
import org.telvivo.proto.TransferFileList.TransferFileListBuilder;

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

    /**
     * Reads exactly 14 bytes as the header, so the peer's encoded CmdHeader must be that size for
     * the body read to line up.
     */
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
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return fileInfo;
    }

    /**
     * Sends a FileInfo named "BiuUserInfo" whose filename and filesize describe the avatar. With
     * no path these are "Default.png" and 0; otherwise they are the file's last path segment and
     * File.length, which is 0 for a file that does not exist.
     */
    public static void writeUserInfo(final OutputStream out, String userId,
                                     String name, String avatarPath, String signature) throws IOException {
        byte[] buf;
        FileInfoBuilder builder = FileInfo.newBuilder();
        builder.setName("BiuUserInfo");
        builder.setUserID(userId);
        builder.setUsername(name);
        if (avatarPath == null || "".equals(avatarPath)) {
            builder.setFilename("Default.png");
            builder.setFilesize(0L);
        } else {
            File file = new File(avatarPath);
            builder.setFilename(file.getName());
            builder.setFilesize(file.length());
        }
        builder.setEquipment(signature);
        buf = builder.build().toByteArray();
        try {
            out.write(encodeHeader(MessageType.UserInfo, buf.length));
            out.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static void writeResult(final OutputStream out, String from,
                                   boolean success, String description) {
        byte[] buf;
        ResultBuilder builder = Result.newBuilder();
        builder.setFrom(from);
        builder.setSuccess(success);
        builder.setMessage(description);
        buf = builder.build().toByteArray();
        try {
            out.write(encodeHeader(MessageType.Result, buf.length));
            out.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each map must hold string values under "filePath" and "fileSize", plus an optional numeric
     * string under "fileType" that defaults to 0. A missing or non-numeric fileSize throws
     * NumberFormatException from Long.parseLong.
     */
    public static void writeFileList(final OutputStream out, List mapList) throws IOException {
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

            // Type 33 entries keep their path relative to StoragePaths.externalDir, made by
            // cutting that string's length off the front. Every other type sends only the part
            // after the last separator, e.g. "/x/y/photo.jpg" becomes "photo.jpg".
            if (type == 33) {
                builder.addFileList(
                        FileEntry.newBuilder()
                                .setFilename(path.substring(StoragePaths.externalDir.length()))
                                .setFilesize(Long.parseLong((String) ((Map) mapList.get(i)).get("fileSize")))
                                .setFiletype(type));
            } else {
                int lastSlashIndex = path.lastIndexOf(File.separator);
                builder.addFileList(
                        FileEntry.newBuilder()
                                .setFilename(path.substring(lastSlashIndex + 1))
                                .setFilesize(Long.parseLong((String) ((Map) mapList.get(i)).get("fileSize")))
                                .setFiletype(type));
            }
        }
        buf = builder.build().toByteArray();
        try {
            out.write(encodeHeader(MessageType.FileList, buf.length));
            out.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private static int parseBodyLength(CmdHeader header) {
        // The length is a decimal string such as "0000000042", which parses to 42. A negative
        // value is rejected with NumberFormatException, so the read methods' existing catch
        // handles it.
        int length = Integer.parseInt(header.getLength());
        if (length < 0) {
            throw new NumberFormatException("Negative body length: " + length);
        }
        return length;
    }

    // The header carries the body length as a zero-padded ten-digit string.
    private static byte[] encodeHeader(MessageType type, int len) {
        CmdHeaderBuilder headBuilder = CmdHeader.newBuilder();
        headBuilder.setCmdType(type);
        // For example 42 becomes "0000000042". Any non-negative int fits in ten digits, so the
        // header's encoded size does not depend on the body length.
        headBuilder.setLength(new DecimalFormat("0000000000").format(len));
        return headBuilder.build().toByteArray();
    }

    /**
     * Same framing as readUserInfo. parseFrom also throws InvalidProtocolBufferException when the
     * list has no name or an entry is uninitialized, which yields null here.
     */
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
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same sequence for a Result body; returns null on a bad length or a parse failure.
     */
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
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return result;
    }
}
