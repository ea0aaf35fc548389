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

    private final int bufferSize = 1024 * 1024;
	long bytesSent;

    long startTime;
    
    int percent;
    int lastPercent;
	private long totalSize;
    private int fileCount;
    private boolean cancelled;
    private String host;    
    private int mode = 0;
    Socket socket = null;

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
    
    private void sendSession(Context context, InputStream input, OutputStream output, byte[] buffer)
    {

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

		ProtocolCodec.writeUserInfo(output, uid, name, portraitPath,
				BiuApplication.osVersion);
		if (ProtocolCodec.readResult(input).getSuccess() == true) {
			try {
				int n = 0;
				File file = new File(portraitPath);
				InputStream fis = new FileInputStream(file);
				while (!cancelled && (n = fis.read(buffer)) > 0) {
					output.write(buffer, 0, n);
				}
				output.flush();
				fis.close();

			} catch (Exception e) {
			}
			ProtocolCodec.readResult(input);
		}

		FileInfo recipientInfo = ProtocolCodec.readUserInfo(input);
		String localPortraitName = (String) BiuApplication.profileManager.queryUser(recipientInfo.getUserID()).get("fileName");
		// A known portrait is fetched again only if its file is missing
		boolean portraitChanged = !"".equals(recipientInfo.getFilename()) && !"Default.png".equals(recipientInfo.getFilename()) && (!recipientInfo.getFilename().equals(localPortraitName) || !new File(String.valueOf(StoragePaths.portraitDir) + "/" + localPortraitName).exists());
		ProtocolCodec.writeResult(output, recipientInfo.getName(), portraitChanged, "");
		if (portraitChanged) {
			receiveFile(input, buffer, recipientInfo.getFilename(), recipientInfo.getFilesize());
			ProtocolCodec.writeResult(output, recipientInfo.getName(), portraitChanged, "");
		}
		BiuApplication.profileManager.saveUser(recipientInfo.getUserID(), recipientInfo.getUsername(), recipientInfo.getFilename());
		currentName = recipientInfo.getFilename();

		ProtocolCodec.writeFileList(output, SelectionStore.getSelectedItems());

		for (int i = 0; i < fileCount; i++) {
			if (cancelled) {
				break;
			} else {
				String filePath = (String) SelectionStore.getSelectedItem(i).get("filePath");
				sendFile(output, buffer, filePath, recipientInfo.getUserID(), recipientInfo.getEquipment());
			}

		}
		if (!cancelled) {
			ProtocolCodec.readResult(input);	
		}
		if(bytesSent != totalSize)
		{
			if(!cancelled) {

                onFailure();
			}
		}else {
			onSuccess();
		}

    }
    
    private void receiveFile(InputStream input, byte[] buffer, String fileName,
			long fileSize) {
    	
		try {
			long size = fileSize;
			int len = 0;
			OutputStream output = new FileOutputStream(new File(StoragePaths.portraitDir, new File(fileName).getName()));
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
			output.close();
		} catch (Exception ignored) {
		}
	}
    
    private void sendFile(OutputStream output,
			byte[] buffer, String fileName, String serialNumber,  String remark) {

		try {
		
			int n = 0;
			long elapsedSecond = 0;
            File file = new File(fileName);
			long size = file.length();
			InputStream input = new FileInputStream(file);
			while (!cancelled && (n = input.read(buffer)) > 0) {
				output.write(buffer, 0, n);
				size -= n;
				bytesSent += n;
				percent = (int) (bytesSent * 100 / totalSize);
				if(lastPercent != percent)
				{
					lastPercent = percent;
					elapsedSecond = (System.currentTimeMillis() - startTime)/1000;
					onProgress(lastPercent, (int)elapsedSecond);	
				}
			}
			output.flush();
			input.close();
			
			if(size == 0) 
			{
				String mineType = AppUtils.getMimeType(file.getName());
				String shortName = file.getName();
				if (mineType.equals("application/vnd.android.package-archive"))
				{
					shortName = AppUtils.getApkLabel(this.context, fileName);
				}
				BiuApplication.profileManager.saveTransfer(fileName, shortName,
					mineType, file.length()+"", "1", elapsedSecond+"",
					BiuApplication.loginUid,BiuApplication.osVersion, serialNumber, remark, "0", System.currentTimeMillis()+"");	
			}

		} catch (Exception e) {
			e.printStackTrace();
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
        if (cancelled) {
            return;
        }
        System.out.println("Client Starting -----");
        // Fall back to the default hotspot gateway address
        if(this.host == null || "192.168.1.1".equals(this.host)) {
        	this.host = "192.168.137.1";
        }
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
        } catch (IOException e) {
            onConnectFailed();
        } finally {
            socket = null;
        }
    }

}
