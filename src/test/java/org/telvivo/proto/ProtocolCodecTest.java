/*
 * Round-trips ProtocolCodec frames through an in-memory pipe. Each test writes with one codec
 * method and reads back with the matching one. mark must run after each write and before the read:
 * it records the bytes the write put in the pipe. framed then checks that this equals 14 plus the
 * body size and that the read drained the pipe. Damaged frames are built by hand from a CmdHeader
 * and a body, to show that the read methods return null.
 */
package org.telvivo.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.GeneratedMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telvivo.proto.CmdHeader.MessageType;
import org.telvivo.util.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class ProtocolCodecTest {
	private PipedOutputStream out;
	private PipedInputStream in;
	private int frameSize;

	@Before
	public void pipe() throws IOException {
		out = new PipedOutputStream();
		in = new PipedInputStream(out, 8192);
	}

	// Each frame is a 14-byte header and then exactly the body it announces.
	private <T extends GeneratedMessage> T framed(T message) throws IOException {
		// For example, a body of 20 serialized bytes must have made a frame of 34 bytes.
		assertEquals(14 + message.getSerializedSize(), frameSize);
		assertEquals(0, in.available());
		return message;
	}

	private void mark() throws IOException {
		frameSize = in.available();
	}

	@Test
	public void userInfoComesBackWithEveryField() throws IOException {
		// A null portrait path is sent as Default.png with size 0. A real file is sent with its
		// own name and length, 300 below.
		ProtocolCodec.writeUserInfo(out, "uid42", "Alice", null, "android-35");
		mark();
		FileInfo info = framed(ProtocolCodec.readUserInfo(in));
		assertEquals("BiuUserInfo", info.getName());
		assertEquals("uid42", info.getUserID());
		assertEquals("Alice", info.getUsername());
		assertEquals("Default.png", info.getFilename());
		assertEquals(0L, info.getFilesize());
		assertEquals("android-35", info.getEquipment());

		File portrait = new File(StoragePaths.externalDir, "p1.png");
		portrait.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(portrait);
		fos.write(new byte[300]);
		fos.close();
		ProtocolCodec.writeUserInfo(out, "uid7", "Bob", portrait.getPath(), "android-22");
		mark();
		info = framed(ProtocolCodec.readUserInfo(in));
		assertEquals("uid7", info.getUserID());
		assertEquals("Bob", info.getUsername());
		assertEquals("p1.png", info.getFilename());
		assertEquals(300L, info.getFilesize());
	}

	@Test
	public void resultComesBack() throws IOException {
		ProtocolCodec.writeResult(out, "BiuUserInfo", true, "");
		mark();
		Result result = framed(ProtocolCodec.readResult(in));
		assertEquals("BiuUserInfo", result.getFrom());
		assertTrue(result.getSuccess());
		assertEquals("", result.getMessage());

		ProtocolCodec.writeResult(out, "TransferFileList", false, "");
		mark();
		assertFalse(framed(ProtocolCodec.readResult(in)).getSuccess());
	}

	/**
	 * Leaves fileType out when type is null; that entry then reads back as file type 0.
	 */
	private static Map<String, String> item(String path, String size, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("filePath", path);
		map.put("fileSize", size);
		if (type != null) {
			map.put("fileType", type);
		}
		return map;
	}

	@Test
	public void fileListKeepsPublicPathsBelowTheStorageRoot() throws IOException {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// A path outside the storage root keeps only its file name, while one under externalDir
		// keeps its path below the root, "/DCIM/a.jpg". 5000000000 is beyond int range, so the
		// size must travel as a long.
		items.add(item("/data/x/notes.txt", "12", null));
		items.add(item(StoragePaths.externalDir + "/DCIM/a.jpg", "4096", "33"));
		items.add(item("/data/x/contacts.vcf", "5000000000", "31"));
		ProtocolCodec.writeFileList(out, items);
		mark();
		TransferFileList list = framed(ProtocolCodec.readTransferFileList(in));
		assertEquals("TransferFileList", list.getName());
		List<FileEntry> entries = list.getFileListList();
		assertEquals(3, entries.size());
		assertEquals("notes.txt", entries.get(0).getFilename());
		assertEquals(12L, entries.get(0).getFilesize());
		assertEquals(0, entries.get(0).getFiletype());
		assertEquals("/DCIM/a.jpg", entries.get(1).getFilename());
		assertEquals(4096L, entries.get(1).getFilesize());
		assertEquals(33, entries.get(1).getFiletype());
		assertEquals("contacts.vcf", entries.get(2).getFilename());
		assertEquals(5000000000L, entries.get(2).getFilesize());
		assertEquals(31, entries.get(2).getFiletype());
	}

	private void frame(String length, byte[] body) throws IOException {
		// Writes a Result header with the given length text and then the body, bypassing the
		// codec, so the length can be malformed or the body incomplete.
		out.write(CmdHeader.newBuilder().setCmdType(MessageType.Result)
				.setLength(length).build().toByteArray());
		out.write(body);
	}

	@Test
	public void damagedFrameReadsAsNull() throws IOException {
		byte[] body = Result.newBuilder().setFrom("BiuUserInfo").setSuccess(true)
				.build().toByteArray();
		// The length "00000000x1" is not all digits, so the frame is refused.
		frame("00000000x1", body);
		assertNull(ProtocolCodec.readResult(in));

		// Discards whatever the refused read left in the pipe, so the next frame starts clean.
		in.skip(in.available());
		// Success is required: a body without it is refused
		body = Result.newBuilder().setFrom("BiuUserInfo").buildPartial().toByteArray();
		frame(String.format("%010d", body.length), body);
		assertNull(ProtocolCodec.readResult(in));

		// buildPartial skips the required-field check, so this body lacks fields readUserInfo
		// requires and it reads as null.
		body = FileInfo.newBuilder().setUserID("uid42").buildPartial().toByteArray();
		frame(String.format("%010d", body.length), body);
		assertNull(ProtocolCodec.readUserInfo(in));

		// The list itself is named, but its one entry has only a size, and a single incomplete
		// entry makes the whole list read as null.
		body = TransferFileList.newBuilder().setName("TransferFileList")
				.addFileList(FileEntry.newBuilder().setFilesize(3).buildPartial())
				.buildPartial().toByteArray();
		frame(String.format("%010d", body.length), body);
		assertNull(ProtocolCodec.readTransferFileList(in));
	}
}
