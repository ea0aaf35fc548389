/*
 * Shows a QR code and runs the camera together, driven by the "mode" and "type" intent extras. In
 * RECEIVING mode it makes itself the only WifiReceiver listener and turns Wi-Fi on or starts a
 * scan. When scan results arrive it asks WifiAutoConnector to connect by the "biu_" prefix, and
 * once connected it redraws the QR code from the current SSID and IP. A "data" extra is encrypted
 * and shown as a QR code right away. The camera opens once the preview surface exists, either in
 * onResume or in surfaceCreated, and a DecodeHandler is created over it. onPause shuts that
 * handler down and releases the camera.
 */
package org.telvivo.qrutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.IOException;
import java.util.Vector;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.crypto.DesCipher;
import org.telvivo.util.AppUtils;
import org.telvivo.wifi.WifiAutoConnector;
import org.telvivo.wifi.WifiEventListener;
import org.telvivo.wifi.WifiReceiver;

public class QRScanActivity extends Activity implements SurfaceHolder.Callback, WifiEventListener {

    QRView qrView;
    FrameLayout layoutView;
    /**
     * Compared against "READING", "RECEIVING" and "SENDING". READING opens the default camera; the
     * other two take the front-camera path.
     */
    private String mode;
    private DecodeHandler decodeHandler;
    private boolean surfaceReady = false;
    /**
     * Read from the intent and passed unchanged to DecodeHandler.
     */
    private int type = 0;
    private Vector formats = new Vector();
    String data;
    WifiAutoConnector wifiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_qrsend);

        // The "mode" extra is required, because mode.equals is called on it directly below.
        mode = getIntent().getStringExtra("mode");
        type = getIntent().getIntExtra("type", 0);

        if (mode.equals("RECEIVING")) {
            // Stores the current network id through WifiAutoConnector before the activity starts
            // listening for Wi-Fi events.
            WifiAutoConnector.saveCurrentNetworkId(getApplicationContext());
            // Clearing the list first makes this activity the only listener for Wi-Fi events.
            WifiReceiver.listeners.clear();
            WifiReceiver.listeners.add(this);
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            // If Wi-Fi was off, it is only switched on and no scan is started here. If it was
            // already on, a scan is started, and its results come back through
            // onScanResultsAvailable.
            if (!wifiManager.isWifiEnabled()) {
                // 如果wifi无效，打开wifi
                wifiManager.setWifiEnabled(true);
            } else {
                wifiManager.startScan();
            }
        }

        layoutView = (FrameLayout) findViewById(R.id.layout_view_qr);

        if (getIntent().hasExtra("data")) {
            data = getIntent().getStringExtra("data");
            // The plain text is replaced by its encrypted form before it is encoded, so the QR
            // code carries the ciphertext.
            data = DesCipher.encrypt(data);
            layoutView.findViewById(R.id.iv_qr_ring).setVisibility(View.VISIBLE);
            // 生成二维码
            qrView = (QRView)layoutView.findViewById(R.id.qRView1);
            try {
                Bitmap bitmap = QrCodeEncoder.encodeAsBitmap(data);
                qrView.setQrBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else if ("SENDING".equals(mode)){
            layoutView.findViewById(R.id.iv_qr_ring).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.iv_qr_text).setVisibility(View.VISIBLE);
            ((ImageView)layoutView.findViewById(R.id.iv_qr_text)).setImageResource(R.drawable.qr_text1);
        }

        // 初始化相机模块单例
        CameraManager.init(getApplication());
        formats.add(BarcodeFormat.QR_CODE);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops Wi-Fi events from reaching this destroyed activity.
        super.onDestroy();
        WifiReceiver.listeners.remove(this);
        System.out.println("QRSendActivity====onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The decode handler is shut down and set to null so that startCamera builds a new one
        // after resume. Then the shared camera is released.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }

        // Close the camera driver if we still have it
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause gets no new surfaceCreated call, so the camera is
        // started here instead.
        if (this.surfaceReady) {
            this.startCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onScanResultsAvailable(Context context) {
        // Created on the first scan result with the context the receiver passes in, then reused
        // for later scans.
        if (wifiHelper == null) {
            wifiHelper = new WifiAutoConnector(context);
        }

        wifiHelper.connectByPrefix("biu_");
    }


    @Override
    public void onNetworkStateChanged(Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // Only the CONNECTED state triggers a refresh; other network states are ignored.
        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            System.out.println("NetworkInfo.State.CONNECTED======");

            // The payload joins a fixed prefix, the current SSID and the IP address with "@". It
            // is then encrypted and encoded the same way as the data extra.
            String password = "22@0@@@" + AppUtils.getWifiSsid(this.getApplicationContext())
                    + "@" + AppUtils.getIpAddress(this.getApplicationContext()) + "@0@0";

            String data = DesCipher.encrypt(password);
            try {
                Bitmap bitmap = QrCodeEncoder.encodeAsBitmap(data);
                qrView.setQrBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String ssid = wifiInf.getSSID();
            // The SSID may come wrapped in quotes, so both forms are checked. Once on such a
            // network the activity stops listening, so later state changes no longer redraw the
            // code.
            if (ssid.startsWith("biu_") || ssid.startsWith("\"biu")) {
                WifiReceiver.listeners.remove(this);
            }
        }
    }

    /**
     * READING uses the default camera, while RECEIVING and SENDING use the front-camera path. If
     * setPreviewDisplay throws, the exception is swallowed and no DecodeHandler is created. Any
     * other mode skips the camera call but still creates the handler.
     */
    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            if (mode.equals("READING")) {
                CameraManager.getInstance().setPreviewDisplay(surfaceHolder, BiuApplication.legacyAndroid, true);
            } else if (mode.equals("RECEIVING") || mode.equals("SENDING")) {
                CameraManager.getInstance().setPreviewDisplay(surfaceHolder, BiuApplication.legacyAndroid, false);
            }

            if (decodeHandler == null) {
                decodeHandler = new DecodeHandler(this, "UTF-8", mode, type);
            }

        } catch (IOException e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard keeps a repeated surfaceCreated from reopening the camera.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of starting
        // the camera at once.
        surfaceReady = false;
    }
}
