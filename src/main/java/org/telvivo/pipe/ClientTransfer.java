/*
 * Sends the files picked in SelectionStore to a peer by connecting to it as a client on port
 * 54321. run makes up to four connection attempts and then hands the open streams to sendSession.
 * sendSession first exchanges user info and portraits, then writes the file list and streams each
 * file's bytes. Subclasses receive the onProgress, onSuccess, onFailure and onConnectFailed
 * callbacks. cancel may be called from another thread: it sets the volatile flag and closes the
 * socket, which makes blocked reads and writes throw.
 */
package org.telvivo.pipe;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.telvivo.BiuApplication;
import org.telvivo.filehandler.SelectionStore;
import org.telvivo.proto.FileInfo;
import org.telvivo.proto.ProtocolCodec;
import org.telvivo.util.AppUtils;
import org.telvivo.util.StoragePaths;

public abstract class ClientTransfer implements Runnable {

    /**
     * One 1 MiB buffer is allocated per run and reused for the portrait copy and for every file,
     * so the copies must not overlap.
     */
    private final int bufferSize = 1024 * 1024;
	/**
	 * Running total over all files in the session. It is compared with totalSize to choose between
	 * onSuccess and onFailure.
	 */
	long bytesSent;

    long startTime;
    
    int percent;
    /**
     * onProgress fires only when the integer percentage changes. A 10 MB send therefore makes at
     * most about 100 calls, however many reads it takes.
     */
    int lastPercent;
	private long totalSize;
    private int fileCount;
    /**
     * Volatile because cancel runs on a different thread from the copy loops that poll this flag.
     */
    private volatile boolean cancelled;
    private String host;    
    private int mode = 0;
    volatile Socket socket = null;

	Context context;
    SharedPreferences prefs;
    
    String currentName;
    
    public ClientTransfer(Context context, int fileCount, long totalSize, int mode) {
    	cancelled = false;
    	this.context = context;
    	this.fileCount = fileCount;
    	this.totalSize = totalSize;
    	this.bytesSent = 0L;
    	lastPercent = 0;
    	percent = 0;
    	this.mode = mode;
    }
    
