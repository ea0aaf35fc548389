/*
 * Receives files as the listening side on port 54321 and mirrors a sender's handshake in the
 * opposite order. It reads the peer's info and portrait, sends its own, then reads the file list
 * and writes each file to a temporary file before giving it a unique name in the inbox. Sockets,
 * the cancel flag, progress and the listener are static, so cancel, getProgress and closeSockets
 * work without an instance. The constructor resets that static state, so only one receiver can be
 * active at a time. Status goes to ProgressListener as 0 to 100 while running and as a negative
 * code at the end.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.telvivo.BiuApplication;
import org.telvivo.profile.InboxActivity;
import org.telvivo.proto.FileEntry;
import org.telvivo.proto.FileInfo;
import org.telvivo.proto.ProtocolCodec;
import org.telvivo.proto.TransferFileList;
import org.telvivo.qrutil.QRShowActivity;
import org.telvivo.util.AppUtils;
import org.telvivo.util.StoragePaths;

public final class FileReceiver implements Runnable {

    /**
     * Static so the static cancel and closeSockets can close whatever socket run is blocked on.
     */
    private static ServerSocket serverSocket;
    private static Socket clientSocket;
    /**
     * Set to true at the end of the constructor, so run starts a ReceiverThread for every
     * constructed instance.
     */
    boolean started;
    Activity activity;
    String[] pendingNames;
    private int mode;
    private long totalSize;
    private int sessionFlag;
    private File rootDir;
    private File inboxDir;
    /**
     * Every incoming file is written here first and renamed only once complete. The next file
     * overwrites it.
     */
    private File tempFile;
    SharedPreferences prefs;
    private static ProgressListener progressListener;
    private static boolean cancelled;
    private static int progressPercent;
    static int elapsedSeconds;
    static String currentFileName;
    String savedPath;
    String mimeType;
    long startTime;
    /**
     * Counts bytes across all files, including partial ones. It is compared with totalSize to
     * choose the final status.
     */
    long bytesReceived;
    static Handler uiHandler;

    
    public FileReceiver(Activity activity, int mode, long totalSize, int sessionFlag)
    {
    	this.pendingNames = null;
        rootDir = new File(StoragePaths.externalDir + "/Biu");
        inboxDir = new File(rootDir + "/inbox");
        tempFile = new File(inboxDir + "/tmp.biu");
    	this.started = false;
    	this.activity = activity;
    	// Biu is created before inbox because mkdir does not create missing parent folders.
    	boolean bRet = rootDir.exists() && rootDir.isDirectory() && inboxDir.exists() && inboxDir.isDirectory();
    	if (!bRet)
	    {
	    	rootDir.mkdir();
	    	inboxDir.mkdir();
	    }
    	this.mode = mode;
    	this.totalSize = totalSize;
    	this.sessionFlag = sessionFlag;
        this.started = true;
        FileReceiver.cancelled = false;
        FileReceiver.progressPercent = 0;
        FileReceiver.elapsedSeconds = 0;
        this.bytesReceived = 0L;
        FileReceiver.currentFileName = null;
        // Bound to the main looper so that requestFinish can run openReceivedFile on the UI
        // thread.
        FileReceiver.uiHandler = new ReceiverHandler(this, Looper.getMainLooper());
    }
    
    public static int getProgress()
    {
        return FileReceiver.progressPercent;
    }

    private void receiveSession(Activity activity, InputStream input, OutputStream output, byte[] buffer) throws IOException
    {
        String uid, name, portraitPath;

        if (BiuApplication.loggedIn) {
            prefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            uid = prefs.getString("uid", "");
            name = prefs.getString("username", "");
            portraitPath = prefs.getString("portraitPath", "");
        } else {
            uid = BiuApplication.defaultUid;
            name = BiuApplication.deviceModel;
            portraitPath = "";
        }

        // The peer writes its info first, so this read must come before anything is written.
        FileInfo peerInfo = ProtocolCodec.readUserInfo(input);
        String knownPortrait = (String) BiuApplication.profileManager.queryUser(peerInfo.getUserID()).get("fileName");
        // An empty name or Default.png means the peer has no custom portrait, so nothing is
        // requested.
        boolean needPortrait = !"".equals(peerInfo.getFilename())
                && !"Default.png".equals(peerInfo.getFilename());

        // A known portrait is fetched again only if its file is missing
        if (needPortrait && peerInfo.getFilename().equals(knownPortrait)) {
            String portraitFile = StoragePaths.portraitDir + "/" + knownPortrait;
            if (new File(portraitFile).exists()) {
                needPortrait = false;
            }
        }

        // Tells the peer whether to stream its portrait bytes next.
        ProtocolCodec.writeResult(output, peerInfo.getName(), needPortrait, "");
        if (needPortrait) {
            receiveFile(input, buffer, peerInfo.getFilename(), peerInfo.getFilesize());
            ProtocolCodec.writeResult(output, peerInfo.getName(), needPortrait, "");
        }

        BiuApplication.profileManager.saveUser(peerInfo.getUserID(), peerInfo.getUsername(), peerInfo.getFilename());
        FileReceiver.currentFileName = peerInfo.getFilename();

        // Our info goes out second. A true result from the peer asks for our portrait file.
        ProtocolCodec.writeUserInfo(output, uid, name, portraitPath, BiuApplication.osVersion);
        if (ProtocolCodec.readResult(input).getSuccess() == true) {
            // sendFile swallows its own errors, so this readResult still waits for the peer's
            // acknowledgement.
            sendFile(output, buffer, portraitPath);
            ProtocolCodec.readResult(input);
        }

        TransferFileList fileList = ProtocolCodec.readTransferFileList(input);
        List<FileEntry> entries = fileList.getFileListList();
        // Files are read strictly in list order. Each one is sized by its entry, so a short file
        // would shift every later file.
        for (int i = 0; i < entries.size(); i++) {
            FileEntry entry = entries.get(i);
            receiveFileToTemp(input, buffer, entry.getFilename(), entry.getFilesize(), peerInfo.getUserID(), peerInfo.getEquipment());
        }
        // Acknowledges the whole list. The sender waits for this result before deciding its own
        // outcome.
        ProtocolCodec.writeResult(output, fileList.getName(), true, "");
        // Final status: -1 complete, -2 cancelled, -3 failed
        if (this.bytesReceived == this.totalSize) {
            FileReceiver.progressPercent = -1;
            if (FileReceiver.progressListener != null) {
                FileReceiver.progressListener.onProgress(FileReceiver.progressPercent);
            }
            SharedPreferences settings = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
            boolean autoOpen = settings.getBoolean("auto_OPEN", true);
            if (autoOpen) {
                openReceivedFile(activity);
            }
        } else if (FileReceiver.cancelled) {
            FileReceiver.progressPercent = -2;
            if (FileReceiver.progressListener != null) {
                FileReceiver.progressListener.onProgress(FileReceiver.progressPercent);
            }
        } else {
            FileReceiver.progressPercent = -3;
            if (FileReceiver.progressListener != null) {
                FileReceiver.progressListener.onProgress(FileReceiver.progressPercent);
            }
        }
    }

    /**
     * Moves the completed temporary file into the inbox under a free name and records the transfer
     * in history. It then asks the media scanner to index the file.
     */
    private void saveReceivedFile(Activity activity, String fileName, Long fileSize, String partnerUid, String partnerEquipment, Long duration)
    {
    	String inboxPath = this.inboxDir.toString();
    	// Keeps only the last path segment, so a path sent by the peer cannot point outside the
    	// inbox.
    	String baseName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
    	String shortName = baseName;
    	int suffix = 1;
		while (true)
    	{
    		boolean bExists = new File(inboxPath + File.separator + shortName).exists(); 
    		if (bExists)
    		{
    			// The suffix starts at 2. If photo.jpg exists, the file becomes photo-2.jpg, then
    			// photo-3.jpg, and so on. A name without a dot, such as README, becomes README-2.
    			suffix++;
    			int dot = baseName.lastIndexOf('.');
    			String prefix = dot >= 0 ? baseName.substring(0, dot) : baseName;  
    			String extension = dot >= 0 ? baseName.substring(dot) : "";
    			shortName = prefix + "-" + suffix + extension;
    		} 
    		else
    			break;
    	}
		File finalFile = new File(this.inboxDir + File.separator + shortName);
		this.tempFile.renameTo(finalFile);
		// Kept so that openReceivedFile in mode 1 opens the file most recently saved.
		this.savedPath = this.inboxDir + File.separator + shortName;
		this.mimeType = AppUtils.getMimeType(shortName);
		String displayName = shortName;
		if (this.mimeType.equals("application/vnd.android.package-archive"))
		{
			displayName = AppUtils.getApkLabel(activity, this.savedPath);
		}
		BiuApplication.profileManager.saveTransfer(this.savedPath, displayName,
				this.mimeType, fileSize.toString(), "0", duration.toString(),
				BiuApplication.loginUid, BiuApplication.osVersion, partnerUid, partnerEquipment, "0", System.currentTimeMillis() + "");
		// The broadcast asks the media scanner to add the new file to the media store.
		Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
	    intent.setData(Uri.fromFile(finalFile));
	    activity.sendBroadcast(intent);
    }
    
    /**
     * Stores the peer's portrait under its base name. Any read or write error is caught, and the
     * method returns normally.
     */
    private static void receiveFile(InputStream input, byte[] buffer,
			String fileName, long remaining) {

		OutputStream output = null;
		try {
			int len = 0;
			output = new FileOutputStream(new File(
					StoragePaths.portraitDir, new File(fileName).getName()));
			while (!cancelled) {
				// Each read is capped at the bytes still owed, so the next protocol message stays
				// in the stream.
				if (remaining > 0 && len != -1) {
					if (remaining > buffer.length) {
						len = input.read(buffer, 0, buffer.length);
					} else {
						len = input.read(buffer, 0, (int) remaining);
					}
					if (len != -1) {
						output.write(buffer, 0, len);
						remaining -= len;
					}
				} else {
					break;
				}

			}
		} catch (Exception e) {
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
    
    /**
     * Copies exactly fileSize bytes into tempFile and updates the progress fields on every read.
     * It saves the file only if all bytes arrived.
     */
    private void receiveFileToTemp(InputStream input, byte[] buffer, String fileName,
			long fileSize, String partnerUid, String partnerEquipment)
    {
    	long size = fileSize;
    	OutputStream output = null;
    	try {
            int len = 0;
            output = new FileOutputStream(this.tempFile);
              
            while (!cancelled) {
            	if(size > 0 && len != -1) {
	            	if(size > buffer.length) {
	            		len = input.read(buffer, 0, buffer.length);          		
	            	}else {
	            		len = input.read(buffer, 0, (int)size);
	            	}
	                if (len != -1) {
	                    output.write(buffer, 0, len);
	                    size -= len;
	                    this.bytesReceived += len;
	                    // Example: 2,500 of 10,000 total bytes gives 25.
	                    FileReceiver.progressPercent = (int)(this.bytesReceived * 100L / this.totalSize);
	                    // Measured from startTime, which run sets right after accept.
	                    FileReceiver.elapsedSeconds = (int)((System.currentTimeMillis() - this.startTime) / 1000L);
	                	if (FileReceiver.progressListener != null)
	                	{
	                		FileReceiver.progressListener.onProgress(FileReceiver.progressPercent);
	                	}
	                }
            	}else {
            		break;
            	}

            }
    	} catch (Exception e) {
    		// Errors end the copy here instead of propagating, and the check below leaves the
    		// incomplete file unsaved.
    		System.out.println("ee=="+e.toString());
    	} finally {
    		if (output != null) {
    			try {
    				output.close();
    			} catch (IOException e) {
    			}
    		}
    	}
    	// Zero-length entries and incomplete files are never renamed or recorded.
    	if (fileSize > 0 && size == 0)
        {
    		 System.out.println("fileSize="+fileSize+"   size="+size);
        	saveReceivedFile(activity, fileName, fileSize, partnerUid, partnerEquipment, (long)FileReceiver.elapsedSeconds);
        }
    }

    /**
     * Sends our portrait. Errors are caught so the handshake can go on.
     */
    private static void sendFile(OutputStream output,
			byte[] buffer, String fileName) {
    	
		InputStream input = null;
		try {
		
			int n = 0;
			File file = new File(fileName);
			input = new FileInputStream(file);
			while (!cancelled && (n = input.read(buffer)) > 0) {
				output.write(buffer, 0, n);
			}
			output.flush();

		} catch (Exception e) {
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}

	}
    
    public static void setProgressListener(ProgressListener listener)
    {
        FileReceiver.progressListener = listener;
    }

    /**
     * Closing the sockets unblocks accept or a pending read in run, which then ends through its
     * catch block.
     */
    public static void cancel()
    {
        FileReceiver.cancelled = true;
        if (FileReceiver.clientSocket != null) {
            try {
                FileReceiver.clientSocket.close();
            } catch (IOException ignored) {
            }
        }
        if (FileReceiver.serverSocket != null) {
            try {
                FileReceiver.serverSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
    
    /**
     * Posts message 1, which ReceiverHandler handles on the main thread. uiHandler exists only
     * after a FileReceiver has been constructed.
     */
    public static void requestFinish()
    {
    	uiHandler.sendEmptyMessage(1);
    }
    
    /**
     * Nulls both static sockets so a later cancel does not touch a finished session.
     */
    public static void closeSockets()
    {
        try {
            if (FileReceiver.clientSocket != null && !FileReceiver.clientSocket.isClosed()) {
                FileReceiver.clientSocket.close();
            }
            if (FileReceiver.serverSocket != null && !FileReceiver.serverSocket.isClosed()) {
                FileReceiver.serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        FileReceiver.clientSocket = null;
        FileReceiver.serverSocket = null;
    }

    /**
     * Mode 1 opens the last saved file directly. Any other mode opens the inbox. The activity
     * started with request code 28 is then finished.
     */
    public final void openReceivedFile(Activity activity)
    {
    	if (this.mode == 1)
		{
			AppUtils.openFile(activity, this.savedPath, 37);
		}
		else
		{
			activity.startActivityForResult(new Intent(activity, InboxActivity.class), 20);
		}
    	activity.finishActivity(28);
    }
    
  @Override
  public final void run() {
        try {
            // Bound before ReceiverThread starts, then accept blocks until one peer connects. Only
            // that single connection is served.
            serverSocket = new ServerSocket(54321);
            if (this.started)
    		{	    		
            	new ReceiverThread(this, activity).start();
    		}
            System.out.println("Server Started!");
            clientSocket = serverSocket.accept();
            System.out.println("accept");
        	// Tells the QR screen that a peer has connected.
        	QRShowActivity.messageHandler.sendEmptyMessage(1);
        	this.startTime = System.currentTimeMillis();
        	
            byte[] buffer = new byte[1048576];

            InputStream input = clientSocket.getInputStream();
            OutputStream output = clientSocket.getOutputStream();
            
            receiveSession(
			this.activity, input, output, buffer);
            
            input.close();
            output.close();
            clientSocket.close();
            serverSocket.close();
        } catch (Exception ex) {
            // A session that breaks off before its final status ends as cancelled or failed
            if (FileReceiver.progressPercent >= 0) {
                // The check for values of 0 or more keeps a final status that receiveSession
                // already reported from being overwritten.
                FileReceiver.progressPercent = FileReceiver.cancelled ? -2 : -3;
                if (FileReceiver.progressListener != null) {
                    FileReceiver.progressListener.onProgress(FileReceiver.progressPercent);
                }
            }
        } finally {
            // Runs on every exit path so the port is released and the static sockets are cleared.
            closeSockets();
        }
    }

}
