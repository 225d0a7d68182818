package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, turning upright and shrinking pictures for thumbnails, uploads and shares.
 */
public class ImageUtils {

    /** Degrees to turn a picture so it stands upright, from its EXIF orientation. */
    private static int rotationOf(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The largest power-of-two sample size that keeps the picture at least reqWidth x reqHeight. */
    private static int sampleSize(int width, int height, float reqWidth, float reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decodeSampled(String path, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int rotationOf(String path) {
        try {
            return rotationOf(new ExifInterface(path));
        } catch (IOException e) {
            return 0;
        }
    }

    /** The picture at path, shrunk to about width x height and turned upright. */
    public static Bitmap decodeRotatedBitmap(String path, int width, int height) {
        return rotate(decodeSampled(path, width, height), rotationOf(path));
    }

    /** The bitmap read from uri, turned upright and scaled down to fit width x height. */
    public static Bitmap correctPortraitBitmap(Context context, Uri uri, Bitmap bitmap, int width, int height) {
        int degrees = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                degrees = rotationOf(new ExifInterface(in));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap upright = rotate(bitmap, degrees);
        float scale = Math.min((float) width / upright.getWidth(), (float) height / upright.getHeight());
        if (scale >= 1) {
            return upright;
        }
        return Bitmap.createScaledBitmap(upright, Math.max(1, Math.round(upright.getWidth() * scale)),
                Math.max(1, Math.round(upright.getHeight() * scale)), true);
    }

    /** JPEG bytes of the bitmap, lowering the quality until they are at most maxKb. */
    private static ByteArrayOutputStream compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out;
    }

    /**
     * The picture at path as JPEG bytes of at most maxKb, shrunk to about maxWidth x maxHeight and,
     * with upright set, turned upright.
     */
    public static ByteArrayOutputStream compressImageFile(String path, float maxWidth, float maxHeight, boolean upright, int maxKb) {
        Bitmap bitmap = decodeSampled(path, maxWidth, maxHeight);
        if (upright) {
            bitmap = rotate(bitmap, rotationOf(path));
        }
        return compress(bitmap, maxKb);
    }

    /** Writes compressImageFile's bytes into file; false when that fails. */
    public static boolean compressToFile(String path, File file, float maxWidth, float maxHeight, boolean upright, int maxKb) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            compressImageFile(path, maxWidth, maxHeight, upright, maxKb).writeTo(out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The bitmap halved in size until its JPEG form is at most maxKb. */
    public static Bitmap compressToSize(Bitmap bitmap, int maxKb) {
        Bitmap result = bitmap;
        while (compress(result, Integer.MAX_VALUE).size() / 1024 > maxKb && result.getWidth() > 1 && result.getHeight() > 1) {
            result = Bitmap.createScaledBitmap(result, result.getWidth() / 2, result.getHeight() / 2, true);
        }
        return result;
    }
}
