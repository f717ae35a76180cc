/*
 * Builds one TextView whose text gives the payment's time and five amounts over three lines;
 * getView returns it for the caller to add.
 */
package com.elmetia.mchsys.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.utils.TextUtils2;
import com.elmetia.mchsys.bean.Payment;

/**
 * One payment of a parking detail: its time and amounts, converted from fen to yuan.
 */
public class PaymentItemView {

    private final TextView view;

    public PaymentItemView(Context context, Payment payment) {
        view = new TextView(context);
        // Padding is in pixels: 12 above and 12 below.
        view.setPadding(0, 12, 0, 12);
        view.setText("支付时间：" + payment.getPay_time()
                + "\n应收：" + yuan(payment.getValue())
                + "  减免：" + yuan(payment.getReduce_value())
                + "  优惠：" + yuan(payment.getDiscount_value())
                + "  免费：" + yuan(payment.getFree_value())
                + "\n实付：" + yuan(payment.getPay_value()));
    }

    /**
     * Converts fen to yuan by multiplying by 0.01, so 1234 becomes 12.34 before
     * TextUtils2.formatDecimal(2, ...) formats it and 元 is appended.
     */
    private static String yuan(int fen) {
        return TextUtils2.formatDecimal(2, fen * 0.01) + "元";
    }

    public View getView() {
        return view;
    }
}
