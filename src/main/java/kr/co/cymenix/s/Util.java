/*
 * Image helpers for photos and signatures: JPEG bytes and bitmaps both ways, a resize that keeps
 * the aspect ratio, and Base64 text both ways. A null or empty input (no signature, an empty photo
 * slot) gives null, or "" for the Base64 text, rather than an exception.
 */
package kr.co.cymenix.s;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Util {

    public static byte[] bitmapToByteArray(Bitmap bitmap, int quality) {
        if (bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }

    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // Scales the bitmap down so that its longer side is at most maxSize, then passes it through
    // JPEG at the given quality, as it will be stored and sent.
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize, int quality) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) maxSize / Math.max(width, height));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        return byteArrayToBitmap(bitmapToByteArray(scaled, quality));
    }

    public static Bitmap getBase64StringToBitmap(String base64) {
        return byteArrayToBitmap(getBase64StringToByteArray(base64));
    }

    public static String getBitmapToBase64String(Bitmap bitmap) {
        return getByteArrayToBase64String(bitmapToByteArray(bitmap, 100));
    }

    public static String getByteArrayToBase64String(byte[] bytes) {
        if (bytes == null) return "";
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] getBase64StringToByteArray(String base64) {
        if (base64 == null || base64.equals("")) return null;
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
