/*
 * Encodes a string as a QR code with UTF-8 as the character set and draws it onto a new ARGB
 * bitmap. The bitmap maps one pixel to each matrix cell, with set cells in a fixed dark colour and
 * the rest white.
 */
package org.telvivo.qrutil;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * zxing的QR编码的类  目前只有把二维码encode到bitmap上的方法
 */
public final class QrCodeEncoder {

  public static Bitmap encodeAsBitmap(String content) throws WriterException {
    BarcodeFormat format = BarcodeFormat.QR_CODE;
    Hashtable<EncodeHintType,Object> hints = new Hashtable<EncodeHintType,Object>(1);
    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    QRCodeWriter writer = new QRCodeWriter();
    // With 0 as both width and height, the output size is whatever the writer's matrix is, and the
    // loop below copies it pixel for pixel.
    BitMatrix result = writer.encode(content, format, 0, 0, hints);
    int width = result.getWidth();
    int height = result.getHeight();
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      // Row-major layout: cell (x, y) lands at index y * width + x, which matches the stride of
      // width passed to setPixels.
      int offset = y * width;
      for (int x = 0; x < width; x++) {
        // Both colours have an alpha of FF, so the bitmap is fully opaque.
        pixels[offset + x] = result.get(x, y) ? 0xFF461C1B : 0xFFFFFFFF;
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

}
