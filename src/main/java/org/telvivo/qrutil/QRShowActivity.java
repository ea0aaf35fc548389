/*
 * Shows an encrypted QR code of the "data" extra over a live camera preview. When a "mode" extra
 * is present, it publishes a ResultHandler in the static messageHandler field, and "send" or
 * "receive" picks the caption image. The preview starts once the surface exists: from onResume
 * when the surface survived a pause, or from surfaceCreated otherwise. onPause stops the preview
 * and releases the shared camera.
 */
package org.telvivo.qrutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.WriterException;

import java.io.IOException;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.crypto.DesCipher;

public class QRShowActivity extends Activity implements SurfaceHolder.Callback {

    QRView qrView;
    FrameLayout layoutView;
    private boolean surfaceReady = false;
    String data;
    String mode;
    /**
     * Shared through a static field. Each instance created with a mode overwrites it, and an
     * instance without a mode leaves the previous value in place.
     */
    public static Handler messageHandler;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_qrsend);

        mode = getIntent().getStringExtra("mode");
        data = getIntent().getStringExtra("data");

        if (mode != null){
            messageHandler = new ResultHandler(this);
        }

        // Encrypted before encoding, so the QR code carries ciphertext rather than the raw extra.
        data = DesCipher.encrypt(data);

        layoutView = (FrameLayout) findViewById(R.id.layout_view_qr);

        if ("send".equals(mode)){
            layoutView.findViewById(R.id.iv_qr_text).setVisibility(View.VISIBLE);
            // The "onlyOnce" extra, false by default, chooses between the two send captions.
            if (this.getIntent().getBooleanExtra("onlyOnce", false)) {
                ((ImageView)layoutView.findViewById(R.id.iv_qr_text)).setImageResource(R.drawable.qr_text4);
            }else{
                ((ImageView)layoutView.findViewById(R.id.iv_qr_text)).setImageResource(R.drawable.qr_text2);
            }
        }else if ("receive".equals(mode)) {
            layoutView.findViewById(R.id.iv_qr_text).setVisibility(View.VISIBLE);
            ((ImageView)layoutView.findViewById(R.id.iv_qr_text)).setImageResource(R.drawable.qr_text3);
        }

        // 生成二维码
        qrView = (QRView)layoutView.findViewById(R.id.qRView1);
        try {
            Bitmap bitmap = QrCodeEncoder.encodeAsBitmap(data);
            qrView.setQrBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // 初始化相机模块单例
        CameraManager.init(this.getApplication());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("QRShowActivity====onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping first matters because closeDriver does not reset the previewing flag. If it
        // stayed true, startPreview would do nothing after the camera is reopened.
        CameraManager.getInstance().stopPreview();

        // Close the camera driver if we still have it
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (this.surfaceReady) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            startPreview(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Always takes the front-camera path, with the mirroring flag taken from
     * BiuApplication.legacyAndroid. An IOException is printed and the preview is not started.
     */
    private static void startPreview(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().setPreviewDisplay(surfaceHolder, BiuApplication.legacyAndroid, false);
            CameraManager.getInstance().startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard keeps a repeated surfaceCreated from starting the preview twice.
        if (!surfaceReady) {
            surfaceReady = true;
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the flag makes the next onResume install the callback and wait for a new
        // surface.
        surfaceReady = false;
    }
}
