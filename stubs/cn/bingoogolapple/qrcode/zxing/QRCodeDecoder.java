// Stand-in for the QR library cn.bingoogolapple.qrcode (not served), over zxing core:
// reads the bitmap on the calling thread, decodes off the main thread and answers on it.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {

    private static final Map<DecodeHintType, Object> PURE = new EnumMap<>(DecodeHintType.class);

    static {
        PURE.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
    }

    public interface Delegate {
        void onDecodeQRCodeSuccess(String result);

        void onDecodeQRCodeFailure();
    }

    public static void decodeQRCode(final Bitmap bitmap, final Delegate delegate) {
        final Handler main = new Handler(Looper.getMainLooper());
        // A missing picture holds no code: it is answered as a failure.
        final int width = bitmap == null ? 0 : bitmap.getWidth();
        final int height = bitmap == null ? 0 : bitmap.getHeight();
        final int[] pixels = new int[width * height];
        if (bitmap != null) {
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(width, height, pixels);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            delegate.onDecodeQRCodeSuccess(text);
                        } else {
                            delegate.onDecodeQRCodeFailure();
                        }
                    }
                });
            }
        }).start();
    }

    private static String decode(int width, int height, int[] pixels) {
        if (pixels.length == 0) {
            return null;
        }
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                return new QRCodeReader().decode(image).getText();
            } catch (Exception e) {
                // A clean, generated code that the finder misses is read as a pure barcode.
                return new QRCodeReader().decode(image, PURE).getText();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
