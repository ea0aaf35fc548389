/*
 * Receives one transfer session over a TCP socket and stores what arrives. run connects with a few
 * retries, and receiveSession then trades profiles and optional portraits with the sender, reads a
 * file list and has receiveFileData save each entry according to the session type. receivedBytes
 * and the pending flags build up across entries and are acted on only after the last one. Outcomes
 * reach the subclass through onProgress and onStatus.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.contacts.ContactManager;
import org.telvivo.proto.FileEntry;
import org.telvivo.proto.FileInfo;
import org.telvivo.proto.ProtocolCodec;
import org.telvivo.proto.TransferFileList;
import org.telvivo.sms.SmsRestore;
import org.telvivo.util.AppUtils;
import org.telvivo.util.StoragePaths;

public abstract class FileReceiveTask implements Runnable {

	Activity activity;
	private int mode;
	/**
	 * Expected bytes of all entries together; it is the divisor for the percent and is checked
	 * against receivedBytes at the end.
	 */
	private long totalSize;

	/**
	 * Static and so shared by all instances; each constructor resets it to null, and
	 * finishWithResult reports it.
	 */
	static String lastSavedPath;
	String mimeType;
	String lastFileName;

	long startTime;

	private long receivedBytes;
	private int percent, lastPercent;

	private File appDir, inboxDir, tempDir, tempFile;
	final String contactsFile = Environment.getExternalStorageDirectory()
			+ "/Biu/temp/contacts.vcf";
	final String messageFile = Environment.getExternalStorageDirectory()
			+ "/Biu/temp/message.obj";
	private boolean contactsPending, messagePending, publicSaved, apkReceived;

	Socket socket;

	/**
	 * Session type: 2 puts every entry in the inbox, while 3 routes each entry by its own file
	 * type.
	 */
	private int type;

	private boolean cancelled;

	public FileReceiveTask(Activity p_activity, int p_mode, long p_totalSize,
			int p_type) {
		this.appDir = new File(StoragePaths.externalDir + "/Biu");
		this.inboxDir = new File(appDir + "/inbox");
		this.tempDir = new File(appDir + "/temp");
		this.tempFile = new File(tempDir + "/tmp.biu");

		this.socket = null;
		this.cancelled = false;
		this.type = 0;
		this.activity = p_activity;

		boolean initFlag = appDir.exists() && appDir.isDirectory()
				&& inboxDir.exists() && inboxDir.isDirectory()
				&& tempDir.exists() && tempDir.isDirectory();

		// If any folder is missing, all three are created; mkdir makes only one level, so appDir
		// has to come before inbox and temp.
		if (!initFlag) {
			appDir.mkdir();
			inboxDir.mkdir();
			tempDir.mkdir();
		}

		this.mode = p_mode;
		this.totalSize = p_totalSize;
		this.type = p_type;

		lastSavedPath = null;
		receivedBytes = 0;
		lastPercent = percent = 0;
	}

	/**
	 * Returns srcfilename or the first free name-N.ext with N from 2, e.g. a.txt, a-2.txt,
	 * a-3.txt, or notes-2 for a name without a dot. Each try is built from srcfilename, so names
	 * never stack as a-2-3.txt.
	 */
	private static String uniqueFileName(String pathname, String srcfilename) {

		String targetfilename = srcfilename;
		int m = 1;
		while (true) {
			File f = new File(pathname + File.separator + targetfilename);
			if (f.exists()) {
				int dot = srcfilename.lastIndexOf(".");
				String file = dot >= 0 ? srcfilename.substring(0, dot) : srcfilename;
				String ext = dot >= 0 ? srcfilename.substring(dot) : "";
				m++;
				targetfilename = file + '-' + m + ext;
			} else {
				break;
			}
		}

		return targetfilename;
	}

	/**
	 * Both paths are canonicalized so .. segments and links resolve first, and the appended
	 * separator keeps a sibling such as inbox2 from matching inbox. A path that cannot be resolved
	 * returns false.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	private void receiveSession(Activity activity, InputStream is,
			OutputStream os, byte[] content) throws IOException {
		final FileInfo userInfo = ProtocolCodec.readUserInfo(is);
		String knownPortrait = (String) BiuApplication.profileManager.queryUser(
				userInfo.getUserID()).get("fileName");
		boolean needTransfer;
		// An empty or default portrait name means no portrait. The same name as the stored one
		// skips the transfer only if that file is already on disk.
		if ("".equals(userInfo.getFilename())
				|| "Default.png".equals(userInfo.getFilename())) {
			needTransfer = false;
		} else if (userInfo.getFilename().equals(knownPortrait)) {
			File fi = new File(StoragePaths.portraitDir + "/" + knownPortrait);
			needTransfer = !fi.exists();
		} else {
			needTransfer = true;
		}
		// Tells the sender whether to send its portrait; when true, getFilesize bytes of it are
		// read next and acknowledged with a second result.
		ProtocolCodec.writeResult(os, userInfo.getName(), needTransfer, "");
		if (needTransfer) {
			
			this.copyStreamToFile(is, content, userInfo.getFilename(),
					userInfo.getFilesize());
			ProtocolCodec.writeResult(os, userInfo.getName(), true, "");
		}
		BiuApplication.profileManager.saveUser(
				userInfo.getUserID(), userInfo.getUsername(),
				userInfo.getFilename());

		this.lastFileName = userInfo.getFilename();

		String uid, username, imagePath;
		// The identity sent back comes from the user_info preferences when logged in, otherwise
		// from a default uid and the device model with no portrait path.
		if (BiuApplication.loggedIn) {
			SharedPreferences sp = activity.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			uid = sp.getString("uid", "");
			username = sp.getString("username", "");
			imagePath = sp.getString("portraitPath", "");
		} else {
			uid = BiuApplication.defaultUid;
			username = BiuApplication.deviceModel;
			imagePath = "";
		}
		ProtocolCodec.writeUserInfo(os, uid, username, imagePath,
				BiuApplication.osVersion);
		// On a successful reply this device's portrait is streamed, and the next result is read
		// only to wait for the acknowledgement.
		if (ProtocolCodec.readResult(is).getSuccess()){
			this.writeFileTo(os,content,imagePath);
			ProtocolCodec.readResult(is);//wait for portrait_recved!
		}
		
		// 3 解析传输的文件列表
		TransferFileList currentList = ProtocolCodec.readTransferFileList(is);
		// 4 记录已传输文件
		List<FileEntry> entries = currentList.getFileListList();
		// Entries come in list order from the same stream; each call reads at most its entry's
		// filesize bytes, so the next entry starts where the last one stopped.
		for (int j = 0; j < entries.size(); j++) {
			FileEntry entry = entries.get(j);
			System.out.println("userInfo.getEquipment()="+userInfo.getEquipment());
			receiveFileData(is, content, entry.getFiletype(), entry.getFilename(),
					entry.getFilesize(), userInfo.getUserID(),
					userInfo.getEquipment());
		}
		ProtocolCodec.writeResult(os, currentList.getName(), true, "");

		// Completion is judged by the byte total of all entries: entries of 300 and 700 bytes with
		// totalSize 1000 end equal, while a cancel after 400 bytes takes the else branch.
		if (receivedBytes == totalSize) {
			// Type 3 reports statuses 3 and 4 for a saved public file and an APK, imports and
			// deletes any staged contacts and messages, then ends with status 2.
			if (this.type == 3) {
				if (publicSaved) {
					onStatus(3, "");
				}
				if (apkReceived) {
					onStatus(4, "");
				}
				File file = new File(contactsFile);
				if (contactsPending && file.exists()) {
					// insert contacts
					ContactManager manager = ContactManager.getInstance();
					manager.setProgressListener(new ContactImportProgressRelay(this));
					manager.insertContacts(activity,
							ContactManager.parseContactFile(file.getPath()));
					file.delete();
					System.out.println("\u8054\u7cfb\u4eba\u5bfc\u5165\u5b8c\u6210");
				}
				file = new File(messageFile);
				if (messagePending && file.exists()) {
					SmsRestore smsRestore = new SmsRestore(activity);

					smsRestore.setListener(new SmsImportProgressRelay(this));
					smsRestore.restoreFromFile(file.getPath());
					file.delete();
				}

				onStatus(2, "\u6362\u673a\u5b8c\u6210");
			} else {
				// Other types finish the activity with a result unless the auto_OPEN setting,
				// which defaults to true, is off.
				if (activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
						.getBoolean("auto_OPEN", true)) {
					this.finishWithResult(activity);
				}
			}
		} else {
			if (cancelled) {
				onStatus(1, this.activity.getString(R.string.tip_cancelled));
			} else {
				onStatus(1,
						this.activity.getString(R.string.tip_senderCancelled));
			}

		}

	}

	/**
	 * Moves the temp file into the inbox under a unique name, records it and
	 * notifies the media scanner.
	 */
	private void saveReceivedFile(Activity p_activity, String p_fileName,
			Long fileSize, String partnerUid, String equipment, Long recvTime) {
		
		String targetfileName = uniqueFileName(this.inboxDir.toString(),
				p_fileName);
		File target = new File(this.inboxDir + File.separator + targetfileName);
		// A name that resolves outside the inbox, for example one with .. parts, drops the temp
		// file and records nothing, so lastSavedPath and mimeType keep their earlier values.
		if (!isWithin(this.inboxDir, target)) {
			this.tempFile.delete();
			return;
		}
		this.tempFile.renameTo(target);
		lastSavedPath = this.inboxDir + File.separator + targetfileName;

		this.mimeType = AppUtils.getMimeType(targetfileName);

		String text = targetfileName;
		if (mimeType.equals("application/vnd.android.package-archive")) {
			text = AppUtils.getApkLabel(p_activity, lastSavedPath);
		}

		BiuApplication.profileManager.saveTransfer(lastSavedPath, text,
				this.mimeType, fileSize.toString(), "0", recvTime.toString(),
				BiuApplication.loginUid, BiuApplication.osVersion, partnerUid,
				equipment, "0",
				new StringBuilder(String.valueOf(System.currentTimeMillis()))
						.toString());

		Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		Uri uri = Uri.fromFile(target);
		intent.setData(uri);
		p_activity.sendBroadcast(intent);
	}

	/**
	 * Reads one file of the given size from the stream into the temp file,
	 * then stores it according to the transfer type.
	 */
	private void receiveFileData(InputStream is, byte[] content, int type,
			String fileName, long totalSize, String partnerUid, String equipment) {
		long recvTime = 0;
		// The parameter totalSize is this entry's size and shadows the field; size counts this
		// entry's remaining bytes down.
		long size = totalSize;

		OutputStream bos = null;
		try {
			bos = new FileOutputStream(tempFile);

			int l = 0;
			// The loop ends on cancel, at end of stream or when the entry is complete. Each read
			// asks for at most the remaining size, so it never takes the next entry's bytes.
			while (!cancelled) {

				if (size <= 0)
					break;

				if (l == -1)
					break;

				if (size > content.length) {
					l = is.read(content, 0, content.length);
				} else {
					l = is.read(content, 0, (int) size);
				}

				if (l != -1) {
					bos.write(content, 0, l);
					size -= l;
					receivedBytes += l;

					// The percent is for the whole session via this.totalSize: 250 of 1000 bytes
					// gives 25, and onProgress fires only when that whole number changes.
					percent = (int) (receivedBytes * 100 / this.totalSize);
					if (lastPercent != percent) {
						lastPercent = percent;
						recvTime = (System.currentTimeMillis() - startTime) / 1000;
						onProgress(1, lastPercent, (int) recvTime);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			if (bos != null)
				try {
					bos.close();
				} catch (IOException e) {
				}
		}

		// Any failure, including the socket closed by cancel, only ends the read loop, so storing
		// depends on size alone: only a nonzero entry that arrived in full is stored, and
		// otherwise the temp file stays and the next entry overwrites it.
		if (totalSize > 0 && size == 0) {

			// this.type is the session type, while the parameter type is this entry's file type.
			if (this.type == 2) {
				saveReceivedFile(this.activity, fileName, totalSize, partnerUid,
						equipment, recvTime);
			} else if (this.type == 3) {

				if (type == 34) {

					saveReceivedFile(this.activity, fileName, totalSize,
							partnerUid, equipment, recvTime);
					this.apkReceived = true;
				} else {
					// Contacts and messages are only staged at fixed paths here; receiveSession
					// imports them after the last entry.
					if (type == 31) {
						File f = new File(contactsFile);
						tempFile.renameTo(f);
						contactsPending = true;
					}
					if (type == 32) {
						File f = new File(messageFile);
						tempFile.renameTo(f);
						messagePending = true;
					}
					if (type == 33) {
						// The file goes under the external storage root with a unique name; the
						// name may hold subfolders, so the parent folder is created first.
						String filename = uniqueFileName(
								StoragePaths.externalDir, fileName);
						File target = new File(StoragePaths.externalDir
								+ File.separator + filename);
						if (isWithin(new File(StoragePaths.externalDir), target)) {
							String dir = target.getParent();
							File parent = new File(dir);
							if (!parent.exists())
								parent.mkdirs();
							boolean flag = this.tempFile.renameTo(target);
							System.out.println("flag=" + flag);
							this.publicSaved = true;
							Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
							Uri uri = Uri.fromFile(target);
							intent.setData(uri);
							this.activity.sendBroadcast(intent);
						} else {
							this.tempFile.delete();
						}

					}
				}
			}
		}

	}

	/**
	 * Reads a portrait of size bytes. A name outside portraitDir writes nothing, yet the bytes are
	 * still consumed, so the stream stays aligned for the next step.
	 */
	private void copyStreamToFile(InputStream is, byte[] content,
			String imagePath, long size) {

		OutputStream bos = null;
		try {

			File target = new File(StoragePaths.portraitDir, imagePath);
			bos = isWithin(new File(StoragePaths.portraitDir, "."),
					target) ? new FileOutputStream(target) : null;

			int l = 0;
			while (!cancelled) {

				if (size <= 0)
					break;

				if (l == -1)
					break;

				if (size > content.length) {
					l = is.read(content, 0, content.length);
				} else {
					l = is.read(content, 0, (int) size);
				}

				if (l != -1) {
					if (bos != null)
						bos.write(content, 0, l);
					size -= l;
				}
			}
		} catch (Exception e) {

		} finally {
			if (bos != null)
				try {
					bos.close();
				} catch (IOException e) {
				}
		}

	}

	/**
	 * Streams the file at path until end of file or cancel, then flushes; if the file cannot be
	 * opened, the exception is swallowed and nothing is written.
	 */
	private void writeFileTo(OutputStream os, byte[] buffer, String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(path));
			int r;
			while (!cancelled && (r=fis.read(buffer))>0) {
				os.write(buffer, 0, r);
			}
			os.flush();
		} catch (Exception e) {
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
				}
		}
		
	}

	/**
	 * The flag stops the loops between reads, and closing the socket breaks a read that is already
	 * blocked. Before connecting, only the flag is set, and run checks it first.
	 */
	public final void cancel() {

		this.cancelled = true;
		if (this.socket != null)
			try {
				this.socket.close();
			} catch (IOException e) {
			}

	}

	public abstract void onProgress(int status, int percent, int time);

	public abstract void onStatus(int status, String info);

	/**
	 * With mode 1 the result carries lastSavedPath, which is null if no file was saved in this
	 * session.
	 */
	public final void finishWithResult(Activity activity) {
		Intent i = new Intent();
		if (this.mode == 1) {
			i.putExtra("path", lastSavedPath);
		}

		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}

	private String serverAddress;

	public final void setServerAddress(String p_serverIP) {
		this.serverAddress = p_serverIP;
	}

	/**
	 * Makes up to four attempts on port 54321, one second apart: count goes 4, 3, 2, 1, and the
	 * fourth failure sleeps, reports status 0 and returns.
	 */
	@Override
	public void run() {

		if (this.cancelled) {
			return;
		}

		try {
			System.out.println("Client Starting -----a");
			int count = 4;
			// A missing address, or the one literal address checked here, is replaced by a fixed
			// default.
			if (serverAddress == null || "192.168.1.1".equals(serverAddress)) {
				serverAddress = "192.168.43.1";
			}
			while (count > 0) {
				try {
					this.socket = new Socket(serverAddress, 54321);
					System.out.println("Socket create success!");
					count = 0;
				} catch (Exception e) {
					count--;
					System.out.println("Socket create fail");
					Thread.sleep(1000);
					if (count == 0) {
						onStatus(0,
								this.activity
										.getString(R.string.tip_receiveFailed));
						System.out.println("e=" + e.getMessage());
						return;
					}
				}
			}

			byte[] buffer = new byte[1024 * 1024];
			InputStream is = socket.getInputStream();
			OutputStream os = socket.getOutputStream();

			this.startTime = System.currentTimeMillis();
			receiveSession(this.activity, is, os, buffer);

			is.close();
			os.close();
			socket.close();

		} catch (Exception e) {
			onStatus(0, this.activity.getString(R.string.tip_receiveFailed));
			System.out.println("e==" + e.getMessage());
		} finally {
			// Closed, with its streams, also when the session throws; cleared so a later cancel
			// does not close a finished socket.
			if (this.socket != null)
				try {
					this.socket.close();
				} catch (IOException e) {
				}
			this.socket = null;
		}

	}

}
