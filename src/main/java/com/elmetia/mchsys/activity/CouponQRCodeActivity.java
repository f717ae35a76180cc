/*
 * Shows a QR code built from a fixed URL string and can read it back. A click with the
 * btn_distribute id encodes that string into a 280 dp image in the iv_qr_code view. A click on
 * that image converts its drawable to a bitmap, decodes it and shows the decoded text in a toast.
 * The toolbar arrow only finishes the activity, and no result is returned to the caller.
 */
package com.elmetia.mchsys.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector;

public class CouponQRCodeActivity extends BaseActivity {

    @ViewInjector.ViewId(viewId = R.id.iv_qr_code)
    private ImageView qrCodeImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
    }

    private void initToolbar() {
        showTitle(getString(R.string.pp_qrcode_distribute), true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentLayout.getToolBar().setNavigationIcon(R.drawable.pp_back_selector);
        contentLayout.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponQRCodeActivity.this.finish();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qr_code:
                saveQrCode();
                break;
            case R.id.btn_distribute:
                generateQrCode();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_coupon_qrcode;
    }

    /**
     * Encoding reports back asynchronously through the delegate; a failure shows a toast and
     * leaves the image as it was.
     */
    private void generateQrCode() {
        String str = "http://qr.parking.example/discount?req=%7B%22business%22%3A%22parking%3Adiscount%3Acreate%22%2C%22coupon%22%3A%22123%22%2C%22merchant%22%3A%22626266%22%2C%22operator%22%3A%221%22%2C%22quantity%22%3A%221%22%2C%22sign%22%3A%2290E7C439123126727E98B5C16DA5DAD8%22%2C%22timestamp%22%3A%221478847715417%22%7D";

        QRCodeEncoder.encodeQRCode(str, BGAQRCodeUtil.dp2px(this, 280), new QRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                qrCodeImage.setImageBitmap(bitmap);
            }

            @Override
            public void onEncodeQRCodeFailure() {
                CouponQRCodeActivity.this.showToast("生成中文二维码失败");
            }
        });
    }

    /**
     * The drawable currently in the image is what gets decoded, so this works only after
     * generateQrCode has filled it; the path given here is the text a failed decode shows.
     */
    public void saveQrCode() {
        decodeQrCode(com.a.a.a.a(qrCodeImage.getDrawable()), "");
    }

    /**
     * Decoding reports back asynchronously; success toasts the decoded text and failure toasts the
     * path argument.
     */
    private void decodeQrCode(final Bitmap bitmap, final String path) {
        QRCodeDecoder.decodeQRCode(bitmap, new QRCodeDecoder.Delegate() {
            @Override
            public void onDecodeQRCodeSuccess(String result) {
                CouponQRCodeActivity.this.showToast(result);
            }

            @Override
            public void onDecodeQRCodeFailure() {
                CouponQRCodeActivity.this.showToast(path);
            }
        });
    }
}