    /**
     * Handshake order that the peer must mirror: write our info, send our portrait if the peer
     * asks for it, read the peer's info, fetch its portrait if needed, write the file list, stream
     * the files, then read the final result.
     */
    private void sendSession(Context context, InputStream input, OutputStream output, byte[] buffer) throws IOException
    {

		String uid, name, portraitPath;

		if (BiuApplication.loggedIn) {

			// A logged-in user's uid, name and portrait come from prefs. A guest falls back to
			// app-wide defaults with no portrait.
			prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			uid = prefs.getString("uid", "");
			name = prefs.getString("username", "");

			portraitPath = prefs.getString("portraitPath", "");
		} else {
			uid = BiuApplication.defaultUid;
			name = BiuApplication.deviceModel;
			portraitPath = "";
		}

		ProtocolCodec.writeUserInfo(output, uid, name, portraitPath,
				BiuApplication.osVersion);
		// A true result means the peer wants our portrait bytes now. If the file cannot be opened,
		// for example when the path is empty, the error is swallowed, nothing is written, and the
		// next readResult still waits for the peer.
		if (ProtocolCodec.readResult(input).getSuccess() == true) {
			InputStream fis = null;
			try {
				int n = 0;
				File file = new File(portraitPath);
				fis = new FileInputStream(file);
				while (!cancelled && (n = fis.read(buffer)) > 0) {
					output.write(buffer, 0, n);
				}
				output.flush();

			} catch (Exception e) {
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
			// Waits for the peer to acknowledge the portrait before reading its user info.
			ProtocolCodec.readResult(input);
		}

		FileInfo recipientInfo = ProtocolCodec.readUserInfo(input);
		String localPortraitName = (String) BiuApplication.profileManager.queryUser(recipientInfo.getUserID()).get("fileName");
		// A known portrait is fetched again only if its file is missing
		boolean portraitChanged = !"".equals(recipientInfo.getFilename()) && !"Default.png".equals(recipientInfo.getFilename()) && (!recipientInfo.getFilename().equals(localPortraitName) || !new File(String.valueOf(StoragePaths.portraitDir) + "/" + localPortraitName).exists());
		// Tells the peer whether to stream its portrait. The peer must send exactly getFilesize
		// bytes, because receiveFile reads that many.
		ProtocolCodec.writeResult(output, recipientInfo.getName(), portraitChanged, "");
		if (portraitChanged) {
			receiveFile(input, buffer, recipientInfo.getFilename(), recipientInfo.getFilesize());
			// Confirms that the portrait arrived, so the peer can move on to the file list.
			ProtocolCodec.writeResult(output, recipientInfo.getName(), portraitChanged, "");
		}
		BiuApplication.profileManager.saveUser(recipientInfo.getUserID(), recipientInfo.getUsername(), recipientInfo.getFilename());
		currentName = recipientInfo.getFilename();

		// The list goes out before any contents. The loop below sends the first fileCount entries
		// in the same index order, so the receiver can match the bytes to the entries.
		ProtocolCodec.writeFileList(output, SelectionStore.getSelectedItems());

		bytesSent = 0L;
		for (int i = 0; i < fileCount; i++) {
			if (cancelled) {
				break;
			} else {
				String filePath = (String) SelectionStore.getSelectedItem(i).get("filePath");
				// sendFile rethrows any error, so one failed file ends the whole session and run
				// reports it through onConnectFailed.
				sendFile(output, buffer, filePath, recipientInfo.getUserID(), recipientInfo.getEquipment());
			}

		}
		if (!cancelled) {
			// Waits for the receiver to acknowledge the whole list. This is skipped after a cancel
			// because the socket is already closed.
			ProtocolCodec.readResult(input);	
		}
		// Example: with totalSize 3000 and files of 1000 and 2000 bytes sent in full, bytesSent is
		// 3000 and onSuccess is called. If the session was cancelled short of the total, neither
		// callback fires.
		if(bytesSent != totalSize)
		{
			if(!cancelled) {

                onFailure();
			}
		}else {
			onSuccess();
		}

    }
    
    // A portrait cut short is deleted and ends the session.
    private void receiveFile(InputStream input, byte[] buffer, String fileName,
			long fileSize) throws IOException {
    	
		// Reads exactly fileSize bytes. Each read is capped at what remains, so it never consumes
		// the next protocol message. For 1,500,000 bytes, the first read asks for up to 1,048,576
		// and later reads ask for the rest.
		long size = fileSize;
		File file = new File(StoragePaths.portraitDir, new File(fileName).getName());
		OutputStream output = new FileOutputStream(file);
		try {
			int len = 0;
			while (!cancelled) {
                // The loop ends when nothing remains, when the stream hits its end, or when the
                // session is cancelled.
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
    
    /**
     * Streams one file and advances bytesSent, percent and the progress callback. A history record
     * is saved only when the whole file went out.
     */
    private void sendFile(OutputStream output,
			byte[] buffer, String fileName, String partnerUid,  String partnerEquipment) throws IOException {

		InputStream input = null;
		try {
		
			int n = 0;
			long elapsedSecond = 0;
            File file = new File(fileName);
			long size = file.length();
			input = new FileInputStream(file);
			while (!cancelled && (n = input.read(buffer)) > 0) {
				output.write(buffer, 0, n);
				size -= n;
				bytesSent += n;
				// Example: 524,288 of 1,048,576 total bytes gives 50.
				percent = (int) (bytesSent * 100 / totalSize);
				if(lastPercent != percent)
				{
					lastPercent = percent;
					// Whole seconds since startTime, which run sets after connecting, so
					// connection retries are not counted.
					elapsedSecond = (System.currentTimeMillis() - startTime)/1000;
					onProgress(lastPercent, (int)elapsedSecond);	
				}
			}
			output.flush();
			
			// size reaches zero only when as many bytes were read as the file's length had when
			// the copy started. A cancelled copy leaves it above zero and records nothing.
			if(size == 0) 
			{
				String mimeType = AppUtils.getMimeType(file.getName());
				String shortName = file.getName();
				if (mimeType.equals("application/vnd.android.package-archive"))
				{
					// APK files are recorded under their app label instead of their file name.
					shortName = AppUtils.getApkLabel(this.context, fileName);
				}
				BiuApplication.profileManager.saveTransfer(fileName, shortName,
					mimeType, file.length()+"", "1", elapsedSecond+"",
					BiuApplication.loginUid,BiuApplication.osVersion, partnerUid, partnerEquipment, "0", System.currentTimeMillis()+"");	
			}

		} catch (Exception e) {
			e.printStackTrace();
			// the receiver would read the next file into this one
			throw e;
		} finally {
			if (input != null) {
				input.close();
			}
		}

	}
    
    public final void setHost(String host)
    {
    	this.host = host;
    }

    public abstract void onSuccess();
    
    public abstract void onFailure();

    public abstract void onProgress(int progress, int elapsedSecond);

    public abstract void onConnectFailed();
    
    public final void cancel() {
    	cancelled = true;
		if (socket != null) {
			try {
                socket.close();
            } catch (IOException ignored) {
            }
		}
    }

    @Override
    public void run() {
        // A cancel issued before the thread starts returns without ever connecting.
        if (cancelled) {
            return;
        }
        System.out.println("Client Starting -----");
        // Fall back to the default hotspot gateway address
        if(this.host == null || "192.168.1.1".equals(this.host)) {
        	this.host = "192.168.137.1";
        }
        // Four attempts with 500 ms between them. After the fourth failure onConnectFailed runs
        // and the thread ends without touching the streams.
        int attemptsRemaining = 4;
        while (attemptsRemaining > 0) {
            try {
                socket = new Socket(this.host, 54321);
                break;
            } catch (Exception e) {
                attemptsRemaining--;
                System.out.println("Socket create fail\uff01");
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                if (attemptsRemaining == 0) {
                    onConnectFailed();
                    System.out.println("e="+e.getMessage());
                    return;
                }
            }
        }
        startTime = System.currentTimeMillis();
        try {
            byte[] buffer = new byte[bufferSize];
            OutputStream output = socket.getOutputStream();
            InputStream input = socket.getInputStream();
            sendSession(this.context, input, output, buffer);
            output.close();
            input.close();
            socket.close();
        } catch (Exception e) {
            // Every session error is reported through onConnectFailed, including a rethrown
            // sendFile failure and the socket error that cancel causes.
            onConnectFailed();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            // Cleared so that a later cancel does not try to close a finished connection.
            socket = null;
        }
    }

}
