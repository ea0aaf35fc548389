/*
 * Sends the files picked in SelectionStore from the listening side on port 54321, optionally
 * starting a hotspot through SenderThread. After accept it runs the same handshake as a connecting
 * sender: write our info and portrait, read the peer's, then write the list and stream the files.
 * Progress and the final status reach a static SendProgressListener as 0 to 100, then -1, -2 or
 * -3. Sockets, the cancel flag and progress are static, and the constructor resets them, so only
 * one sender is active at a time.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.telvivo.BiuApplication;
import org.telvivo.filehandler.SelectionStore;
import org.telvivo.proto.FileInfo;
import org.telvivo.proto.ProtocolCodec;
import org.telvivo.qrutil.QRShowActivity;
import org.telvivo.util.AppUtils;
import org.telvivo.util.StoragePaths;

public final class FileSender implements Runnable {

	private static SendProgressListener progressListener;
	/**
	 * Volatile and static so cancel, called from another thread, can close the sockets that run is
	 * blocked on.
	 */
	private static volatile Socket clientSocket;
	private static volatile ServerSocket serverSocket;
	private static volatile boolean cancelled = false;
	private static int progressPercent = 0;
	static int elapsedSeconds = 0;
	
	SharedPreferences prefs;
	static String currentName;
	private int mode = 0;
	long startTime;
	long bytesSent;
	private long totalSize;
	private int fileCount;
	Context context;
	
	/**
	 * Decides whether run starts SenderThread before it waits for a peer.
	 */
	boolean startHotspot;

	public FileSender(Activity activity, int fileCount, long totalSize, int mode, boolean startHotspot) {

		this.context = activity;
		this.fileCount = fileCount;
		this.totalSize = totalSize;
		FileSender.cancelled = false;
		FileSender.progressPercent = 0;
		FileSender.elapsedSeconds = 0;
		this.bytesSent = 0L;
		this.mode = mode;
		this.startHotspot = startHotspot;
		FileSender.currentName = null;

	}

	public static int getProgress() {
		return FileSender.progressPercent;
	}

	/**
	 * Mirrors the receiver's order: our info first, then an optional portrait, then the peer's
	 * info and portrait, then the list, the files and a final result.
	 */
	private void sendSession(Context context,
			InputStream input, OutputStream output, byte[] buffer) throws IOException {
		String uid, name, portraitPath;

		if (BiuApplication.loggedIn) {

			prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			uid = prefs.getString("uid", "");
			name = prefs.getString("username", "");

			portraitPath = prefs.getString("portraitPath", "");
		} else {
			uid = BiuApplication.defaultUid;
			name = BiuApplication.deviceModel;
			portraitPath = "";
		}

		ProtocolCodec.writeUserInfo(output, uid, name,
				portraitPath, BiuApplication.osVersion);
		// A true result means the peer wants our portrait. If the file cannot be opened, the error
		// is swallowed and the acknowledgement is still read.
		if (ProtocolCodec.readResult(input).getSuccess() == true) {
			InputStream fis = null;
			try {
				int n = 0;
				File file = new File(portraitPath);
				fis = new FileInputStream(file);
				while (!FileSender.cancelled && (n = fis.read(buffer)) > 0) {
					output.write(buffer, 0, n);
				}
				output.flush();

			} catch (Exception e) {
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
			ProtocolCodec.readResult(input);
		}

		FileInfo recipientInfo = ProtocolCodec.readUserInfo(input);
		String localPortraitName = (String) BiuApplication.profileManager.queryUser(recipientInfo.getUserID()).get("fileName");
		// A known portrait is fetched again only if its file is missing
		boolean portraitChanged = !"".equals(recipientInfo.getFilename()) && !"Default.png".equals(recipientInfo.getFilename()) && (!recipientInfo.getFilename().equals(localPortraitName) || !new File(String.valueOf(StoragePaths.portraitDir) + "/" + localPortraitName).exists());
		// Tells the peer whether to stream its portrait. A short portrait makes receiveFile throw,
		// which ends the session.
		ProtocolCodec.writeResult(output, recipientInfo.getName(), portraitChanged, "");
		if (portraitChanged) {
			receiveFile(input, buffer, recipientInfo.getFilename(), recipientInfo.getFilesize());
			ProtocolCodec.writeResult(output, recipientInfo.getName(), portraitChanged, "");
		}
		BiuApplication.profileManager.saveUser(recipientInfo.getUserID(), recipientInfo.getUsername(), recipientInfo.getFilename());
		FileSender.currentName = recipientInfo.getFilename();

		// The list is sent before any contents. The loop sends the first fileCount entries in the
		// same index order.
		ProtocolCodec.writeFileList(output, SelectionStore.getSelectedItems());
		try {
			FileSender.progressPercent = 0;
			this.bytesSent = 0L;
			for (int i = 0; i < this.fileCount; i++) {
				if (FileSender.cancelled) {
					break;
				} else {
					String filePath = (String) SelectionStore.getSelectedItem(i).get("filePath");
					sendFile(output, buffer, filePath,
							recipientInfo.getUserID(), recipientInfo.getEquipment());
				}
			}
			if (!FileSender.cancelled) {
				// Waits for the receiver's acknowledgement of the whole list. This is skipped
				// after a cancel because the socket is closed.
				ProtocolCodec.readResult(input);	
			}
			// Final status: -1 complete, -2 cancelled, -3 failed
			if (FileSender.progressPercent == 100) {
				FileSender.progressPercent = -1;
			}
			// A cancel overrides whatever status came before it.
			if (FileSender.cancelled) {
				FileSender.progressPercent = -2;
			}
			if (FileSender.progressListener != null) {
				FileSender.progressListener
				.onProgress(FileSender.progressPercent);
			}
		} catch (Exception e) {
			// Also reached when sendFile rethrows or when the final readResult fails.
			FileSender.progressPercent = -3;
			if (FileSender.progressListener != null) {
				FileSender.progressListener
				.onProgress(FileSender.progressPercent);
			}
		}

	}

	// A portrait cut short is deleted and ends the session.
	private static void receiveFile(InputStream input, byte[] buffer, String fileName,
			long fileSize) throws IOException {

		// Reads exactly fileSize bytes, capping each read at what remains, so the next protocol
		// message is left in the stream.
		long size = fileSize;
		File file = new File(StoragePaths.portraitDir, new File(fileName).getName());
		OutputStream output = new FileOutputStream(file);
		try {
			int len = 0;
			while (!cancelled) {
				if (size > 0 && len != -1) {
					if (size > buffer.length) {
						len = input.read(buffer, 0, buffer.length);
					} else {
						len = input.read(buffer, 0, (int) size);
					}
					if (len != -1) {
						output.write(buffer, 0, len);
						size -= len;
					}
				} else {
					break;
				}

			}
		} finally {
			output.close();
			if (size > 0) {
				file.delete();
			}
		}
		if (size > 0) {
			throw new IOException("Portrait " + fileName + " ended " + size + " bytes short");
		}
	}

	private void sendFile(OutputStream output,
			byte[] buffer, String fileName,
			String partnerUid, String partnerEquipment) throws IOException {

		InputStream input = null;
		try {
		
			int n = 0;
			File file = new File(fileName);
			long size = file.length();
			input = new FileInputStream(file);
			while (!cancelled && (n = input.read(buffer)) > 0) {
				output.write(buffer, 0, n);
				size -= n;
				this.bytesSent += n;
				// Example: 300,000 of 1,200,000 total bytes gives 25. Unlike ClientTransfer, this
				// reports on every read, even when the percentage has not changed.
				FileSender.progressPercent = (int) (this.bytesSent * 100L / this.totalSize);
				FileSender.elapsedSeconds = (int) ((System.currentTimeMillis() - this.startTime) / 1000L);
				if (FileSender.progressListener != null) {
					FileSender.progressListener
							.onProgress(FileSender.progressPercent);
				}
			}
			output.flush();
			
			// Zero only when the whole file, at the length it had when the copy started, was
			// written. A cancelled copy saves no record.
			if(size == 0) {
				String mimeType = AppUtils.getMimeType(file.getName());
				String shortName = file.getName();
				if (mimeType.equals("application/vnd.android.package-archive"))
				{
					shortName = AppUtils.getApkLabel(this.context, fileName);
				}
				// Transfers in mode 3 are not written to history.
				if (this.mode != 3) {
					BiuApplication.profileManager.saveTransfer(fileName, shortName,
						mimeType, file.length()+"", "1", FileSender.elapsedSeconds+"",
						BiuApplication.loginUid,BiuApplication.osVersion, partnerUid, partnerEquipment, "0", System.currentTimeMillis()+"");	
				}
			}

		} catch (Exception e) {
			// Reported here before the error reaches sendSession.
			FileSender.progressPercent = -3;
			if (FileSender.progressListener != null) {
				FileSender.progressListener
						.onProgress(FileSender.progressPercent);
			}
			// the receiver would read the next file into this one
			throw e;
		} finally {
			if (input != null) {
				input.close();
			}
		}

	}

	public static void setProgressListener(SendProgressListener listener) {
		FileSender.progressListener = listener;
	}

	/**
	 * Closing the sockets makes a blocked accept, read or write in run throw.
	 */
	public static void cancel() {
		FileSender.cancelled = true;
		if (FileSender.clientSocket != null) {
			try {
				FileSender.clientSocket.close();
			} catch (IOException ignored) {
			}
		}
		if (FileSender.serverSocket != null) {
			try {
				FileSender.serverSocket.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static void closeSockets() {
		try {
			if (FileSender.clientSocket != null
					&& !FileSender.clientSocket.isClosed()) {
				FileSender.clientSocket.close();
			}
			if (FileSender.serverSocket != null
					&& !FileSender.serverSocket.isClosed()) {
				FileSender.serverSocket.close();
			}
		} catch (IOException ignored) {
		}
		FileSender.clientSocket = null;
		FileSender.serverSocket = null;
	}

	@Override
	public final void run() {
		try {
			// Bound before SenderThread starts, then accept waits for a single peer.
			serverSocket = new ServerSocket(54321);
			System.out.println("Server Started!");
			
			if(startHotspot) {
				new SenderThread(this, context).start();
			}
			
			clientSocket = serverSocket.accept();
			System.out.println("accept");
			// Tells the QR screen that a peer has connected.
			QRShowActivity.messageHandler.sendEmptyMessage(1);
			this.startTime = System.currentTimeMillis();

			byte[] buffer = new byte[1048576];
			OutputStream output = clientSocket
					.getOutputStream();
			InputStream input = clientSocket
					.getInputStream();
			sendSession(this.context, input, output, buffer);
			output.close();
			input.close();
			clientSocket.close();
			serverSocket.close();
		} catch (Exception ex) {
			// Any exception from binding, accepting or the session is reported as -3, including
			// one caused by cancel closing the sockets.
			FileSender.progressPercent = -3;
			if (FileSender.progressListener != null) {
				FileSender.progressListener
				.onProgress(FileSender.progressPercent);
			}
		} finally {
			// Runs on every exit so the port is released and the static sockets are cleared.
			closeSockets();
		}
	}

}
