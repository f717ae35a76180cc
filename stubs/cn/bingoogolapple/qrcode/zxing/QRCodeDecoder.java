// Stand-in for the QR library cn.bingoogolapple.qrcode (not served), over zxing core:
// decodes off the main thread and answers on it.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeDecoder {

    public interface Delegate {
        void onDecodeQRCodeSuccess(String result);

        void onDecodeQRCodeFailure();
    }

    public static void decodeQRCode(final Bitmap bitmap, final Delegate delegate) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(bitmap);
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

    private static String decode(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
