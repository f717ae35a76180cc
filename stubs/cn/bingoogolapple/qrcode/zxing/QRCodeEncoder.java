// Stand-in for the QR library cn.bingoogolapple.qrcode (not served), over zxing core:
// encodes off the main thread and answers on it, where the bitmap is made.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    public interface Delegate {
        void onEncodeQRCodeSuccess(Bitmap bitmap);

        void onEncodeQRCodeFailure();
    }

    public static void encodeQRCode(final String content, final int size, final Delegate delegate) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] pixels = encode(content, size);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pixels != null) {
                            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
                            delegate.onEncodeQRCodeSuccess(bitmap);
                        } else {
                            delegate.onEncodeQRCodeFailure();
                        }
                    }
                });
            }
        }).start();
    }

    private static int[] encode(String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return pixels;
        } catch (Exception e) {
            return null;
        }
    }
}
