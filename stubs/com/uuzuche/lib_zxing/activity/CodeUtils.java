// Stands in for lib_zxing's CodeUtils (com.uuzuche.lib_zxing.activity), which no registry serves: QR code bitmaps
// encoded by the served zxing core, with an optional logo drawn in the middle.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {
    /** A width x height QR code of text, or null when text is empty or does not fit a QR code. */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A logo covers the middle, so the code then carries the highest error correction.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.L);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo takes a fifth of the code's width, centred.
            float scale = width / 5f / logo.getWidth();
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale, width / 2f, height / 2f);
            canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
        }
        return bitmap;
    }
}
